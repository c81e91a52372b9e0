/*
 * Presenter behind a product detail page: it sends detail requests through an
 * AriseDetailDataSource, receives that source's callbacks (cached model, fresh model, per-section
 * data, errors) and drives the attached MrvDetailView from them. Shared page state lives in an
 * AriseDetailStatus taken from the per-session data store, which detachView removes again. A fresh
 * model is rendered only once the view is attached and setActivityCreated has run; until then it
 * waits in pendingModel. After each render the current price is packed into a record for
 * PriceMonitorService, merged with price info carried in the deep link. Request failures either
 * retry silently under a counter or switch the view into an error state.
 */
package com.alvavia.android.pdp.core.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.preference.f_2;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.android.dingtalk.diagnosis.utils.AppUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.LoginUtils;
import com.alvavia.android.payment.utils.PaymentFieldUtils;
import com.alvavia.android.pdp.business.sku.AriseSkuModel;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.core.MrvDetailView;
import com.alvavia.android.pdp.core.PageContext;
import com.alvavia.android.pdp.core.cache.DataStoreProvider;
import com.alvavia.android.pdp.core.contract.AriseDetailDataSource;
import com.alvavia.android.pdp.core.contract.DetailDataSourceCallback;
import com.alvavia.android.pdp.core.detail.AriseDetailModel;
import com.alvavia.android.pdp.core.detail.AriseDetailStatus;
import com.alvavia.android.pdp.core.detail.SkuComponentsModel;
import com.alvavia.android.pdp.core.mtop.IRequest;
import com.alvavia.android.pdp.core.view.IStatesView;
import com.alvavia.android.pdp.core.view.StateModel;
import com.alvavia.android.pdp.sections.chameleon.PdpChameleonHelper;
import com.alvavia.android.pdp.sections.chameleon.action.ChameleonActionManager;
import com.alvavia.android.pdp.sections.chameleon.event.DXAriseCollectVoucherEventHandler;
import com.alvavia.android.pdp.tracking.PdpTracker;
import com.alvavia.android.pdp.tracking.pdppvparams.PdpPvEventParamsManager;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.pdp.common.eventcenter.AsyncDxDataSectionEvent;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.common.model.ShareModel;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.pdp.common.ut.TrackingHelper;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.pdp.module.detail.model.UserTrackModel;
import com.zalnotra.android.pdp.monitor.EventListStore;
import com.zalnotra.android.pdp.monitor.LazDetailAlarmEvent;
import com.zaldelio.android.silkroad.engine.AbsSilkRoadPresenter;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.monitor.PriceMonitorService;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Implements DetailDataSourceCallback, so the data source built in the constructor reports every
 * load, section and error result back into the callback methods below.
 */
public class AriseSilkRoadDetailPresenter extends AbsSilkRoadPresenter<MrvDetailView> implements DetailDataSourceCallback {
    /**
     * Exposure is attempted only on the first renderDetail; the flag is cleared there even when no
     * selected model exists, so a later render never reports it.
     */
    private boolean shouldReportExposure = true;
    /**
     * Starts true and is only read and written through isFirstLoading and setFirstLoading.
     */
    private boolean firstLoading = true;
    private IPageContext pageContext;

    private AriseDetailDataSource dataSource;

    @NonNull
    private final AriseDetailStatus detailStatus;

    private ShareModuleDelegate shareDelegate;

    private String pageSessionId;

    /**
     * Null means no silent retry; while it holds a value, onRequestError retries and counts up
     * until it reaches 3, and renderDetail clears it after a successful render.
     */
    private Integer retryCount;

    private PdpPvEventParamsManager pvEventParamsManager;

    /**
     * Second gate next to isViewAttached(): onDetailUpdated defers rendering while this is false.
     */
    private boolean activityCreated;

    /**
     * Holds the most recent model that arrived before rendering was possible; a newer arrival
     * overwrites an older one, so only the latest is rendered.
     */
    private AriseDetailModel pendingModel;

