/*
 * Toggles a promotion details popup anchored under the template's root view. The second argument
 * supplies promtion_url and height_of_banner. When the cart presenter reports a popup already
 * showing, the call only hides it; otherwise a new ShippingH5PagePopupWindow is created, filled
 * with the URL and offset, shown and registered with the presenter. The engine's trade presenter
 * is cast to CartPresenter.
 */
package com.alvavia.android.trade.core.dinamic.event.tradeupdate;

import android.app.Activity;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.alvavia.android.trade.core.panel.ShippingH5PagePopupWindow;
import com.alvavia.android.trade.shopping.CartPresenter;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public final class ShowPromotionDetailsEvent extends TradeUpdateEvent {
    public ShowPromotionDetailsEvent(TradeSilkRoadEngine tradeSilkRoadEngine, EventCenter eventCenter) {
        super("ShowPromotionDetails", tradeSilkRoadEngine, eventCenter);
    }

    @Override
    final void handleEvent(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] args) {
        String detailsUrl = null;
        // Stays 0 when height_of_banner is missing or not an integer, since the parse exception is
        // swallowed.
        int offsetY = 0;
        if (args.length > 1) {
            Object param1 = args[1];
            if (param1 != null && param1 instanceof JSONObject) {
                JSONObject params = (JSONObject) param1;
                a_2.n("ShowPromotionDetailEven", "ShowPromotionDetails:" + params);
                detailsUrl = params.getString("promtion_url");
                try {
                    // For example "48" gives 48, which is later scaled by adaptWidthPx before
                    // being applied; a missing value throws and leaves 0.
                    offsetY = Integer.parseInt(params.getString("height_of_banner"));
                } catch (Exception e) {

                }
            }
        }

        // Only a missing URL stops here; an empty string still opens the popup.
        if (detailsUrl == null) {
            return;
        }

        try {
            // A second click while the popup is showing closes it instead of opening another.
            if ((((CartPresenter)engine.getTradePresenter())).isPromotionPopupShowing()) {
                ((CartPresenter)engine.getTradePresenter()).hidePromotionPopup();
                return;
            }
            ShippingH5PagePopupWindow popupWindow = ShippingH5PagePopupWindow.create((Activity) engine.getContext());
            popupWindow.showH5Page(engine, detailsUrl);
            // The offset is set before showBelowAnchor so the first display already uses it.
            popupWindow.setOffsetY(ScreenUtils2.adaptWidthPx(dxRuntimeContext.getContext(), offsetY));
            popupWindow.showBelowAnchor(dxRuntimeContext.getRootView());
            ((CartPresenter)engine.getTradePresenter()).setPromotionPopup(popupWindow);
        } catch (Exception e) {

        }
        // Runs after a failed show as well, since exceptions above are swallowed; the earlier
        // returns skip it.
        a_2.e("ShippingH5PagePopupWindow",  "order total click");
    }
}
