/*
 * Maps each component class used on the choice page to the holder factory that builds its view.
 * The framework calls registerComponents, and each call goes through a private helper that passes
 * the pair straight to registerViewHolder. A component class with no entry here gets no holder
 * from this mapping.
 */
package com.alvavia.android.trade.choice.mapping;

import com.alvavia.android.trade.core.component.AddOnComponent;
import com.alvavia.android.trade.core.component.DividerComponent;
import com.alvavia.android.trade.core.component.EmptyComponent;
import com.alvavia.android.trade.core.component.InvalidGroupComponent;
import com.alvavia.android.trade.core.component.ItemComponent;
import com.alvavia.android.trade.core.component.OrderTotalComponent;
import com.alvavia.android.trade.core.holder.AddOnComponentHolder;
import com.alvavia.android.trade.core.holder.CartItemHolder;
import com.alvavia.android.trade.core.holder.DividerHolder;
import com.alvavia.android.trade.core.holder.EmptyViewHolder;
import com.alvavia.android.trade.core.holder.InvalidGroupViewHolder;
import com.alvavia.android.trade.core.holder.OrderTotalViewHolder;
import com.zalnotra.android.trade.kit.core.mapping.AbsTradeComponentMapping;

public final class ChoiceComponentMapping extends AbsTradeComponentMapping {
  /**
   * Registers six component classes, each to its own holder factory; adding a new component type
   * to the page means adding a line here.
   */
  @Override public void registerComponents() {
    registerComponent(ItemComponent.class, CartItemHolder.FACTORY);
    registerComponent(OrderTotalComponent.class, OrderTotalViewHolder.FACTORY);
    registerComponent(EmptyComponent.class, EmptyViewHolder.FACTORY);
    registerComponent(AddOnComponent.class, AddOnComponentHolder.FACTORY);
    registerComponent(InvalidGroupComponent.class, InvalidGroupViewHolder.FACTORY);
    registerComponent(DividerComponent.class, DividerHolder.FACTORY);
  }

  /** Registers the holder factory of a component class, as registerViewHolder does. */
  private void registerComponent(Class<? extends com.alibaba.android.ultron.component.Component> componentClass,
          com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory factory) {
    // Only delegates, so registering through this helper behaves exactly like calling
    // registerViewHolder directly.
    registerViewHolder(componentClass, factory);
  }
}
