/*
 * Binds the components of the payment query page to the view-holder factories that render them.
 * Three of the pairs are page-specific (result actions, pay again and feedback), and three come
 * from the shared core package (portal container, place order and order summary).
 * registerComponents overrides the AbsTradeComponentMapping hook and passes each pair through the
 * private register helper into registerViewHolder.
 */
package com.alvavia.android.payment.paymentquery.mapping;

import com.alvavia.android.payment.core.component.OrderSummaryComponent;
import com.alvavia.android.payment.core.component.PlaceOrderComponent;
import com.alvavia.android.payment.core.component.PortalContainerComponent;
import com.alvavia.android.payment.core.holder.OrderSummaryViewHolder;
import com.alvavia.android.payment.core.holder.PlaceOrderViewHolder;
import com.alvavia.android.payment.core.holder.PortalContainerViewHolder;
import com.alvavia.android.payment.paymentquery.component.biz.FeedbackComponent;
import com.alvavia.android.payment.paymentquery.component.biz.PayAgainComponent;
import com.alvavia.android.payment.paymentquery.component.biz.PaymentResultActionComponent;
import com.alvavia.android.payment.paymentquery.holder.PayAgainVH;
import com.alvavia.android.payment.paymentquery.holder.PaymentResultActionVH;
import com.alvavia.android.payment.paymentresult.holder.ResultFeedbackVH;
import com.zalnotra.android.trade.kit.core.mapping.AbsTradeComponentMapping;

public final class PaymentQueryComponentMapping extends AbsTradeComponentMapping {
    @Override
    public void registerComponents() {
        register(PaymentResultActionComponent.class, PaymentResultActionVH.creator);
        register(PayAgainComponent.class, PayAgainVH.creator);
        // The feedback component reuses the holder factory from the payment result package rather
        // than having its own.
        register(FeedbackComponent.class, ResultFeedbackVH.HOLDER_FACTORY);
        register(PortalContainerComponent.class, PortalContainerViewHolder.FACTORY);
        register(PlaceOrderComponent.class, PlaceOrderViewHolder.FACTORY);
        register(OrderSummaryComponent.class, OrderSummaryViewHolder.FACTORY);
    }

  /** Registers the holder factory of a component class, as registerViewHolder does. */
  private void register(Class<? extends com.alibaba.android.ultron.component.Component> componentClass,
          com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory factory) {
    registerViewHolder(componentClass, factory);
  }
}
