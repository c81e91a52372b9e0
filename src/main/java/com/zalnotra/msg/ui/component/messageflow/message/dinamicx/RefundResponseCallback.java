/*
 * Handles the response to the refund submit request built in DxMsgTapEventHandler. It acts only
 * when a result map exists and the context is non-null and, if an Activity, neither finishing nor
 * destroyed. On code 200 with a JSON responseData, it either toasts a non-empty errorMessage or,
 * given a non-empty result URL and the card's messageId, broadcasts a refund_success Event and
 * starts Dragon navigation to that URL. Other codes toast the errorMessage from responseData when
 * there is one, else the retMsg from the result map.
 */
package com.zalnotra.msg.ui.component.messageflow.message.dinamicx;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.init.MessageFlowRegistry;
import com.zalnotra.nav.Dragon;
import com.taobao.message.common.code.Code;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

final class RefundResponseCallback implements com.taobao.message.kit.network.ResultListener {
    final Context context;
    final JSONObject params;
    /**
     * Handler whose single ToastDialog slot is reused for every toast this callback shows.
     */
    final DxMsgTapEventHandler tapHandler;

    RefundResponseCallback(DxMsgTapEventHandler dxMsgTapEventHandler, Context context, JSONObject params) {
        this.tapHandler = dxMsgTapEventHandler;
        this.context = context;
        this.params = params;
    }

    /**
     * Parses a JSON object, turning any parse exception into null; used only to test the
     * responseData of a non-200 response.
     */
    private static JSONObject parseOrNull(String s) {
        try {
            return JSON.parseObject(s);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final void onResult(int responseCode, Map<String, Object> result) {
        android.taobao.windvane.util.d_2.l(2, "DXIMCommonTapEventHandler", "the refund card request code is " + responseCode);
        if (result == null) {
            return;
        }

        // A non-Activity context, such as an application context, passes this check; a finishing
        // or destroyed Activity drops the response silently.
        if (this.context != null && (!(this.context instanceof Activity) || !((Activity)this.context).isFinishing() && !((Activity)this.context).isDestroyed())) {
            Object responseData = result.get("responseData");
            if (200 == responseCode) {
                // A 200 response whose responseData is not a String is ignored, with no toast.
                if (responseData instanceof String) {
                    JSONObject jsonObject = null;

                    try {
                        jsonObject = JSON.parseObject((String)responseData);
                    } catch (Exception e) {
                        android.taobao.windvane.util.d_2.l(4, "DXIMCommonTapEventHandler", "refund request parse json exception :" + e.getMessage());
                    }

                    if (jsonObject == null || jsonObject.isEmpty()) {
                        return;
                    }

                    if (jsonObject.containsKey("errorMessage") && !TextUtils.isEmpty(jsonObject.getString("errorMessage"))) {
                        String errorMessage = jsonObject.getString("errorMessage");
                        android.taobao.windvane.util.d_2.l(2, "DXIMCommonTapEventHandler", "the errorMessage length is " + errorMessage.length());
                        // Example: a 40-character errorMessage shows for 2000 ms. A server error
                        // message takes priority over any result URL.
                        int duration = (int)DxMsgTapEventHandler.toastDurationOf(this.tapHandler, errorMessage);
                        DxMsgTapEventHandler.showToastOn(this.tapHandler, this.context, errorMessage, duration);
                        return;
                    }

                    String url = jsonObject.getString("result");
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }

                    // messageId comes from the card JSON captured at tap time; without it neither
                    // the event nor the navigation happens, even with a valid URL.
                    String messageId = this.params.getString("messageId");
                    if (TextUtils.isEmpty(messageId)) {
                        return;
                    }

                    Code code = new Code(messageId);
                    ArrayList listeners = MessageFlowRegistry.getListeners();
                    if (!listeners.isEmpty()) {
                        // The event carries a Code built from messageId in object and the URL in
                        // arg0. Navigation below runs whether or not any listener is registered.
                        Event event = new Event("refund_success");
                        event.object = code;
                        event.arg0 = url;
                        event.context = this.context;
                        Iterator iter = listeners.iterator();

                        while(iter.hasNext()) {
                            EventListener eventListener = (EventListener)iter.next();
                            eventListener.onEvent(event);
                        }
                    }

                    Dragon.navigation(this.context, url).start();
                }
            } else if (responseData instanceof String && !TextUtils.isEmpty((String)responseData) && parseOrNull((String)responseData) != null && !parseOrNull((String)responseData).isEmpty()) {
                try {
                    String errorMessage = JSON.parseObject((String)responseData).getString("errorMessage");
                    if (!TextUtils.isEmpty(errorMessage)) {
                        int duration = (int)DxMsgTapEventHandler.toastDurationOf(this.tapHandler, errorMessage);
                        DxMsgTapEventHandler.showToastOn(this.tapHandler, this.context, errorMessage, duration);
                    } else {
                        // A parsed body with no errorMessage also falls back to retMsg.
                        DxMsgTapEventHandler.showRetMsgToast(this.tapHandler, this.context, result);
                    }
                } catch (Exception e) {
                    android.taobao.windvane.util.d_2.l(4, "DXIMCommonTapEventHandler", "showToast errorMessage Exception:" + e.getMessage());
                }
            } else {
                DxMsgTapEventHandler.showRetMsgToast(this.tapHandler, this.context, result);
            }
        }

    }
}
