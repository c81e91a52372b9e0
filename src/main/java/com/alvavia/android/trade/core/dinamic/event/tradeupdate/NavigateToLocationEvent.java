/*
 * Opens a location or address page from a template click, picking the target by the bound data's
 * tag. The cart title tag uses the location object nested under fields. The two address tags
 * either open the address editor directly or open an address selection page for a result under
 * request code 201, with the address component stashed in the router. Any other tag treats the
 * whole data as a location. Only the location branches reach the shared tail that fills the
 * bundle, opens the location page and tracks the change.
 */
package com.alvavia.android.trade.core.dinamic.event.tradeupdate;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.component.AddressV2Component;
import com.alvavia.android.trade.core.component.LocationComponent;
import com.alvavia.android.trade.core.router.TradeRouter;
import com.alvavia.android.trade.shopping.track.CartTracker;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public final class NavigateToLocationEvent extends TradeUpdateEvent {
  @Override
  final void handleEvent(DXRuntimeContext runtimeContext, DXEvent dxEvent, Object[] args) {
    Bundle bundle = new Bundle();

    LocationComponent locationComponent;

    JSONObject data = runtimeContext.getData();
    AppLogger.log("NavigateToLocationPageE", "data:" + data);
    // This tag decides which of the branches below runs.
    String tag = data.getString("tag");
    if ("arise_biz_cart_new_title".equals(tag)) {
      // the location data is nested under fields.location
      JSONObject fields = data.getJSONObject("fields");
      JSONObject locationJson = fields.getJSONObject("location");
      locationComponent = new LocationComponent(locationJson);
      // Only this branch marks the bundle as coming from the cart.
      bundle.putString("from", "cart");
    } else {
      String clickSpm = null;
      String fromPage = null;
      // click_spm is optional and is used only by the address branches.
      if (args.length > 1) {
        Object param = args[1];
        if (param != null && param instanceof JSONObject) {
          JSONObject params = (JSONObject) param;
          clickSpm = params.getString("click_spm");
        }
      }

      if (TextUtils.equals(tag, "miniPlaceOrderAddress") || TextUtils.equals(tag, "addressV2")) {
        AddressV2Component addressV2Component = new AddressV2Component(runtimeContext.getData());
        addressV2Component.setClickSpm(clickSpm);
        AppLogger.log("NavigateToLocationPageE", "addressComponent:" + addressV2Component.getComponentData());
        // miniPlaceOrderAddress reports its source as "pdp", addressV2 as "checkout".
        if (TextUtils.equals(tag, "miniPlaceOrderAddress")) {
          fromPage = "pdp";
        } else {
          fromPage = "checkout";
        }
        // Both address paths return early, so they skip the location page and its tracking at the
        // end of the method.
        if (addressV2Component.isSkipAddressBook()) {
          engine.getRouter(TradeRouter.class).openAddressEditor(engine.getContext(), addressV2Component, fromPage, null);
          return;
        } else {
          TradeRouter router = engine.getRouter(TradeRouter.class);
          // The component is stashed under 201, the same request code passed to
          // openWithParamsForResult below.
          router.STASH.put(201, addressV2Component);
          Bundle params = new Bundle();
          params.putString("from", fromPage);
          params.putBoolean("selectAddress", true);
          params.putBoolean("mini_checkout_tag", true);
          // Example: kind "billing" gives "?spm=a2a4p.shippingpage.edit_shipping_address.billing"
          // and scene checkout_bill_change; any kind other than shipping or billing, null
          // included, gets checkout_change for both.
          StringBuilder scmBuilder = new StringBuilder("?spm=");
          scmBuilder.append("a2a4p")
              .append(".shippingpage.edit_shipping_address.");
          String kind = addressV2Component.getKind();
          String comScene = null;
          if ("shipping".equals(kind)) {
            scmBuilder.append("shipping");
            comScene = "checkout_ship_change";
          } else if ("billing".equals(kind)) {
            scmBuilder.append("billing");
            comScene = "checkout_bill_change";
          } else {
            scmBuilder.append("checkout_change");
            comScene = "checkout_change";
          }
          params.putString("scene", comScene);
          String origin = "shopapp://native.m.shop.example/select_address" + scmBuilder;
          router.openWithParamsForResult(engine.getContext(), params, origin, 201);
          return;
        }
      } else {
        // Fallback for any other tag: the whole bound data is read as the location.
        locationComponent = new LocationComponent(runtimeContext.getData());
      }
    }

    // Shared tail for the location branches: post code and location id travel in the bundle
    // alongside the component.
    bundle.putString("location_post_code_data", locationComponent.getPostCode());
    bundle.putString("location_tree_id_data", locationComponent.getLocationId());
    engine.getRouter(TradeRouter.class).openLocationPage(engine.getContext(), locationComponent, bundle);
    CartTracker.trackLocationChange(engine);
  }

  public NavigateToLocationEvent(TradeSilkRoadEngine engine, EventCenter eventCenter) {
    super("NavigateToLocationPage", engine, eventCenter);
  }
}
