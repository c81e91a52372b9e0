/*
 * Appends one divider styled with an envelope drawable to the end of the component list, changing
 * and returning the caller's list.
 */
package com.zalnotra.android.logistics.parcel.component.intercept;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.open.a_2;
import com.zalnotra.android.logistics.parcel.component.basic.DividerComponent;
import com.zalnotra.android.logistics.parcel.component.entity.DividerSpec;
import com.zaldelio.android.R;

import java.util.List;

/**
 * Appends an envelope divider
 */
public final class EnvelopeDividerInterceptor implements a_2 {

    @Override
    public List<Component> execute(List<Component> list) {
        DividerComponent dividerComponent = new DividerComponent();

        // This spec is built by hand rather than from a DividerSpec factory: height 4 with a
        // drawable background, while the margins keep their default of 0.
        DividerSpec spec = new DividerSpec();
        spec.height = 4;
        spec.bgResId = R.drawable.laz_logistics_address_envelope_divider;
        dividerComponent.setDividerSpec(spec);

        List<Component> result = list;
        result.add(dividerComponent);

        return result;
    }
}
