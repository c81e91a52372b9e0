/*
 * Callback for a voucher collect request that carries its own data. Every outcome first dismisses
 * the loading dialog and clears the handler's collecting state for the target benefit. After that,
 * each entry of bizExtraRenderBenefitResponses is handled in turn. A successful entry pushes each
 * benefit into the Chameleon's mutable data, may show a toast, may navigate to a CTA URL, and then
 * sends a VoucherCollectedSuccess event and a local broadcast. Failures go back through the
 * handler's static helpers onCollectFailed and showCollectError. An expired session starts a
 * collect-after-login flow with the captured context, data and config.
 */
package com.zalnotra.android.chameleon.event;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.address.form.adapter.PlatformInfoProvider;
import com.alvavia.android.login.user.activity.LoginLogger;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.uikit.view.LoadingDialog;
import com.zalnotra.core.Config;
import com.zalnotra.nav.Dragon;
import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Callback for the collect-voucher request. The captured fields mirror the handler's local state
 * at request time.
 */
class CollectVoucherWithDataListener extends LazAbsRemoteListener {
    /**
     * Passed as the first argument to every DXCollectVoucherEventHandler helper this listener
     * calls.
     */
    final DXCollectVoucherEventHandler handler;
    /**
     * Dismissed at the start of both result callbacks, before any other work.
     */
    final LoadingDialog lazLoadingDialog;
    final Chameleon chameleon;
    /**
     * The id the request was made for. Failure calls always use it, while success may replace it
     * with an id taken from the reply.
     */
    final String targetBenefitId;
    /**
     * Forwarded to onCollectFailed on every failure path; this listener never shows a failure
     * toast itself.
     */
    final boolean isShouldShowFailureToast;
    /**
     * Read without a null check on each successful entry, for shouldShowSuccessToast and
     * shouldRedirectAfterCollected, so it must be non-null by then. It is also passed on for the
     * login retry.
     */
    final JSONObject config;
    /**
     * Used for navigation and the login retry. When it is null the redirect is skipped, but toasts
     * still show because they use the application.
     */
    final Context context;
    /**
     * Source of the redirect URL; it is also sent again in the login retry.
     */
    final JSONObject voucherData;
    /**
     * Only used to start the collect-after-login flow.
     */
    final DXRuntimeContext runtimeContext;

