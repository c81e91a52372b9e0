/*
 * Shows a confirm-receipt dialog for an O2O package, with a body rendered by a Chameleon template
 * and a confirm button that consumes an e-ticket. show4 reads the config, builds the dialog and
 * loads the template; when outerId and code are present, it queries the ticket so
 * InitialTicketQueryListener can set the status and the confirm button. Confirm calls
 * consumeETicket, and ConsumeTicketListener then re-queries after delayTime ms through
 * requestCancel and TicketRequeryListener, where status -1 dismisses the dialog and refreshes the
 * trade page. The callbacks share this object's fields, the main-looper handler and the weakly
 * held Activity.
 */
package com.zalnotra.android.order_manager.core.panel.packageOperation_o2o;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.f_2;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.CMLTemplateStatus;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.util.CollectionUtils2;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.design.button.LazButton;
import com.zalnotra.android.design.dialog.LazDialog;
import com.zalnotra.android.order_manager.core.dinamic.event.DXLazOMBaseEventHandler;
import com.zalnotra.android.order_manager.core.track.OrderTrackHelper;
import com.zalnotra.android.order_manager.core.ultron.OrderUltronEngine;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DXRuntimeContext;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import android.content.Context;
import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alvavia.android.preference.core.network.ErrorToastHelper;
import mtopsdk.mtop.domain.MtopResponse;
import com.alibaba.fastjson.JSON;
/**
 * Confirm-receipt dialog for O2O packages, rendered from a Chameleon template.
 */
public final class LazOMPackageOperationO2Odialog {
    private CMLTemplateRequester templateRequester;
    /**
     * Package-private so the click and ticket listeners can check isShowing and dismiss it; it
     * stays null if show4 returns at its input checks.
     */
    LazDialog dialog;
    private View dialogView;
    private ChameleonContainer chameleonContainer;
    private LazLoadingBar loadingBar;
    private LinearLayout buttonsLayout;
    private LazButton cancelButton;
    /**
     * Enabled or dimmed by the ticket listeners according to the returned status and toggled by
     * setLoading, so show4 must assign it before any of them runs.
     */
    LazButton confirmButton;
    private LinearLayout errorContainer;
    private TextView errorMessage;
    /**
     * Held weakly so pending requests and posted runnables do not keep the Activity reachable;
     * callbacks return early once it is cleared, finishing or destroyed.
     */
    WeakReference<Activity> activityRef;
    /**
     * The confirmDialogField object read by show4; InitialTicketQueryListener writes the ticket
     * status into it before re-rendering, and TemplateLoadListener renders it once the template is
     * loaded.
     */
    JSONObject dialogData;
    DXLazOMBaseEventHandler orderEvent;
    /**
     * Delay in milliseconds between a consume response and the ticket re-query; 3000 unless show4
     * finds a delayTime entry.
     */
    int delayTime = 3000;
    /**
     * Text for the error toasts, read from consumeData with the default mtop error string as
     * fallback; it is not set at all when consumeData is absent.
     */
    String failedText;
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only by TemplateLoadListener after a successful render, and refreshContent does nothing
     * while it is false; volatile makes the write visible to any thread that reads it next.
     */
    volatile boolean templateLoaded = false;
    private Chameleon chameleon;
    /**
     * Empty by default, so show4 skips the initial ticket query unless consumeData supplies both
     * outerId and code.
     */
    private String outerId = "";
    private String code = "";
    private LazTradeEngine tradeEngine;

    /**
     * Sends click_type cancel when i is 0 and confirm for any other value; without orderEvent the
     * page name is empty, giving the spm a2a4p..confirm_receipt.confirm_receipt_popup.
     */
    static void trackConfirmClick(LazOMPackageOperationO2Odialog dialog, int i) {
        String pageName = dialog.orderEvent != null ? dialog.orderEvent.getTrackPageName() : "";
        String spm = "a2a4p." + pageName + ".confirm_receipt.confirm_receipt_popup";
        HashMap<String, String> eventData = new HashMap<>();
        eventData.put("click_type", i == 0 ? "cancel" : "confirm");
        OrderTrackHelper.sendPageEvent(pageName, "/lazada_order_mgt.order_details.confirm_receipt_popup_click", spm, eventData);
    }

