package com.alvavia.android.wishlist.boarddetail.mapping;

import com.alvavia.android.wishlist.core.component.basic.EmptyComponent;
import com.alvavia.android.wishlist.core.component.biz.SpaceComponent;
import com.alvavia.android.wishlist.core.holder.EmptyViewHolder;
import com.alvavia.android.wishlist.core.holder.SpaceViewHolder;
import com.zalnotra.android.trade.kit.core.mapping.AbsTradeComponentMapping;

/**
 * Maps component types to view holder factories for the board detail list.
 */
public final class BoardComponentMapping  extends AbsTradeComponentMapping {
  @Override
  public final void registerComponents() {
    // Only EmptyComponent and SpaceComponent are mapped here; other component types need their own
    // registerViewHolder call.
    registerViewHolder(EmptyComponent.class, EmptyViewHolder.FACTORY);
    registerViewHolder(SpaceComponent.class, SpaceViewHolder.FACTORY);
  }
}
