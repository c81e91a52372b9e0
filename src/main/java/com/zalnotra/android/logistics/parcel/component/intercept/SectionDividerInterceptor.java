/*
 * Builds a new component list in which each component tagged order info, subtotal or pay is
 * preceded by a fresh divider. Other components pass through in their input order, and the input
 * list is only read, not changed.
 */
package com.zalnotra.android.logistics.parcel.component.intercept;

import com.alibaba.android.dingtalk.diagnosis.base.r_2;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.open.a_2;
import com.zalnotra.android.logistics.parcel.component.ComponentTag;
import com.zalnotra.android.logistics.parcel.component.basic.DividerComponent;
import com.zalnotra.android.logistics.parcel.component.entity.DividerSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * Inserts a divider before the order info, subtotal and pay sections
 */
public final class SectionDividerInterceptor implements a_2 {

    @Override
    public List<Component> execute(List<Component> list) {
        // The output is a separate list, so indices in the input stay valid while dividers are
        // added. For example, [A, ORDER_INFO, B, ORDER_PAY] becomes [A, section, ORDER_INFO, B,
        // line, ORDER_PAY].
        List<Component> ret = new ArrayList<>();
        for(int i = 0; i < list.size(); i ++)
        {
            Component component = list.get(i);
            // Each component's tag is mapped once and then compared by identity against the three
            // ComponentTag constants.
            ComponentTag tag = ComponentTag.fromDesc(component.getTag());
            if(ComponentTag.ORDER_INFO == tag)
            {
                DividerComponent dividerComponent = new DividerComponent();
                // The order-info divider is a section band; subtotal and pay get a thin line
                // (DividerSpec.section() / DividerSpec.line()).
                DividerSpec dividerSpec = DividerSpec.section();
                dividerComponent.setDividerSpec(dividerSpec);
                ret.add(dividerComponent);
            }
            else if(ComponentTag.ORDER_SUBTOTAL == tag)
            {
                DividerComponent dividerComponent = new DividerComponent();
                DividerSpec dividerSpec = DividerSpec.line();
                dividerComponent.setDividerSpec(dividerSpec);
                ret.add(dividerComponent);
            }
            else if(ComponentTag.ORDER_PAY == tag)
            {
                DividerComponent dividerComponent = new DividerComponent();
                DividerSpec dividerSpec = DividerSpec.line();
                dividerComponent.setDividerSpec(dividerSpec);
                ret.add(dividerComponent);
            }
            // This runs for every component, after any divider, so a divider always sits directly
            // above the component it marks.
            ret.add(component);
        }

        return ret;
    }
}
