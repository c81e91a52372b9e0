/*
 * Connects one promotional landing page to its backend: it maps engine scenes and request ids to
 * remote APIs, builds each request's parameters, and turns responses into page components or state
 * changes. The main page request comes first. It records the page URL, trigger item and request
 * bundle, which the recommendation-feed, voucher and exclusive-price requests then reuse. Parsed
 * main components pile up in a shared list, which voucher-status updates search and edit in place
 * before telling the view to redraw. Two URL kinds, GCP and source, follow separate parse paths,
 * and release() clears the per-page state for reuse.
 */
package com.zalnotra.android.traffic.omlp;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.storage.MRVWebNativeStorageManager;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.EnvInstance;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.traffic.omlp.component.bean.NewInstallInfo;
import com.zalnotra.android.traffic.omlp.parseresponse.OmlpGCPV3ParseResponseImpl;
import com.zalnotra.android.traffic.omlp.parseresponse.OmlpLegacyParseResponseImpl;
import com.zalnotra.android.traffic.omlp.parseresponse.OmlpParseResponse;
import com.zalnotra.core.Config;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.component.LazToastComponent;
import com.zaldelio.android.silkroad.core.component.SilkRoadComponent;
import com.zaldelio.android.silkroad.core.component.SilkRoadJFYComponent;
import com.zaldelio.android.silkroad.core.net.RemoteRequestType;
import com.zaldelio.android.silkroad.core.net.SilkRoadRemoteService;
import com.zaldelio.android.silkroad.core.net.SilkRoadRequestInfo;
import com.zaldelio.android.silkroad.core.view.SilkRoadPageView;
import com.zaldelio.android.silkroad.engine.AbsSilkRoadPresenter;
import com.zaldelio.android.silkroad.engine.NormalSilkRoadEngine;
import com.zaldelio.android.silkroad.engine.SilkRoadEngine;
import com.zaldelio.android.silkroad.engine.SilkRoadLifeCycle;
import com.taobao.orange.OrangeConfig;
import com.ut.device.UTDevice;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds per-page state between requests. release() resets every mutable field except the shared
 * component list, which only a full page reload clears.
 */
public final class OmlpRemoteService extends SilkRoadRemoteService {
    private static final String KEY_TRIGGER_ITEM = "trigger_item";
    private static final String KEY_SKU = "sku_id";
    /**
     * The same key serves three purposes: a URL query parameter tried first for the GCP V3 parser,
     * a shared-storage key, and a key in the engine's mutable data.
     */
    private static final String KEY_TRIGGER_ITEM_BACKUP = "triggerItem";
    /**
     * Created lazily by getParseResponse. Its kind is fixed by the first presenter check and stays
     * until release() nulls it.
     */
    private OmlpParseResponse parseResponse;
    /**
     * Counts "partSuccess" answers to the exclusive-price request. After the increment, only
     * values 1 and 2 trigger another request, so at most two retries follow the first call.
     */
    private int retryCount = 0;
    /**
     * Set once an "allSuccess" answer arrives. requestAppExclusivePrice then returns early, so the
     * main-page reload it causes does not start another price request.
     */
    private boolean appExclusivePriceRequested = false;
    /**
     * Running offset for source-URL feed cell indices. Each page adds its item count, and each
     * source main parse resets it to 0.
     */
    private int jfyItemCount = 0;
    /**
     * Chosen by the "index" of a voucher request. It picks both the voucher entry sent to the
     * server and the component item whose status is changed.
     */
    private int voucherIndex = 0;
    /**
     * Page number for GCP main requests. It starts at 1, goes up after each GCP request, and drops
     * back to 1 on full reload or release.
     */
    private int gcpSequence = 1;
    private String triggerItem;
    private String voucherUuid;
    private String voucherId = "";
    /**
     * For source URLs this is the whole main response. For GCP URLs it is whatever the parser's
     * getVoucherData returns. Voucher requests read it, and a null value makes them send no
     * request.
     */
    private JSONObject mainResponseJson;
    /**
     * The component list from the latest main parse, which is the value returned to the engine for
     * that request.
     */
    private List<SilkRoadComponent> componentList;
    private NewInstallInfo newInstallInfo;
    private String originalUrl;
    private String originalPath;
    private String miniPdpType = "minipdpthree";
    private Bundle requestBundle;
    /**
     * Every main component parsed since the last full reload. updateVoucherStatus searches it for
     * the voucher component, so clearing it leaves no vouchers to update.
     */
    private final ArrayList components = new ArrayList<>();
    private final MRVWebNativeStorageManager storageManager = MRVWebNativeStorageManager.getInstance();

    @Override
    protected void initRequestMap(ArrayMap paramArrayMap) {
        RemoteRequestType type = RemoteRequestType.RemoteSync;
        paramArrayMap.put("omlp_main", new SilkRoadRequestInfo("mtop.arise.kangaroo.core.service.route.pagerecommendservice"));
        paramArrayMap.put("omlp_jfy", new SilkRoadRequestInfo("mtop.arise.marketing.omlp.jfy"));
        paramArrayMap.put("omlp_voucher", new SilkRoadRequestInfo("mtop.arise.ug.stars.vulcan.allocation.collectbenefits"));
        paramArrayMap.put("install_omlp_get", new SilkRoadRequestInfo("mtop.arise.biz.user.download.install.omlp.get"));
        paramArrayMap.put("app_exclusive_price", new SilkRoadRequestInfo("mtop.arise.biz.app.exclusive.price.omlp.get"));
    }

    public OmlpRemoteService() {
    }

    @Override
    public String getBizName() {
        return "omlp_main";
    }

