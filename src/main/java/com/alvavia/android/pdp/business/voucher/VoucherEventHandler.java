/*
 * Handles a tap that claims the reward attached to the add-to-cart button on a product detail
 * page. requestVoucher finds the selected SKU's detail model in the page-session DataStore and
 * locates the add-to-cart entry in the bottom bar's btnList JSON. It then dispatches on
 * rewardsData.apiCall.type to either a point request or a voucher-benefit collect request. Both
 * requests show a LoadingDialog until the network listener answers. On success,
 * hideRewardInBottomBar and showVoucherToast clear isShowReward, push the edited data back into
 * the bottom bar and show the success toast.
 */
package com.alvavia.android.pdp.business.voucher;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.form.adapter.PlatformInfoProvider;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.core.cache.DataStore;
import com.alvavia.android.pdp.core.cache.DataStoreProvider;
import com.alvavia.android.pdp.core.detail.AriseDetailModel;
import com.alvavia.android.pdp.core.detail.AriseDetailStatus;
import com.alvavia.android.pdp.core.detail.SkuComponentsModel;
import com.alvavia.android.pdp.utils.VoucherToastHelper;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.provider.login.LoginHelper;
import com.zalnotra.android.uikit.view.LoadingDialog;
import com.zalnotra.android.utils.SafeJsonUtil;
import com.zalnotra.core.Config;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Bound to one page context. Every request path reads the current SKU through detailStatus from
 * that page's session store.
 */
public final class VoucherEventHandler {
    private Activity activity;
    private IPageContext pageContext;
    /**
     * Resolved once in the constructor from the page session id, so the handler keeps reading the
     * store of the session it was created for.
     */
    @NonNull
    private final DataStore dataStore;
    @NonNull
    private final AriseDetailStatus detailStatus;


    // Only shown in test and debug builds.
    static void showTestToast(String msg) {
        // Both a non-empty message and a test or debug flag are needed, so in other builds the
        // call does nothing and callers can use it freely for diagnostics.
        if (!TextUtils.isEmpty(msg)
                && (Config.TEST_ENTRY || Config.DEBUG)) {
            String toastMessage = "[test info] collect voucher error:\n" + msg;
            Toast.makeText(LazGlobal.application, toastMessage, Toast.LENGTH_LONG).show();
            a_2.c("DXMRVCollectVoucherWithDataEventHandler",
                    "toastMessage:\n" + toastMessage);
        }
    }

    /** The page's toast container (the snackbar area above the bottom bar). */
    private View toastContainer;

    public final void setToastContainer(View toastContainer) {
        this.toastContainer = toastContainer;
    }

    public final View getToastContainer() {
        return toastContainer;
    }

    /**
     * The DataStore and its detail status are looked up here once and kept for the handler's
     * lifetime.
     */
    public VoucherEventHandler(@NonNull IPageContext pageContext) {
        this.pageContext = pageContext;
        this.activity = pageContext.getActivity();
        this.dataStore = DataStoreProvider.getInstance().getDataStore(this.pageContext.getPageSessionId());
        this.detailStatus = dataStore.getDetailStatus();
        new LoginHelper(this.activity);
    }

    // Turns off the reward badge on the add-to-cart button and refreshes the bottom bar.
    static void hideRewardInBottomBar(VoucherEventHandler handler, SkuComponentsModel skuComponentsModel) {
        // A null model does nothing. Any JSON shape problem, such as a missing btnList, becomes an
        // exception that is caught and reported here instead of reaching the caller.
        if (skuComponentsModel != null) {
            try {
                JSONObject data = skuComponentsModel.bottombar.getData();
                String[] strings = {"btnList"};
                JSONArray btnList = SafeJsonUtil.getValue(data, JSONArray.class, strings);
                for (int i = 0; i < btnList.size(); i++) {
                    JSONObject btn = btnList.getJSONObject(i);
                    String[] btnStr = {"type"};
                    // Every add-to-cart entry is visited, not just the first, but only entries
                    // that carry rewardsData get the flag changed.
                    if (TextUtils.equals(SafeJsonUtil.getValue(btn, String.class, btnStr), "addToCart")) {
                        String[] dataStr = {"rewardsData"};
                        JSONObject rewardsData = SafeJsonUtil.getValue(btn, JSONObject.class, dataStr);
                        if (rewardsData != null) {
                            // Edits the button object in place inside the bottom bar's existing
                            // btnList.
                            btn.put("isShowReward", false);
                        }
                    }
                }

                // The edited data is passed through a new JSONObject and set back on the model,
                // then the bottom bar redraws from the model so the cleared badge shows.
                JSONObject json = new JSONObject(data);
                skuComponentsModel.bottombar.setData(json);
                handler.pageContext.getIBottombar().refreshSkuComponents(skuComponentsModel);
            } catch (Exception e) {
                MrvLogger.reportException("pdp",
                        "AriseBottomBarPresenter.updatePdpBottomBar", e);
            }
        }
    }

