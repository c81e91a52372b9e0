/*
 * Surrounds the component list with section-style dividers, inserting one at the front and one at
 * the end of the caller's own list.
 */
package com.zalnotra.android.logistics.parcel.component.intercept;

import com.alibaba.android.dingtalk.diagnosis.base.r_2;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.open.a_2;
import com.zalnotra.android.logistics.parcel.component.basic.DividerComponent;
import com.zalnotra.android.logistics.parcel.component.entity.DividerSpec;

import java.util.List;

/**
 * Wrap with dividers interceptor
 */
public final class WrapWithDividersInterceptor implements a_2 {

    @Override
    public List<Component> execute(List<Component> list) {
        DividerComponent head = new DividerComponent();
        DividerSpec dividerSpec = DividerSpec.section();
        head.setDividerSpec(dividerSpec);
        List<Component> result = list;
        result.add(0, head);

        // The head and tail each get their own spec object. For example, [X, Y] becomes [head, X,
        // Y, tail], and an empty list becomes just [head, tail].
        DividerComponent tail = new DividerComponent();
        DividerSpec tailSpec = DividerSpec.section();
        tail.setDividerSpec(tailSpec);
        result.add(tail);

        return result;
    }
}