    public AriseSilkRoadDetailPresenter(IPageContext pageContext) {
        this.pageContext = pageContext;

        pageContext.getActivity();

        pageSessionId = pageContext.getPageSessionId();

        // Hands this presenter to the page context before the data source, which gets the same
        // context, is created.
        pageContext.setAriseSilkRoadDetailPresenter(this);

        // Status object is shared through the session's data store; detachView removes that store,
        // so it belongs to this page session only.
        detailStatus = DataStoreProvider.getInstance().getDataStore(pageSessionId).getDetailStatus();

        dataSource = new AriseDetailDataSource(this.pageContext, this);

        // Registering on the page event bus is what lets onEvent receive AsyncDxDataSectionEvent
        // posts.
        this.pageContext.getPageManager().getEventBus().register(this);

        this.shareDelegate = new ShareModuleDelegate(this.pageContext);

        this.pvEventParamsManager = new PdpPvEventParamsManager();
    }

    /** Platform Events Callback */

    @Override
    public final void onInit(Bundle bundle) {
        // The initial load uses request type 262, the only type for which requestDetail itself
        // puts the view into LOADING.
        requestDetail(262, pageContext.getDeepLinkParams());
    }


    /**
     * 请求详情数据
     */
    public final void requestDetail(int requestType, Map params) {
        // Without an attached view nothing is sent, so callers get no callback at all.
        if (!isViewAttached()) {
            return;
        }

        // Other request types leave the current view state alone; onRefresh shows its own loading
        // indicator before sending type 261.
        if (262 == requestType) {
            getView().updateStates(IStatesView.ViewState.LOADING, null);
        }
        // 构建mtop请求
        IRequest request = pageContext.getPageContainer().getRequestBuilder()
                .build("mtop.lazada.detail.getDetailInfo.cutover.arise", params);
        // The type travels with the request; onRequestError treats a failed type 263 differently
        // from the rest.
        request.setRequestType(requestType);
        dataSource.requestDetail(request);
    }

