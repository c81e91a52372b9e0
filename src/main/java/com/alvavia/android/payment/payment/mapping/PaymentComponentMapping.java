/*
 * Pairs five payment component classes with the factories that build their view holders.
 * registerComponents makes each pair through the private register helper, which passes both
 * arguments unchanged to the inherited registerViewHolder. Adding a component means adding one
 * more register line, with a component class and a holder factory.
 */
package com.alvavia.android.payment.payment.mapping;

import com.alvavia.android.payment.core.component.AddCardComponent;
import com.alvavia.android.payment.core.component.OrderSummaryComponent;
import com.alvavia.android.payment.core.component.PayNoticeComponent;
import com.alvavia.android.payment.core.component.PlaceOrderComponent;
import com.alvavia.android.payment.core.component.PortalContainerComponent;
import com.alvavia.android.payment.core.holder.AddCardViewHolder;
import com.alvavia.android.payment.core.holder.OrderSummaryViewHolder;
import com.alvavia.android.payment.core.holder.PayNoticeViewHolder;
import com.alvavia.android.payment.core.holder.PlaceOrderViewHolder;
import com.alvavia.android.payment.core.holder.PortalContainerViewHolder;
import com.zalnotra.android.trade.kit.core.mapping.AbsTradeComponentMapping;

public final class PaymentComponentMapping extends AbsTradeComponentMapping {
  @Override
  public final void registerComponents() {
    register(PortalContainerComponent.class, PortalContainerViewHolder.FACTORY);
    register(PlaceOrderComponent.class, PlaceOrderViewHolder.FACTORY);
    register(AddCardComponent.class, AddCardViewHolder.FACTORY);
    register(OrderSummaryComponent.class, OrderSummaryViewHolder.FACTORY);
    register(PayNoticeComponent.class, PayNoticeViewHolder.FACTORY);
  }

  /** Registers the holder factory of a component class, as registerViewHolder does. */
  private void register(Class<? extends com.alibaba.android.ultron.component.Component> componentClass,
          com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory factory) {
    registerViewHolder(componentClass, factory);
  }
}
