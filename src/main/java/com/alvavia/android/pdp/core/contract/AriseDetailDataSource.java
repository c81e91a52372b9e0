/*
 * Sends the main product detail request over mtop and optional section requests, and reports their
 * results to a weakly held DetailDataSourceCallback. A successful detail response is handed to the
 * parser. Its DataParserListener writes each parsed model into the DataStore for this page
 * session, with a flag that marks it as latest or not. The store's change events come back through
 * cacheListener, which turns them into onDetailUpdated or onCacheDetailLoaded calls. Section
 * responses skip the parser and go straight to the callback, keyed by position. Every pending
 * Request sits in the requests list so that destroy can cancel it, and lastRequest is kept so that
 * retryRequest can resend it.
 */
package com.alvavia.android.pdp.core.contract;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.preference.f_2;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.alvavia.android.compat.cpx.CpxUtHelper;
import com.alvavia.android.compat.cpx.FirebaseFirstParams;
import com.alvavia.android.compat.cpx.FirebaseProductItem;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.LoginUtils;
import com.alvavia.android.payment.utils.PaymentFieldUtils;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.core.MrvDetailView;
import com.alvavia.android.pdp.core.cache.DataStore;
import com.alvavia.android.pdp.core.cache.DataStoreListener;
import com.alvavia.android.pdp.core.cache.DataStoreProvider;
import com.alvavia.android.pdp.core.detail.AriseDetailCommonModel;
import com.alvavia.android.pdp.core.detail.AriseDetailModel;
import com.alvavia.android.pdp.core.detail.AriseDetailResponse;
import com.alvavia.android.pdp.core.detail.GlobalModel;
import com.alvavia.android.pdp.core.mtop.IRequest;
import com.alvavia.android.pdp.core.parser.AriseDetailResponseModel;
import com.alvavia.android.pdp.core.parser.AriseDetailResponseParser;
import com.alvavia.android.pdp.tracking.PdpTracker;
import com.zalnotra.android.component.utils.TrackingUtils;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.common.ut.TrackingHelper;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.pdp.common.utils.Logger2;
import com.zalnotra.android.pdp.module.detail.dao.DxDataSectionResponse;
import com.zalnotra.android.pdp.monitor.EventListStore;
import com.zalnotra.android.pdp.monitor.LazDetailAlarmEvent;
import com.zalnotra.android.pdp.network.Request;
import com.zaldelio.android.silkroad.engine.AbsSilkRoadPresenter;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Requests product detail data and section data, and forwards the results to a {@link DetailDataSourceCallback}.
 */
public final class AriseDetailDataSource {

    /**
     * Looked up by page session id in the constructor; parsed models are written here and its
     * change events drive the callback.
     */
    final DataStore dataStore;

    /**
     * Holds the last detail request that passed the params check; retryRequest resends it.
     */
    private IRequest lastRequest;

    private final AriseDetailResponseParser dataParser;

    /**
     * Requests now in flight: each is added before startRequest and removed in its own callback,
     * and any still present are cancelled by destroy.
     */
    final ArrayList requests = new ArrayList();

    /**
     * Held weakly so this source does not keep the callback alive; each dispatch reads it and
     * silently drops the event if it has been collected.
     */
    final WeakReference<DetailDataSourceCallback> listenerRef;

    private String pageUrl;

    /**
     * Used as the key for stored trace ids and as the session tag in main API failure reports.
     */
    private String pageSessionId;

    private IPageContext pageContext;

    /**
     * Field initializers run before this body, so cacheListener is already set when it is
     * registered with the store.
     */
    public AriseDetailDataSource(IPageContext pageContext, DetailDataSourceCallback listener) {
        this.pageContext = pageContext;
        pageSessionId = pageContext.getPageSessionId();
        dataStore = DataStoreProvider.getInstance().getDataStore(this.pageContext.getPageSessionId());
        listenerRef = new WeakReference<DetailDataSourceCallback>(listener);
        // The inner DataParserListener sends parse results back into this instance's dataStore and
        // listenerRef.
        dataParser = new AriseDetailResponseParser(this.pageContext, new DataParserListener());
        dataStore.addListener(cacheListener);
    }