    /**
     * Records tracking params and updates the status store first, then renders the page or an
     * error state, reports exposure once, and finally builds the price-monitor record; an early
     * return in the price part skips only the save.
     */
    private void renderDetail(@NonNull AriseDetailModel detailModel) {
        // 记录当前页面商品信息
        pvEventParamsManager.setCurrentPdpPvEventParam(detailModel);
        // 更新 status store
        detailStatus.updateDetailModel(detailModel);

        // An empty section list shows ERROR, yet onRenderSuccess and the price reporting below
        // still run.
        if (CollectionUtils2.isEmpty(detailModel.skuComponentsModel.sections)) {
            getView().updateStates(IStatesView.ViewState.ERROR, null);
        } else {
            getView().checkAgeLimit(detailModel.commonModel.getGlobalModel());

            getView().setupBottomBar(detailModel.skuComponentsModel);
            getView().renderGallery(detailModel.skuComponentsModel);
            getView().showSections(detailModel.skuComponentsModel.sections);
            getView().updateFloatCart(detailModel.commonModel.getGlobalModel().floatCart);
            getView().setupGuideBar(detailModel.commonModel.getGlobalModel().headTab);
            getView().refreshViews();
            // Async section requests start only after the views have been refreshed with the new
            // sections.
            MrvDetailView.handleAsyncRequests(detailModel.skuComponentsModel.sections);
            getView().updateStates(IStatesView.ViewState.NORMAL, null);
            // 更新选中的 sku 信息
            getView().updateSelectedSku(detailModel.selectedSkuInfo);
        }

        getView().onRenderSuccess();

        // 上报曝光
        if (shouldReportExposure) {
            // The selected model comes from detailStatus, which was updated above, so exposure
            // reflects this render's data.
            if (detailStatus.getSelectedModel() != null) {
                reportExposure();
            }
            shouldReportExposure = false;
        }


        // A successful render ends any silent retry cycle started in onRequestError.
        if (retryCount != null){
            retryCount = null;
        }

        PriceMonitorService priceMonitorService = ServiceLocator.getService(PriceMonitorService.class);
        // Starts empty, so with no price section every getString below yields null.
        JSONObject realPrice = new JSONObject();
        JSONObject toItem = new JSONObject();
        toItem.put("itemId", this.pageContext.getItemId());
        toItem.put("skuId", this.pageContext.getSkuId());
        toItem.put("scene", "pdp");
        toItem.put("eagleeyeId", pageContext.getTraceId());

        List<SectionModel> mySections = new ArrayList<>();
        if (detailModel.skuComponentsModel != null) {
            mySections = detailModel.skuComponentsModel.sections;
        }

        // The loop never breaks, so when several sections qualify, the last matching price section
        // provides the price.
        for (int i = 0; i < mySections.size(); i++) {
            SectionModel sectionModel = mySections.get(i);
            // The type is cut at the first "_v": "price_v2" and plain "price" both give "price",
            // and only that base name is matched.
            String[] types = sectionModel.getType().split("_v");
            String realSectionType = types.length > 0 ? types[0] : "";
            if (TextUtils.equals(realSectionType,"price")) {
                if (sectionModel.getOriJSONObject().getJSONObject("data") != null
                        && sectionModel.getOriJSONObject().getJSONObject("data").getJSONObject("price") != null) {
                    realPrice = sectionModel.getOriJSONObject().getJSONObject("data").getJSONObject("price");
                }
            }
        }

        // Parts are joined without separators: priceFloor "12", priceDecimal ".50" and currency
        // "$" give "12.50$".
        String displayPrice = realPrice.getString("priceFloor") + realPrice.getString("priceDecimal") + realPrice.getString("currency");
        String originPrice = realPrice.getString("originalPriceText");

        toItem.put("displayPrice", displayPrice);
        toItem.put("originPrice", originPrice);

        JSONArray toItems = new JSONArray();
        toItems.add(toItem);

        final Map<String, String> deepLinkParams = pageContext.getDeepLinkParams();
        // Price info can come two ways: as a checkPriceInfo deep-link param, or as a
        // checkPriceInfo query param inside the deep link's url param.
        String checkPriceInfoStr = deepLinkParams.get("checkPriceInfo");
        String url = deepLinkParams.get("url");
        String deeplinkUrl = "";
        try {
            JSONObject result = null;


            // Evaluated up front; it decides below whether the incoming price entry gets its
            // displayPrice replaced.
            boolean isVoucherCollectEnable = isVoucherCollectEnabled(detailModel);

            Uri uri = Uri.parse(url);
            deeplinkUrl = uri.getQueryParameter("checkPriceInfo");
            // The copy embedded in the url is decoded but kept only when no direct checkPriceInfo
            // param is present.
            if (!TextUtils.isEmpty(deeplinkUrl)){
                result = priceMonitorService.decodePriceInfo(deeplinkUrl);
            }

            // The direct param wins; if it fails to decode, the method returns without saving,
            // even when the url-embedded copy decoded fine.
            if (!TextUtils.isEmpty(checkPriceInfoStr)) {
                JSONObject checkPriceInfo = priceMonitorService.decodePriceInfo(checkPriceInfoStr);
                if (checkPriceInfo == null) {
                    return;
                }

                // Only the first "from" entry is adjusted; when voucher collection is off, its
                // displayPrice becomes its finalPrice.
                JSONArray from = checkPriceInfo.getJSONArray("from");
                if (from != null && !from.isEmpty()) {
                    JSONObject item = (JSONObject) from.get(0);
                    if (item != null) {
                        String finalPrice = item.getString("finalPrice");
                        if (!isVoucherCollectEnable) {
                            item.put("displayPrice", finalPrice);
                            from.set(0, item);
                            checkPriceInfo.put("from", from);
                        }
                    }
                }
                result = checkPriceInfo;
            } else {
                // With neither source present there is nothing to compare against, so nothing is
                // saved.
                if (result == null) {
                    return;
                }
            }
            // The "to" side is always replaced by the single current-page item built above.
            result.put("to", toItems);
            priceMonitorService.savePriceInfo(result);
       } catch (Exception e) {
            MrvLogger.reportException("pdp", "AriseSilkRoadDetailPresenter.reportPrice", e);
        }
    }