    /**
     * Shows the toast described by rewardsData.successData of the add-to-cart entry, forwarding
     * type so the helper knows whether a point or voucher reward was claimed. If a matching entry
     * has no successData, the method returns at once without looking at later entries.
     */
    static void showVoucherToast(VoucherEventHandler handler, View v, SkuComponentsModel skuComponentsModel, String type) {
        if (skuComponentsModel != null) {
            try {
                JSONObject data = skuComponentsModel.bottombar.getData();
                String[] btnTa = {"btnList"};
                JSONArray btnList = SafeJsonUtil.getValue(data, JSONArray.class, btnTa);
                for (int i = 0; i < btnList.size(); i++) {
                    JSONObject btn = btnList.getJSONObject(i);
                    String[] strs = {"type"};
                    if (TextUtils.equals(SafeJsonUtil.getValue(btn, String.class, strs), "addToCart")) {
                        String[] values = {"rewardsData", "successData"};
                        JSONObject successData = SafeJsonUtil.getValue(btn, JSONObject.class, values);
                        if (successData == null) {
                            return;
                        }
                        VoucherToastHelper.showSuccessToast(handler.activity, v, successData, type);
                    }
                }
            } catch (Exception e) {
                MrvLogger.reportException("pdp", "AriseBottomBarPresenter.afterVoucherToast", e);
            }
        }
    }

