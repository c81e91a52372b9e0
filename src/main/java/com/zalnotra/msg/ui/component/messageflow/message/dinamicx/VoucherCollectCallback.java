/*
 * Handles the response to the voucher collect request sent from DxMsgTapEventHandler, doing all
 * work in a Runnable posted through UiThreadPoster. On code 200 it shows a success toast when the
 * context can show one. Then, if the card JSON has a messageId, it broadcasts a
 * voucher_collect_success Event carrying a Code of that id to the MessageFlowRegistry listeners.
 * On any other code it shows the server's retMsg as a toast when there is one.
 */
package com.zalnotra.msg.ui.component.messageflow.message.dinamicx;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.init.MessageFlowRegistry;
import com.zalnotra.msg.ui.util.UiThreadPoster;
import com.zalnotra.msg.ui.view.ToastBuilder;
import com.zaldelio.android.R;
import com.taobao.message.common.code.Code;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

final class VoucherCollectCallback implements com.taobao.message.kit.network.ResultListener {
    /**
     * Context captured at tap time; if it is null, the whole response is a no-op.
     */
    final Context context;
    final JSONObject params;

    VoucherCollectCallback(Context context, JSONObject jsonObject) {
        this.context = context;
        this.params = jsonObject;
    }

    @Override
    public final void onResult(int responseCode, Map<String, Object> result) {
        UiThreadPoster.post(new Runnable() {
            @Override
            public final void run() {
                if (context != null) {
                    // An Application context always counts as showable. An Activity must not be
                    // finishing, and any other Context type never shows toasts here.
                    boolean canShowDialog = context instanceof Application || context instanceof Activity && !((Activity)context).isFinishing();
                    if (200 == responseCode) {
                        if (canShowDialog) {
                            String text = context.getResources().getString(R.string.global_im_laz_voucher_coupon_add_toast);
                            ToastBuilder toastBuilder = new ToastBuilder();
                            toastBuilder.setText2(text);
                            toastBuilder.resetDuration();
                            toastBuilder.setIconType(1);
                            toastBuilder.build(context).show();
                        }

                        // The broadcast does not depend on canShowDialog, so listeners learn of
                        // the collected voucher even when no toast was shown.
                        String messageId = params.getString("messageId");
                        if (TextUtils.isEmpty(messageId)) {
                            return;
                        }

                        Code code = new Code(messageId);
                        ArrayList listeners = MessageFlowRegistry.getListeners();
                        if (!listeners.isEmpty()) {
                            Event event = new Event("voucher_collect_success");
                            event.object = code;
                            event.context = context;
                            Iterator iter = listeners.iterator();

                            while(iter.hasNext()) {
                                EventListener eventListener = (EventListener)iter.next();
                                eventListener.onEvent(event);
                            }
                        }
                    } else if (result != null && canShowDialog) {
                        String retMsg = (String)result.get("retMsg");
                        if (!TextUtils.isEmpty(retMsg)) {
                            ToastBuilder toastBuilder = new ToastBuilder();
                            toastBuilder.setText2(retMsg);
                            toastBuilder.resetDuration();
                            toastBuilder.setIconType(4);
                            toastBuilder.build(context).show();
                        }
                    }

                }
            }
        });
    }
}
