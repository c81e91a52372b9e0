/*
 * Binds each order-detail component class to the factory that builds its view holder, so the trade
 * kit's adapter can turn parsed components into rows. registerComponents is the hook the base
 * mapping calls, and it passes five class-to-factory pairs through registerHolder into
 * registerViewHolder.
 */
package com.zalnotra.android.order_manager.orderdetail.mapping;

import com.zalnotra.android.order_manager.core.component.basic.DividerComponent;
import com.zalnotra.android.order_manager.core.component.biz.CustomerComponent;
import com.zalnotra.android.order_manager.core.component.biz.LazOrderOperationComponent;
import com.zalnotra.android.order_manager.core.component.biz.LazOrderShopTipsComponent;
import com.zalnotra.android.order_manager.core.holder.LazOrderCustomerTipsHolder;
import com.zalnotra.android.order_manager.core.holder.LazOrderDividerHolder;
import com.zalnotra.android.order_manager.core.holder.LazOrderOperationViewHolder;
import com.zalnotra.android.order_manager.core.holder.LazOrderShopTipsHolder;
import com.zalnotra.android.order_manager.recommandtpp.component.LazOMDetailTileItemComponent;
import com.zalnotra.android.order_manager.recommandtpp.holder.RecommendTileItemViewHolder;
import com.zalnotra.android.trade.kit.core.mapping.AbsTradeComponentMapping;

/**
 * Component and ViewHolderFactory are used without type arguments in registerHolder, which is what
 * the raw-types warning would otherwise flag.
 */
@SuppressWarnings({"rawtypes"})
public final class OrderDetailComponentMapping extends AbsTradeComponentMapping {
  @Override
  public final void registerComponents() {
    registerHolder(DividerComponent.class, LazOrderDividerHolder.FACTORY);
    registerHolder(LazOrderOperationComponent.class, LazOrderOperationViewHolder.FACTORY);
    registerHolder(LazOrderShopTipsComponent.class, LazOrderShopTipsHolder.FACTORY);
    registerHolder(CustomerComponent.class, LazOrderCustomerTipsHolder.FACTORY);
    // The recommendation tile holder exposes its factory as a lowercase field, unlike the four
    // FACTORY constants above. A component class left out of this list gets no holder from this
    // mapping.
    registerHolder(LazOMDetailTileItemComponent.class, RecommendTileItemViewHolder.factory);
  }

  /** Registers the holder factory of a component class, as registerViewHolder does. */
  private void registerHolder(Class<? extends com.alibaba.android.ultron.component.Component> componentClass,
          com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory factory) {
    registerViewHolder(componentClass, factory);
  }
}