    /**
     * Sends one detail request built from the IRequest's API name, version, method and data
     * string; the anonymous listener records timing and load-tracker steps, removes the request
     * from the pending list, and routes the result to the parser or to onRequestError.
     */
    public final void requestDetail(final IRequest iRequest) {
        final long requestStartTime = System.currentTimeMillis();
        PaymentFieldUtils.recordTime(System.currentTimeMillis(), "mtop-start-time");
        final Request request = new Request(iRequest.getApiName(), iRequest.getVersion());
        Map params = iRequest.getParams();
        // With empty params the method returns before lastRequest or requests change, so no
        // request is sent and no callback fires.
        if (CollectionUtils2.isMapEmpty(params)) {
            AppLogger.logError("AriseDetailDataSource", "params is null");
            return;
        }
        // Set only after the check, so retryRequest never resends a request that has empty params.
        lastRequest = iRequest;
        requests.add(request);
        if (params.containsKey("url")) {
            pageUrl = (String) params.get("url");
        }
        // Captured for onError, which passes it to onRequestError; a success with an unexpected
        // body passes 262 instead.
        final int requestType = iRequest.getRequestType();
        Activity activity = pageContext.getActivity();
        HashMap trackMap = new HashMap();
        PdpTracker.appendPageContextParams(activity, trackMap);

        // Attach initial params
        trackMap.put("_p_typ", "pdp");
        trackMap.put("_p_ispdp", "1");

        TrackingHelper.trackEvent(TrackingHelper.buildEventKey("main", "api"), "main_api", trackMap);

        request.setMethod(iRequest.getMethodEnum());
        request.setRequestParamsString(iRequest.getData());
        request.setResponseClass(AriseDetailResponse.class)
                .setListener(new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        LoginUtils.logInfo("onSuccess");
                        dismissLoading2();

                        if(pageContext.getPageManager().getLoadTracker() != null){
                            pageContext.getPageManager().getLoadTracker().recordStep("LZD_FIRST_NET_LOAD_END");
                        }

                        // Counted from requestStartTime, which is taken before the params check
                        // and tracking, so this time includes that setup as well.
                        long totalTime = System.currentTimeMillis() - requestStartTime;
                        PaymentFieldUtils.mtopTotalTime = totalTime;
                        // The response size as a string of the byte count, or "0" when there is no
                        // response or no byte body.
                        PaymentFieldUtils.responseSize = (mtopResponse != null && mtopResponse.getBytedata() != null)
                                ? (String.valueOf(mtopResponse.getBytedata().length)) : "0";

                        PaymentFieldUtils.logTime("mtop-time-total:" + totalTime);
                        // Removing the finished request keeps destroy from cancelling it later.
                        requests.remove(request);
						
                        // Only an AriseDetailResponse reaches the parser; any other body,
                        // including null, is reported as an error with code 262 and logged as
                        // "exception".
                        if (baseOutDo instanceof AriseDetailResponse) {
                            AriseDetailResponseModel model = ((AriseDetailResponse) baseOutDo).getData();
                            dataParser.onResponseReceived(model);
                            f_2.t(1205, f_2.b("success"));
                        } else {
                            DetailDataSourceCallback listener = listenerRef.get();
                            if (listener != null) {
                                listener.onRequestError(mtopResponse, 262);
                            }
                            f_2.t(1205, f_2.b("exception"));
                            TrackingUtils.reportMainApiFail("exception", "SUCCESS", pageSessionId);
                        }
                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        dismissLoading2();
                        AppLogger.log("AriseDetailDataSource", "onError:" + mtopResponse);
                        requests.remove(request);

                        long totalTime = System.currentTimeMillis() - requestStartTime;
                        PaymentFieldUtils.mtopTotalTime = totalTime;
                        // -1 marks that no result time exists for a failed call.
                        PaymentFieldUtils.mtopResultTime = -1;

                        if(pageContext.getPageManager().getLoadTracker() != null){
                            pageContext.getPageManager().getLoadTracker().recordStep("LZD_FIRST_NET_LOAD_END");
                            // On failure the load tracker is also finished here, since no parse
                            // step will follow; on success only the end step is recorded.
                            pageContext.getPageManager().getLoadTracker().finish();
                        }
                        PaymentFieldUtils.logTime("mtop-error-time-total:" + totalTime);

                        handleTraceId(mtopResponse);

                        DetailDataSourceCallback listener = listenerRef.get();
                        if (listener != null) {
                            listener.onRequestError(mtopResponse, requestType);
                        }
                        Logger2.logDebug(UtTrackHelper.startBuilder("Error:").append(mtopResponse.getRetCode()).append(" --- ").append(mtopResponse.getRetMsg()).toString());
                        TrackingUtils.reportMainApiFail("fail", mtopResponse.getRetCode(), pageSessionId);
                        f_2.t(1205, f_2.b("fail"));
                    }

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        // System errors take the same bookkeeping, callback and failure reporting
                        // as business errors, then dismiss the loading view again.
                        onError(i, mtopResponse, o);
                        dismissLoading2();
                    }
                }).startRequest();
    }

    /**
     * Splits store updates by freshness: isLatestData true (parsed network data) becomes
     * onDetailUpdated, and false (models from updateDetailModel) becomes onCacheDetailLoaded.
     */
    private final DataStoreListener cacheListener = new DataStoreListener() {
        @Override
        public final void onDetailChanged(@NonNull AriseDetailModel model, boolean isLatestData) {
            DetailDataSourceCallback listener = listenerRef.get();
            if (isLatestData) {
                if (listener != null) {
                    listener.onDetailUpdated(model);
                }
            } else {
                if (listener != null) {
                    listener.onCacheDetailLoaded(model);
                }
            }
        }
    };

    /**
     * Updates the page's current SKU first. If the store already holds a model for that SKU, it
     * switches that model's SKU state in place and marks it current; otherwise it leaves it to the
     * parser to produce the model for the new id.
     */
    public final void changeSku(String skuId) {
        AriseDetailModel detail = dataStore.getDetailModel(skuId);
        pageContext.updateCurrentSkuId(skuId);
        if (detail != null) {
            detail.skuModel.changeSku(detail.selectedSkuInfo);
            dataStore.setCurrentSKU(skuId);
        } else {
            dataParser.updateSkuId(skuId);
        }
    }

    /**
     * Releases the parser, stops store events reaching the callback, and cancels every request
     * still pending.
     */
    public final void destroy() {
        dataParser.release();
        dataStore.removeListener(cacheListener);
        for (Request r : (ArrayList<Request>) requests) {
            r.cancel();
        }
    }

    /**
     * Fetches one section as a GET request whose parameter string is params serialized to JSON;
     * pos is passed back unchanged so the callback knows which section the result belongs to.
     */
    public final void requestDxSection(final int pos, String netApi, String netVersion, @NonNull Map params) {
        final long startTime = System.currentTimeMillis();
        final String asyncType;
        // asyncType only labels tracking: "rating" gives the label "Dxrating", and an absent key
        // gives "Dx".
        if (params != null && params.containsKey("asyncType")) {
            asyncType = (String) params.get("asyncType");
        } else {
            asyncType = "";
        }
        final Request request = new Request(netApi, netVersion);
        request.setMethod(MethodEnum.GET);
        requests.add(request);
        request.setRequestParamsString(JSON.toJSONString(params));
        request.setResponseClass(DxDataSectionResponse.class)
                .setListener(new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse,
                                          BaseOutDo baseOutDo, Object o) {
                        requests.remove(request);
                        try {
                            handleTraceId(mtopResponse);
                            if (baseOutDo != null) {
                                JSONObject data = (((DxDataSectionResponse) baseOutDo).getData());
                                if (data != null) {
                                    // Each non-null section payload is also saved as
                                    // ratingViewDxData on the common model, whatever pos it came
                                    // for.
                                    AriseDetailCommonModel commonModel = dataStore.getAriseDetailCommonModel();
                                    if (commonModel != null) {
                                        commonModel.ratingViewDxData = data;
                                    }
                                    DetailDataSourceCallback listener = listenerRef.get();
                                    if (listener != null) {
                                        listener.onSectionData(pos, data);
                                    }
                                } else {
                                    // A null data object is delivered as null section data, not as
                                    // a section error.
                                    DetailDataSourceCallback listener = listenerRef.get();
                                    if (listener != null) {
                                        listener.onSectionData(pos, null);
                                    }
                                }
                            } else {
                                // A null response body is treated like null data: the callback
                                // gets null for this pos.
                                DetailDataSourceCallback listener = listenerRef.get();
                                if (listener != null) {
                                    listener.onSectionData(pos, null);
                                }
                            }
                            // "1" marks a successful section request here, and "0" a failed one in
                            // the error paths.
                            TrackingUtils.trackSectionRequest("1", new StringBuffer().append("Dx").append(asyncType).toString(),
                                    String.valueOf(System.currentTimeMillis() - startTime), mtopResponse);
                        } catch (Exception e) {
                            // A failure anywhere in the success path, including in the callback,
                            // is logged here and does not propagate; tracking is skipped in that
                            // case.
                            MrvLogger.logException("pdp","AriseDetailDataSource.requestDxDataSection.onSuccess", e);
                        }
                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        requests.remove(request);
                        handleTraceId(mtopResponse);
                        DetailDataSourceCallback listener = listenerRef.get();
                        if (listener != null) {
                            listener.onSectionError(pos, mtopResponse);
                        }
                        TrackingUtils.trackSectionRequest("0", new StringBuffer().append("Dx").append(asyncType).toString(),
                                String.valueOf(System.currentTimeMillis() - startTime), mtopResponse);
                    }

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        // onError has already tracked this failure with "0", so a system error
                        // records two tracking entries.
                        onError(i, mtopResponse, o);
                        TrackingUtils.trackSectionRequest("0", new StringBuffer().append("Dx").append(asyncType).toString(),
                                String.valueOf(System.currentTimeMillis() - startTime), mtopResponse);
                    }
                }).startRequest();
    }

    /**
     * Does nothing until some requestDetail call has passed the params check.
     */
    public final void retryRequest() {
        if (lastRequest != null) {
            requestDetail(lastRequest);
        }
    }

    /**
     * Receives parser results; it is an inner class, so it writes to the enclosing dataStore and
     * reaches the callback through listenerRef.
     */
    public final class DataParserListener implements AriseDetailResponseParser.ParseCallback {

        @Override
        public final void onParseFailed() {
            DetailDataSourceCallback listener = listenerRef.get();
            if (listener != null) {
                listener.onDataParseFailed();
            }
            f_2.t(1206, f_2.b("fail"));
        }

        @Override
        public final void onDataParsed(AriseDetailModel data) {
            LoginUtils.logInfo("onDataParsed");
            dataStore.setDetailModel(data, true);
            f_2.t(1206, f_2.b("success"));

            //CPX EVENT
            String currency = "";
            double valueToSum = 0.0;
            String item_id = "";
            String item_name = "";
            String item_brand = "";
            String item_sku = "";

            // If data or its common model is null, the event still goes out with empty strings and
            // a value of 0.0.
            if(data != null && data.commonModel != null){
                JSONObject priceInfo = data.commonModel.getPriceInfo();
                GlobalModel globalModel = data.commonModel.getGlobalModel();
                List<SectionModel> componentSections = data.skuComponentsModel.sections;
                if(globalModel != null){
                    item_id = globalModel.itemId;
                    item_sku = globalModel.skuId;
                    // The seller id fills the brand field of the tracked item.
                    item_brand = globalModel.sellerId;
                }
                // Prices are keyed by SKU id: with skuId "123" and priceInfo
                // {"123":{"currency":"X","priceNumber":9.5}}, currency becomes "X" and the value
                // 9.5; a missing key leaves "" and 0.0.
                if(priceInfo != null && priceInfo.containsKey(item_sku)){
                    JSONObject prices = priceInfo.getJSONObject(item_sku);
                    if(prices != null){
                        currency = prices.getString("currency");
                        valueToSum = prices.getDouble("priceNumber");
                    }
                }
                if(componentSections != null && !componentSections.isEmpty()){
                    for (SectionModel m: componentSections
                         ) {
                        // The first section whose type starts with "title_" gives the item name
                        // from the "title" field of its data.
                        if(m.getType().startsWith("title_")){
                            item_name = m.getData().getString("title");
                            break;
                        }
                    }
                }
            }

            FirebaseFirstParams extInfo = new FirebaseFirstParams(currency, valueToSum);
            // The item is recorded with a quantity of 1 at the same value as the event total.
            FirebaseProductItem item = new FirebaseProductItem(valueToSum, 1, item_id, item_name, item_brand);
            item.setSku_id(item_sku);

            ArrayList<FirebaseProductItem> items = new ArrayList();
            items.add(item);
            CpxUtHelper.getInstance().trackCpxEventWithParams("pdp", extInfo, items);

        }

        @Override
        public final void reportDataException(String exception) {
            // Data exceptions and cache exceptions, in reportCacheException below, go to the page
            // alarm monitor under two different event types.
            LazDetailAlarmEvent event = LazDetailAlarmEvent.ofType(1004);
            event.putArg("exception", exception);
            pageContext.getPageManager().getAlarmMonitor().report(event);
        }

        @Override
        public final void reportCacheException(String exception) {
            LazDetailAlarmEvent event = LazDetailAlarmEvent.ofType(1005);
            event.putArg("exception", exception);
            pageContext.getPageManager().getAlarmMonitor().report(event);
        }

        @Override
        public final void updateDetailModel(AriseDetailModel model) {
            // Stored as not latest, so cacheListener reports this model as cached detail.
            dataStore.setDetailModel(model, false);
        }
    }

    /**
     * Hides the loading view through the SilkRoad presenter's view; does nothing when the page
     * context or presenter is null.
     */
    private void dismissLoading2(){
        IPageContext pageContext;
        pageContext = AriseDetailDataSource.this.pageContext;
        AbsSilkRoadPresenter srPresenter = pageContext == null ? null : pageContext.getSilkRoadDetailPresenter();
        if(srPresenter != null){
            MrvDetailView mrv = (MrvDetailView) srPresenter.getView();
            mrv.dismissLoading();
        }
    }

    /**
     * Saves the first EagleEye-TraceId header value under pageSessionId. It is skipped when the
     * response is null, the headers are empty or the session id is empty, and any exception is
     * only logged.
     */
    private void handleTraceId(MtopResponse response) {
        if (response != null) {
            try {
                Map<String, List<String>> headers = response.getHeaderFields();
                if (!CollectionUtils2.isMapEmpty(headers)
                        && !TextUtils.isEmpty(pageSessionId)) {
                    List<String> list = headers.get("EagleEye-TraceId");
                    if (!CollectionUtils2.isListEmpty(list)) {
                        String traceId = list.get(0);
                        EventListStore.putTraceId(pageSessionId, traceId);
                    }
                }
            }catch (Exception e){
                MrvLogger.logException("pdp", "AriseDetailDataSource.handleTraceId", e);
            }
        }
    }
}
