/*
 * Adds a section-style divider to the end of the component list and returns that same list.
 */
package com.zalnotra.android.logistics.parcel.component.intercept;

import com.alibaba.android.dingtalk.diagnosis.base.r_2;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.open.a_2;
import com.zalnotra.android.logistics.parcel.component.basic.DividerComponent;
import com.zalnotra.android.logistics.parcel.component.entity.DividerSpec;

import java.util.List;

/**
 * Append a divider interceptor
 */
public final class AppendDividerInterceptor implements a_2 {

    @Override
    public List<Component> execute(List<Component> list) {
        DividerComponent dividerComponent = new DividerComponent();
        DividerSpec dividerSpec = DividerSpec.section();
        dividerComponent.setDividerSpec(dividerSpec);
        // No copy is made: the caller's list is changed in place, so it must be mutable. An empty
        // list comes back holding only the divider.
        List<Component> result = list;
        result.add(dividerComponent);
        return result;
    }
}