    @Override
    public void onResultSuccess(JSONObject response) {
        // The dialog is dismissed and the component state updated before any branch, so every
        // outcome clears the loading state.
        lazLoadingDialog.dismiss();
        DXCollectVoucherEventHandler.clearCollectingState(handler, chameleon, targetBenefitId);
        // A null or empty response counts as a failure; the failure toast then depends on
        // isShouldShowFailureToast.
        if (response == null) {
            DXCollectVoucherEventHandler.onCollectFailed(handler, isShouldShowFailureToast, chameleon, targetBenefitId, null);
            DXCollectVoucherEventHandler.showCollectError(handler, "response is null");
            return;
        }
        if (Config.TEST_ENTRY || Config.DEBUG) {
            AppLogger.log("DXMRVCollectVoucherWithDataEventHandler", "response:\n" + response.toJSONString());
        }
        // An empty array is treated like a missing one: the whole response then counts as a single
        // failure.
        JSONArray bizExtraRenderBenefitResponses = response.getJSONArray("bizExtraRenderBenefitResponses");
        if (bizExtraRenderBenefitResponses == null || bizExtraRenderBenefitResponses.size() == 0) {
            DXCollectVoucherEventHandler.onCollectFailed(handler, isShouldShowFailureToast, chameleon, targetBenefitId, null);
            DXCollectVoucherEventHandler.showCollectError(handler, "bizExtraRenderBenefitResponses is null");
            return;
        }
        AppLogger.log("DXMRVCollectVoucherWithDataEventHandler", "bizExtraRenderBenefitResponses size: " + bizExtraRenderBenefitResponses.size());
        // Each entry is handled on its own. A null or failed entry reports failure and moves on,
        // so one response can raise both failure and success toasts.
        for (int i = 0; i < bizExtraRenderBenefitResponses.size(); i++) {
            JSONObject bizExtraRenderBenefitResponse = (JSONObject) bizExtraRenderBenefitResponses.get(i);
            if (bizExtraRenderBenefitResponse == null) {
                DXCollectVoucherEventHandler.onCollectFailed(handler, isShouldShowFailureToast, chameleon, targetBenefitId, null);
                DXCollectVoucherEventHandler.showCollectError(handler, "bizExtraRenderBenefitResponse is null");
                continue;
            }
            // Starts from the requested id and is overwritten by each non-empty benefitId. After
            // the loop it holds the last benefit's id, and that id is what gets sent in the
            // success event.
            String newBenefitId = targetBenefitId;
            // 领取失败
            if (!bizExtraRenderBenefitResponse.getBooleanValue("success")) {
                // getBooleanValue yields false when "success" is absent, so an entry without the
                // flag counts as failed. Its errorMsg, which may be null, goes to onCollectFailed.
                String failureMsg = bizExtraRenderBenefitResponse.getString("errorMsg");
                DXCollectVoucherEventHandler.onCollectFailed(handler, isShouldShowFailureToast, chameleon, targetBenefitId, failureMsg);
                continue;
            }
            // 领取成功
            JSONArray benefitList = bizExtraRenderBenefitResponse.getJSONArray("benefitList");
            // A missing list only logs an error. The entry still counts as a success, so the
            // toast, redirect, event and broadcast below all run.
            if (benefitList != null) {
                AppLogger.log("DXMRVCollectVoucherWithDataEventHandler", "benefitList size: " + benefitList.size());
                for (int j = 0; j < benefitList.size(); j++) {
                    JSONObject benefit = (JSONObject) benefitList.get(j);
                    if (benefit != null) {
                        String benefitId = benefit.getString("benefitId");
                        // Example: with targetBenefitId "A" and benefits whose ids are "B", "" and
                        // "C", the updates use ids B, B and C, and the success event sends C. An
                        // empty id keeps the previous one.
                        if (!TextUtils.isEmpty(benefitId)) {
                            newBenefitId = benefitId;
                        }
                        // A fresh map for each benefit, so each update carries exactly one
                        // id-to-benefit pair.
                        HashMap<String, Object> updateData = new HashMap<>();
                        updateData.put(newBenefitId, benefit);
                        // The mutable-data key is "Refresh_Voucher_Component_" plus the id, and
                        // the map inside is keyed by the same id, so the template must bind to
                        // both.
                        chameleon.updateMutableData("Refresh_Voucher_Component_" + newBenefitId, updateData);
                    } else {
                        // A null benefit only logs an error and leaves newBenefitId unchanged.
                        DXCollectVoucherEventHandler.showCollectError(handler, "benefit is null");
                    }
                }
            } else {
                DXCollectVoucherEventHandler.showCollectError(handler, "benefitList is null");
            }
            String successMsg = bizExtraRenderBenefitResponse.getString("successMsg");
            PlatformInfoProvider.logMessage("successMsg:\n", successMsg, "DXMRVCollectVoucherWithDataEventHandler");
            Boolean isShouldShowSuccessToastWrapper = config.getBoolean("shouldShowSuccessToast");
            // A missing flag means show the toast. Only an explicit false stops it.
            boolean isShouldShowSuccessToast = isShouldShowSuccessToastWrapper == null ? true : isShouldShowSuccessToastWrapper;
            LoginLogger.log("isShouldShowSuccessToast: ", isShouldShowSuccessToast, "DXMRVCollectVoucherWithDataEventHandler");
            if (isShouldShowSuccessToast && !TextUtils.isEmpty(successMsg)) {
                // Uses the application rather than the captured context, so the toast shows even
                // when context is null.
                Toast.makeText(LazGlobal.application, successMsg, Toast.LENGTH_LONG).show();
            }
            /********************************领取成功****************************************/
            String shouldRedirectAfterCollected = config.getString("shouldRedirectAfterCollected");
            AppLogger.log("DXMRVCollectVoucherWithDataEventHandler", "shouldRedirectAfterCollected -> " + shouldRedirectAfterCollected);
            // An empty value falls back to "false", so only the exact string "true" turns on the
            // redirect.
            if (TextUtils.isEmpty(shouldRedirectAfterCollected)) {
                shouldRedirectAfterCollected = "false";
            }
            if (TextUtils.equals("true", shouldRedirectAfterCollected) && context != null) {
                JSONObject voucherData = this.voucherData;
                String bunldeCtaActionUtl = "";
                // The redirect URL sits at
                // benefitRenderContent.renderContent.bundleCtaInfo.bunldeCtaActionUtl. Any missing
                // or empty level leaves it empty and skips navigation.
                if (voucherData != null && !voucherData.isEmpty()) {
                    JSONObject benefitRenderContent = voucherData.getJSONObject("benefitRenderContent");
                    if (benefitRenderContent != null && !benefitRenderContent.isEmpty()) {
                        JSONObject renderContent = benefitRenderContent.getJSONObject("renderContent");
                        if (renderContent != null && !renderContent.isEmpty()) {
                            JSONObject bundleCtaInfo = renderContent.getJSONObject("bundleCtaInfo");
                            if (bundleCtaInfo != null && !bundleCtaInfo.isEmpty()) {
                                bunldeCtaActionUtl = bundleCtaInfo.getString("bunldeCtaActionUtl");
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(bunldeCtaActionUtl)) {
                    // voucherData and config do not change between entries, so with several
                    // successful entries the same URL is opened once for each of them.
                    Dragon.fromUrl(context, bunldeCtaActionUtl).start();
                }
            }
            if (TextUtils.isEmpty(newBenefitId)) {
                newBenefitId = targetBenefitId;
            }
            // The event carries the id and the message, and a null message is sent as an empty
            // string.
            chameleon.sendEvent("VoucherCollectedSuccess", new Object[]{newBenefitId, TextUtils.isEmpty(successMsg) ? "" : successMsg});
            Intent intent = new Intent("voucher_collected_success");
            // The broadcast domain prefers promotion_scene_domain from mutable data and falls back
            // to the Chameleon domain name.
            String domain = chameleon.getMutableData().getString("promotion_scene_domain");
            if (TextUtils.isEmpty(domain)) {
                domain = chameleon.getDomainName();
            }
            intent.putExtra("domain", domain);
            // This sends a local broadcast, so only receivers registered in this process get it,
            // and it fires once for each successful entry.
            LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
        }
    }

    /**
     * Every value is stored by reference. Changes made to config or voucherData after the request
     * are therefore seen when the reply arrives.
     */
    CollectVoucherWithDataListener(DXCollectVoucherEventHandler handler, LoadingDialog lazLoadingDialog, Chameleon chameleon, String targetBenefitId, boolean isShouldShowFailureToast, JSONObject config, Context context, JSONObject voucherData, DXRuntimeContext runtimeContext) {
        this.handler = handler;
        this.lazLoadingDialog = lazLoadingDialog;
        this.chameleon = chameleon;
        this.targetBenefitId = targetBenefitId;
        this.isShouldShowFailureToast = isShouldShowFailureToast;
        this.config = config;
        this.context = context;
        this.voucherData = voucherData;
        this.runtimeContext = runtimeContext;
    }

    @Override
    public void onResultError(MtopResponse response, String errorMsg) {
        // Same clearing order as the success path, so the loading state ends before any failure
        // handling.
        lazLoadingDialog.dismiss();
        DXCollectVoucherEventHandler.clearCollectingState(handler, chameleon, targetBenefitId);
        // The response is dereferenced without a check, so this callback needs a non-null
        // MtopResponse. The server's message goes to onCollectFailed, which decides about the
        // failure toast.
        DXCollectVoucherEventHandler.onCollectFailed(handler, isShouldShowFailureToast, chameleon, targetBenefitId, response.getRetMsg());
        // Only this code, compared ignoring case, leads to login and retry; any other error stops
        // after onCollectFailed.
        if ("FAIL_SYS_SESSION_EXPIRED".equalsIgnoreCase(response.getRetCode())) {
            DXCollectVoucherEventHandler.showCollectError(handler, "FAIL_SYS_SESSION_EXPIRED");
            DXCollectVoucherEventHandler.startCollectAfterLogin(context, voucherData, config, handler, runtimeContext);
        }
    }
}
