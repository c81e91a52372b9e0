/*
 * Handles the reply to the needQADiv check. On status 200 with a responseData JSON whose "result"
 * is true, it builds a QaAnswerDialog, stores it in the manager's dialog field and shows it; any
 * other status, a false result, or a parse error calls listener.onCancel. In the dialog, "not
 * send" dismisses it and calls onConfirm, while "send" posts msg and buyerUserId to a second API
 * and hands the reply to QaSendCallback, which dismisses the dialog.
 */
package com.zalnotra.msg.ui.component.qaanswer;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.CallbackRegistry;
import com.taobao.message.kit.network.ResultListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class QaNeedDivCallback implements ResultListener {
    final QaAnswerManager outer;
    final Context context;
    final QaAnswerManager.QaAnswerListener listener;
    final String msg;
    final String buyerUserId;

    QaNeedDivCallback(Context context, QaAnswerManager.QaAnswerListener listener, QaAnswerManager manager, String msg, String buyerUserId, String bizInfo) {
        this.outer = manager;
        this.context = context;
        this.listener = listener;
        this.msg = msg;
        this.buyerUserId = buyerUserId;
    }

    public final void onResult(int n, Map map) {
        String string;
        try {
            if (200 == n) {
                if (map == null || map.isEmpty()) {
                    // A 200 reply with a null or empty map returns here without calling the
                    // listener.
                    return;
                }
                string = (String) map.get("responseData");
                // optBoolean is false when "result" is missing or not boolean-like, which leads to
                // onCancel; a null responseData makes the JSONObject constructor throw, and the
                // catch below calls onCancel.
                boolean bl = new JSONObject(string).optBoolean("result");
                if (bl) {
                    // The dialog is stored on the manager, not in a local variable, so
                    // QaSendCallback can dismiss it once the send reply arrives.
                    this.outer.dialog = new QaAnswerDialog(this.context);
                    this.outer.dialog.setListener(new QaAnswerDialog.QaAnswerDialogListener() {

                        @Override
                        public void onSendClick() {
                            HashMap<String, Object> requestMap = new HashMap<String, Object>();
                            String apiName = (String) com.google.android.gms.internal.icing.a_2.b("qaanswer_answer_api_key");
                            // Same fallback as the check request: an empty lookup result uses the
                            // built-in API name.
                            requestMap.put("apiName", TextUtils.isEmpty(apiName) ? "mtop.global.im.app.seller.qaMsg.send" : apiName);
                            requestMap.put("apiVersion", "1.0");
                            requestMap.put("needEcode", true);
                            requestMap.put("needSession", true);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                ConfigManager.getInstance().getLoginAdapter().getSellerId();
                                jsonObject.put("sellerId", "");
                                jsonObject.put("buyerUserId", (Object)buyerUserId);
                                // If a put fails, the request is still sent with whatever fields
                                // were already added.
                                jsonObject.put("msg", (Object)msg);
                            } catch (Exception e) {
                            }
                            requestMap.put("requestData", jsonObject.toString());
                            // The dialog stays open while this request runs; QaSendCallback closes
                            // it.
                            CallbackRegistry.getInstance().getCallback(1).request(requestMap, new QaSendCallback(outer, context, listener));
                        }

                        @Override
                        public void onNotSendClick() {
                            // outer.dialog is read at tap time, so this dismisses whichever dialog
                            // the manager holds then.
                            outer.dialog.dismiss();
                            listener.onConfirm();
                        }
                    });
                    // Returning here skips the onCancel below; the dialog's buttons now decide how
                    // the flow ends.
                    this.outer.dialog.show();
                    return;
                }
            }
            this.listener.onCancel();
            return;
        }
        catch (Exception exception) {
            this.listener.onCancel();
            return;
        }
    }
}
