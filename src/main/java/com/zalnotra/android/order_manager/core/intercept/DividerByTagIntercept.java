/*
 * Passes the component list through in order and, when any component's tag equals the configured
 * tag, appends one line divider at the very end of the list. The divider goes last, not after the
 * matching component.
 */
package com.zalnotra.android.order_manager.core.intercept;

import android.text.TextUtils;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.open.a_2;
import com.zalnotra.android.order_manager.core.component.basic.DividerComponent;
import com.zalnotra.android.order_manager.utils.DividerSpecProvider;

import java.util.ArrayList;
import java.util.List;

public final class DividerByTagIntercept implements a_2 {

    String    componentTag;

    public DividerByTagIntercept(String tag) {
        this.componentTag = tag;
    }

    @Override
    public final List<Component> execute(List<Component> input) {
        ArrayList<Component> output = new ArrayList<>();
        DividerComponent dividerComponent = null;
        if (!TextUtils.isEmpty(componentTag)) {
            // The cast requires the caller to pass an ArrayList, and any other List type throws
            // ClassCastException. When componentTag is null or empty this loop is skipped, so the
            // returned list is empty.
            ArrayList<Component> components = (ArrayList<Component>) input;
            for (int i = 0; i < components.size(); i++) {
                Component component = components.get(i);
                if (componentTag.equals(component.getTag())) {
                    // Each match replaces the earlier divider, so three matching components still
                    // yield exactly one divider.
                    dividerComponent = new DividerComponent();
                }
                output.add(component);
            }
        }

        if (dividerComponent != null) {
            dividerComponent.setDividerSpec(DividerSpecProvider.getLineDividerSpec());
            output.add(dividerComponent);
        }

        return output;

    }
}