    /**
     * Builds the dimension map in order: sku and item ids, the optional _p_ fields, pv tracking
     * JSON from the global model, then page-context params, and sends it as a sku_exposure event
     * under the main_page spm.
     */
    private void reportExposure() {
        Activity activity = pageContext.getActivity();
        AriseDetailModel currentModel = detailStatus.getSelectedModel();
        if (currentModel != null) {
            String spm = TrackingHelper.buildSpm("main_page", "1");
            HashMap<String, String> dimMap = new HashMap<>();

            SkuInfoModel skuInfoModel = currentModel.selectedSkuInfo;
            if (skuInfoModel != null) {
                dimMap.put("skuId", skuInfoModel.skuId);
                dimMap.put("itemId", skuInfoModel.itemId);

                CollectionUtils2.putIfNotEmpty(skuInfoModel.simpleSku, dimMap, "_p_item");;
                CollectionUtils2.putIfNotEmpty(skuInfoModel.ascItemId, dimMap, "_p_prod");
                CollectionUtils2.putIfNotEmpty(skuInfoModel.ascSkuId, dimMap, "_p_sku");
                CollectionUtils2.putIfNotEmpty(skuInfoModel.utSellerId, dimMap, "_p_slr");
            }

            if (currentModel.commonModel.getGlobalModel().userTrack != null) {
                JSONObject pvTracking = currentModel.commonModel.getGlobalModel().userTrack.pvTracking;
                if (pvTracking != null) {
                    PdpTracker.putJsonIntoMap(dimMap, pvTracking);
                }
            }

            PdpTracker.appendPageContextParams(activity, dimMap);
            TrackingHelper.trackExposure(spm, "sku_exposure", dimMap);
        }
    }