    /**
     * Entry point for the reward tap. The SKU id falls back to the page's SKU id when the selected
     * SKU's id is empty. Nothing is sent unless the add-to-cart entry has isShowReward true and an
     * apiCall block. A false flag, missing data, or an apiCall type other than VOUCHER or POINT
     * ends the call silently.
     */
    public final void requestVoucher(View v) {
        try {
            String selectSkuId = detailStatus.getSelectedSku().skuId;
            if (TextUtils.isEmpty(selectSkuId)) {
                selectSkuId = pageContext.getSkuId();
            }
            AriseDetailModel mainDetailModel = dataStore.getDetailModel(selectSkuId);
            if (mainDetailModel == null) {
                return;
            }
            SkuComponentsModel skuComponentsModel = mainDetailModel.skuComponentsModel;

            if (skuComponentsModel != null) {
                JSONObject data = skuComponentsModel.bottombar.getData();
                String[] btStr = {"btnList"};
                JSONArray btnList = SafeJsonUtil.getValue(data, JSONArray.class, btStr);
                for (int i = 0; i < btnList.size(); i++) {
                    JSONObject btn = btnList.getJSONObject(i);
                    String[] strs = {"type"};
                    if (TextUtils.equals(SafeJsonUtil.getValue(btn, String.class, strs), "addToCart")) {
                        String[] boolStr = {"isShowReward"};
                        Boolean aBoolean = SafeJsonUtil.getValue(btn, Boolean.class, boolStr);
                        // Null counts as false, so the reward must be switched on explicitly. This
                        // also blocks a second request once hideRewardInBottomBar has set the flag
                        // to false.
                        if (aBoolean == null || !aBoolean) {
                            return;
                        }
                        String[] strings = {"rewardsData", "apiCall"};
                        JSONObject apiCall = SafeJsonUtil.getValue(btn, JSONObject.class, strings);
                        if (apiCall == null) {
                            return;
                        }
                        String[] typeStr = {"type"};
                        String type = SafeJsonUtil.getValue(apiCall, String.class, typeStr);
                        if (TextUtils.equals(type, "VOUCHER")) {
                            String[] voucherStr = {"voucherData"};
                            JSONObject voucherData = SafeJsonUtil.getValue(apiCall, JSONObject.class, voucherStr);
                            if (voucherData == null) {
                                return;
                            }
                            collectVoucherBenefit(activity, voucherData, skuComponentsModel, v);
                        } else if (TextUtils.equals(type, "POINT")) {
                            String[] poStr = {"pointData"};
                            JSONObject pointData = SafeJsonUtil.getValue(apiCall, JSONObject.class, poStr);
                            if (pointData == null) {
                                return;
                            }
                            requestPointVoucher(activity, pointData, skuComponentsModel, v);
                        }
                    }
                }
            }
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "AriseBottomBarPresenter.toReqVoucher", e);
        }
    }

    /**
     * Sends the request named by pointData.api at version 1.0. When pointData.params is present,
     * it goes along as one string field named params.
     */
    private void requestPointVoucher(Activity activity, JSONObject pointData, SkuComponentsModel skuComponentsModel, View v) {
        String[] api = {"api"};
        String apiStr = SafeJsonUtil.getValue(pointData, String.class, api);
        String[] strings = {"params"};
        String paramsJson = SafeJsonUtil.getValue(pointData, String.class, strings);
        // An empty API name stops here, before the loading dialog is created, so no dialog is left
        // showing.
        if (TextUtils.isEmpty(apiStr)) {
            showTestToast("api is null");
            return;
        }
        final LoadingDialog di = new LoadingDialog(activity);
        di.show();
        // Both callbacks dismiss the dialog first, so it closes whatever the outcome. The error
        // path gives no other feedback.
        LazAbsRemoteListener listener = new LazAbsRemoteListener() {
            @Override
            public void onResultError(MtopResponse response, String msg) {
                di.dismiss();
            }

            @Override
            public void onResultSuccess(JSONObject jsonObject) {
                di.dismiss();
                if (jsonObject == null) {
                    showTestToast("jsonObject is null");
                    return;
                }
                String[] strings = {"notSuccess"};
                String notSuccess = SafeJsonUtil.getValue(jsonObject, String.class, strings);
                // Success means the string notSuccess equals false. A missing field or any other
                // value leaves the reward shown and only raises a test toast.
                if (TextUtils.equals(notSuccess, "false")) {
                    hideRewardInBottomBar(VoucherEventHandler.this, skuComponentsModel);
                    showVoucherToast(VoucherEventHandler.this, v, skuComponentsModel, "POINT");
                } else {
                    showTestToast("no success");
                }
            }
        };

        LazMtopRequest mtopRequest = new LazMtopRequest(apiStr, "1.0");
        JSONObject jsonObject = new JSONObject();
        if (!TextUtils.isEmpty(paramsJson)) {
            jsonObject.put("params", paramsJson);
        }
        mtopRequest.setRequestParams(jsonObject);
        LazMtopClient mtopClient = new LazMtopClient(mtopRequest, listener);
        mtopClient.start();
        // The params are logged after the request has started, and only in test or debug builds.
        if (Config.TEST_ENTRY || Config.DEBUG) {
            PlatformInfoProvider.logMessage("paramsJson:\n", paramsJson, "AriseBottomBarPresenter");
        }
    }

    /**
     * Collects a voucher benefit, which needs a logged-in user. The endpoint comes from
     * benefitRenderContent.bizType: NEW_USER and VULCAN each map to their own collect API, and any
     * other value stops with a test toast. bizParams and benefitId must both be present before
     * anything is sent.
     */
    private void collectVoucherBenefit(Activity activity, JSONObject voucherData, SkuComponentsModel skuComponentsModel, View v) {
        if (!LoginHelper.isLoggedIn()) {
            showTestToast("not login");
            return;
        }
        JSONObject benefitRenderContent = voucherData.getJSONObject("benefitRenderContent");
        if (benefitRenderContent == null) {
            showTestToast("benefitRenderContent is null");
            return;
        }
        String bizType = benefitRenderContent.getString("bizType");
        String api = null;
        if (TextUtils.equals("NEW_USER", bizType)) {
            api = "mtop.arise.ug.newuser.benefit.collect";
        } else if (TextUtils.equals("VULCAN", bizType)) {
            api = "mtop.arise.ug.stars.vulcan.allocation.v2.collectbenefits";
        }
        if (TextUtils.isEmpty(api)) {
            showTestToast("bizType invalid " + bizType);
            return;
        }
        // Reads benefitRenderContent again from voucherData. It was already checked as non-null
        // above, so only bizParams can be missing here.
        JSONObject bizParams = voucherData.getJSONObject("benefitRenderContent").getJSONObject("bizParams");
        if (bizParams == null) {
            showTestToast("bizParams is null");
            return;
        }
        String targetBenefitId = voucherData.getString("benefitId");
        if (TextUtils.isEmpty(targetBenefitId)) {
            showTestToast("targetBenefitId is null");
            return;
        }
        // The dialog is shown only after every precondition has passed, because each early return
        // above would otherwise leave it open.
        final LoadingDialog di = new LoadingDialog(activity);
        di.show();
        LazAbsRemoteListener listener = new LazAbsRemoteListener() {
            @Override
            public void onResultError(MtopResponse response, String msg) {
                di.dismiss();
            }

            @Override
            public void onResultSuccess(JSONObject jsonObject) {
                di.dismiss();
                if (jsonObject == null) {
                    showTestToast("jsonObject is null");
                    return;
                }
                if (Config.TEST_ENTRY
                        || Config.DEBUG) {
                    a_2.c("AriseBottomBarPresenter",
                            "response:\n" + jsonObject.toJSONString());
                }

                // An absent or empty array is treated as a failure, and the reward stays shown.
                JSONArray bizExtraRenderBenefitResponses = jsonObject.getJSONArray("bizExtraRenderBenefitResponses");
                if (bizExtraRenderBenefitResponses == null || bizExtraRenderBenefitResponses.size() == 0) {
                    showTestToast("bizExtraRenderBenefitResponses is null");
                    return;
                }
                a_2.c("AriseBottomBarPresenter", "bizExtraRenderBenefitResponses size: " + bizExtraRenderBenefitResponses.size());
                // Each response entry is judged on its own. A failed entry shows its errorMsg in a
                // test toast, and each successful entry hides the reward and shows the toast. With
                // two successful entries, for example, the bar is refreshed and the toast shown
                // twice.
                for (int i = 0; i < bizExtraRenderBenefitResponses.size(); i++) {
                    JSONObject bizExtraRenderBenefitResponse = (JSONObject) bizExtraRenderBenefitResponses.get(i);
                    // Null entries are skipped with a test toast, and the loop goes on to the next
                    // one.
                    if (bizExtraRenderBenefitResponse == null) {
                        showTestToast("bizExtraRenderBenefitResponse is null");
                        continue;
                    }
                    // fastjson's getBooleanValue reads a missing success key as false, so such an
                    // entry counts as a failure.
                    if (!bizExtraRenderBenefitResponse.getBooleanValue("success")) {
                        String errorMsg = bizExtraRenderBenefitResponse.getString("errorMsg");
                        showTestToast(errorMsg);
                    } else {
                        PlatformInfoProvider.logMessage("successMsg:\n", bizExtraRenderBenefitResponse.getString("successMsg"), "AriseBottomBarPresenter");
                        hideRewardInBottomBar(VoucherEventHandler.this, skuComponentsModel);
                        showVoucherToast(VoucherEventHandler.this, v, skuComponentsModel, "VOUCHER");
                    }
                }
            }
        };

        LazMtopRequest mtopRequest = new LazMtopRequest(api, "1.0");
        JSONObject jsonObject = new JSONObject();
        // Only bizParams goes to the server, serialized to a JSON string under bizParamsJson. The
        // benefitId read above is checked but not included.
        jsonObject.put("bizParamsJson", bizParams.toJSONString());

        mtopRequest.setRequestParams(jsonObject);
        LazMtopClient mtopClient = new LazMtopClient(mtopRequest, listener);
        mtopClient.start();
        if (Config.TEST_ENTRY
                || Config.DEBUG) {
            a_2.c("AriseBottomBarPresenter", "bizParamsJson:\n"
                    + bizParams.toJSONString());
        }

    }
}