    /**
     * Shows loading and re-runs queryETicket for the same outerId and code; TicketRequeryListener
     * decides from the fresh status whether to close. Both consume outcomes that do not close the
     * dialog reach this after delayTime.
     */
    static void requestCancel(LazOMPackageOperationO2Odialog dialog) {
        dialog.setLoading(true);
        dialog.tradeEngine.getUltron(OrderUltronEngine.class)
                .queryETicket(dialog.outerId, dialog.code, new TicketRequeryListener(dialog));
    }

    /**
     * Replaces the buttons with the error area, the reverse of what refreshContent does; the null
     * checks let it run even when a view was not found.
     */
    static void showErrorMessage(LazOMPackageOperationO2Odialog dialog, String message) {
        if (dialog.errorContainer != null) {
            dialog.errorContainer.setVisibility(View.VISIBLE);
            if (dialog.errorMessage != null) {
                dialog.errorMessage.setText(message);
            }
        }
        if (dialog.buttonsLayout != null) {
            dialog.buttonsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Loading disables the confirm button, so a second tap cannot send another consume before
     * ConsumeTicketListener answers.
     */
    static void requestConfirm(LazOMPackageOperationO2Odialog dialog) {
        dialog.setLoading(true);
        dialog.tradeEngine.getUltron(OrderUltronEngine.class)
                .consumeETicket(dialog.outerId, dialog.code, new ConsumeTicketListener(dialog));
    }

    /**
     * Zero delay still queues the task on the main looper instead of running it inline, so the
     * render callback returns before the views change.
     */
    static void showErrorDelayed(LazOMPackageOperationO2Odialog dialog) {
        dialog.handler.postDelayed(new ErrorMessageTask(dialog), 0);
    }

    /**
     * Renders jsonObject and shows the buttons in place of the error area. It has no effect before
     * the template has loaded or once the Activity is gone, finishing or destroyed, so
     * TemplateLoadListener calls it again after a successful render.
     */
    final void refreshContent(JSONObject jsonObject) {
        if (!templateLoaded || activityRef == null || activityRef.get() == null) {
            return;
        }
        if (activityRef.get().isDestroyed() || activityRef.get().isFinishing()) {
            return;
        }
        if (errorContainer != null) {
            errorContainer.setVisibility(View.GONE);
        }
        if (buttonsLayout != null) {
            buttonsLayout.setVisibility(View.VISIBLE);
        }
        chameleonContainer.setData(jsonObject, false);
    }

    /**
     * Builds nothing unless dxFieldsObject has confirmDialogField, engine is set and the runtime
     * context is an Activity. All views must be bound before any listener fires, since setLoading
     * and the listeners use confirmButton without a null check.
     */
    public final void show4(DXRuntimeContext dxRuntimeContext, DXLazOMBaseEventHandler dxLazOMBaseEventHandler, LazTradeEngine engine, JSONObject dxFieldsObject) {
        if (dxFieldsObject == null || !dxFieldsObject.containsKey("confirmDialogField") || engine == null || dxRuntimeContext == null || !(dxRuntimeContext.getContext() instanceof Activity)) {
            return;
        }
        this.tradeEngine = engine;

        this.orderEvent = dxLazOMBaseEventHandler;
        dialogData = f_2.k(dxFieldsObject, "confirmDialogField");
        activityRef = new WeakReference<>((Activity) dxRuntimeContext.getContext());
        chameleon = ChameleonWidgetUtil.getChameleon(dxRuntimeContext);
        if (dialogData.containsKey("consumeData")) {
            JSONObject consumeData = f_2.k(dialogData, "consumeData");
            if (consumeData != null) {
                failedText = f_2.m("failedText", activityRef.get().getResources().getString(R.string.laz_om_mtop_error_default_message), consumeData);
                outerId = f_2.m("outerId", "", consumeData);
                code = f_2.m("code", "", consumeData);
            }
        }
        // Because of the positive check, once delayTime has been set to 0 or below, a later call
        // on this object keeps that value.
        if (delayTime > 0 && dialogData.containsKey("delayTime")) {
            JSONObject dialogDataObj = dialogData;
            delayTime = f_2.i(delayTime, dialogDataObj, "delayTime");
        }
        dialogView = LayoutInflater.from(activityRef.get()).inflate(R.layout.laz_om_dialog_package_operation_o2o_confirm, null);
        chameleonContainer = dialogView.findViewById(R.id.dialog_chameleon_container);
        loadingBar = dialogView.findViewById(R.id.dialog_chameleon_loading);
        buttonsLayout = dialogView.findViewById(R.id.dialog_btns_layout);
        cancelButton = dialogView.findViewById(R.id.dialog_btn_cancel);
        confirmButton = dialogView.findViewById(R.id.dialog_btn_confirm);
        errorContainer = dialogView.findViewById(R.id.dialog_error_container);
        cancelButton.setOnClickListener(new CancelClickListener(LazOMPackageOperationO2Odialog.this));
        confirmButton.setOnClickListener(new ConfirmClickListener(LazOMPackageOperationO2Odialog.this));
        int defaultSize = CollectionUtils2.defaultSize;
        // error area takes 30% of the screen height
        int scaleFactor = (int) (LazGlobal.application.getResources().getDisplayMetrics().heightPixels * 0.3f);
        // On a 2400 px tall display the cast gives 720 px; the height is applied only when the
        // container already has layout params.
        ViewGroup.LayoutParams params = errorContainer.getLayoutParams();
        if (params != null) {
            params.height = scaleFactor;
        }
        errorContainer.setLayoutParams(params);
        errorMessage = dialogView.findViewById(R.id.error_message);
        // Both areas start invisible, which keeps their space, while the template loads;
        // refreshContent or showErrorMessage later shows one and hides the other.
        errorContainer.setVisibility(View.INVISIBLE);
        buttonsLayout.setVisibility(View.INVISIBLE);
        LazDialog.Builder builder = new LazDialog.Builder();
        builder.setContentView(dialogView);
        builder.setShowCloseIcon(true);
        builder.setCancelable(false);
        dialog = builder.create(activityRef.get());
        dialog.show();

        CMLTemplateLocator locator = new CMLTemplateLocator("om_list", "lazada_om_biz_o2o_confirm_dialog");
        templateRequester = new CMLTemplateRequester(locator, null);
        // An INVALID status skips rendering: the config is refreshed, the error layout appears
        // after 1000 ms, and templateLoaded stays false.
        CMLTemplateStatus templateStatus = chameleon.getTemplateStatus(templateRequester, true);
        if (templateStatus == CMLTemplateStatus.INVALID) {
            chameleon.refreshOrangeConfig();
            handler.postDelayed(new ErrorMessageTask(LazOMPackageOperationO2Odialog.this), 1000);
            return;
        }
        chameleonContainer.loadTemplate(chameleon, templateRequester, new TemplateLoadListener(LazOMPackageOperationO2Odialog.this), true);
        // Has effect only if loading the template already set templateLoaded; otherwise
        // TemplateLoadListener renders the data later.
        refreshContent(dialogData);
        setLoading(false);

        // Loading is shown again so confirm stays disabled until the initial status arrives.
        if (!TextUtils.isEmpty(outerId) && !TextUtils.isEmpty(code)) {
            setLoading(true);
            tradeEngine.getUltron(OrderUltronEngine.class)
                    .queryETicket(outerId, code, new InitialTicketQueryListener(LazOMPackageOperationO2Odialog.this));
        }

    }

    /**
     * Turning loading off always re-enables confirm, so callers that want it dimmed disable it
     * again after this call, as the ticket listeners do.
     */
    final void setLoading(boolean loading) {
        if (loading) {
            confirmButton.setClickable(false);
            confirmButton.setEnabled(false);
            if (loadingBar != null) {
                loadingBar.setVisibility(View.VISIBLE);
                loadingBar.startLoading();
            }
        } else {
            confirmButton.setClickable(true);
            confirmButton.setEnabled(true);
            if (loadingBar != null) {
                loadingBar.stopLoading();
                loadingBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles the ticket query started by show4; both callbacks ignore results once the Activity
     * is cleared, destroyed or finishing, because the dialog's views belong to it.
     */
    static class InitialTicketQueryListener extends AbsUltronRemoteListener {
        final LazOMPackageOperationO2Odialog dialog;

        InitialTicketQueryListener(LazOMPackageOperationO2Odialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onResultError(MtopResponse mtopResponse, String s) {
            if (this.dialog.activityRef != null && this.dialog.activityRef.get() != null)
            {
                if ((this.dialog.activityRef.get() instanceof Activity) && (this.dialog.activityRef.get().isDestroyed() || this.dialog.activityRef.get().isFinishing())) 
                {
                    return;
                }
                // An error only clears loading and shows a toast, leaving the dialog open with
                // confirm enabled.
                this.dialog.setLoading(false);
                ErrorToastHelper.showMtopError((Context)this.dialog.activityRef.get(), s, this.dialog.failedText);
            }
        }

        @Override
        public void onResultSuccess(JSONObject jsonobject)
        {
            if (dialog.activityRef != null && dialog.activityRef.get() != null)
            {
                if ((dialog.activityRef.get() instanceof Activity) && (dialog.activityRef.get().isDestroyed() || dialog.activityRef.get().isFinishing())) 
                {
                    return;
                }
                dialog.setLoading(false);
                // A null result, a missing success key, or a module without status only clears
                // loading; an explicit false success shows the toast.
                if (jsonobject != null && jsonobject.containsKey("success")) 
                {
                    if (f_2.h(jsonobject, "success")) 
                    {
                        JSONObject jsonobject1;
                        if (jsonobject.containsKey("module") && (jsonobject1 = f_2.k(jsonobject, "module")).containsKey("status")) 
                        {
                            int i = f_2.i(0, jsonobject1, "status");
                            // The status is stored in dialogData so later renders keep it, and a
                            // clone of the updated data is rendered.
                            dialog.dialogData.put("status", Integer.valueOf(i));
                            jsonobject = (JSONObject)dialog.dialogData.clone();
                            // Status -1 dims and disables confirm; any other status enables it as
                            // primary.
                            if (i == -1)
                            {
                                dialog.confirmButton.setEnabled(false);
                                dialog.confirmButton.setType("dimmed");
                            } else
                            {
                                dialog.confirmButton.setEnabled(true);
                                dialog.confirmButton.setType("primary");
                            }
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

    /**
     * Handles the consume request from confirm. A success, or an error carrying one specific
     * msgCode, leads to a re-query after delayTime instead of closing the dialog here.
     */
    static class ConsumeTicketListener extends AbsUltronRemoteListener {
        final LazOMPackageOperationO2Odialog dialog;

        ConsumeTicketListener(LazOMPackageOperationO2Odialog dialog) {
            super();
            this.dialog = dialog;
        }

        @Override
        public void onResultError(MtopResponse mtopResponse, String s) {
            if (this.dialog.activityRef == null || this.dialog.activityRef.get() == null) {
                return;
            }
            if (this.dialog.activityRef.get() instanceof Activity && (this.dialog.activityRef.get().isDestroyed() || this.dialog.activityRef.get().isFinishing())) {
                return;
            }
            this.dialog.setLoading(false);
            try {
                // The raw body is parsed for data.msgCode; any exception, including a null body,
                // falls through to dismissing the dialog with an error toast.
                String s2 = new String(mtopResponse.getBytedata(), "utf-8");
                JSONObject jsonObject1 = JSON.parseObject(s2);
                if (jsonObject1 != null) {
                    JSONObject jsonObject2 = f_2.k(jsonObject1, "data");
                    if (jsonObject2 != null) {
                        if (jsonObject2.containsKey("msgCode")) {
                            // Only this msgCode schedules the re-query; any other error or an
                            // unparseable body closes the dialog below.
                            if ("F-00002-00-16-012".equals(f_2.m("msgCode", "", jsonObject2))) {
                                this.dialog.handler.postDelayed(new Runnable(){

                                    @Override
                                    public void run() {
                                        // Checked again because the Activity may have closed
                                        // during the delay.
                                        if (dialog.activityRef == null || dialog.activityRef.get() == null) {
                                            return;
                                        }
                                        if (dialog.activityRef.get() instanceof Activity && (dialog.activityRef.get().isDestroyed() || dialog.activityRef.get().isFinishing())) {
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
            if (this.dialog.activityRef.get() instanceof Activity && (this.dialog.activityRef.get().isDestroyed() || this.dialog.activityRef.get().isFinishing())) {
                return;
            }
            this.dialog.setLoading(false);
            // The button is first reset to primary and is dimmed again only when the response has
            // no true success flag.
            this.dialog.confirmButton.setEnabled(true);
            this.dialog.confirmButton.setType("primary");
            if (jsonObject == null || !jsonObject.containsKey("success") || !f_2.h(jsonObject, "success")) {
                this.dialog.confirmButton.setEnabled(false);
                this.dialog.confirmButton.setType("dimmed");
                ErrorToastHelper.showErrorToast((Context)this.dialog.activityRef.get(), 4, 0, this.dialog.failedText);
                return;
            }
            // After delayTime ms (3000 by default) the ticket is re-queried, and
            // TicketRequeryListener decides whether to close.
            this.dialog.handler.postDelayed(new Runnable(){

                @Override
                public void run() {
                    if (dialog.activityRef == null || dialog.activityRef.get() == null) {
                        return;
                    }
                    if (dialog.activityRef.get() instanceof Activity && (dialog.activityRef.get().isDestroyed() || dialog.activityRef.get().isFinishing())) {
                        return;
                    }
                    LazOMPackageOperationO2Odialog.requestCancel(dialog);
                }
            }, (long)this.dialog.delayTime);
        }
    }

    /**
     * Handles the re-query after a consume. Status -1 disables confirm, dismisses the dialog and
     * asks orderEvent to refresh the trade page; any other status re-enables confirm and shows the
     * error toast.
     */
    static class TicketRequeryListener extends AbsUltronRemoteListener {
        final LazOMPackageOperationO2Odialog dialog;


        TicketRequeryListener(LazOMPackageOperationO2Odialog dialog) {
            super();
            this.dialog = dialog;
        }

        @Override
        public void onResultError(MtopResponse mtopResponse, String s) {
            if (this.dialog.activityRef == null || this.dialog.activityRef.get() == null) {
                return;
            }
            if (this.dialog.activityRef.get() instanceof Activity && (this.dialog.activityRef.get().isDestroyed() || this.dialog.activityRef.get().isFinishing())) {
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
            if (this.dialog.activityRef.get() instanceof Activity && (this.dialog.activityRef.get().isDestroyed() || this.dialog.activityRef.get().isFinishing())) {
                return;
            }
            this.dialog.setLoading(false);
            // Anything other than a true success with a module holding status ends at the error
            // toast below.
            if (jsonObject.containsKey("success") && f_2.h(jsonObject, "success") && jsonObject.containsKey("module")) {
                JSONObject jsonObject2 = f_2.k(jsonObject, "module");
                if (jsonObject2.containsKey("status")) {
                    if (f_2.i(0, jsonObject2, "status") == -1) {
                        this.dialog.confirmButton.setEnabled(false);
                        this.dialog.confirmButton.setType("dimmed");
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
}
