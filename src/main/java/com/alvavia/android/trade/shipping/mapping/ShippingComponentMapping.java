/*
 * Registers which view holder factory renders each component class for shipping.
 * registerComponents makes fifteen registerViewHolder calls through the private registerHolder
 * helper, one per component type, from delivery time by shop to address occupied. Holders expose
 * their factory as either a FACTORY or a CREATOR constant, and both are passed as the same
 * ViewHolderFactory type.
 */
package com.alvavia.android.trade.shipping.mapping;

import com.alvavia.android.trade.core.component.AddressOccupiedComponent;
import com.alvavia.android.trade.core.component.BottomSheetEditorComponent;
import com.alvavia.android.trade.core.component.BottomSheetTipComponent;
import com.alvavia.android.trade.core.component.DeliveryTimeByShopComponent;
import com.alvavia.android.trade.core.component.DividerComponent;
import com.alvavia.android.trade.core.component.ExtraInfoAppliedComponent;
import com.alvavia.android.trade.core.component.InvalidGroupComponent;
import com.alvavia.android.trade.core.component.ItemComponent;
import com.alvavia.android.trade.core.component.OrderSummaryComponent;
import com.alvavia.android.trade.core.component.OrderTotalComponent;
import com.alvavia.android.trade.core.component.PaymentCardComponent;
import com.alvavia.android.trade.core.component.PaymentProtocolComponent;
import com.alvavia.android.trade.core.component.ShopComponent;
import com.alvavia.android.trade.core.component.VoucherAppliedComponent;
import com.alvavia.android.trade.core.component.VoucherInputComponent;
import com.alvavia.android.trade.core.holder.BottomSheetTipHolder;
import com.alvavia.android.trade.core.holder.BottomSheetEditorHolder;
import com.alvavia.android.trade.core.holder.DividerHolder;
import com.alvavia.android.trade.core.holder.ExtraInfoAppliedHolder;
import com.alvavia.android.trade.core.holder.AddressOccupiedViewHolder;
import com.alvavia.android.trade.core.holder.InvalidGroupViewHolder;
import com.alvavia.android.trade.core.holder.PaymentCardHolder;
import com.alvavia.android.trade.core.holder.OrderTotalHolder;
import com.alvavia.android.trade.core.holder.DeliveryTimeByShopHolder;
import com.alvavia.android.trade.core.holder.PaymentProtocolHolder;
import com.alvavia.android.trade.core.holder.CartItemHolder;
import com.alvavia.android.trade.core.holder.OrderSummaryHolder;
import com.alvavia.android.trade.core.holder.ShopHolder;
import com.alvavia.android.trade.core.holder.VoucherAppliedHolder;
import com.alvavia.android.trade.core.holder.VoucherInputViewHolder;
import com.zalnotra.android.trade.kit.core.mapping.AbsTradeComponentMapping;

/**
 * Final, so the set of shipping holders is changed by editing registerComponents, not by
 * subclassing.
 */
public final class ShippingComponentMapping extends AbsTradeComponentMapping {

  /**
   * Each component class appears once. Adding a component type to shipping needs a line here that
   * pairs its class with its holder's factory; otherwise no holder is registered for it by this
   * mapping.
   */
  @Override
  public final void registerComponents() {
    registerHolder(DeliveryTimeByShopComponent.class, DeliveryTimeByShopHolder.FACTORY);
    // OrderSummaryHolder, VoucherAppliedHolder and ShopHolder supply their factory as CREATOR
    // rather than FACTORY. The helper accepts either, as long as it is a ViewHolderFactory.
    registerHolder(OrderSummaryComponent.class, OrderSummaryHolder.CREATOR);
    // ItemComponent is rendered by CartItemHolder. Holder names do not always follow component
    // names, so look the pairing up here rather than guessing it.
    registerHolder(ItemComponent.class, CartItemHolder.FACTORY);
    registerHolder(VoucherAppliedComponent.class, VoucherAppliedHolder.CREATOR);
    registerHolder(VoucherInputComponent.class, VoucherInputViewHolder.FACTORY);
    registerHolder(OrderTotalComponent.class, OrderTotalHolder.FACTORY);
    registerHolder(ShopComponent.class, ShopHolder.CREATOR);
    registerHolder(PaymentProtocolComponent.class, PaymentProtocolHolder.FACTORY);
    registerHolder(ExtraInfoAppliedComponent.class, ExtraInfoAppliedHolder.FACTORY);
    registerHolder(BottomSheetEditorComponent.class, BottomSheetEditorHolder.FACTORY);
    registerHolder(BottomSheetTipComponent.class, BottomSheetTipHolder.FACTORY);
    registerHolder(PaymentCardComponent.class, PaymentCardHolder.FACTORY);
    registerHolder(DividerComponent.class, DividerHolder.FACTORY);
    registerHolder(InvalidGroupComponent.class, InvalidGroupViewHolder.FACTORY);
    registerHolder(AddressOccupiedComponent.class, AddressOccupiedViewHolder.FACTORY);
  }

  /** Registers the holder factory of a component class, as registerViewHolder does. */
  private void registerHolder(Class<? extends com.alibaba.android.ultron.component.Component> componentClass,
          com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory factory) {
    // Plain delegation. The class parameter is bounded to ultron Component subclasses, so passing
    // a class that is not a component fails at compile time.
    registerViewHolder(componentClass, factory);
  }
}