    @Override
    public String resolveApi(String scene) {
        String requestId = "";
        if (TextUtils.equals(scene, "onScrolledToBottom")) {
            requestId = "omlp_jfy";
        } else if (TextUtils.equals(scene, "install")) {
            requestId = "install_omlp_get";
        }
        MrvLogger.logInfo("OmlpRemoteService", "getRequestId---scene:" + scene + "---requestId:" + requestId);
        return requestId;
    }

    @Override
    public JSONObject sendRequest(SilkRoadEngine engine, String requestId, Bundle onlyForAppArgs0) {
        JSONObject jsonObject = new JSONObject();
        NormalSilkRoadEngine currentEngine = null;
        if (engine instanceof NormalSilkRoadEngine) {
            currentEngine = (NormalSilkRoadEngine) engine;
        }
        if (TextUtils.equals(requestId, "omlp_main")) {
            // Kept so the "has more modules" check and the reload after an exclusive-price
            // "allSuccess" can send the same arguments again.
            requestBundle = onlyForAppArgs0;
            if (LazAccountProvider.getInstance().isLoggedIn()) {
                jsonObject.put("userId", LazAccountProvider.getInstance().getUserId());
            }

            jsonObject.put("utdid", EnvInstance.getLazadaDeviceId());
            jsonObject.put("device", "phone");
            jsonObject.put("traffic_platform", "android");
            if (onlyForAppArgs0 != null) {
                originalUrl = onlyForAppArgs0.getString("__original_url__");
                miniPdpType = onlyForAppArgs0.getString("mini_pdp_type");
                // A missing or empty type falls back to the default, so buildComponents always
                // compares against a non-empty value.
                if (TextUtils.isEmpty(miniPdpType)) {
                    miniPdpType = "minipdpthree";
                }
                if (originalUrl != null) {
                    if (originalUrl.startsWith("zaldelio://")) {
                        originalUrl = originalUrl.replaceFirst("zaldelio://", "https://");
                    }
                    // Only the outgoing "url" parameter carries the native marker. The stored
                    // originalUrl stays without it and is later reused by feed requests and the
                    // page properties.
                    jsonObject.put("url", originalUrl + "&request_from_native=true");
                    MrvLogger.logInfo("OmlpRemoteService", "the checkPath originalUrl is " + originalUrl);
                    try {
                        Uri uri = Uri.parse(originalUrl);
                        if (uri != null) {
                            // With the V3 parser, the "triggerItem" query parameter is read first.
                            // With other parsers the field keeps any earlier value, and the
                            // "trigger_item" fallback runs only when the field is empty.
                            if (getParseResponse(engine) instanceof OmlpGCPV3ParseResponseImpl) {
                                triggerItem = uri.getQueryParameter(KEY_TRIGGER_ITEM_BACKUP);
                            }
                            if (TextUtils.isEmpty(triggerItem)) {
                                triggerItem = uri.getQueryParameter(KEY_TRIGGER_ITEM);
                            }

                            if (!TextUtils.isEmpty(triggerItem)) {
                                // The trigger item is written under both spellings in shared
                                // storage, so readers using either key find the same value.
                                storageManager.put(KEY_TRIGGER_ITEM_BACKUP, triggerItem);
                                storageManager.put(KEY_TRIGGER_ITEM, triggerItem);
                            }
                            String skuId = uri.getQueryParameter(KEY_SKU);
                            if (!TextUtils.isEmpty(skuId)) {
                                storageManager.put(KEY_SKU, skuId);
                            }
                            if (currentEngine != null) {
                                Chameleon localChameleon = currentEngine.getChameleon();
                                if (localChameleon != null) {
                                    JSONObject mutableData = localChameleon.getMutableData();
                                    // The trigger item is also copied into the engine's mutable
                                    // data, but only when it is non-empty and the engine has
                                    // mutable data.
                                    if (!TextUtils.isEmpty(triggerItem) && mutableData != null) {
                                        mutableData.put(KEY_TRIGGER_ITEM_BACKUP, triggerItem);
                                    }
                                }
                            }
                            // The path is only logged here. It is set to an empty string when
                            // parsing the URL throws.
                            originalPath = uri.getPath();
                        }
                    } catch (Exception e) {
                        originalPath = "";
                        MrvLogger.reportException("trafficx", "OmlpRemoteService.checkPath", e);
                    }
                }
                MrvLogger.logInfo("OmlpRemoteService", "miniPdpType:" + miniPdpType + "---originalPath:" + originalPath);
            }

            MrvLogger.logInfo("OmlpRemoteService", "checkPath---isGCPUrl:" + ((OmlpSilkRoadPresenter) engine.getPresenter()).isGcpUrl() + "---originalPath:" + originalPath);
            // GCP pages load in sequence. The parser supplies exclusion and "fri" strings built
            // from earlier pages, and each request sends the current sequence and then increments
            // it, so the first request sends "1" and the next sends "2".
            if (((OmlpSilkRoadPresenter) engine.getPresenter()).isGcpUrl()) {
                MrvLogger.logDebug("OmlpRemoteService", "gcp url do");
                String excludes = getParseResponse(engine).getUuidListStr();
                String fri = getParseResponse(engine).getFriStr();
                if (!TextUtils.isEmpty(excludes)) {
                    jsonObject.put("excludes", excludes);
                }
                if (!TextUtils.isEmpty(fri)) {
                    jsonObject.put("fri", fri);
                }
                MrvLogger.logDebug("OmlpRemoteService", "gcpSequence -> " + gcpSequence);
                jsonObject.put("sequence", String.valueOf(gcpSequence));
                gcpSequence++;
            } else {
                MrvLogger.logDebug("OmlpRemoteService", "source url do");
                // Source URLs load in one request, so the sequence is always "1" and gcpSequence
                // is left unchanged.
                jsonObject.put("sequence", "1");
            }
            I18NMgt instance = I18NMgt.getInstance(LazGlobal.application);
            jsonObject.put("regionId", instance.getENVCountry().getCode());

            jsonObject.put("language", instance.getENVLanguage().getTag());
            // The currency code is sent in lower case, for example "PHP" becomes "php".
            jsonObject.put("currency", instance.getENVCountry().getCurrency().toLowerCase());
            jsonObject.put("pvuuid", "");
            // The screen size and platform are sent as a fixed string. They are not measured from
            // the device.
            jsonObject.put("extParam", "{\"screenHeight\":751,\"screenWidth\":430,\"platform\":\"phone\"}");
            jsonObject.put("backupParams", "currency,regionId,language,device");
        } else if (TextUtils.equals(requestId, "omlp_jfy")) {
            // Page numbers come from the caller's bundle. If nextPage is not greater than
            // currentPage (for example 2 and 2), null is returned and no feed request is made.
            // Otherwise pageNo is sent as currentPage.
            int currentPage = onlyForAppArgs0.getInt("currentPage");
            int nextPage = onlyForAppArgs0.getInt("nextPage");
            MrvLogger.logDebug("OmlpRemoteService", "jfy currentPage -> " + currentPage);
            MrvLogger.logDebug("OmlpRemoteService", "jfy nextPage -> " + nextPage);
            if (nextPage <= currentPage) {
                return null;
            }

            I18NMgt instance = I18NMgt.getInstance(LazGlobal.application);
            jsonObject.put("pageSize", 12);
            // The item id comes from the trigger item captured during the main request. It is null
            // if the page URL had none.
            jsonObject.put("itemId", triggerItem);
            jsonObject.put("anonymousId", UTDevice.getUtdid(LazGlobal.application));
            jsonObject.put("appVersion", Config.VERSION_NAME);
            jsonObject.put("pvuuid", Config.VERSION_NAME);
            if (LazAccountProvider.getInstance().isLoggedIn()) {
                jsonObject.put("userId", LazAccountProvider.getInstance().getUserId());
            }
            jsonObject.put("utdid", EnvInstance.getLazadaDeviceId());
            jsonObject.put("traffic_platform", "android");
            jsonObject.put("pageNo", currentPage);
            jsonObject.put("language", instance.getENVLanguage().getTag());
            jsonObject.put("device", "phone");
            jsonObject.put("regionId", instance.getENVCountry().getCode());
            // The feed request reuses the page URL after the same scheme rewrite, without the
            // native marker.
            if (originalUrl != null) {
                if (originalUrl.startsWith("zaldelio://")) {
                    originalUrl = originalUrl.replaceFirst("zaldelio://", "https://");
                }
                jsonObject.put("url", originalUrl);
                MrvLogger.logDebug("OmlpRemoteService", "the omlp jfy url is " + originalUrl);
            }
        } else if (TextUtils.equals(requestId, "omlp_voucher")) {
            if (onlyForAppArgs0 != null) {
                // Without a bundle, the index from the previous voucher request is reused.
                voucherIndex = onlyForAppArgs0.getInt("index");
            }
            MrvLogger.logDebug("OmlpRemoteService", "omlp_voucher voucherIndex：" + voucherIndex);
            // The chosen voucher is marked as collecting before the body is built, so the view
            // shows progress even when the request ends up null.
            updateVoucherStatus(engine, 1, null);
            JSONObject voucherData = mainResponseJson;
            MrvLogger.logInfo(OmlpRemoteService.class.getSimpleName(), "mainResponseJson == " + voucherData);
            if (voucherData == null) {
                jsonObject = null;
            } else {
                try {
                    jsonObject = new JSONObject();
                    JSONObject jsonObject2 = new JSONObject();
                    // The parser's voucher UUID is the default module id. The source path replaces
                    // it with the voucher's own moduleId.
                    String currentVoucherUuid = TextUtils.isEmpty(voucherUuid) ? "" : voucherUuid;

                    JSONObject itemOjb = null;
                    long planId = 0L;
                    long benefitId = 0L;
                    String moduleId = currentVoucherUuid;
                    JSONObject vulcanExtParam = null;
                    String bizType = "";
                    long pageId = 0L;
                    long tagId = 0L;
                    long tagUnionId = 0L;

                    // The GCP body comes from voucherData.voucherTabs[0]. The page id is the text
                    // at request.__data_param.pageId, tagId comes from the tab, and the plan,
                    // benefit, extension parameters and type come from voucher[voucherIndex]. A
                    // page id that is not a number, or an index past the end, throws, and the
                    // catch below makes the request null.
                    if (((OmlpSilkRoadPresenter) engine.getPresenter()).isGcpUrl()) {
                        JSONObject voucherDataJson = voucherData.getJSONObject("voucherData");
                        if (voucherDataJson == null) {
                            jsonObject = null;
                        } else {
                            JSONArray vouchers;
                            // If voucherTabs is missing or empty, the inner body stays empty but
                            // the outer object is kept, so the request is sent with "{}" as its
                            // body.
                            if ((vouchers = voucherDataJson.getJSONArray("voucherTabs")) != null && !vouchers.isEmpty()) {
                                JSONObject vouchersObj0 = vouchers.getJSONObject(0);
                                if (vouchersObj0 != null) {
                                    itemOjb = vouchersObj0.getJSONObject("request");
                                    if (itemOjb != null) {
                                        JSONObject requestJson = itemOjb.getJSONObject("__data_param");
                                        if (requestJson != null) {
                                            String pageIdStr = requestJson.getString("pageId");
                                            if (!TextUtils.isEmpty(pageIdStr)) {
                                                pageId = Long.parseLong(pageIdStr);
                                            }
                                        }
                                    }

                                    tagId = getLongOrZero(vouchersObj0, "tagId");
                                    JSONArray voucher = vouchersObj0.getJSONArray("voucher");
                                    if (voucher != null && !voucher.isEmpty()) {
                                        itemOjb = voucher.getJSONObject(voucherIndex);
                                        planId = getLongOrZero(itemOjb, "planId");
                                        benefitId = getLongOrZero(itemOjb, "benefitId");
                                        vulcanExtParam = itemOjb.getJSONObject("vulcanExtParam");
                                        bizType = itemOjb.getString("bizType");
                                    }
                                    // The collect list always holds one entry with one benefit id.
                                    // If the tab has no vouchers, plan and benefit ids stay 0 and
                                    // type stays empty.
                                    JSONArray benefitIdList = new JSONArray();
                                    JSONObject item = new JSONObject();
                                    JSONArray idLists = new JSONArray();
                                    idLists.add(benefitId);
                                    item.put("benefitIdList", idLists);
                                    item.put("bizParams", vulcanExtParam);
                                    item.put("bizType", bizType);

                                    JSONObject trackInfo = new JSONObject();
                                    trackInfo.put("sceneId", 12003072);
                                    trackInfo.put("campaignId", "");
                                    // The tracking tag is always -1. The tab's real tagId is sent
                                    // only at the top level, and only when it is positive.
                                    trackInfo.put("tagId", -1);
                                    trackInfo.put("moduleId", moduleId);
                                    if (pageId > 0) {
                                        trackInfo.put("pageId", pageId);
                                    }
                                    item.put("trackInfo", trackInfo);
                                    benefitIdList.add(item);
                                    jsonObject2.put("benefitCollectList", benefitIdList);
                                    jsonObject2.put("planId", planId);

                                    if (tagId > 0) {
                                        jsonObject2.put("tagId", tagId);
                                    }
                                    jsonObject2.put("source", "mcp");

                                }
                            }
                        }
                    } else if (((OmlpSilkRoadPresenter) engine.getPresenter()).isSourceUrl()) {
                        // The source body reads resultValue.data.voucher[voucherIndex]. Its
                        // tagUnionId is sent only when positive, and its own moduleId replaces the
                        // UUID default.
                        JSONObject resultValue = voucherData.getJSONObject("resultValue");
                        JSONObject omlpData = null;
                        if (resultValue != null) {
                            omlpData = resultValue.getJSONObject("data");
                        }
                        // Without a data block the request is sent with an empty body
                        if (omlpData != null) {
                            JSONArray vouchers = omlpData.getJSONArray("voucher");
                            if (vouchers != null && vouchers.size() > 0) {
                                JSONObject itemObj = vouchers.getJSONObject(voucherIndex);
                                tagUnionId = getLongOrZero(itemObj, "tagUnionId");
                                planId = getLongOrZero(itemObj, "planId");
                                benefitId = getLongOrZero(itemObj, "benefitId");
                                vulcanExtParam = itemObj.getJSONObject("vulcanExtParam");
                                bizType = itemObj.getString("bizType");
                                moduleId = itemObj.getString("moduleId");
                            }

                            JSONArray benefitIdList = new JSONArray();
                            JSONObject item = new JSONObject();
                            JSONArray idLists = new JSONArray();
                            idLists.add(benefitId);

                            item.put("benefitIdList", idLists);
                            item.put("bizParams", vulcanExtParam);
                            item.put("bizType", bizType);

                            JSONObject trackInfo = new JSONObject();
                            trackInfo.put("sceneId", 12003072);
                            trackInfo.put("campaignId", "");
                            trackInfo.put("tagId", -1);
                            trackInfo.put("moduleId", moduleId);
                            item.put("trackInfo", trackInfo);

                            benefitIdList.add(item);
                            jsonObject2.put("benefitCollectList", benefitIdList);
                            jsonObject2.put("planId", planId);

                            if (tagUnionId > 0) {
                                jsonObject2.put("tagUnionId", tagUnionId);
                            }
                            jsonObject2.put("source", "mcp");
                        }
                    } else {
                        // A URL that is neither GCP nor source sends no voucher request.
                        jsonObject = null;
                    }

                    if (jsonObject != null) {
                        // The nested body is serialized and sent as a JSON string under "request",
                        // not as an object.
                        jsonObject.put("request", jsonObject2.toString());
                    }
                } catch (Exception e) {
                    MrvLogger.reportException("trafficx", "OmlpRemoteService.getVoucherRequest", e);
                    jsonObject = null;
                }
            }
        } else if (TextUtils.equals(requestId, "install_omlp_get") || TextUtils.equals(requestId, "app_exclusive_price")) {
            // Both the install lookup and the exclusive-price request send only the platform.
            jsonObject.put("platform", "android");
        }
        MrvLogger.logInfo("OmlpRemoteService", "getRequestParams---requestId:" + requestId + "---jsonObject:" + jsonObject);
        return jsonObject;
    }

