/*
 * Turns DinamicX template events on a product detail page into voucher collect requests and
 * service-info requests, then writes the outcomes back into container data. The event entry point
 * dispatches by event name and checks login first for most collect actions. It then starts GET
 * requests whose outcomes either patch the runtime data of a single voucher, go through the static
 * response and failure helpers, or are handed to listener objects built with this handler. State
 * lives in the last runtime context, the toast texts cached by batchCollectVouchers, and static
 * flags shared by all instances that link the login broadcast, the login callback and the
 * bundle-success event. Discount entries carry isCollected as 0 before collecting, 1 after a
 * successful collect and 2 after a failed one.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.alvavia.android.pdp.core.detail.AriseCollectVoucherResponse;
import com.alvavia.android.pdp.core.parser.AriseCollectVoucherResponseModel;
import com.alvavia.android.pdp.sections.chameleon.ChameleonSectionVH;
import com.alvavia.android.pdp.tracking.PdpTracker;
import com.alvavia.android.pdp.utils.VoucherToastHelper;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.common.model.DxAsyncModel;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.eventcenter.PdpEventBase;
import com.zalnotra.android.pdp.module.detail.dao.DxDataSectionResponse;
import com.zalnotra.android.pdp.network.Request;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.provider.login.LoginHelper;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.Iterator;
import java.util.Objects;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Handles DinamicX user-action events for collecting vouchers.
 */
public final class DXAriseCollectVoucherEventHandler extends com.taobao.android.dinamicx.b_2 {
    /**
     * Key into the response's info map, read when the async service response arrives, so whatever
     * value it holds at that moment decides which entry is used.
     */
    public static String klarnaInfoKey = "";
    /**
     * Set by handleCollectFailure when it pushes changed data; the next
     * price_collect_voucer_action event is then ignored once and the flag cleared. Being static,
     * it is shared by every handler instance.
     */
    public static boolean skipCollectEvent = false;
    /**
     * Becomes true once the async service info has been merged into the page; while true, the
     * async service request event does nothing. handleCollectFailure resets it to false.
     */
    public static boolean klarnaLoaded = false;
    /**
     * Set when the auth-success broadcast arrives. It is consumed, with a page event posted, by
     * notifyPendingCollectSuccess or at the end of markBundleVouchersCollected, whichever runs
     * first.
     */
    public static boolean pendingCollectSuccess = false;

    /**
     * Runtime context of the most recent event, stored before dispatch so the login helpers, the
     * auth receiver and the async error callback can reach the current template data.
     */
    private DXRuntimeContext runtimeContext;
    /**
     * Toast texts copied from the section data by batchCollectVouchers; they stay empty until a
     * batch request has been started.
     */
    private String collectFailText = "";
    private String collectSuccessText = "";

