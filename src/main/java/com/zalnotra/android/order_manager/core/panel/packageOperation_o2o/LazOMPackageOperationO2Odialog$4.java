package com.zalnotra.android.order_manager.core.panel.packageOperation_o2o;

import android.app.Activity;
import android.content.Context;

import androidx.preference.f_2;

import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.preference.core.network.ErrorToastHelper;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Listener for the initial e-ticket query issued when the dialog opens; it sets the confirm button
 * from the returned status.
 */
class LazOMPackageOperationO2Odialog$4 extends AbsUltronRemoteListener {
    final LazOMPackageOperationO2Odialog dialog;

    LazOMPackageOperationO2Odialog$4(LazOMPackageOperationO2Odialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResultError(MtopResponse mtopResponse, String s) {
        // The activity is held weakly, so a cleared reference or a destroyed or finishing activity
        // means the dialog is gone and nothing is touched.
        if (this.dialog.activityRef != null && this.dialog.activityRef.get() != null)
        {
            if ((this.dialog.activityRef.get() instanceof Activity) && (((Activity)this.dialog.activityRef.get()).isDestroyed() || ((Activity)this.dialog.activityRef.get()).isFinishing())) 
            {
                return;
            }
            this.dialog.setLoading(false);
            ErrorToastHelper.showMtopError((Context)this.dialog.activityRef.get(), s, this.dialog.failedText);
        }
    }

    @Override
    public void onResultSuccess(JSONObject jsonobject)
    {
        if (dialog.activityRef != null && dialog.activityRef.get() != null)
        {
            if ((dialog.activityRef.get() instanceof Activity) && (((Activity)dialog.activityRef.get()).isDestroyed() || ((Activity)dialog.activityRef.get()).isFinishing())) 
            {
                return;
            }
            dialog.setLoading(false);
            // A response without a "success" key, or a null response, leaves the dialog as it is
            // without a toast.
            if (jsonobject != null && jsonobject.containsKey("success")) 
            {
                if (f_2.h(jsonobject, "success")) 
                {
                    JSONObject jsonobject1;
                    if (jsonobject.containsKey("module") && (jsonobject1 = f_2.k(jsonobject, "module")).containsKey("status")) 
                    {
                        int i = f_2.i(0, jsonobject1, "status");
                        // The status is written into the shared dialogData, so later renders,
                        // including the one after template load, see it.
                        dialog.dialogData.put("status", Integer.valueOf(i));
                        jsonobject = (JSONObject)dialog.dialogData.clone();
                        // Status -1 dims the confirm button; any other value, or 0 when the key
                        // holds no number, leaves it usable.
                        if (i == -1)
                        {
                            dialog.confirmButton.setEnabled(false);
                            dialog.confirmButton.setType("dimmed");
                        } else
                        {
                            dialog.confirmButton.setEnabled(true);
                            dialog.confirmButton.setType("primary");
                        }
                        // refreshContent does nothing until the template has loaded; the stored
                        // status is still applied when the load finishes.
                        dialog.refreshContent(jsonobject);
                    }
                } else
                {
                    ErrorToastHelper.showErrorToast((Context)dialog.activityRef.get(), 4, 0, dialog.failedText);
                    return;
                }
            }
        }
    }
}