    /**
     * Handles three request codes: 669 with RESULT_OK reloads the detail, 670 with RESULT_OK syncs
     * the store follow state, and 671 refreshes the view whatever the result code.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 669 && resultCode == Activity.RESULT_OK) {
            Map pdpParameters = null;
            if (detailStatus.getSelectedSku() != null) {
                pdpParameters = detailStatus.getSelectedSku().pdpParameters;
            }
            // The selected sku's own pdpParameters are reused as a type 261 request; with no
            // selected sku or an empty map, the previous request is retried instead.
            if (!CollectionUtils2.isEmptyMap(pdpParameters)){
                this.requestDetail(261, pdpParameters);
            } else {
                retryLoad();
            }

            if (pageContext != null){
                String chameleonDomain = pageContext.getChameleonDomain();
                // The Chameleon config is refreshed after the reload has been sent.
                PdpChameleonHelper.INSTANCE.obtainChameleon(chameleonDomain, pageContext).refreshOrangeConfig();
            }

        } else if (requestCode == 670 && resultCode == Activity.RESULT_OK) {

            // Only the concrete PageContext exposes chameleon containers by id, so other
            // IPageContext implementations skip this branch.
            if (pageContext instanceof PageContext){
                try {
                    String id = "store_v220630";
                    ChameleonContainer chameleon = ((PageContext) pageContext).getChameleonContainer(id);
                    if (chameleon == null) {
                        return;
                    }

                    JSONObject chameleonData = chameleon.getBizData();
                    Boolean follow = chameleonData.getBoolean("isFollow");
                    boolean isFollow = data.getBooleanExtra("isFollow", false);
                    // Nothing changes when the card has no isFollow flag or it already matches the
                    // result, so one follow is never counted twice.
                    if (follow == null || follow == isFollow) {
                        return;
                    }
                    chameleonData.put("isFollow", isFollow);
                    JSONObject valueMaps = chameleonData.getJSONObject("valueMaps");
                    JSONObject followers = valueMaps.getJSONObject("followers");
                    // The follower count is a string: with isFollow turning true, "120" becomes
                    // "121"; a missing map or non-numeric value throws and is reported below.
                    int value = Integer.parseInt(followers.getString("value"));
                    if (isFollow){
                        value++;
                    } else {
                        value--;
                    }
                    followers.put("value", String.valueOf(value));

                    chameleon.refreshBizData(new JSONObject(chameleonData), false);
                } catch (Exception e) {
                    MrvLogger.reportException("pdp", "AriseSilkRoadDetailPresenter.onActivityResult", e);
                }
            }
        } else if (requestCode == 671) {
            // Code 671 does not check resultCode.
            getView().refreshAfterActivityResult();
        }
    }

    /**
     * Resets the load start time, strips numeric keys from Chameleon mutable data, points the
     * deep-link url at the selected sku and sends a type 261 request with those params.
     */
    public final void onRefresh(){
        // 计算 PDP 页面加载时间
        PaymentFieldUtils.startTime = System.currentTimeMillis();


        try {
            String chameleonDomain = pageContext.getChameleonDomain();
            JSONObject mutableData = PdpChameleonHelper.INSTANCE.obtainChameleon(chameleonDomain, pageContext).getMutableData();
            // 移除 数字_数字 形式的 key
            if (mutableData != null){
                // Matching keys are collected first and removed afterwards, because removing from
                // the map while iterating its key set would break the iteration.
                ArrayList<String> needRemoveList = new ArrayList<>();
                Set<String> keySet = mutableData.keySet();
                Iterator<String> iterator = keySet.iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    LoginUtils.logInfo("key:" + key);
                    // matches() needs the whole key to fit: "12_34", "_5" and "_" match, while
                    // "a_1" and "12" do not.
                    String pattern = "\\d*_\\d*";
                    boolean matches = key.matches(pattern);
                    if (matches) {
                        needRemoveList.add(key);
                    }
                }

                if (!CollectionUtils2.isEmpty(needRemoveList)) {
                    for (String s : needRemoveList) {
                        mutableData.remove(s);
                    }
                }
            }
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "AriseSilkRoadDetailPresenter.handleSameStoreWishListStatus", e);
        }


        pageContext.updateVariationsData(null);
        String newUrl = null;
        try {

            String url = pageContext.getPdpUrl();
            String paramStr = "";
            // The query part keeps its "?": a pdp url "path?a=1" gives "?a=1"; a "?" at index 0 is
            // ignored.
            if (!TextUtils.isEmpty(url) && url.indexOf("?") > 0 ){
                paramStr = url.substring(url.indexOf("?"));
            }

            // Any null along this chain is caught below; newUrl then stays null and the deep-link
            // url is left unchanged.
            Map mapParams = detailStatus.getSkuModel().getSelectedSkuInfo().pdpParameters;
            if (!CollectionUtils2.isEmptyMap(mapParams)) {
                if (mapParams.containsKey("url")){
                    newUrl = (String) mapParams.get("url");
                    if (!TextUtils.isEmpty(paramStr)){
                        // Appends the original query: a sku url "sku/path" with "?a=1" becomes
                        // "sku/path?a=1".
                        newUrl = newUrl + paramStr;
                    }
                    LoginUtils.logInfo("newUrl:"+newUrl);
                }
            }
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "AriseSilkRoadDetailPresenter.onRefresh", e);
        }

        if (!TextUtils.isEmpty(newUrl)) {
            // Writes into the same deep-link map that requestDetail sends next and that
            // renderDetail later reads for its price lookup.
            pageContext.getDeepLinkParams().put("url", newUrl);
        }

        // Pending Chameleon actions of this session are released before the new request goes out.
        ChameleonActionManager.getInstance().release(pageSessionId);

        getView().showLoading();

        requestDetail(261, pageContext.getDeepLinkParams());



        f_2.t(1230, null);
    }



    /***************** Logic ********************/

    @Override
    public final void onDetailUpdated(@NonNull AriseDetailModel detailModel) {
        PaymentFieldUtils.log("onDataLoaded-isActivityCreated:" + activityCreated);
        // Both the attached view and setActivityCreated(true) are required; otherwise the model
        // waits for setActivityCreated to render it.
        if (!isViewAttached() || !activityCreated) {
            PaymentFieldUtils.log("onDataLoaded-isActivityCreated-un-render");
            pendingModel = detailModel;
            return;
        }

        pendingModel = null;
        PaymentFieldUtils.log("onDataLoaded-isActivityCreated-render");
        renderDetail(detailModel);

        // Stored in a static field, so it is shared across presenter instances and holds the last
        // rendered global sku id.
        DXAriseCollectVoucherEventHandler.klarnaInfoKey = detailModel.commonModel.getGlobalModel().skuId;

    }

    /**
     * Cached models render without waiting for activityCreated and skip the age check, float cart,
     * sku selection, exposure and price reporting that renderDetail performs.
     */
    @Override
    public final void onCacheDetailLoaded(@NonNull AriseDetailModel detailModel) {
        if (!isViewAttached()) {
            return;
        }

        detailStatus.updateDetailModel(detailModel);
        // Here an empty section list keeps the view in LOADING rather than ERROR, leaving it to
        // the network result.
        if (CollectionUtils2.isEmpty(detailModel.skuComponentsModel.sections)) {
            getView().updateStates(IStatesView.ViewState.LOADING, null);
        } else {
            getView().updateStates(IStatesView.ViewState.NORMAL, null);
            getView().showSections(detailModel.skuComponentsModel.sections);
            getView().renderGallery(detailModel.skuComponentsModel);
            getView().setupGuideBar(detailModel.commonModel.getGlobalModel().headTab);
            getView().refreshViews();
            MrvDetailView.handleAsyncRequests(detailModel.skuComponentsModel.sections);
            getView().setupBottomBar(detailModel.skuComponentsModel);
            // Tracking params are reset before being set, so stale params do not carry over.
            pvEventParamsManager.reset();
            pvEventParamsManager.setCurrentPdpPvEventParam(detailModel);
        }
        getView().onRenderSuccess();
    }

    @Override
    public final void onDataParseFailed() {
        if (!isViewAttached()) {
            return;
        }

        // A parse failure has no response, so handleRequestError falls through to the generic
        // ERROR state.
        handleRequestError(null);
    }

    @Override
    public final void onSectionError(int position, MtopResponse mtopResponse) {
        if (!isViewAttached()) {
            return;
        }

        getView().showSectionError(position);
    }

    @Override
    public final void onSectionData(int position, JSONObject data) {
        if (!isViewAttached()) {
            return;
        }

        getView().updateSectionData(position, data);
    }

    /**
     * While retryCount holds a value, failures retry silently: counts 0, 1 and 2 each retry and
     * step up, and the failure seen at 3 clears the counter without showing any error.
     */
    @Override
    public final void onRequestError(MtopResponse response, int requestType) {
        if (!isViewAttached()) {
            return;
        }

        String message = "onResponseError, try count:" + retryCount;

        AppLogger.logDebug("AriseSilkRoadDetailPresenter", message);

        if(retryCount!=null){
            AppLogger.logDebug("AriseSilkRoadDetailPresenter", "silenceTry3Times count:"+retryCount);
            if(retryCount<3){
                retryCount = retryCount + 1;
                dataSource.retryRequest();
            }else{
                retryCount=null;
            }
        }else{
            // A failed type 263 request just restores the NORMAL state, leaving the shown content
            // in place.
            if (263 == requestType) {
                getView().updateStates(IStatesView.ViewState.NORMAL, null);
                return;
            }

            this.handleRequestError(response);
        }
    }

    /**
     * Picks one error presentation: ITEM_NOT_FOUND by case-insensitive retMsg, then a
     * limited-error screen, then generic ERROR; every path ends by pausing the view.
     */
    private void handleRequestError(MtopResponse mtopResponse) {
        final boolean isItemNotFound = mtopResponse != null && "ITEM_NOT_FOUND".equalsIgnoreCase(mtopResponse.getRetMsg());

        if (isItemNotFound) {
            getView().updateStates(IStatesView.ViewState.ITEM_NOT_FOUND, StateModel.buildStateModel(null, mtopResponse));
        } else {
            final String limitedErrorRetCode = OrangeConfig.getInstance()
                    .getConfig("pdp", "limitedErrorRetCode", "LIMITED_ERROR");
            // contains() is a substring test on the config string: a value
            // "LIMITED_ERROR,FAIL_SYS" matches retCode "FAIL_SYS".
            final boolean hitLimitedErrorRetCode = mtopResponse != null &&
                    limitedErrorRetCode.contains(mtopResponse.getRetCode());

            if (hitLimitedErrorRetCode) {
                HashMap<String, String> ut = new HashMap<>();

                if (mtopResponse != null) {
                    ut.put("msg", mtopResponse.getRetMsg());
                    ut.put("ret_code", mtopResponse.getRetCode());
                    ut.put("tan_tu_api", mtopResponse.getApi());
                    // The trace id is read only when the response carries stats, otherwise null
                    // goes into the map.
                    ut.put("eagleEyeTraceId", (mtopResponse.getMtopStat() != null) ? mtopResponse.getMtopStat().eagleEyeTraceId : null);
                }

                getView().setupErrorWithCustomArgs(ut);
            } else {
                getView().updateStates(IStatesView.ViewState.ERROR, StateModel.buildStateModel(null, mtopResponse));
            }
        }

        getView().onPause();
    }


    /**************************************************************************************
     ************************************ 主动作重置 *************************************
     **************************************************************************************/
    /**
     * 重试加载
     */
    public final void retryLoad() {
        // The view part is skipped when no view exists, but the data source retries the previous
        // request regardless.
        if(getView()!=null){
            getView().onPause();
            getView().updateStates(IStatesView.ViewState.LOADING, null);
        }
        dataSource.retryRequest();
    }

    /**
     * Re-renders the gallery from the selected model; a missing model throws and is reported,
     * leaving the view untouched.
     */
    public final void switchToItemGallery() {
        try {
            AriseDetailModel currentModel = detailStatus.getSelectedModel();
            SkuComponentsModel skuComponentsModel = currentModel.skuComponentsModel;
            if (skuComponentsModel == null) {
                return;
            }

            if (skuComponentsModel.gallery == null) {
                return;
            }

            getView().renderGallery(skuComponentsModel);
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "AriseSilkRoadDetailPresenter.switchToItemGallery", e);
        }
    }

    /**
     * The status store learns the new sku before the data source reloads sections for it, so its
     * callbacks see the new selection.
     */
    public final void selectSku(SkuInfoModel skuInfoModel) {
        // 更新状态信息
        detailStatus.setSelectedSkuInfo(skuInfoModel);
        // 重新加载所有商品详情的 section数据
        dataSource.changeSku(skuInfoModel.skuId);

        UTAnalytics.getInstance().getDefaultTracker().refreshExposureData("gallery");
    }

    public final void setQuantity(int val){
        detailStatus.setQuantity(val);
    }

    /**************************************************************************************
     ************************************* Getter/Setter *********************************
     **************************************************************************************/

    @NonNull
    /**
     * True once a detail model (the cached one first, then the server's) backs the page; the
     * gallery pre-render keeps its loading state and placeholder as they are while it is false.
     */
    public final boolean isCacheNotExpired() {
        // Returns only whether a selected model exists in the status store.
        return detailStatus.getSelectedModel() != null;
    }

    public AriseDetailStatus getDetailStatus() {
        return detailStatus;
    }

    /**
     * Returns 0 when no sku model or map exists, or when the lookup throws.
     */
    public int getSkuCount() {
        try {
            final AriseSkuModel skuModel = getDetailStatus().getSkuModel();
            if (skuModel == null || skuModel.skuInfoMap == null) {
                return 0;
            }

            return skuModel.skuInfoMap.size();
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "AriseSilkRoadDetailPresenter.getSkuCount", e);
            return 0;
        }
    }


    /**
     * Reads the common model straight from the session data store; returns null if any step is
     * missing or throws.
     */
    public String getCurrentSellerId(){
        String sellerId = null;
        try {
            sellerId = DataStoreProvider.getInstance().getDataStore(pageSessionId).getAriseDetailCommonModel().getGlobalModel().sellerId;
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "AriseSilkRoadDetailPresenter.getCurrentSellerId", e);
        }
        return sellerId;
    }

    public PdpPvEventParamsManager getPdpPvEventParamsManager(){
        return pvEventParamsManager;
    }

    public IPageContext getPageContext() {
        return pageContext;
    }

    /**
     * Tears down in order: destroy the view while still attached, detach, remove the session
     * store, post alarm 1001 if no response ever arrived, then clear events, Chameleon actions and
     * the data source.
     */
    @Override
    public final void detachView() {
        if (isViewAttached()) {
            getView().onDestroy();
        }

        super.detachView();


        DataStoreProvider.getInstance().removeDataStore(pageSessionId);
        if (!pageContext.hasResponse()){
            final LazDetailAlarmEvent alarmEvent = LazDetailAlarmEvent.ofType(1001);
            pageContext.getPageManager().getEventBus().post(alarmEvent);
        }
        EventListStore.removeEvents(pageSessionId);
        ChameleonActionManager.getInstance().release(pageSessionId);
        dataSource.destroy();

        AppUtils.container = null;
    }

    /**
     * Forwards the section position, API, version and params unchanged, so the result returns
     * through onSectionData or onSectionError.
     */
    public void onEvent(AsyncDxDataSectionEvent asyncDataEvent){
        dataSource.requestDxSection(
                asyncDataEvent.sectionPosition,
                asyncDataEvent.api,
                asyncDataEvent.apiVersion,
                asyncDataEvent.params);
    }

    public final boolean isFirstLoading(){
        return firstLoading;
    }

    public void setFirstLoading(boolean firstLoading) {
        this.firstLoading = firstLoading;
    }

    /**
     * Calls shareProduct on the delegate created in the constructor.
     */
    public final void resetShareDelegate(){
        shareDelegate.shareProduct();
    }

    /**
     * Any missing link in the chain is caught and reported, giving null.
     */
    public ShareModel getShareModel(){
        if (detailStatus == null) {
            return null;
        }

        try {
            return detailStatus.getSelectedModel().selectedSkuInfo.share;
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "AriseSilkRoadDetailPresenter.getShareModel", e);
        }

        return null;
    }

    public UserTrackModel getUserTrackModel() {
        try {
            return getDetailStatus().getSelectedModel().commonModel.getGlobalModel().userTrack;
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "AriseSilkRoadDetailPresenter.getUserTrackModel", e);
            return null;
        }
    }

    /****************************** 动态处理价格埋点code *************************/
    private static boolean isVoucherCollectEnabled(@NonNull AriseDetailModel detailModel) {
        JSONObject realPrice = new JSONObject();

        List<SectionModel> mySections = new ArrayList<>();
        if (detailModel.skuComponentsModel != null) {
            mySections = detailModel.skuComponentsModel.sections;
        }
        for (int i = 0; i < mySections.size(); i++) {
            SectionModel sectionModel = mySections.get(i);
            String[] types = sectionModel.getType().split("_v");
            String realSectionType = types.length > 0 ? types[0] : "";
            if (TextUtils.equals(realSectionType,"price")) {
                if (sectionModel.getOriJSONObject().getJSONObject("data") != null) {
                    realPrice = sectionModel.getOriJSONObject().getJSONObject("data");
                }
            }
        }
        return realPrice.getJSONObject("promotionTips") != null && realPrice.getJSONObject("promotionTips").containsKey("hasVoucherCollect") ? realPrice.getJSONObject("promotionTips").getBoolean("hasVoucherCollect") : true;
    }

    /**
     * Stores the flag and, when a view is attached, renders any model held back by onDetailUpdated
     * and clears it.
     */
    public void setActivityCreated(boolean activityCreated) {
        this.activityCreated = activityCreated;
        PaymentFieldUtils.log("setActivityCreated-model:" + pendingModel);
        if (!isViewAttached()) {
            return;
        }

        if (pendingModel != null) {
            renderDetail(pendingModel);
            pendingModel = null;
        }
    }
}
