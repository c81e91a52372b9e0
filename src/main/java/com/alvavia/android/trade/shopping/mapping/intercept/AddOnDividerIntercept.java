/*
 * Returns a new list in which a line divider is placed just before each add-on component, except
 * add-ons that report isALLITEMLevel. All other components keep their original order.
 */
package com.alvavia.android.trade.shopping.mapping.intercept;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.open.ParseIntercept;
import com.alvavia.android.trade.core.component.AddOnComponent;
import com.alvavia.android.trade.core.component.DividerComponent;
import com.alvavia.android.trade.core.mode.ComponentTag;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 加购building中 附加divide
 *
 */
public final class AddOnDividerIntercept implements ParseIntercept {

  @Override
  public final List<Component> execute(List<Component> components) {
    ArrayList<Component> list = new ArrayList<>();
    for (int i = 0; i < components.size(); i++) {
      Component component = components.get(i);
      ComponentTag tag = ComponentTag.fromDesc(component.getTag());
      if (ComponentTag.ADD_ON == tag) {
        // A divider is built for every ADD_ON tag, but it is only added to the list when the check
        // below passes.
        DividerComponent dividerComponent = new DividerComponent();
        dividerComponent.setDividerSpec(DividerComponent.getLineDividerSpec());
        // The divider is skipped only for an AddOnComponent whose isALLITEMLevel is true. A
        // component tagged ADD_ON that is not an AddOnComponent still gets a divider, so [item,
        // addOn] becomes [item, divider, addOn].
        if (!(component instanceof AddOnComponent && ((AddOnComponent) component).isALLITEMLevel())){
          list.add(dividerComponent);
        }
      }
      list.add(component);
    }
    return list;
  }
}