    /**
     * Registered only when a login is started from price_collect_voucer_action. It unregisters
     * itself on the first broadcast it receives, whatever the action.
     */
    private BroadcastReceiver authStatusReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            // Unregistering first means each login outcome is handled once; a sign-out needs no
            // further action.
            unregisterAuthReceiver(DXAriseCollectVoucherEventHandler.this);
            String action = intent.getAction();
            if (TextUtils.equals(action, "com.zalnotra.android.auth.AUTH_CANCEL")) {
                // A cancelled login is treated like a failed collect, so the uncollected vouchers
                // are shown as failed.
                handleCollectFailure(runtimeContext);
            }
            if (TextUtils.equals(action, "com.zalnotra.android.auth.AUTH_SUCCESS")) {
                // Only flags success here; the page event is posted when the login callback runs
                // notifyPendingCollectSuccess, which checks this flag.
                pendingCollectSuccess = true;
            }
        }
    };

    @Override
    public final void a(Object[] args, DXRuntimeContext dxRuntimeContext) {
    }

    @Override
    public final void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] args) {
        try {
            String eventName = (String) args[0];
            this.runtimeContext = dxRuntimeContext;

            if ("price_collect_single_voucer_action".equals(eventName)) {
                // The collect is handed to the login helper as a callback instead of running
                // directly, with the same voucher JSON and context.
                new LoginHelper(dxRuntimeContext.getContext()).loginWithDefaultContext(() -> collectSingleVoucher((JSONObject) args[1], dxRuntimeContext));
            } else if ("price_collect_unselected_voucher_action".equals(eventName)) {
                // Unlike the single-voucher action, a logged-out user here only gets launchLogin
                // and the event ends without collecting.
                if (!LazAccountProvider.getInstance().isLoggedIn()) {
                    launchLogin();
                    return;
                }
                collectSingleVoucher((JSONObject) args[1], dxRuntimeContext);
            } else if ("price_collect_voucer_action".equals(eventName)) {
                // Swallows the one event that follows a failure update, then clears the flag so
                // later taps collect normally.
                if (skipCollectEvent) {
                    skipCollectEvent = false;
                    return;
                }
                try {
                    // Tracking failures are ignored so they cannot block the collect; args[1] to
                    // args[4] are read only for this report.
                    PdpTracker.reportParsedJson((JSONObject) args[4], args[3].toString(), args[1].toString(), args[2].toString());
                } catch (Throwable th) {
                }
                if (!LazAccountProvider.getInstance().isLoggedIn()) {
                    // The receiver is registered before login starts, so a cancel can mark
                    // vouchers failed and a success can set the pending flag that the login
                    // callback checks.
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("com.zalnotra.android.auth.AUTH_SIGN_OUT");
                    filter.addAction("com.zalnotra.android.auth.AUTH_SUCCESS");
                    filter.addAction("com.zalnotra.android.auth.AUTH_CANCEL");
                    LocalBroadcastManager.getInstance(LazGlobal.application).registerReceiver(this.authStatusReceiver, filter);
                    // After login the callback posts the success event only if the receiver has
                    // already set the pending flag; no collect request is sent from this path.
                    new LoginHelper(this.runtimeContext.getContext()).loginWithContext(this.runtimeContext.getContext(), () -> notifyPendingCollectSuccess(this), false, "zaldelio://native.m.zaldelio.com/login?bizScene=pdp_collect_voucher");
                    return;
                }
                JSONObject data = dxRuntimeContext.getData();
                // The batch collect runs only when promotionStatus is 1; any other value, such as
                // the 2 written after a successful collect, skips the request.
                if (data != null && data.getIntValue("promotionStatus") == 1) {
                    batchCollectVouchers(data, new PriceCollectVoucherListener(this, dxRuntimeContext));
                }
            } else if ("bottom_bar_batch_collect_voucher_action".equals(eventName)) {
                if (!LazAccountProvider.getInstance().isLoggedIn()) {
                    launchLogin();
                    return;
                }
                // For the bottom bar and sku variants the section JSON comes from args[1] instead
                // of the template data, and a null value does nothing.
                JSONObject voucherData = (JSONObject) args[1];
                if (voucherData != null) {
                    batchCollectVouchers(voucherData, new BottomBarCollectVoucherListener(this, voucherData));
                }
            } else if ("sku_price_batch_collect_voucher_action".equals(eventName)) {
                if (!LazAccountProvider.getInstance().isLoggedIn()) {
                    launchLogin();
                    return;
                }
                JSONObject voucherData = (JSONObject) args[1];
                if (voucherData != null) {
                    batchCollectVouchers(voucherData, new SkuPriceCollectVoucherListener(this, dxRuntimeContext));
                }
            } else if ("action_bundle_voucher_collect_success".equals(eventName)) {
                // Runs without a login check; it only updates local data from the template's
                // mutable data.
                markBundleVouchersCollected(dxRuntimeContext);
            } else if ("sku_bottom_bar_batch_collect_voucher_action".equals(eventName)) {
                if (!LazAccountProvider.getInstance().isLoggedIn()) {
                    launchLogin();
                    return;
                }
                JSONObject voucherData = (JSONObject) args[1];
                if (voucherData != null) {
                    batchCollectVouchers(voucherData, new SkuBottomBarCollectVoucherListener(this, voucherData, dxRuntimeContext));
                }
            } else if ("action_common_coupon_collect_success".equals(eventName)) {
                postCollectSuccessEvent(this);
            } else if ("service_klarna_async_request".equals(eventName) && !klarnaLoaded) {
                loadKlarnaService(dxRuntimeContext);
            }
        } catch (Throwable th) {
            handleCollectFailure(dxRuntimeContext);
        }
    }

    // Pushes a copy of the given data into the container that owns the runtime context.
    static void updateContainerData(DXAriseCollectVoucherEventHandler handler, JSONObject jsonObject, DXRuntimeContext dxRuntimeContext) {
        ChameleonContainer container = ChameleonWidgetUtil.getContainer(dxRuntimeContext);
        if (container != null) {
            container.updateBizData(new JSONObject(jsonObject), false);
        }
    }

    /**
     * Fetches extra service info through the async component descriptor in mainPageInfo and merges
     * it into the matching serviceList entries. The descriptor's api and v choose the endpoint,
     * and the whole descriptor is sent as the request parameter string.
     */
    private void loadKlarnaService(final DXRuntimeContext runtimeContext) {
        final JSONObject runJson = runtimeContext.getData();
        // Falls back to an empty object when the data or its mainPageInfo is missing.
        final JSONObject mainPageInfo = (runJson == null || runJson.getJSONObject("mainPageInfo") == null) ? new JSONObject() : runJson.getJSONObject("mainPageInfo");
        final ChameleonContainer container = ChameleonWidgetUtil.getContainer(runtimeContext);
        DxAsyncModel asyncModel = mainPageInfo.getObject("asyncCompDTO", DxAsyncModel.class);
        Request request = new Request(asyncModel.api, asyncModel.v);
        request.setMethod(MethodEnum.GET);
        request.setRequestParamsString(JSON.toJSONString(mainPageInfo.getJSONObject("asyncCompDTO")));
        // The response is parsed as DxDataSectionResponse; its data holds a nested data object
        // that carries the info map.
        request.setResponseClass(DxDataSectionResponse.class).setListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
                if (baseOutDo != null) {
                    try {
                        JSONObject data = ((DxDataSectionResponse) baseOutDo).getData();
                        if (data != null) {
                            JSONObject responseData = data.getJSONObject("data");
                            if (responseData != null) {
                                // Picks the entry for the static info key; when no entry matches,
                                // nothing changes and the loaded flag stays false.
                                JSONObject klarnaInfo = responseData.getJSONObject("klarnaInfos").getJSONObject(klarnaInfoKey);
                                if (klarnaInfo != null) {
                                    // The serviceList entries are modified in place, so the
                                    // runtime data object itself carries the new content and popup
                                    // url before it is pushed to the container.
                                    JSONObject js = runJson;
                                    JSONObject pageInfo = new JSONObject();
                                    if (js != null) {
                                        pageInfo = runJson.getJSONObject("mainPageInfo");
                                    }
                                    JSONArray jsonArray = pageInfo.getJSONArray("serviceList");
                                    if (jsonArray != null) {
                                        int i2 = 0;
                                        while (true) {
                                            int i3 = i2;
                                            if (i3 >= jsonArray.size()) {
                                                break;
                                            }
                                            JSONObject service = jsonArray.getJSONObject(i3);
                                            // Each entry of the matching type gets the content
                                            // text and, when it already has a popup, the popup
                                            // url; entries of other types are left as they are.
                                            if ("klarna".equals(service.getString("type"))) {
                                                service.put("content", klarnaInfo.getString("content"));
                                                JSONObject popup = service.getJSONObject("popup");
                                                if (popup != null) {
                                                    popup.put("url", klarnaInfo.getString("url"));
                                                    service.put("popup", popup);
                                                }
                                                jsonArray.set(i3, service);
                                            }
                                            i2 = i3 + 1;
                                        }
                                    }
                                    pageInfo.put("serviceList", jsonArray);
                                    if (js != null) {
                                        js.put("mainPageInfo", pageInfo);
                                    }
                                    // Pushes the runtime data and refreshes the container so the
                                    // new text shows, then sets the loaded flag to stop repeat
                                    // requests.
                                    container.updateBizData(js, false);
                                    container.refresh();
                                    klarnaLoaded = true;
                                }
                            }
                        }
                    } catch (Exception e2) {
                        // Parsing failures are only logged; the loaded flag stays false, so a
                        // later request event can try again.
                        AppLogger.logError("DinamicXV1SectionBinder", UtTrackHelper.newBuilder("").append(e2.toString()).toString());
                    }
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object obj) {
                // A failed request takes the collect-failure path, which also clears the loaded
                // flag and shows the fail toast.
                handleCollectFailure(DXAriseCollectVoucherEventHandler.this.runtimeContext);
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object obj) {
                onError(i, mtopResponse, obj);
            }
        }).startRequest();
    }

    /**
     * Posts a page event unconditionally for the common coupon success action; unlike
     * notifyPendingCollectSuccess it ignores the pending flag.
     */
    static void postCollectSuccessEvent(DXAriseCollectVoucherEventHandler handler) {
        EventCenter2.getInstance().post(new PdpEventBase());
    }

    /**
     * Runs as the login callback of price_collect_voucer_action. It posts a page event only if the
     * auth-success broadcast set the pending flag, and clears the flag so the event goes out once.
     */
    static void notifyPendingCollectSuccess(DXAriseCollectVoucherEventHandler handler) {
        if (pendingCollectSuccess) {
            EventCenter2.getInstance().post(new PdpEventBase());
            pendingCollectSuccess = false;
        }
    }

    /**
     * Uses whatever text the last batchCollectVouchers call cached; a null text, from a key
     * missing in the section data, skips the toast.
     */
    static void showCollectFailToast(DXAriseCollectVoucherEventHandler handler) {
        String failText = handler.collectFailText;
        if (failText != null) {
            VoucherToastHelper.showToast(-1, failText, LazGlobal.application);
        }
    }

    static void showCollectSuccessToast(DXAriseCollectVoucherEventHandler handler) {
        String successText = handler.collectSuccessText;
        if (successText != null) {
            VoucherToastHelper.showToast(-1, successText, LazGlobal.application);
        }
    }

    /**
     * Relies on runtimeContext having been set by the event entry point, since both the helper and
     * the login call take its Android context.
     */
    private void launchLogin() {
        new LoginHelper(this.runtimeContext.getContext()).loginWithContext(this.runtimeContext.getContext(), new PostEventTask(), false, "zaldelio://native.m.zaldelio.com/login?bizScene=pdp_collect_voucher");
    }

    /**
     * Collects one voucher through the cutover API and, on success, marks it in the runtime data.
     * The request carries the voucher JSON, replaced by its full moreCoupons entry when one with
     * the same voucherId exists.
     */
    private void collectSingleVoucher(JSONObject voucher, final DXRuntimeContext dxRuntimeContext) {
        // Prefer the full coupon entry from "moreCoupons" when a voucher id is given
        if (!TextUtils.isEmpty(voucher.getString("voucherId"))) {
            // Example: voucher {voucherId:"v1"} and moreCoupons [{voucherId:"v0"},
            // {voucherId:"v1", ...}] sends the second entry; with no match the original voucher
            // JSON is sent.
            JSONArray jsonArray = dxRuntimeContext.getData().getJSONObject("promotionV2").getJSONArray("moreCoupons");
            int i2 = 0;
            while (true) {
                if (i2 >= jsonArray.size()) {
                    break;
                }
                JSONObject jsonObject = jsonArray.getJSONObject(i2);
                if (jsonObject.getString("voucherId").equals(voucher.getString("voucherId"))) {
                    voucher = jsonObject;
                    break;
                }
                i2++;
            }
        }
        // Final copy so the listener compares against the voucher that was actually sent.
        final JSONObject singleVoucher = voucher;
        IRemoteBaseListener listener = new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
                Objects.toString(mtopResponse.getDataJsonObject());
                try {
                    org.json.JSONObject dataJsonObject = mtopResponse.getDataJsonObject();
                    String jumpUrl = "";
                    if (dataJsonObject != null) {
                        // A displayMessage in errorCode is shown even when success is true;
                        // success false stops before any data changes.
                        org.json.JSONObject errorCode = dataJsonObject.optJSONObject("errorCode");
                        if (errorCode != null) {
                            VoucherToastHelper.showToast(-1, errorCode.getString("displayMessage"), dxRuntimeContext.getContext());
                        }
                        if (!dataJsonObject.getBoolean("success")) {
                            return;
                        }
                        // jumpUrl is optional; when it is missing it stays empty and no link is
                        // written.
                        try {
                            jumpUrl = dataJsonObject.getString("jumpUrl");
                        } catch (Exception e) {
                        }
                    }
                    // Unlike the batch paths, this edits the runtime data object itself instead of
                    // a parsed copy, then pushes it through updateContainerData.
                    JSONObject data = dxRuntimeContext.getData();
                    JSONObject jsonObject = data.getJSONObject("promotionV2");
                    data.getJSONObject("campaign").put("isCollected", 1);
                    JSONArray jsonArray = jsonObject.getJSONArray("moreCoupons");
                    for (int i2 = 0; i2 < jsonArray.size(); i2++) {
                        JSONObject item = jsonArray.getJSONObject(i2);
                        if (item.getString("voucherId").equals(singleVoucher.getString("voucherId"))) {
                            // Only the first coupon with the same voucherId is marked unusable;
                            // platform vouchers also get the returned jumpUrl.
                            item.put("canApply", false);
                            if ("platform".equals(item.getString("voucherType")) && !TextUtils.isEmpty(jumpUrl)) {
                                item.put("jumpUrl", jumpUrl);
                            }
                            break;
                        }
                    }
                    updateContainerData(DXAriseCollectVoucherEventHandler.this, data, dxRuntimeContext);
                    return;
                } catch (Exception e) {
                }
            }

            // Network and system errors are ignored on this path: the data stays as it was and no
            // toast is shown.
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object obj) {
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object obj) {
            }
        };
        Request request = new Request("mtop.lazada.detail.collectvoucher.cutover.arise", "1.0");
        request.setRequestParams(singleVoucher);
        request.setMethod(MethodEnum.GET);
        request.setListener(listener).startRequest();
    }

    /**
     * Starts a batch collect described by the section's asyncBatchVouchersDTO. Example:
     * {api:"a.b", v:"1.0", asyncType:"t", requestParam:{...}} becomes a GET to a.b version 1.0
     * with params {"asyncType":"t", "requestParam":{...}}, parsed into AriseCollectVoucherResponse
     * and passed to the given listener.
     */
    public final void batchCollectVouchers(JSONObject sectionData, IRemoteBaseListener iRemoteBaseListener) {
        // Cached before the request so the later response and failure handlers show the texts of
        // this section.
        this.collectFailText = sectionData.getString("collectFailText");
        this.collectSuccessText = sectionData.getString("collectSuccessText");
        JSONObject asyncBatchVouchers = sectionData.getJSONObject("asyncBatchVouchersDTO");
        String api = asyncBatchVouchers.getString("api");
        String version = asyncBatchVouchers.getString("v");
        String asyncType = asyncBatchVouchers.getString("asyncType");
        JSONObject requestParam = asyncBatchVouchers.getJSONObject("requestParam");
        JSONObject params = new JSONObject();
        params.put("asyncType", asyncType);
        params.put("requestParam", requestParam);
        Request request = new Request(api, version);
        request.setRequestParams(params);
        request.setResponseClass(AriseCollectVoucherResponse.class);
        request.setMethod(MethodEnum.GET).setListener(iRemoteBaseListener).startRequest();
    }

    /**
     * Sends the given params to the cutover API with a CollectVoucherCutoverListener that holds
     * the handler, the context and the same params.
     */
    static void requestCollectVoucher(DXAriseCollectVoucherEventHandler handler, JSONObject params, DXRuntimeContext dxRuntimeContext) {
        CollectVoucherCutoverListener collectVoucherCutoverListener = new CollectVoucherCutoverListener(handler, dxRuntimeContext, params);
        Request request = new Request("mtop.lazada.detail.collectvoucher.cutover.arise", "1.0");
        request.setRequestParams(params);
        request.setMethod(MethodEnum.GET);
        request.setListener(collectVoucherCutoverListener).startRequest();
    }

    /**
     * Also called by the receiver itself on its first broadcast.
     */
    static void unregisterAuthReceiver(DXAriseCollectVoucherEventHandler handler) {
        LocalBroadcastManager.getInstance(LazGlobal.application).unregisterReceiver(handler.authStatusReceiver);
    }

    // Marks every uncollected voucher as failed and shows the failure toast.
    final void handleCollectFailure(DXRuntimeContext dxRuntimeContext) {
        // Works on a parsed deep copy of the runtime data, so nothing changes until the copy is
        // pushed; a null context does nothing, and any exception is swallowed without a toast.
        if (dxRuntimeContext != null) {
            try {
                // Clearing the loaded flag lets a later async service event reload the info, since
                // the async error path also ends here.
                klarnaLoaded = false;
                JSONObject data = dxRuntimeContext.getData();
                JSONObject parseObject = JSON.parseObject(data.toJSONString());
                JSONArray jsonArray = parseObject.getJSONArray("selectDiscountInfos");
                boolean changed = false;
                int i = 0;
                while (true) {
                    int i2 = i;
                    if (i2 >= jsonArray.size()) {
                        break;
                    }
                    JSONObject discount = jsonArray.getJSONObject(i2);
                    // Only Voucher entries still at 0 become 2; entries already at 1 or 2 keep
                    // their value. Example: isCollected [0, 1, 0] with types [Voucher, Voucher,
                    // Shipping] gives [2, 1, 0].
                    if (discount.getIntValue("isCollected") == 0 && "Voucher".equals(discount.getString("discountType"))) {
                        discount.put("isCollected", 2);
                        changed = true;
                    }
                    i = i2 + 1;
                }
                ChameleonContainer activeContainer = ChameleonSectionVH.activeContainer;
                if (activeContainer instanceof ChameleonContainer) {
                    JSONObject parseObject2 = JSON.parseObject(activeContainer.getBizData().toJSONString());
                    JSONObject campaign = parseObject2.getJSONObject("campaign");
                    if (campaign != null) {
                        campaign.put("isCollected", "2");
                    }
                }
                // Pushes only when an entry changed, and sets the skip flag first so the next
                // price_collect_voucer_action event is ignored once.
                if (changed) {
                    skipCollectEvent = true;
                    ChameleonWidgetUtil.getContainer(dxRuntimeContext).updateBizData(parseObject, false);
                }
                // The fail toast is shown even when no entry changed.
                VoucherToastHelper.showToast(R.drawable.arise_pdp_collect_voucher_fail, this.collectFailText, LazGlobal.application);
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Handles the bundle-collect-success event by matching each JSONObject value's refBenefitId
     * against voucherId in selectDiscountInfos. The result goes both to the owning container and,
     * when one exists, to the active section container.
     */
    private static void markBundleVouchersCollected(DXRuntimeContext dxRuntimeContext) {
        if (dxRuntimeContext != null) {
            Chameleon chameleon = ChameleonWidgetUtil.getChameleon(dxRuntimeContext);
            if (chameleon != null && chameleon.getMutableData() != null) {
                // Iterates a clone of the mutable data, so the loop reads a fixed key set.
                JSONObject mutableData = (JSONObject) chameleon.getMutableData().clone();
                mutableData.toJSONString();
                for (String next : mutableData.keySet()) {
                    JSONObject entry;
                    try {
                        // Values that are not JSON objects either throw or return null and are
                        // skipped.
                        entry = mutableData.getJSONObject(next);
                        if (entry == null) {
                            continue;
                        }
                    } catch (Exception e) {
                        e.getMessage();
                        continue;
                    }
                    String refBenefitId = entry.getString("refBenefitId");
                    ChameleonContainer container = ChameleonWidgetUtil.getContainer(dxRuntimeContext);
                    // Each key starts again from a fresh parsed copy of the runtime data, not from
                    // the copy pushed for the previous key.
                    JSONObject parseObject = JSON.parseObject(dxRuntimeContext.getData().toJSONString());
                    JSONArray jsonArray = parseObject.getJSONArray("selectDiscountInfos");
                    if (jsonArray != null) {
                        int i = 0;
                        while (true) {
                            int i2 = i;
                            if (i2 >= jsonArray.size()) {
                                break;
                            }
                            JSONObject discount = jsonArray.getJSONObject(i2);
                            // Example: refBenefitId "B1" marks only entries whose voucherId is
                            // "B1"; a null refBenefitId marks nothing but still sets
                            // promotionStatus to 2 and pushes the data.
                            if (discount.containsKey("voucherId") && refBenefitId != null && refBenefitId.equals(discount.getString("voucherId"))) {
                                discount.put("isCollected", 1);
                            }
                            i = i2 + 1;
                        }
                    }
                    parseObject.put("promotionStatus", 2);
                    container.updateBizData(parseObject, false);
                    ChameleonContainer activeContainer = ChameleonSectionVH.activeContainer;
                    if (activeContainer instanceof ChameleonContainer) {
                        JSONObject bizData = new JSONObject(activeContainer.getBizData());
                        JSONObject campaign = bizData.getJSONObject("campaign");
                        // The campaign is marked only when its voucherId equals the same
                        // refBenefitId.
                        if (campaign != null && campaign.containsKey("voucherId") && refBenefitId != null && refBenefitId.equals(campaign.getString("voucherId"))) {
                            campaign.put("isCollected", 1);
                        }
                        // promotionV2 of the active section is replaced by the updated discount
                        // data, and the section model tagged on the root view gets the same biz
                        // data so it matches the container.
                        bizData.put("promotionV2", parseObject);
                        activeContainer.updateBizData(new JSONObject(bizData), false);
                        View dxRootView = ChameleonSectionVH.activeContainer.getDXRootView();
                        if (dxRootView != null && (dxRootView.getTag(com.zaldelio.android.R.id.pdp_dx_tag_section_models) instanceof SectionModel)) {
                            SectionModel sectionModel = (SectionModel) dxRootView.getTag(com.zaldelio.android.R.id.pdp_dx_tag_section_models);
                            if (sectionModel != null) {
                                sectionModel.setData(bizData);
                            }
                        }
                        // One page event is posted per key whenever an active container exists.
                        EventCenter2.getInstance().post(new PdpEventBase());
                    }
                }
            }
        }
        // Runs even when the context is null, so a pending auth success is still announced once.
        if (pendingCollectSuccess) {
            EventCenter2.getInstance().post(new PdpEventBase());
            pendingCollectSuccess = false;
        }
    }

    /**
     * Applies a batch collect response to the owning container and the active section container.
     * asyncSuccess chooses between marking uncollected vouchers as collected and recording
     * per-voucher outcomes; both branches show a toast, and any exception falls back to
     * handleCollectFailure.
     */
    static void handleCollectResponse(DXAriseCollectVoucherEventHandler handler, DXRuntimeContext dxRuntimeContext, AriseCollectVoucherResponse ariseCollectVoucherResponse) {
        if (dxRuntimeContext != null && ariseCollectVoucherResponse != null) {
            try {
                ChameleonContainer container = ChameleonWidgetUtil.getContainer(dxRuntimeContext);
                // Parsed deep copy of the discount data; it is pushed back to the owning container
                // only if an entry changed.
                JSONObject parseObject = JSON.parseObject(dxRuntimeContext.getData().toJSONString());
                JSONArray jsonArray = parseObject.getJSONArray("selectDiscountInfos");
                boolean changed = false;
                if (ariseCollectVoucherResponse.getData().asyncSuccess) {
                    // The results only set how many passes run: each pass marks every Voucher
                    // entry still at 0 as 1, so the first pass decides everything. Example: two
                    // results and three uncollected Voucher entries leave all three at 1 after the
                    // first pass, and the second changes nothing; an empty result list marks
                    // nothing.
                    Iterator<AriseCollectVoucherResponseModel.CollectVoucherResult> it = ariseCollectVoucherResponse.data.data.collectVoucherResult.iterator();
                    while (it.hasNext()) {
                        it.next();
                        int i = 0;
                        while (true) {
                            int i2 = i;
                            if (i2 >= jsonArray.size()) {
                                break;
                            }
                            JSONObject discount = jsonArray.getJSONObject(i2);
                            discount.getString("voucherId");
                            if ("Voucher".equals(discount.getString("discountType")) && discount.getIntValue("isCollected") == 0) {
                                discount.put("isCollected", 1);
                                changed = true;
                            }
                            i = i2 + 1;
                        }
                    }
                    VoucherToastHelper.showToast(R.drawable.arise_pdp_collect_voucher_success, handler.collectSuccessText, LazGlobal.application);
                    // With an active section, its promotion and promotionV2 are both replaced by
                    // the updated discount data with promotionStatus 2, hasTriggerCollect is set,
                    // and the campaign flag becomes the string "1".
                    if (ChameleonSectionVH.activeContainer instanceof ChameleonContainer) {
                        parseObject.put("promotionStatus", 2);
                        ChameleonContainer chameleonContainer = ChameleonSectionVH.activeContainer;
                        JSONObject parseObject2 = JSON.parseObject(chameleonContainer.getBizData().toJSONString());
                        parseObject2.put("promotion", parseObject);
                        parseObject2.put("promotionV2", parseObject);
                        parseObject2.put("hasTriggerCollect", Boolean.TRUE);
                        JSONObject campaign = parseObject2.getJSONObject("campaign");
                        if (campaign != null) {
                            campaign.put("isCollected", "1");
                        }
                        chameleonContainer.updateBizData(parseObject2, false);
                        // Keeps the tagged section model in step with the container data just
                        // pushed.
                        View dxRootView = ChameleonSectionVH.activeContainer.getDXRootView();
                        if (dxRootView != null && (dxRootView.getTag(com.zaldelio.android.R.id.pdp_dx_tag_section_models) instanceof SectionModel)) {
                            SectionModel sectionModel = (SectionModel) dxRootView.getTag(com.zaldelio.android.R.id.pdp_dx_tag_section_models);
                            if (sectionModel != null) {
                                sectionModel.setData(parseObject2);
                            }
                        }
                    }
                } else {
                    // On failure the active section's biz data is copied first, so its campaign
                    // flag can follow each voucher result.
                    ChameleonContainer chameleonContainer2 = ChameleonSectionVH.activeContainer;
                    JSONObject parseObject3;
                    JSONObject campaign = null;
                    Object campaignVoucherId = null;
                    if (chameleonContainer2 instanceof ChameleonContainer) {
                        parseObject3 = JSON.parseObject(chameleonContainer2.getBizData().toJSONString());
                        campaign = parseObject3.getJSONObject("campaign");
                        if (campaign != null) {
                            campaignVoucherId = campaign.getString("voucherId");
                        }
                    } else {
                        chameleonContainer2 = null;
                        parseObject3 = null;
                    }
                    // Without per-voucher results every uncollected Voucher entry becomes 2, and
                    // the campaign becomes "2" only if it has a voucherId.
                    if (ariseCollectVoucherResponse.data.data == null) {
                        for (int i3 = 0; i3 < jsonArray.size(); i3++) {
                            JSONObject discount = jsonArray.getJSONObject(i3);
                            if (discount.getIntValue("isCollected") == 0 && "Voucher".equals(discount.getString("discountType"))) {
                                discount.put("isCollected", 2);
                                changed = true;
                            }
                        }
                        if (campaign != null && campaignVoucherId != null) {
                            campaign.put("isCollected", "2");
                        }
                    } else {
                        Iterator<AriseCollectVoucherResponseModel.CollectVoucherResult> it2 = ariseCollectVoucherResponse.data.data.collectVoucherResult.iterator();
                        while (it2.hasNext()) {
                            AriseCollectVoucherResponseModel.CollectVoucherResult result = it2.next();
                            for (int i5 = 0; i5 < jsonArray.size(); i5++) {
                                JSONObject discount = jsonArray.getJSONObject(i5);
                                String voucherId = discount.getString("voucherId");
                                // Example: results A ok and B failed, with entries A, B and C all
                                // uncollected Vouchers, give A 1, B 2 and C still 0; a campaign
                                // whose voucherId is B gets "2". Entries already at 1 or 2 are
                                // left untouched.
                                if (result.voucherId.equals(voucherId) && "Voucher".equals(discount.getString("discountType")) && discount.getIntValue("isCollected") == 0) {
                                    if (result.status) {
                                        discount.put("isCollected", 1);
                                        if (campaign != null && voucherId.equals(campaignVoucherId)) {
                                            campaign.put("isCollected", "1");
                                        }
                                    } else {
                                        discount.put("isCollected", 2);
                                        if (campaign != null && voucherId.equals(campaignVoucherId)) {
                                            campaign.put("isCollected", "2");
                                        }
                                    }
                                    changed = true;
                                }
                            }
                        }
                    }
                    // The fail toast is shown even for a partial success, and the active section
                    // copy is pushed whether or not anything changed.
                    VoucherToastHelper.showToast(R.drawable.arise_pdp_collect_voucher_fail, handler.collectFailText, LazGlobal.application);
                    if (chameleonContainer2 != null) {
                        chameleonContainer2.updateBizData(parseObject3, false);
                    }
                }
                // Both branches end here, pushing the discount copy to the owning container only
                // when an entry changed.
                if (changed) {
                    container.updateBizData(parseObject, false);
                }
            } catch (Throwable th) {
                handler.handleCollectFailure(dxRuntimeContext);
            }
        }
    }
}
