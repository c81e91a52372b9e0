/*
 * Flags every component tagged ITEM as part of the invalid group and returns the same components
 * in the same order, with nothing inserted. The flag is set on the component objects themselves,
 * so elements of the input list change too.
 */
package com.alvavia.android.trade.shopping.mapping.intercept;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.open.ParseIntercept;
import com.alvavia.android.trade.core.component.ItemComponent;
import com.alvavia.android.trade.core.mode.ComponentTag;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 失效商品分组标定
 *
 */
public final class InvalidGroupIntercept implements ParseIntercept {

  @Override
  public final List<Component> execute(List<Component> components) {
    ArrayList<Component> list = new ArrayList<>();
    for (int i = 0; i < components.size(); i++) {
      Component component = components.get(i);
      ComponentTag tag = ComponentTag.fromDesc(component.getTag());
      if (ComponentTag.ITEM == tag) {
        // The cast relies on an ITEM tag meaning an ItemComponent; any other class with that tag
        // throws ClassCastException.
        ItemComponent itemComponent = (ItemComponent) component;
        itemComponent.setInvalidGroup(true);
      }
      list.add(component);
    }
    return list;
  }
}
