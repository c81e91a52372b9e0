/*
 * Handles the "GeneralAsync" template event by turning node data into a component and posting it
 * as update event 80003. Data comes from the runtime context, or from the payload's new_bizData
 * when that is present. The container can optionally be refreshed with that data first. SKU
 * placeholder data has cached SKU fields stripped, and any other data becomes an order total
 * component whose promotion banner is marked for async collection. A logged-out user is sent to
 * login instead, and the login callback restarts the page's data request.
 */
package com.alvavia.android.trade.core.dinamic.event.tradeupdate;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.component.OrderTotalComponent;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.provider.login.LoginHelper;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public final class GeneralAsyncEvent extends TradeUpdateEvent {
    @Override
    final void handleEvent(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] objArr) {
        JSONObject data = dxRuntimeContext.getData();
        // Index 1 is the optional payload. Without one, the node's own runtime data is used
        // unchanged.
        if (objArr.length > 1) {
            Object arg = objArr[1];
            if (arg instanceof JSONObject) {
                JSONObject newBizData = ((JSONObject) arg).getJSONObject("new_bizData");
                if (newBizData != null) {
                    // The flag is compared as the string "true". When it is set, the container
                    // shows the new data before the event is posted.
                    if (TextUtils.equals(((JSONObject) objArr[1]).getString("should_updateUIFirst"), "true")) {
                        ChameleonContainer container = ChameleonWidgetUtil.getContainer(dxRuntimeContext);
                        if (container != null) {
                            container.updateData(newBizData, false);
                        }
                    }
                    // From here on new_bizData replaces the runtime data, so the removals and
                    // wrapping below act on the payload's object.
                    data = newBizData;
                }
            }
        }
        if (data != null) {
            Component component;
            // For a "skuPlaceHolder" tag, the SKU-specific fields are removed in place from the
            // data object before wrapping. A "fields" object must be present for these removals.
            if (TextUtils.equals(data.getString("tag"), "skuPlaceHolder")) {
                data.remove("dataFromPreviousPage");
                data.getJSONObject("fields").remove("defaultSkuId");
                data.getJSONObject("fields").remove("skuPriceMap");
                data.getJSONObject("fields").remove("extraPlainMsg");
                data.getJSONObject("fields").remove("skuInfo");
                data.getJSONObject("fields").remove("props");
                component = new Component(data);
            } else {
                component = new OrderTotalComponent(data);
                // Setting asyncForCollect on the existing banner object changes it in place. The
                // put writes back that same object under the same key.
                if (component.getFields().containsKey("promotionBanner")) {
                    JSONObject promotionBanner = component.getFields().getJSONObject("promotionBanner");
                    promotionBanner.put("asyncForCollect", Boolean.TRUE);
                    component.getFields().put("promotionBanner", promotionBanner);
                }
            }
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("GeneralAsyncEvent",
                    com.ali.ha.fulltrace.a_2.a("component:").append(component.getComponentData()).toString());
            // Only a logged-in user gets the update event. Otherwise nothing is posted, and the
            // login flow runs StartDataRequestRunnable afterwards.
            if (LazAccountProvider.getInstance().isLoggedIn()) {
                EventCenter eventCenter = this.eventCenter;
                Context context = this.engine.getContext();
                LazEvent.Builder of = LazEvent.Builder.of(com.alibaba.poplayerconsole.lib.PopLayerConstants.EVENT_CODE_80003, context);
                of.setData(component);
                eventCenter.postQueued(of.build());
            } else {
                // Not logged in: log in first, then reload the page data
                new LoginHelper(dxRuntimeContext.getContext()).loginWithContext(dxRuntimeContext.getContext(), new StartDataRequestRunnable(dxRuntimeContext), false, "app://native.m.shop.example/login?bizScene=mini_placeorder");
            }
        }
    }

    public GeneralAsyncEvent(TradeSilkRoadEngine engine, EventCenter eventCenter) {
        super("GeneralAsync", engine, eventCenter);
    }
}
