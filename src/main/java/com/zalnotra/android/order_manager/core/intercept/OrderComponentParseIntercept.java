/*
 * Copies the component list, dropping null entries, and inserts a line divider immediately before
 * every component whose tag resolves to ComponentTag.ORDER.
 */
package com.zalnotra.android.order_manager.core.intercept;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.open.a_2;
import com.zalnotra.android.order_manager.core.component.ComponentTag;
import com.zalnotra.android.order_manager.core.component.basic.DividerComponent;
import com.zalnotra.android.order_manager.utils.DividerSpecProvider;

import java.util.ArrayList;
import java.util.List;

public class OrderComponentParseIntercept implements a_2 {

    @Override
    public List<Component> execute(List<Component> input) {
        ArrayList<Component> output = new ArrayList<>();
        for (int i = 0; i < input.size(); i++) {
            Component component = input.get(i);
            if (component != null) {
                // Example: input [A, order1, order2] yields [A, divider, order1, divider, order2],
                // with a new divider object built for each order component.
                ComponentTag tag = ComponentTag.fromDesc(component.getTag());
                if (ComponentTag.ORDER == tag) {
                    DividerComponent dividerComponent = new DividerComponent();
                    dividerComponent.setDividerSpec(DividerSpecProvider.getLineDividerSpec());
                    output.add(dividerComponent);
                }
                output.add(component);
            }
        }
        return output;
    }
}
