/*
 * Opens the pickup location flow from a template event. The second argument's JSON carries
 * select_type, which is stored in the static selectType and decides the path. Empty means the
 * pickup select panel is shown directly, and any other value means a location request through
 * TradeLocationManager with the "trade_checkout_shipping" scene. Both receive a weak reference to
 * the hosting activity, the chameleon dialog center, the payload and the node data.
 */
package com.alvavia.android.trade.core.dinamic.event.tradeupdate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.dialog.CMLDialogCenter;
import com.zalnotra.android.compat.usertrack.PageNameProvider;
import com.zalnotra.android.trade.kit.core.location.TradeLocationManager;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.lang.ref.WeakReference;

/**
 * The lint warning about a missing permission is suppressed for the location calls below.
 */
@SuppressLint("MissingPermission")
public final class ShowLocationSelectEvent extends TradeUpdateEvent {

    /**
     * Static and public, so the last select_type read is shared by all instances; a payload
     * without the key resets it to null.
     */
    public static String selectType;

    public ShowLocationSelectEvent(String eventName, TradeSilkRoadEngine tradeSilkRoadEngine, EventCenter eventCenter) {
        super(eventName, tradeSilkRoadEngine, eventCenter);
    }

    @Override
    public final void handleEvent(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] args) {
        if (dxRuntimeContext == null) {
            return;
        }
        // The JSON payload is expected at index 1, so one argument or none is ignored.
        if (args.length <= 1) {
            return;
        }
        Context context = dxRuntimeContext.getContext();
        if (!(context instanceof Activity)) {
            return;
        }
        Object param = args[1];
        if (param instanceof JSONObject) {
            JSONObject params = (JSONObject) param;
            selectType = params.getString("select_type");
            // Wrapped in a WeakReference before being handed to the location flow, so that flow
            // does not hold the activity strongly.
            WeakReference<Activity> attachedActivity = new WeakReference<>((Activity) context);
            CMLDialogCenter dialogCenter = engine.getChameleon().getDialogCenter();
            if (context instanceof PageNameProvider) {
                // The page name is written into the caller's payload object under "from" before it
                // is passed on, so both paths see it.
                params.put("from", ((PageNameProvider) context).getPageName());
            }
            // A null or empty select_type shows the selection panel; any other value asks for a
            // location first.
            if (TextUtils.isEmpty(selectType)) {
                TradeLocationManager.showPudoSelectPanel(attachedActivity, dialogCenter, params, "", "", dxRuntimeContext.getData(), false);
            } else {
                TradeLocationManager.requestLocationForPudo(attachedActivity, dialogCenter, params, "trade_checkout_shipping", dxRuntimeContext.getData(), false);
            }
        }
    }
}
