/*
 * Posts an event of a configurable type carrying an item component built from the second argument.
 * The three-argument constructor fixes the type to ASYNC_UPDATE, and the four-argument one takes
 * any type. For WISHLIST_UPDATE it also refreshes the wishlist in the cart scene, using the item's
 * SKU id.
 */
package com.alvavia.android.trade.core.dinamic.event.tradeupdate;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.trade.core.component.ItemComponent;
import com.alibaba.poplayerconsole.lib.PopLayerConstants;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public final class NormalAsyncUpdateEvent extends TradeUpdateEvent {

  /**
   * The event type to post, set once by the constructor and the same for every call on this
   * instance.
   */
  private int eventType;

  @Override
  final void handleEvent(DXRuntimeContext runtimeContext, DXEvent dxEvent, Object[] args) {
    if (args.length >= 2) {
      Object arg = args[1];
      AppLogger.log("NormalAsyncUpdateEvent","updateUIItemComponent---params:" + arg);
      // The component is posted as built; only the wishlist branch below checks it for null.
      ItemComponent component = TradeUpdateEvent.buildItemComponent(arg);
      LazEvent.Builder eventBuilder = LazEvent
          .Builder.of(eventType, engine.getContext());
      eventBuilder.setData(component);
      eventCenter.postQueued(eventBuilder.build());

      if (eventType == PopLayerConstants.WISHLIST_UPDATE) {
        // refreshWishlist
        boolean createWishList = component != null && component.getItemSku() != null;
        String skuId = createWishList ? component.getItemSku().getSkuId() : "";
        AriseWishlistManager.refreshWishlist("cart", skuId);
      }
    }
  }

  public NormalAsyncUpdateEvent(String id, TradeSilkRoadEngine engine, EventCenter eventCenter) {
    super(id, engine, eventCenter);
    // The default type, used when no explicit type is given.
    eventType = PopLayerConstants.ASYNC_UPDATE;
  }

  public NormalAsyncUpdateEvent(int eventType, String id,TradeSilkRoadEngine engine, EventCenter eventCenter) {
    super(id, engine, eventCenter);
    this.eventType = eventType;
  }
}