    @Override
    public List parseComponents(NormalSilkRoadEngine engine, String requestId, JSONObject response) {
        MrvLogger.logInfo("OmlpRemoteService", "parseResponse---requestId:" + requestId + "---jsonObject:" + response);
        if (TextUtils.equals(requestId, "omlp_main")) {
            if (((OmlpSilkRoadPresenter) engine.getPresenter()).isGcpUrl()) {
                JSONObject resultValue;
                OmlpParseResponse parseResponse = getParseResponse(engine);
                MrvLogger.logInfo("OmlpRemoteService", "the trigger item -> " + triggerItem);
                // The V3 parser is given the page view before parsing.
                if (parseResponse instanceof OmlpGCPV3ParseResponseImpl) {
                    ((OmlpGCPV3ParseResponseImpl) parseResponse).setOmlpSilkRoadPageView((OmlpSilkRoadPageView) engine.getPresenter().getView());
                }
                // Install info is null unless an install response was parsed earlier. Each GCP
                // page's components are also added to the shared list for voucher lookup.
                componentList = getParseResponse(engine).parseResponse(response, newInstallInfo);
                if (componentList != null && !componentList.isEmpty()) {
                    components.addAll(componentList);
                }
                // The parser receives the previous voucher data, and its return value replaces it
                // for later voucher requests.
                mainResponseJson = getParseResponse(engine).getVoucherData(mainResponseJson);
                voucherUuid = getParseResponse(engine).getVoucherUUID();
                // While the parser reports more modules and a request bundle exists, the presenter
                // keeps loading. Otherwise the page counts as complete: page info goes to the
                // activity and the exclusive-price check runs.
                if (getParseResponse(engine).hasMoreModules() && requestBundle != null) {
                    ((OmlpSilkRoadPresenter) engine.getPresenter()).setLoadingMore(true);
                } else {
                    ((OmlpSilkRoadPresenter) engine.getPresenter()).setLoadingMore(false);
                    // Page properties are set only when resultValue.pageInfo is non-empty and the
                    // lifecycle context is the landing activity.
                    resultValue = response.getJSONObject("resultValue");
                    if (resultValue != null && !resultValue.isEmpty()) {
                        JSONObject pageInfo = resultValue.getJSONObject("pageInfo");
                        if (pageInfo != null && !pageInfo.isEmpty()) {
                            SilkRoadLifeCycle lifeCycle = engine.getLifeCycle();
                            if (lifeCycle != null) {
                                Context context = lifeCycle.getContext();
                                if (context instanceof OmlpActivity) {
                                    OmlpActivity activity = (OmlpActivity) context;
                                    String pageInfoStr;
                                    pageInfoStr = pageInfo.toJSONString();
                                    String originalUrl;
                                    // An empty string is passed instead of a null URL.
                                    if (TextUtils.isEmpty(this.originalUrl)) {
                                        originalUrl = "";
                                    } else {
                                        originalUrl = this.originalUrl;
                                    }
                                    activity.setPageProperties(pageInfoStr, originalUrl);
                                }
                            }
                        }
                    }
                    requestAppExclusivePrice(engine);
                }
                // Called after every GCP main parse, whether more modules follow or not.
                getParseResponse(engine).onParseFinished();
            } else {
                if (((OmlpSilkRoadPresenter) engine.getPresenter()).isSourceUrl()) {
                    // The full response is kept for voucher requests, and the feed offset restarts
                    // at 0 because a source page loads its feed from the first cell.
                    mainResponseJson = response;
                    jfyItemCount = 0;
                    ArrayList modules = new ArrayList();
                    try {
                        JSONObject dataObj;
                        JSONObject resultValue = response.getJSONObject("resultValue");
                        if (resultValue != null && (dataObj = resultValue.getJSONObject("data")) != null) {
                            // Modules added before a failure are kept: the catch below reports the
                            // error, and the partial list is still returned.
                            buildComponents(dataObj, modules);
                        }
                    } catch (Throwable e) {
                        MrvLogger.reportException("trafficx", "OmlpRemoteService.getPageAllModules", e);
                    }
                    componentList = modules;
                    if (!componentList.isEmpty()) {
                        this.components.addAll(componentList);
                    }
                }
            }

            MrvLogger.logInfo("OmlpRemoteService", "mainComponentList:" + this.componentList);
            return componentList;
        }

        if (TextUtils.equals(requestId, "omlp_jfy")) {
            JSONArray result = response.getJSONArray("result");
            ArrayList components = new ArrayList();
            // GCP feed items are appended by the parser. Only the source path adds its own title
            // and tracking fields.
            if (((OmlpSilkRoadPresenter) engine.getPresenter()).isGcpUrl()) {
                getParseResponse(engine).appendJfyItems(result, components);
                return components;
            }

            if (((OmlpSilkRoadPresenter) engine.getPresenter()).isSourceUrl()) {
                // An empty or missing result returns an empty list with no title.
                if (result != null && result.size() > 0) {

                    JSONObject titleJson = new JSONObject();
                    titleJson.put("tag", "lzdrwb-arise-mkt-jfy");
                    JSONObject titleFields = new JSONObject();
                    titleFields.put("title", LazGlobal.application.getString(R.string.mrv_omlp_jfy_title));
                    titleJson.put("fields", titleFields);
                    components.add(new JFYTitleComponent(titleJson));

                    for (int i = 0; i < result.size(); i++) {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject fieldsJsonObject = result.getJSONObject(i);
                        // The component tag comes from each item's dataType: a value "x" gives
                        // "nlp_jfy_x", and an empty value gives the generic feed tag.
                        String dataType = fieldsJsonObject.getString("dataType");
                        MrvLogger.logDebug("OmlpRemoteService", "the source omlp dataType is " + dataType);
                        if (TextUtils.isEmpty(dataType)) {
                            jsonObject.put("tag", "lzdrwb-arise-mkt-jfy");
                        } else {
                            jsonObject.put("tag", "nlp_jfy_".concat(dataType));
                        }
                        // Cell indices continue across pages. With 12 items on the first page,
                        // cells are 0 to 11 and the offset becomes 12, so the next page starts at
                        // cell 12.
                        int cellIndex = jfyItemCount + i;
                        // Tracking fields are written straight into the response's item objects,
                        // which then become the component fields.
                        fieldsJsonObject.put("pageName", "page_omlp");
                        fieldsJsonObject.put("spmb", "omlp");
                        fieldsJsonObject.put("spmc", "jfy");
                        fieldsJsonObject.put("listno", cellIndex + "");
                        fieldsJsonObject.put("pageSize", "12");
                        fieldsJsonObject.put("spmd", cellIndex + "");
                        fieldsJsonObject.put("cellIndex", cellIndex + "");
                        fieldsJsonObject.put("spm", "a2a4p.omlp.jfy." + cellIndex);
                        fieldsJsonObject.put("spmabc", "a2a4p.omlp.jfy");
                        MrvLogger.logInfo("OmlpRemoteService", "cellIndex:" + cellIndex);
                        jsonObject.put("fields", fieldsJsonObject);
                        MrvLogger.logDebug("OmlpRemoteService", "jfy item data -> " + jsonObject.toJSONString());
                        components.add(new SilkRoadJFYComponent(jsonObject));
                    }
                    jfyItemCount += result.size();
                }

                return components;
            }
        } else if (TextUtils.equals(requestId, "omlp_voucher")) {
            // Success is read from bizBenefitList[0].success. Any missing piece throws, which logs
            // a data-error event and leaves success false. A null response logs no event and is
            // treated as a failure.
            boolean success = false;
            if (response != null) {
                try {
                    success = response.getJSONArray("bizBenefitList").getJSONObject(0).getBoolean("success");
                    trackVoucherEvent(success ? "/zaldelio.omlp.voucher.voucher_success" : "/zaldelio.omlp.voucher.voucher_failure");
                } catch (Exception e) {
                    trackVoucherEvent("/zaldelio.omlp.voucher.voucher_data_error");
                    MrvLogger.reportException("trafficx", "OmlpRemoteService.getVoucherResult", e);
                }
            }
            MrvLogger.logInfo("OmlpRemoteService", "success:" + success);
            if (success) {
                updateVoucherStatus(engine, 2, response);
            } else {
                updateVoucherStatus(engine, 3, response);
            }
        } else if (TextUtils.equals(requestId, "install_omlp_get")) {
            // The install banner info is stored for the next GCP main parse and returns no
            // components.
            if (response != null && response.containsKey("content")) {
                JSONObject content = response.getJSONObject("content");
                if (content != null) {
                    String backgroundColor = content.getString("backgroundColor");
                    String imageUrl = content.getString("imageUrl");
                    String url = content.getString("url");
                    boolean isInstall = content.getBoolean("isNewInstall");
                    newInstallInfo = new NewInstallInfo(backgroundColor, imageUrl, url, isInstall);
                    MrvLogger.logInfo("OmlpRemoteService", "newInstallInfo:" + newInstallInfo);
                }
            }
        } else if (TextUtils.equals(requestId, "app_exclusive_price")) {
            // Statuses handled: "partSuccess" retries, "allSuccess" reloads the page, and
            // "expired" resets the counter. Any other status does nothing.
            if (response != null && !response.isEmpty()) {
                JSONObject content = null;
                boolean hasContent = response.containsKey("content");
                if (hasContent) {
                    content = response.getJSONObject("content");
                }
                if (hasContent) {
                    String status = content.getString("status");
                    if (TextUtils.equals(status, "partSuccess")) {
                        retryCount++;
                        // Example: the first and second "partSuccess" replies give counts of 1 and
                        // 2 and each sends another request. The third gives 3 and stops.
                        if (retryCount <= 2) {
                            requestAppExclusivePrice(engine);
                        }
                    } else if (TextUtils.equals(status, "allSuccess")) {
                        retryCount = 0;
                        appExclusivePriceRequested = true;
                        // The main page reloads with the bundle saved from the first main request.
                        requestPageRecommendService(requestBundle, engine);
                    } else if (TextUtils.equals(status, "expired")) {
                        retryCount = 0;
                    }
                }
            }
        }

        return null;
    }

