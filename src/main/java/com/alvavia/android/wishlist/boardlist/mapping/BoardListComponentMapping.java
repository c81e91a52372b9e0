/*
 * Maps component classes to view-holder factories for a list, and the integer mode fixed at
 * construction picks which set. Mode 0 gets the empty-state and spacer holders, and every other
 * mode gets the parcel, order, notice and delivery holders. The constructor stores the mode first.
 * For a non-zero mode it then installs a fresh DefaultViewHolderIndexer and runs
 * registerComponents again, so the registrations that remain are the ones for its own mode.
 * registerComponents reads mode on each call, so what it registers depends on whether mode has
 * been assigned yet.
 */
package com.alvavia.android.wishlist.boardlist.mapping;

import com.alvavia.android.wishlist.core.component.basic.EmptyComponent;
import com.alvavia.android.wishlist.core.component.biz.SpaceComponent;
import com.alvavia.android.wishlist.core.holder.EmptyViewHolder;
import com.alvavia.android.wishlist.core.holder.SpaceViewHolder;
import com.zalnotra.android.logistics.parcel.component.basic.DividerComponent;
import com.zalnotra.android.logistics.parcel.component.biz.AddressComponent;
import com.zalnotra.android.logistics.parcel.component.biz.DeliveryCancelComponent;
import com.zalnotra.android.logistics.parcel.component.biz.LinkButtonComponent;
import com.zalnotra.android.logistics.parcel.component.biz.LiveUpComponent;
import com.zalnotra.android.logistics.parcel.component.biz.NoticeComponent;
import com.zalnotra.android.logistics.parcel.component.biz.OrderInfoComponent;
import com.zalnotra.android.logistics.parcel.component.biz.OrderItemComponent;
import com.zalnotra.android.logistics.parcel.component.biz.OrderPayComponent;
import com.zalnotra.android.logistics.parcel.component.biz.OrderSubtotalComponent;
import com.zalnotra.android.logistics.parcel.component.biz.ParcelStatusComponent;
import com.zalnotra.android.logistics.parcel.component.biz.ParcelSummaryComponent;
import com.zalnotra.android.logistics.parcel.component.biz.UpcomingDeliveryComponent;
import com.zalnotra.android.logistics.parcel.holder.AddressViewHolder;
import com.zalnotra.android.logistics.parcel.holder.DeliveryCancelViewHolder;
import com.zalnotra.android.logistics.parcel.holder.DividerViewHolder;
import com.zalnotra.android.logistics.parcel.holder.LinkButtonViewHolder;
import com.zalnotra.android.logistics.parcel.holder.LiveUpViewHolder;
import com.zalnotra.android.logistics.parcel.holder.NoticeViewHolder;
import com.zalnotra.android.logistics.parcel.holder.OrderInfoViewHolder;
import com.zalnotra.android.logistics.parcel.holder.OrderItemViewHolder;
import com.zalnotra.android.logistics.parcel.holder.OrderPayHolder;
import com.zalnotra.android.logistics.parcel.holder.OrderSubtotalHolder;
import com.zalnotra.android.logistics.parcel.holder.ParcelStatusHolder;
import com.zalnotra.android.logistics.parcel.holder.ParcelSummaryHolder;
import com.zalnotra.android.logistics.parcel.holder.UpcomingDeliveryHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ILazViewHolderIndexer;
import com.zalnotra.android.trade.kit.core.mapping.AbsTradeComponentMapping;

public final class BoardListComponentMapping extends AbsTradeComponentMapping {

  /**
   * Selects which component-to-holder table registerComponents builds. It is read on every call,
   * and any call that runs before the constructor body assigns it sees the default 0.
   */
  public final int mode;

  public BoardListComponentMapping(int mode) {
    this.mode = mode;
    // The super constructor registered before mode was set, so as mode 0: register this mode's.
    if (mode != 0) {
      // A new indexer is installed before re-registering, so the table for the non-zero mode is
      // built on a fresh indexer instead of being added to the one used by the earlier pass.
      indexer = new ILazViewHolderIndexer.DefaultViewHolderIndexer();
      registerComponents();
    }
  }

  @Override
  public final void registerComponents() {
    // Example: mode 0 registers two pairs, EmptyComponent and SpaceComponent. Modes 1, 2 and -1
    // all fall to the default branch and register thirteen pairs.
    switch (mode) {
      case 0:
        registerViewHolder(EmptyComponent.class, EmptyViewHolder.FACTORY);
        registerViewHolder(SpaceComponent.class, SpaceViewHolder.FACTORY);
        break;
      default:
        registerViewHolder(DividerComponent.class, DividerViewHolder.FACTORY);
        registerViewHolder(NoticeComponent.class, NoticeViewHolder.FACTORY);
        registerViewHolder(AddressComponent.class, AddressViewHolder.FACTORY);
        // Some holders expose their factory under a per-class field name rather than FACTORY. Each
        // component class is still paired with exactly one factory in this branch.
        registerViewHolder(ParcelStatusComponent.class, ParcelStatusHolder.parcelStatusFactory);
        registerViewHolder(UpcomingDeliveryComponent.class, UpcomingDeliveryHolder.upcomingDeliveryFactory);
        registerViewHolder(OrderInfoComponent.class, OrderInfoViewHolder.FACTORY);
        registerViewHolder(OrderItemComponent.class, OrderItemViewHolder.FACTORY);
        registerViewHolder(OrderSubtotalComponent.class, OrderSubtotalHolder.orderSubtotalFactory);
        registerViewHolder(OrderPayComponent.class, OrderPayHolder.orderPayFactory);
        registerViewHolder(ParcelSummaryComponent.class, ParcelSummaryHolder.parcelSummaryFactory);
        registerViewHolder(LiveUpComponent.class, LiveUpViewHolder.FACTORY);
        registerViewHolder(LinkButtonComponent.class, LinkButtonViewHolder.FACTORY);
        registerViewHolder(DeliveryCancelComponent.class, DeliveryCancelViewHolder.FACTORY);
        break;
    }
  }

  /** Registers the holder factory of a component class, as registerViewHolder does. */
  private void register(Class<? extends com.alibaba.android.ultron.component.Component> componentClass,
          com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory factory) {
    // Passes the pair through unchanged, so the effect is the same as calling registerViewHolder
    // directly with that component class and factory.
    registerViewHolder(componentClass, factory);
  }
}
