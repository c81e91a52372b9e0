package com.zalnotra.android.order_manager.core.panel.packageOperation_o2o;

import android.app.Activity;
import android.content.Context;

import androidx.preference.f_2;

import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.preference.core.network.ErrorToastHelper;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Listener for the ticket query that runs after a confirm; a status of -1 here counts as
 * completed.
 */
class LazOMPackageOperationO2Odialog$6 extends AbsUltronRemoteListener {
    final LazOMPackageOperationO2Odialog dialog;


    LazOMPackageOperationO2Odialog$6(LazOMPackageOperationO2Odialog dialog) {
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
        // This assumes a non-null response, unlike the first query listener.
        if (jsonObject.containsKey("success") && f_2.h(jsonObject, "success") && jsonObject.containsKey("module")) {
            JSONObject jsonObject2 = f_2.k(jsonObject, "module");
            if (jsonObject2.containsKey("status")) {
                // A missing or non-numeric status reads as 0, so it takes the failure branch
                // below.
                if (f_2.i(0, jsonObject2, "status") == -1) {
                    this.dialog.confirmButton.setEnabled(false);
                    this.dialog.confirmButton.setType("dimmed");
                    // On completion the dialog closes and the owning page is asked to refresh.
                    if (this.dialog.dialog != null && this.dialog.dialog.isShowing()) {
                        this.dialog.dialog.dismiss();
                    }
                    if (this.dialog.orderEvent != null) {
                        this.dialog.orderEvent.refreshTradePage();
                    }
                } else {
                    this.dialog.confirmButton.setEnabled(true);
                    this.dialog.confirmButton.setType("primary");
                    ErrorToastHelper.showErrorToast((Context)this.dialog.activityRef.get(), 4, 0, this.dialog.failedText);
                }
                return;
            }
        }
        ErrorToastHelper.showErrorToast((Context)this.dialog.activityRef.get(), 4, 0, this.dialog.failedText);
    }

}
