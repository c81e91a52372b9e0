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
     * Shared by all handler instances. It picks which entry of "klarnaInfos" is merged into the
     * service list.
     */
    public static String klarnaInfoKey = "";
    /**
     * Static flags are process-wide, so a value set while one page is shown is still seen by
     * handlers on other pages.
     */
    public static boolean skipCollectEvent = false;
    public static boolean klarnaLoaded = false;
    /**
     * Set by an AUTH_SUCCESS broadcast and consumed, then reset, by notifyPendingCollectSuccess or
     * markBundleVouchersCollected, each posting one event.
     */
    public static boolean pendingCollectSuccess = false;

    private DXRuntimeContext runtimeContext;
    private String collectFailText = "";
    private String collectSuccessText = "";

    /**
     * One-shot listener for the login result of the batch collect flow; it unregisters itself
     * before acting on the action.
     */
    private BroadcastReceiver authStatusReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            unregisterAuthReceiver(DXAriseCollectVoucherEventHandler.this);
            String action = intent.getAction();
            // A cancelled login is treated like a failed collect: pending vouchers are marked
            // failed and the fail toast is shown.
            if (TextUtils.equals(action, "com.zalnotra.android.auth.AUTH_CANCEL")) {
                handleCollectFailure(runtimeContext);
            }
            if (TextUtils.equals(action, "com.zalnotra.android.auth.AUTH_SUCCESS")) {
                // On success only the flag is set; the event is posted later by whichever path
                // consumes it.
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
            // args[0] is always the event name; the meaning of the remaining entries depends on
            // that name.
            String eventName = (String) args[0];
            // Kept so that launchLogin and asynchronous error callbacks can reach the context of
            // the latest event.
            this.runtimeContext = dxRuntimeContext;

            // Single-voucher collect goes through runWithLogin, so the callback runs only once a
            // session exists; the other branches check login themselves and stop after launching
            // it.
            if ("price_collect_single_voucer_action".equals(eventName)) {
                new LoginHelper(dxRuntimeContext.getContext()).loginWithDefaultContext(() -> collectSingleVoucher((JSONObject) args[1], dxRuntimeContext));
            } else if ("price_collect_unselected_voucher_action".equals(eventName)) {
                if (!LazAccountProvider.getInstance().isLoggedIn()) {
                    launchLogin();
                    return;
                }
                collectSingleVoucher((JSONObject) args[1], dxRuntimeContext);
            } else if ("price_collect_voucer_action".equals(eventName)) {
                // A one-shot latch, set only by handleCollectFailure right before it pushes failed
                // states into the container; the next event of this name is consumed here and
                // cleared without starting a collect.
                if (skipCollectEvent) {
                    skipCollectEvent = false;
                    return;
                }
                // Tracking is isolated in its own try so a malformed args[1..4] never stops the
                // collect flow below.
                try {
                    PdpTracker.reportParsedJson((JSONObject) args[4], args[3].toString(), args[1].toString(), args[2].toString());
                } catch (Throwable th) {
                }
                // The receiver is registered before login starts so the outcome broadcast is not
                // missed; it unregisters itself on the first broadcast it gets.
                if (!LazAccountProvider.getInstance().isLoggedIn()) {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("com.zalnotra.android.auth.AUTH_SIGN_OUT");
                    filter.addAction("com.zalnotra.android.auth.AUTH_SUCCESS");
                    filter.addAction("com.zalnotra.android.auth.AUTH_CANCEL");
                    LocalBroadcastManager.getInstance(LazGlobal.application).registerReceiver(this.authStatusReceiver, filter);
                    new LoginHelper(this.runtimeContext.getContext()).loginWithContext(this.runtimeContext.getContext(), () -> notifyPendingCollectSuccess(this), false, "zaldelio://native.m.zaldelio.com/login?bizScene=pdp_collect_voucher");
                    return;
                }
                JSONObject data = dxRuntimeContext.getData();
                // Batch collect runs only when promotionStatus is 1; successful responses write 2,
                // so a second tap after success sends no request.
                if (data != null && data.getIntValue("promotionStatus") == 1) {
                    batchCollectVouchers(data, new PriceCollectVoucherListener(this, dxRuntimeContext));
                }
            } else if ("bottom_bar_batch_collect_voucher_action".equals(eventName)) {
                if (!LazAccountProvider.getInstance().isLoggedIn()) {
                    launchLogin();
                    return;
                }
                JSONObject jsonObject2 = (JSONObject) args[1];
                if (jsonObject2 != null) {
                    batchCollectVouchers(jsonObject2, new BottomBarCollectVoucherListener(this, jsonObject2));
                }
            } else if ("sku_price_batch_collect_voucher_action".equals(eventName)) {
                if (!LazAccountProvider.getInstance().isLoggedIn()) {
                    launchLogin();
                    return;
                }
                JSONObject jsonObject3 = (JSONObject) args[1];
                if (jsonObject3 != null) {
                    batchCollectVouchers(jsonObject3, new SkuPriceCollectVoucherListener(this, dxRuntimeContext));
                }
            } else if ("action_bundle_voucher_collect_success".equals(eventName)) {
                markBundleVouchersCollected(dxRuntimeContext);
            } else if ("sku_bottom_bar_batch_collect_voucher_action".equals(eventName)) {
                if (!LazAccountProvider.getInstance().isLoggedIn()) {
                    launchLogin();
                    return;
                }
                JSONObject jsonObject4 = (JSONObject) args[1];
                if (jsonObject4 != null) {
                    batchCollectVouchers(jsonObject4, new SkuBottomBarCollectVoucherListener(this, jsonObject4, dxRuntimeContext));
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
            // The container receives a shallow copy of the top-level map, not the caller's object
            // itself.
            container.updateBizData(new JSONObject(jsonObject), false);
        }
    }

    private void loadKlarnaService(final DXRuntimeContext runtimeContext) {
        final JSONObject runJson = runtimeContext.getData();
        // A missing runtime data or missing "mainPageInfo" gives an empty object, which has no
        // "asyncCompDTO" and so fails at the request setup below.
        final JSONObject mainPageInfo = (runJson == null || runJson.getJSONObject("mainPageInfo") == null) ? new JSONObject() : runJson.getJSONObject("mainPageInfo");
        final ChameleonContainer container = ChameleonWidgetUtil.getContainer(runtimeContext);
        DxAsyncModel asyncModel = mainPageInfo.getObject("asyncCompDTO", DxAsyncModel.class);
        Request request = new Request(asyncModel.api, asyncModel.v);
        request.setMethod(MethodEnum.GET);
        // The whole "asyncCompDTO" object is sent as the request parameters, not only api and v.
        request.setRequestParamsString(JSON.toJSONString(mainPageInfo.getJSONObject("asyncCompDTO")));
        request.setResponseClass(DxDataSectionResponse.class).setListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
                if (baseOutDo != null) {
                    try {
                        JSONObject data = ((DxDataSectionResponse) baseOutDo).getData();
                        if (data != null) {
                            JSONObject jsonObject2 = data.getJSONObject("data");
                            if (jsonObject2 != null) {
                                // A response without "klarnaInfos" throws here, and the catch
                                // below only logs it, so the page keeps its old content.
                                JSONObject jsonObject3 = jsonObject2.getJSONObject("klarnaInfos").getJSONObject(klarnaInfoKey);
                                if (jsonObject3 != null) {
                                    JSONObject js = runJson;
                                    JSONObject jSONObject2 = new JSONObject();
                                    if (js != null) {
                                        jSONObject2 = runJson.getJSONObject("mainPageInfo");
                                    }
                                    // Only entries whose type is "klarna" get the new content and
                                    // popup url; other services pass through unchanged.
                                    JSONArray jsonArray = jSONObject2.getJSONArray("serviceList");
                                    if (jsonArray != null) {
                                        int i2 = 0;
                                        while (true) {
                                            int i3 = i2;
                                            if (i3 >= jsonArray.size()) {
                                                break;
                                            }
                                            JSONObject jsonObject4 = jsonArray.getJSONObject(i3);
                                            if ("klarna".equals(jsonObject4.getString("type"))) {
                                                jsonObject4.put("content", jsonObject3.getString("content"));
                                                JSONObject jsonObject5 = jsonObject4.getJSONObject("popup");
                                                if (jsonObject5 != null) {
                                                    jsonObject5.put("url", jsonObject3.getString("url"));
                                                    jsonObject4.put("popup", jsonObject5);
                                                }
                                                jsonArray.set(i3, jsonObject4);
                                            }
                                            i2 = i3 + 1;
                                        }
                                    }
                                    jSONObject2.put("serviceList", jsonArray);
                                    if (js != null) {
                                        js.put("mainPageInfo", jSONObject2);
                                    }
                                    // The runtime data map is edited in place and then handed back
                                    // to the container before the refresh.
                                    container.updateBizData(js, false);
                                    container.refresh();
                                    klarnaLoaded = true;
                                }
                            }
                        }
                    } catch (Exception e2) {
                        AppLogger.logError("DinamicXV1SectionBinder", UtTrackHelper.newBuilder("").append(e2.toString()).toString());
                    }
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object obj) {
                // Errors report against the context of the latest event, which may differ from the
                // one this request was started for.
                handleCollectFailure(DXAriseCollectVoucherEventHandler.this.runtimeContext);
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object obj) {
                onError(i, mtopResponse, obj);
            }
        }).startRequest();
    }

    static void postCollectSuccessEvent(DXAriseCollectVoucherEventHandler handler) {
        EventCenter2.getInstance().post(new PdpEventBase());
    }

    static void notifyPendingCollectSuccess(DXAriseCollectVoucherEventHandler handler) {
        if (pendingCollectSuccess) {
            EventCenter2.getInstance().post(new PdpEventBase());
            pendingCollectSuccess = false;
        }
    }

    static void showCollectFailToast(DXAriseCollectVoucherEventHandler handler) {
        String failText = handler.collectFailText;
        if (failText != null) {
            // A null text skips the toast; an empty text is still passed on.
            VoucherToastHelper.showToast(-1, failText, LazGlobal.application);
        }
    }

    static void showCollectSuccessToast(DXAriseCollectVoucherEventHandler handler) {
        String successText = handler.collectSuccessText;
        if (successText != null) {
            VoucherToastHelper.showToast(-1, successText, LazGlobal.application);
        }
    }

    private void launchLogin() {
        new LoginHelper(this.runtimeContext.getContext()).loginWithContext(this.runtimeContext.getContext(), new PostEventTask(), false, "zaldelio://native.m.zaldelio.com/login?bizScene=pdp_collect_voucher");
    }

    /**
     * The request params are the matching entry from "promotionV2.moreCoupons" when a voucherId is
     * given; with no match the caller's object is sent as is.
     */
    private void collectSingleVoucher(JSONObject jSONObject, final DXRuntimeContext dxRuntimeContext) {
        // Prefer the full coupon entry from "moreCoupons" when a voucher id is given
        if (!TextUtils.isEmpty(jSONObject.getString("voucherId"))) {
            JSONArray jsonArray = dxRuntimeContext.getData().getJSONObject("promotionV2").getJSONArray("moreCoupons");
            int i2 = 0;
            while (true) {
                if (i2 >= jsonArray.size()) {
                    break;
                }
                JSONObject jsonObject = jsonArray.getJSONObject(i2);
                if (jsonObject.getString("voucherId").equals(jSONObject.getString("voucherId"))) {
                    jSONObject = jsonObject;
                    break;
                }
                i2++;
            }
        }
        final JSONObject singleVoucher = jSONObject;
        IRemoteBaseListener listener = new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
                Objects.toString(mtopResponse.getDataJsonObject());
                try {
                    org.json.JSONObject dataJsonObject = mtopResponse.getDataJsonObject();
                    String jumpUrl = "";
                    if (dataJsonObject != null) {
                        // The server's displayMessage is shown before "success" is checked, so it
                        // can appear on both outcomes.
                        org.json.JSONObject jSONObject = dataJsonObject.optJSONObject("errorCode");
                        if (jSONObject != null) {
                            VoucherToastHelper.showToast(-1, jSONObject.getString("displayMessage"), dxRuntimeContext.getContext());
                        }
                        // An unsuccessful response returns here and leaves the page data
                        // untouched.
                        if (!dataJsonObject.getBoolean("success")) {
                            return;
                        }
                        try {
                            jumpUrl = dataJsonObject.getString("jumpUrl");
                        } catch (Exception e) {
                        }
                    }
                    JSONObject data = dxRuntimeContext.getData();
                    JSONObject jsonObject = data.getJSONObject("promotionV2");
                    // The campaign is marked collected and only the first coupon with the same
                    // voucherId is disabled.
                    data.getJSONObject("campaign").put("isCollected", 1);
                    JSONArray jsonArray = jsonObject.getJSONArray("moreCoupons");
                    for (int i2 = 0; i2 < jsonArray.size(); i2++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i2);
                        if (jsonObject2.getString("voucherId").equals(singleVoucher.getString("voucherId"))) {
                            jsonObject2.put("canApply", false);
                            // A jumpUrl from the response is stored only for platform vouchers,
                            // and only when it is non-empty.
                            if ("platform".equals(jsonObject2.getString("voucherType")) && !TextUtils.isEmpty(jumpUrl)) {
                                jsonObject2.put("jumpUrl", jumpUrl);
                            }
                            break;
                        }
                    }
                    updateContainerData(DXAriseCollectVoucherEventHandler.this, data, dxRuntimeContext);
                    return;
                } catch (Exception e) {
                }
            }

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

    public final void batchCollectVouchers(JSONObject jSONObject, IRemoteBaseListener iRemoteBaseListener) {
        // The toast texts are stored on the handler before the request starts, because the
        // response listeners read them from here.
        this.collectFailText = jSONObject.getString("collectFailText");
        this.collectSuccessText = jSONObject.getString("collectSuccessText");
        JSONObject jsonObject = jSONObject.getJSONObject("asyncBatchVouchersDTO");
        String string = jsonObject.getString("api");
        String string2 = jsonObject.getString("v");
        String string3 = jsonObject.getString("asyncType");
        JSONObject requestParam = jsonObject.getJSONObject("requestParam");
        // Only asyncType and requestParam are forwarded; api and v choose the endpoint.
        JSONObject jSONObject2 = new JSONObject();
        jSONObject2.put("asyncType", string3);
        jSONObject2.put("requestParam", requestParam);
        Request request = new Request(string, string2);
        request.setRequestParams(jSONObject2);
        request.setResponseClass(AriseCollectVoucherResponse.class);
        request.setMethod(MethodEnum.GET).setListener(iRemoteBaseListener).startRequest();
    }

    static void requestCollectVoucher(DXAriseCollectVoucherEventHandler handler, JSONObject jSONObject, DXRuntimeContext dxRuntimeContext) {
        CollectVoucherCutoverListener collectVoucherCutoverListener = new CollectVoucherCutoverListener(handler, dxRuntimeContext, jSONObject);
        Request request = new Request("mtop.lazada.detail.collectvoucher.cutover.arise", "1.0");
        request.setRequestParams(jSONObject);
        request.setMethod(MethodEnum.GET);
        request.setListener(collectVoucherCutoverListener).startRequest();
    }

    static void unregisterAuthReceiver(DXAriseCollectVoucherEventHandler handler) {
        LocalBroadcastManager.getInstance(LazGlobal.application).unregisterReceiver(handler.authStatusReceiver);
    }

    // Marks every uncollected voucher as failed and shows the failure toast.
    final void handleCollectFailure(DXRuntimeContext dxRuntimeContext) {
        if (dxRuntimeContext != null) {
            try {
                klarnaLoaded = false;
                JSONObject data = dxRuntimeContext.getData();
                JSONObject parseObject = JSON.parseObject(data.toJSONString());
                JSONArray jsonArray = parseObject.getJSONArray("selectDiscountInfos");
                boolean z = false;
                int i = 0;
                while (true) {
                    int i2 = i;
                    if (i2 >= jsonArray.size()) {
                        break;
                    }
                    JSONObject jsonObject = jsonArray.getJSONObject(i2);
                    // Only entries of discountType "Voucher" still at 0 change, so collected (1)
                    // or already failed (2) entries keep their state.
                    if (jsonObject.getIntValue("isCollected") == 0 && "Voucher".equals(jsonObject.getString("discountType"))) {
                        jsonObject.put("isCollected", 2);
                        z = true;
                    }
                    i = i2 + 1;
                }
                ChameleonContainer activeContainer = ChameleonSectionVH.activeContainer;
                if (activeContainer instanceof ChameleonContainer) {
                    JSONObject parseObject2 = JSON.parseObject(activeContainer.getBizData().toJSONString());
                    JSONObject jsonObject2 = parseObject2.getJSONObject("campaign");
                    if (jsonObject2 != null) {
                        jsonObject2.put("isCollected", "2");
                    }
                }
                if (z) {
                    skipCollectEvent = true;
                    ChameleonWidgetUtil.getContainer(dxRuntimeContext).updateBizData(parseObject, false);
                }
                // The fail toast is shown even when no voucher changed state.
                VoucherToastHelper.showToast(R.drawable.arise_pdp_collect_voucher_fail, this.collectFailText, LazGlobal.application);
            } catch (Throwable th) {
            }
        }
    }

    private static void markBundleVouchersCollected(DXRuntimeContext dxRuntimeContext) {
        if (dxRuntimeContext != null) {
            Chameleon chameleon = ChameleonWidgetUtil.getChameleon(dxRuntimeContext);
            if (chameleon != null && chameleon.getMutableData() != null) {
                // Works on a clone so that iterating keys is not affected by the updates pushed
                // below.
                JSONObject jSONObject = (JSONObject) chameleon.getMutableData().clone();
                jSONObject.toJSONString();
                for (String next : jSONObject.keySet()) {
                    JSONObject jsonObject;
                    try {
                        // Values that are not JSON objects make getJSONObject throw and are
                        // skipped, like null values.
                        jsonObject = jSONObject.getJSONObject(next);
                        if (jsonObject == null) {
                            continue;
                        }
                    } catch (Exception e) {
                        e.getMessage();
                        continue;
                    }
                    String str = jsonObject.getString("refBenefitId");
                    ChameleonContainer container = ChameleonWidgetUtil.getContainer(dxRuntimeContext);
                    // Each key starts again from the current runtime data, so every matching
                    // refBenefitId is written against fresh state.
                    JSONObject parseObject = JSON.parseObject(dxRuntimeContext.getData().toJSONString());
                    JSONArray jsonArray = parseObject.getJSONArray("selectDiscountInfos");
                    if (jsonArray != null) {
                        int i = 0;
                        while (true) {
                            int i2 = i;
                            if (i2 >= jsonArray.size()) {
                                break;
                            }
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i2);
                            if (jsonObject2.containsKey("voucherId") && str != null && str.equals(jsonObject2.getString("voucherId"))) {
                                jsonObject2.put("isCollected", 1);
                            }
                            i = i2 + 1;
                        }
                    }
                    // promotionStatus 2 is the same after-collect state that the batch success
                    // path writes.
                    parseObject.put("promotionStatus", 2);
                    container.updateBizData(parseObject, false);
                    ChameleonContainer activeContainer = ChameleonSectionVH.activeContainer;
                    if (activeContainer instanceof ChameleonContainer) {
                        JSONObject jSONObject2 = new JSONObject(activeContainer.getBizData());
                        JSONObject jsonObject3 = jSONObject2.getJSONObject("campaign");
                        if (jsonObject3 != null && jsonObject3.containsKey("voucherId") && str != null && str.equals(jsonObject3.getString("voucherId"))) {
                            jsonObject3.put("isCollected", 1);
                        }
                        jSONObject2.put("promotionV2", parseObject);
                        activeContainer.updateBizData(new JSONObject(jSONObject2), false);
                        View dxRootView = ChameleonSectionVH.activeContainer.getDXRootView();
                        // The section model attached to the root view is kept in step with the new
                        // biz data, so the section shows the same data when it is bound again.
                        if (dxRootView != null && (dxRootView.getTag(com.zaldelio.android.R.id.pdp_dx_tag_section_models) instanceof SectionModel)) {
                            SectionModel sectionModel = (SectionModel) dxRootView.getTag(com.zaldelio.android.R.id.pdp_dx_tag_section_models);
                            if (sectionModel != null) {
                                sectionModel.setData(jSONObject2);
                            }
                        }
                        EventCenter2.getInstance().post(new PdpEventBase());
                    }
                }
            }
        }
        // Runs even when there is no runtime context or no mutable data, so a login that succeeded
        // still produces its event.
        if (pendingCollectSuccess) {
            EventCenter2.getInstance().post(new PdpEventBase());
            pendingCollectSuccess = false;
        }
    }

    static void handleCollectResponse(DXAriseCollectVoucherEventHandler handler, DXRuntimeContext dxRuntimeContext, AriseCollectVoucherResponse ariseCollectVoucherResponse) {
        if (dxRuntimeContext != null && ariseCollectVoucherResponse != null) {
            try {
                ChameleonContainer container = ChameleonWidgetUtil.getContainer(dxRuntimeContext);
                JSONObject parseObject = JSON.parseObject(dxRuntimeContext.getData().toJSONString());
                JSONArray jsonArray = parseObject.getJSONArray("selectDiscountInfos");
                boolean z = false;
                // On overall success every uncollected Voucher entry becomes 1, whatever the ids
                // in the result list; later passes of the outer loop find nothing left at 0. An
                // empty result list marks nothing but still shows the success toast.
                if (ariseCollectVoucherResponse.getData().asyncSuccess) {
                    Iterator<AriseCollectVoucherResponseModel.CollectVoucherResult> it = ariseCollectVoucherResponse.data.data.collectVoucherResult.iterator();
                    while (it.hasNext()) {
                        it.next();
                        int i = 0;
                        while (true) {
                            int i2 = i;
                            if (i2 >= jsonArray.size()) {
                                break;
                            }
                            JSONObject jsonObject = jsonArray.getJSONObject(i2);
                            jsonObject.getString("voucherId");
                            if ("Voucher".equals(jsonObject.getString("discountType")) && jsonObject.getIntValue("isCollected") == 0) {
                                jsonObject.put("isCollected", 1);
                                z = true;
                            }
                            i = i2 + 1;
                        }
                    }
                    VoucherToastHelper.showToast(R.drawable.arise_pdp_collect_voucher_success, handler.collectSuccessText, LazGlobal.application);
                    if (ChameleonSectionVH.activeContainer instanceof ChameleonContainer) {
                        parseObject.put("promotionStatus", 2);
                        ChameleonContainer chameleonContainer = ChameleonSectionVH.activeContainer;
                        JSONObject parseObject2 = JSON.parseObject(chameleonContainer.getBizData().toJSONString());
                        // "promotion" and "promotionV2" get the same object, so both keys show the
                        // updated voucher states.
                        parseObject2.put("promotion", parseObject);
                        parseObject2.put("promotionV2", parseObject);
                        parseObject2.put("hasTriggerCollect", Boolean.TRUE);
                        JSONObject jSONObject = parseObject2.getJSONObject("campaign");
                        if (jSONObject != null) {
                            jSONObject.put("isCollected", "1");
                        }
                        chameleonContainer.updateBizData(parseObject2, false);
                        View dxRootView = ChameleonSectionVH.activeContainer.getDXRootView();
                        if (dxRootView != null && (dxRootView.getTag(com.zaldelio.android.R.id.pdp_dx_tag_section_models) instanceof SectionModel)) {
                            SectionModel sectionModel = (SectionModel) dxRootView.getTag(com.zaldelio.android.R.id.pdp_dx_tag_section_models);
                            if (sectionModel != null) {
                                sectionModel.setData(parseObject2);
                            }
                        }
                    }
                } else {
                    ChameleonContainer chameleonContainer2 = ChameleonSectionVH.activeContainer;
                    JSONObject parseObject3;
                    JSONObject jSONObject2 = null;
                    Object obj = null;
                    if (chameleonContainer2 instanceof ChameleonContainer) {
                        parseObject3 = JSON.parseObject(chameleonContainer2.getBizData().toJSONString());
                        jSONObject2 = parseObject3.getJSONObject("campaign");
                        if (jSONObject2 != null) {
                            obj = jSONObject2.getString("voucherId");
                        }
                    } else {
                        chameleonContainer2 = null;
                        parseObject3 = null;
                    }
                    // With no per-voucher results, every uncollected Voucher is marked failed, and
                    // the campaign too when it has a voucherId.
                    if (ariseCollectVoucherResponse.data.data == null) {
                        for (int i3 = 0; i3 < jsonArray.size(); i3++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i3);
                            if (jsonObject2.getIntValue("isCollected") == 0 && "Voucher".equals(jsonObject2.getString("discountType"))) {
                                jsonObject2.put("isCollected", 2);
                                z = true;
                            }
                        }
                        if (jSONObject2 != null && obj != null) {
                            jSONObject2.put("isCollected", "2");
                        }
                    } else {
                        Iterator<AriseCollectVoucherResponseModel.CollectVoucherResult> it2 = ariseCollectVoucherResponse.data.data.collectVoucherResult.iterator();
                        while (it2.hasNext()) {
                            AriseCollectVoucherResponseModel.CollectVoucherResult next2 = it2.next();
                            for (int i5 = 0; i5 < jsonArray.size(); i5++) {
                                JSONObject jsonObject3 = jsonArray.getJSONObject(i5);
                                String string = jsonObject3.getString("voucherId");
                                // Per-voucher results touch only matching Voucher entries still at
                                // 0; status true writes 1, false writes 2, and the campaign
                                // follows when its voucherId matches.
                                if (next2.voucherId.equals(string) && "Voucher".equals(jsonObject3.getString("discountType")) && jsonObject3.getIntValue("isCollected") == 0) {
                                    if (next2.status) {
                                        jsonObject3.put("isCollected", 1);
                                        if (jSONObject2 != null && string.equals(obj)) {
                                            jSONObject2.put("isCollected", "1");
                                        }
                                    } else {
                                        jsonObject3.put("isCollected", 2);
                                        if (jSONObject2 != null && string.equals(obj)) {
                                            jSONObject2.put("isCollected", "2");
                                        }
                                    }
                                    z = true;
                                }
                            }
                        }
                    }
                    // Every non-success response shows the fail toast, even when some vouchers
                    // were collected.
                    VoucherToastHelper.showToast(R.drawable.arise_pdp_collect_voucher_fail, handler.collectFailText, LazGlobal.application);
                    if (chameleonContainer2 != null) {
                        chameleonContainer2.updateBizData(parseObject3, false);
                    }
                }
                // The owning container is updated only when some entry changed state.
                if (z) {
                    container.updateBizData(parseObject, false);
                }
            } catch (Throwable th) {
                // A malformed response falls back to the general failure path.
                handler.handleCollectFailure(dxRuntimeContext);
            }
        }
    }
}
