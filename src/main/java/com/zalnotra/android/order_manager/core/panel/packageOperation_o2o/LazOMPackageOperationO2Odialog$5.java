package com.zalnotra.android.order_manager.core.panel.packageOperation_o2o;

import android.app.Activity;
import android.content.Context;

import androidx.preference.f_2;

import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.preference.core.network.ErrorToastHelper;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Listener for the consume (confirm) request; on success, or on one specific error code, it
 * re-queries the ticket after delayTime milliseconds.
 */
class LazOMPackageOperationO2Odialog$5 extends AbsUltronRemoteListener {
    final LazOMPackageOperationO2Odialog dialog;

    LazOMPackageOperationO2Odialog$5(LazOMPackageOperationO2Odialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onResultError(MtopResponse mtopResponse, String s) {
        if (this.dialog.activityRef == null || this.dialog.activityRef.get() == null) {
            return;
        }
        if (this.dialog.activityRef.get() instanceof Activity && (((Activity)this.dialog.activityRef.get()).isDestroyed() || ((Activity)this.dialog.activityRef.get()).isFinishing())) {
            return;
        }
        this.dialog.setLoading(false);
        // Any failure while reading or parsing the raw response body falls through to the generic
        // error path below.
        try {
            String s2 = new String(mtopResponse.getBytedata(), "utf-8");
            JSONObject jsonObject1 = JSON.parseObject(s2);
            if (jsonObject1 != null) {
                JSONObject jsonObject2 = f_2.k(jsonObject1, "data");
                if (jsonObject2 != null) {
                    if (jsonObject2.containsKey("msgCode")) {
                        // This message code re-queries the ticket after the delay instead of
                        // closing the dialog, and loading stays visible until that query returns.
                        if ("F-00002-00-16-012".equals(f_2.m("msgCode", "", jsonObject2))) {
                            this.dialog.handler.postDelayed(new Runnable(){

                                @Override
                                public void run() {
                                    if (dialog.activityRef == null || dialog.activityRef.get() == null) {
                                        return;
                                    }
                                    if (dialog.activityRef.get() instanceof Activity && (((Activity)dialog.activityRef.get()).isDestroyed() || ((Activity)dialog.activityRef.get()).isFinishing())) {
                                        return;
                                    }
                                    LazOMPackageOperationO2Odialog.requestCancel(dialog);
                                }
                            }, (long)this.dialog.delayTime);
                            return;
                        }
                    }
                }
            }
        }
        catch (Exception exception) {}
        // All other errors close the dialog before the toast is shown.
        if (this.dialog.dialog != null && this.dialog.dialog.isShowing()) {
            this.dialog.dialog.dismiss();
        }
        ErrorToastHelper.showMtopError((Context)this.dialog.activityRef.get(), s, this.dialog.failedText);
    }

    @Override
    public void onResultSuccess(JSONObject jsonObject) {
        if (this.dialog.activityRef == null || this.dialog.activityRef.get() == null) {
            return;
        }
        if (this.dialog.activityRef.get() instanceof Activity && (((Activity)this.dialog.activityRef.get()).isDestroyed() || ((Activity)this.dialog.activityRef.get()).isFinishing())) {
            return;
        }
        this.dialog.setLoading(false);
        // setLoading(false) already enabled the button; the type is reset here so that a failed
        // response below can dim it again.
        this.dialog.confirmButton.setEnabled(true);
        this.dialog.confirmButton.setType("primary");
        if (jsonObject == null || !jsonObject.containsKey("success") || !f_2.h(jsonObject, "success")) {
            this.dialog.confirmButton.setEnabled(false);
            this.dialog.confirmButton.setType("dimmed");
            ErrorToastHelper.showErrorToast((Context)this.dialog.activityRef.get(), 4, 0, this.dialog.failedText);
            return;
        }
        // The re-query waits delayTime milliseconds (3000 unless configured), and the runnable
        // checks the activity again because it may be gone by then.
        this.dialog.handler.postDelayed(new Runnable(){

            @Override
            public void run() {
                if (dialog.activityRef == null || dialog.activityRef.get() == null) {
                    return;
                }
                if (dialog.activityRef.get() instanceof Activity && (((Activity)dialog.activityRef.get()).isDestroyed() || ((Activity)dialog.activityRef.get()).isFinishing())) {
                    return;
                }
                LazOMPackageOperationO2Odialog.requestCancel(dialog);
            }
        }, (long)this.dialog.delayTime);
    }
}