    // status: 0 collect, 1 collecting, 2 collected, 3 collect failed
    private void updateVoucherStatus(SilkRoadEngine engine, int status, JSONObject response) {
        if (voucherIndex < 0) {
            MrvLogger.logError("OmlpRemoteService", "voucherComponent voucherIndex < 0");
            return;
        }
        Component voucherComponent = null;
        if (!components.isEmpty()) {
            Iterator iterator = components.iterator();
            while (iterator.hasNext()) {
                // The loop does not stop at the first match, so if several voucher components are
                // present, the last one is used.
                Component component = (SilkRoadComponent) iterator.next();
                if ("gcp-arise-project--arise-omlp--voucher".equals(component.getTag())) {
                    voucherComponent = component;
                }
            }
        }
        if (voucherComponent == null || voucherComponent.getFields() == null || !voucherComponent.getFields().containsKey("fields")) {
            MrvLogger.logError("OmlpRemoteService", "voucherComponent is null");
            return;
        }
        JSONArray voucher = voucherComponent.getFields().getJSONArray("fields");
        if (voucher == null || voucher.isEmpty()) {
            MrvLogger.logError("OmlpRemoteService", "voucherComponent is empty");
            return;
        }
        if (voucherIndex >= voucher.size()) {
            MrvLogger.logError("OmlpRemoteService", "voucherComponent voucherIndex is outing");
            return;
        }
        JSONObject voucherItem = voucher.getJSONObject(voucherIndex);
        if (voucherItem == null) {
            MrvLogger.logError("OmlpRemoteService", "voucherItem == null");
            return;
        }
        // The id is recorded before the status switch, so tracking events sent afterwards report
        // it. Until an update reaches this line, the id is an empty string.
        voucherId = voucherItem.getString("voucherId");
        MrvLogger.logInfo("OmlpRemoteService", "setVoucherStatus:" + status);
        switch (status) {
            case 2:
                voucherItem.put("collectStatus", "collected");
                try {
                    // The detail link is read from
                    // bizBenefitList[0].benefitList[0].displayVO.discountInfo.url. If any part is
                    // missing, the item still shows as collected but has no link.
                    JSONObject benefitObj = response.getJSONArray("bizBenefitList").getJSONObject(0);
                    String viewMoreURL = benefitObj.getJSONArray("benefitList").getJSONObject(0).getJSONObject("displayVO").getJSONObject("discountInfo").getString("url");
                    voucherItem.put("viewMoreURL", viewMoreURL);
                    MrvLogger.logInfo("OmlpRemoteService", "viewMoreURL:" + viewMoreURL);
                } catch (Exception e) {
                    MrvLogger.reportException("trafficx", "OmlpRemoteService.setVoucherStatus", e);
                }
                break;
            case 3:
                try {
                    // A null response, such as from a network error, only resets the button. A
                    // server error message, when present, is shown as the item's description.
                    if (response != null) {
                        JSONObject responseObj = response.getJSONArray("bizBenefitList").getJSONObject(0);
                        String errorMag = responseObj.getString("errorMsg");
                        if (!TextUtils.isEmpty(errorMag)) {
                            voucherItem.put("collectedDes", errorMag);
                        }
                    }
                    voucherItem.put("collectStatus", "collect");
                } catch (Exception e) {
                    voucherItem.put("collectStatus", "collect");
                    MrvLogger.reportException("trafficx", "OmlpRemoteService.setVoucherStatus", e);
                }
                break;
            case 1:
                String des = LazGlobal.application.getString(R.string.text_omlp_voucher_collectiong);
                voucherItem.put("collectingBtnText", des);
                voucherItem.put("collectStatus", "collecting");
                break;
            case 0:
                voucherItem.put("collectStatus", "collect");
                break;
            default:
                break;
        }
        MrvLogger.logInfo("OmlpRemoteService", "index:" + voucherIndex + "---status:" + status + "---collectStatus:" + voucherItem.getString("collectStatus") + "---voucherId:" + voucherId);
        ((OmlpSilkRoadPageView) engine.getPresenter().getView()).notifyDataChanged();
    }

    @Override
    public boolean startRemote(NormalSilkRoadEngine engine, String requestId, String error) {
        if (TextUtils.equals(requestId, "omlp_voucher") || TextUtils.equals(requestId, "omlp_jfy")) {
            JSONObject json = new JSONObject();
            JSONObject fields = new JSONObject();
            fields.put("text", error);
            json.put("fields", fields);
            engine.getPresenter().getView().showToast(new LazToastComponent(json));
            updateVoucherStatus(engine, 3, null);
            if (TextUtils.equals(requestId, "omlp_voucher")) {
                trackVoucherEvent("/zaldelio.omlp.voucher.mtop_error");
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean cancelRequest(String requestId) {
        if (TextUtils.equals(requestId, "omlp_voucher")) {
            return false;
        }
        return true;
    }

    /**
     * True only when the page URL's "price_app_only" query value is exactly "true". A missing URL
     * or a parse error gives false.
     */
    public boolean hitDirectPassCouponTest() {
        boolean hit = false;
        MrvLogger.logInfo("OmlpRemoteService", "hitDirectPassCouponTest originalUrl -> " + originalUrl);
        if (TextUtils.isEmpty(originalUrl)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(originalUrl);
            String priceAppOnly = uri.getQueryParameter("price_app_only");
            MrvLogger.logInfo("OmlpRemoteService", "hitDirectPassCouponTest priceAppOnly -> " + priceAppOnly);
            hit = TextUtils.equals(priceAppOnly, "true");
        } catch (Exception e) {
            MrvLogger.reportException("trafficx", "OmlpRemoteService.hitDirectPassCouponTest", e);
        }
        return hit;
    }

    /**
     * Sends a custom analytics event on the landing page, carrying the voucher id last recorded by
     * updateVoucherStatus.
     */
    public void trackVoucherEvent(String eventName) {
        HashMap<String, String> properties = new HashMap<>();

        properties.put("voucherId", voucherId);
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("page_omlp", 19999, eventName, null, null, null);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    @Override
    public void release() {
        MrvLogger.logInfo("OmlpRemoteService", "reset");
        retryCount = 0;
        appExclusivePriceRequested = false;
        jfyItemCount = 0;
        voucherIndex = 0;
        gcpSequence = 1;
        triggerItem = null;
        voucherUuid = null;
        mainResponseJson = null;
        componentList = null;
        newInstallInfo = null;
        voucherId = "";
        originalUrl = null;
        originalPath = null;
        requestBundle = null;
        miniPdpType = "minipdpthree";
        // Nulling the parser lets the next page choose a new parser kind from its own presenter.
        parseResponse = null;
    }
    /**
     * Builds source-page components in the order listed under "modules" in the remote
     * "zaldelio_omlp_config" config, with "miniPdpThree,voucher" as the default. Unknown names are
     * skipped, and a repeated name adds the component again. If "modules" is present but empty, no
     * components are built.
     */
    private void buildComponents(JSONObject paramJSONObject, ArrayList<SilkRoadComponent> paramArrayList) {
        ArrayList<String> orangeModules = new ArrayList<String>();
        Map<String, String> map = OrangeConfig.getInstance().getConfigs("zaldelio_omlp_config");
        if (map == null)
            map = new HashMap<String, String>();
        if (map.isEmpty() || !map.containsKey("modules"))
            map.put("modules", "miniPdpThree,voucher");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            MrvLogger.logInfo(OmlpRemoteService.class.getSimpleName(), "omlp orange config the key is " + entry.getKey());
            MrvLogger.logInfo(OmlpRemoteService.class.getSimpleName(), "omlp orange config the value is " + entry.getValue());
            String modules;
            if ("modules".equals(entry.getKey()) &&
                    !TextUtils.isEmpty(modules = entry.getValue())) {
                // Names are split on commas without trimming, so "miniPdpThree, voucher" produces
                // " voucher", which matches neither branch.
                orangeModules.addAll(Arrays.asList(modules.split(",")));
                break;
            }
        }
        for (String key : orangeModules) {
            if ("miniPdpThree".equals(key)) {
                JSONObject minipdpThreeJSON1 = paramJSONObject.getJSONObject("miniPdpThree");
                JSONArray minipdpItemList = null;
                if (minipdpThreeJSON1 != null)
                    minipdpItemList = minipdpThreeJSON1.getJSONArray("minipdpItemList");
                if (minipdpThreeJSON1 != null) {
                    if (minipdpItemList != null && minipdpItemList.size() > 0) {
                        // Any type other than "minipdpthree" keeps only the first item. For
                        // example, three items become one. The removal changes the response array
                        // in place, and the kept main response shares it.
                        boolean keepFirstOnly = !TextUtils.equals("minipdpthree", miniPdpType) ? true : false;
                        MrvLogger.logInfo("OmlpRemoteService", "size:" + minipdpItemList.size() + "---miniPdpType:" + miniPdpType);
                        // Other mini PDP types only show the first item
                        if (keepFirstOnly && minipdpItemList.size() > 1)
                            while (minipdpItemList.size() > 1) {
                                minipdpItemList.remove(1);
                                MrvLogger.logInfo("OmlpRemoteService", "remove:");
                            }
                    }
                    // The mini PDP component is added whenever its block exists, even when its
                    // item list is missing or empty.
                    JSONObject miniPdpComponentJson = new JSONObject();
                    miniPdpComponentJson.put("tag", "arise_shopping_biz_tripple_minipdp");
                    miniPdpComponentJson.put("fields", minipdpThreeJSON1);
                    MrvLogger.logInfo("OmlpRemoteService", "miniPdpThreeJSON:" + minipdpThreeJSON1);
                    paramArrayList.add(new SilkRoadComponent(miniPdpComponentJson));
                }
                continue;
            }
            if ("voucher".equals(key)) {
                JSONArray voucher = paramJSONObject.getJSONArray("voucher");
                if (voucher != null && voucher.size() > 0) {
                    JSONObject voucherFields = new JSONObject();
                    // The voucher array is wrapped as fields.fields, which is the path
                    // updateVoucherStatus reads.
                    voucherFields.put("fields", voucher);
                    JSONObject voucherComponentJson = new JSONObject();
                    voucherComponentJson.put("tag", "gcp-arise-project--arise-omlp--voucher");
                    voucherComponentJson.put("fields", voucherFields);
                    paramArrayList.add(new SilkRoadComponent(voucherComponentJson));
                }
                continue;
            }
        }
    }

    private void requestAppExclusivePrice(NormalSilkRoadEngine engine) {
        // Asks for the exclusive price only when it has not already been applied, the user is
        // logged in, and the page URL opts in through price_app_only. Errors are reported and the
        // request is skipped.
        try {
            if (appExclusivePriceRequested) {
                return;
            }

            if (!LazAccountProvider.getInstance().isLoggedIn()) {
                return;
            }

            boolean hit = hitDirectPassCouponTest();
            if (hit && engine instanceof NormalSilkRoadEngine) {
                Bundle bundle = new Bundle();
                bundle.putString("platform", "android");
                engine.requestData(bundle, "app_exclusive_price");
            }
        } catch (Exception e) {
            MrvLogger.reportException("trafficx", "OmlpRemoteService.requestAppExclusivePrice", e);
        }
    }

    // Reloads the main page from scratch once the exclusive price is fully applied
    private void requestPageRecommendService(Bundle bundle, NormalSilkRoadEngine engine) {
        try {
            if (engine instanceof NormalSilkRoadEngine) {
                // Clears accumulated components, the GCP sequence, the parser's paging state, the
                // presenter's load state and page index, and the adapter before the main request
                // is sent again, so the reloaded page does not mix with the old one.
                components.clear();
                gcpSequence = 1;
                getParseResponse(engine).reset();
                AbsSilkRoadPresenter presenter = engine.getPresenter();
                if (presenter instanceof OmlpSilkRoadPresenter) {
                    ((OmlpSilkRoadPresenter) presenter).setLoadMoreStatus(0);
                    ((OmlpSilkRoadPresenter) presenter).resetPageIndex(1);
                    SilkRoadPageView view = presenter.getView();
                    if (view instanceof OmlpSilkRoadPageView) {
                        ((OmlpSilkRoadPageView) view).refreshAdapter();
                    }
                }
                engine.requestData(bundle, "omlp_main");
            }
        } catch (Exception e) {
            MrvLogger.reportException("trafficx", "OmlpRemoteService.requestPageRecommendService", e);
        }
    }

    private static long getLongOrZero(JSONObject json, String key) {
        // Returns 0 for a null object, an empty key or a missing key. A value that cannot be
        // converted to a long is reported and also gives 0.
        long value = 0L;
        if (json != null && !TextUtils.isEmpty(key) && json.containsKey(key)) {
            try {
                value = json.getLongValue(key);
            } catch (Exception e) {
                MrvLogger.reportException("trafficx", "OmlpRemoteService.getLongValue", e);
            }
        }
        return value;
    }

    private OmlpParseResponse getParseResponse(SilkRoadEngine engine) {
        // Creates the parser once under the instance lock. A GCP V1 URL gets the legacy parser and
        // every other URL gets the V3 parser. reset() only clears its state, so the kind changes
        // only after release().
        synchronized(this) {
            if (parseResponse == null) {
                parseResponse = ((OmlpSilkRoadPresenter)engine.getPresenter()).isGcpV1Url() ? new OmlpLegacyParseResponseImpl() : new OmlpGCPV3ParseResponseImpl();
            }
        }

        return parseResponse;
    }
}
