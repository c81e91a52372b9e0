/*
 * Builds request bodies for two home-tab remote calls and turns their JSON responses into lists of
 * SilkRoadComponent. The main call's response yields one category-tab component, the first page of
 * item components and a "params" object, all cached on the instance. A later category call merges
 * that cached "params" into its own request and reads items under the "resId" it held. The
 * category call therefore depends on an earlier main response, and sendRequest must run before
 * parseComponents for the same category request, because it sets resId, frontCateId and loadType.
 */
package com.zalnotra.android.homepage.main.view2.tabs;

import android.os.Bundle;
import android.taobao.windvane.jsbridge.api.d_2;
import android.taobao.windvane.util.k_2;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.EventLogUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.homepage.arise.AriseJsonUtils;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.core.Config;
import com.zaldelio.android.silkroad.core.component.SilkRoadComponent;
import com.zaldelio.android.silkroad.core.net.BaseRemoteService;
import com.zaldelio.android.silkroad.core.net.RemoteRequestType;
import com.zaldelio.android.silkroad.core.net.SilkRoadRequestInfo;
import com.zaldelio.android.silkroad.engine.NormalSilkRoadEngine;
import com.zaldelio.android.silkroad.engine.SilkRoadEngine;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * 首页tab 远程Service
 */
public final class HomeTabRemoteService extends BaseRemoteService {

    /**
     * Both constants act as api keys and business ids. initRequestMap maps each one to a remote
     * service name.
     */
    private static final String HOME_TAB_MAIN = "home_tab_main";
    private static final String HOME_TAB_CATEGORY = "home_tab_category_list";

    /**
     * The "params" object from the last main response that had a usable module. It is replaced on
     * every such response and may become null if that response has no "params".
     */
    private JSONObject requestParams;
    private SilkRoadComponent categoryComponent;
    /**
     * Set only while building a category request with requestParams present. Otherwise it keeps
     * its previous value, which starts as null.
     */
    private String resId;
    /**
     * Kept across calls. sendRequest only overwrites it when the bundle carries "load_type".
     */
    private String loadType;
    /**
     * Zero-based page counter for category requests, sent together with the fixed pageSize of 20.
     */
    private int pageNo = 0;
    private int pageSize = 20;
    /**
     * The category id of the current category refresh. Each parsed category item is stamped with
     * it as "frontCateTabId".
     */
    private String frontCateId = "";

    @Override
    public final void release() {

    }

    /**
     * Returns false for every engine, business id and api.
     */
    @Override
    public final boolean startRemote(NormalSilkRoadEngine silkRoadEngine, String businessId, String api) {
        return false;
    }

    /**
     * Returns false only when the main tab is refreshing. For example, ("home_tab_main",
     * "load_data_type_refresh") gives false, while any other business id or load type gives true.
     */
    @Override
    public final boolean cancelRequest(String businessId) {
        // 主tab刷新时返回false
        return !TextUtils.equals(businessId, HOME_TAB_MAIN) || !TextUtils.equals(loadType, "load_data_type_refresh");
    }

    /**
     * Builds the request JSON for either api key from the bundle and cached state. Any other api
     * gets an empty object, though pageNo and frontCateId are still updated.
     */
    @Override
    public final JSONObject sendRequest(SilkRoadEngine silkRoadEngine, String api, Bundle bundle) {
        //加载类型
        if (bundle != null) {
            // Without the key, loadType keeps the value from the previous call, and so does the
            // paging decision below.
            if (bundle.containsKey("load_type")) {
                loadType = bundle.getString("load_type", "");
                d_2.b(com.ali.ha.fulltrace.a_2.a("loadType:"), loadType, "MrvHomeTabRemoteService");
            }
        }
        //页码
        if (TextUtils.equals(loadType, "load_data_type_more")) {
            pageNo = pageNo + 1;
        } else {
            pageNo = 0;
        }
        JSONObject jsonObject = new JSONObject();
        // Cleared on every call, so frontCateId is only non-empty after a category request whose
        // bundle carried "refresh_data".
        frontCateId = "";
        if (TextUtils.equals(api, HOME_TAB_MAIN)) {
            String tabFrontCateId;
            String position;
            String topTabName;
            // With no bundle or no "tabInfo", all three values go out as empty strings inside
            // extParam.
            if (bundle != null) {
                JSONObject tabInfoJson = (JSONObject) bundle.getSerializable("tabInfo");
                EventLogUtils.logEvent("tabInfoJson:", tabInfoJson, "MrvHomeTabRemoteService");
                if (tabInfoJson != null) {
                    tabFrontCateId = tabInfoJson.getString("frontCateId");
                    position = tabInfoJson.getString("position");
                    topTabName = "";
                    JSONObject userTrack = tabInfoJson.getJSONObject("userTrack");
                    if (userTrack != null) {
                        JSONObject clickArgs = userTrack.getJSONObject("clickArgs");
                        if (clickArgs != null) {
                            topTabName = clickArgs.getString("top_tab_name");
                        }
                    }
                    jsonObject.put("url", tabInfoJson.getString("url"));
                    jsonObject.put("title", tabInfoJson.getString("title"));
                    a_2.n("MrvHomeTabRemoteService", "title:" + tabInfoJson.getString("title"));
                } else {
                    tabFrontCateId = "";
                    topTabName = "";
                    position = "";
                }
            } else {
                tabFrontCateId = "";
                topTabName = "";
                position = "";
            }
            // Region, language and lower-cased currency all come from the app's current locale
            // settings.
            I18NMgt i18NMgt = I18NMgt.getInstance(LazGlobal.application);
            jsonObject.put("regionId", i18NMgt.getENVCountry().getCode());
            jsonObject.put("language", i18NMgt.getENVLanguage().getTag());
            jsonObject.put("currency", i18NMgt.getENVCountry().getCurrency().toLowerCase());
            jsonObject.put("traffic_platform", "android");
            jsonObject.put("appVersion", Config.VERSION_NAME);
            jsonObject.put("device", "phone");
            jsonObject.put("regionID", i18NMgt.getENVCountry().getCode());
            JSONObject extParam = new JSONObject();
            extParam.put("frontCateId", tabFrontCateId);
            extParam.put("topTabName", topTabName);
            extParam.put("position", position);
            // Fixed screen size values, not read from the device.
            extParam.put("screenHeight", "751");
            extParam.put("screenWidth", "430");
            extParam.put("platform", "phone");
            // extParam is sent as a JSON string nested inside the outer object, not as a nested
            // object.
            jsonObject.put("extParam", extParam.toJSONString());
            jsonObject.put("backupParams", "currency,regionId,language,device,extParam");
            jsonObject.put("isbackup", "true");
            EnvModeEnum msgMode = LazUserMtopUtils.getEnvMode();
            // Extra flag sent only in the PREPARE environment mode.
            if (EnvModeEnum.PREPARE == msgMode) {
                jsonObject.put("writeOfflineBottom", "true");
            }
        } else if (TextUtils.equals(api, HOME_TAB_CATEGORY)) {
            //分类tab接口
            String refreshFrontCateId = "";
            if (bundle != null) {
                // Bundle.getString returns null when the key is missing. This leaves
                // refreshFrontCateId null, so the override further down is skipped.
                refreshFrontCateId = bundle.getString("frontCateId");
            }
            a_2.n("MrvHomeTabRemoteService", "frontCateId:" + refreshFrontCateId);
            JSONObject reqParam = new JSONObject();
            // Without cached params from a main response, the request carries no resId, no
            // extParam and none of the main response's parameters, only paging and locale fields.
            if (requestParams != null) {
                reqParam.putAll(requestParams);
                resId = requestParams.getString("resId");
                JSONObject extParam = new JSONObject();
                JSONObject remoteExtParam = requestParams.getJSONObject("extParam");
                if (remoteExtParam != null) {
                    extParam.putAll(remoteExtParam);
                }
                // The "refresh_data" category id both fills itemPoolIds and becomes frontCateId,
                // which stamps the parsed items.
                if (bundle != null) {
                    if (bundle.containsKey("refresh_data")) {
                        JSONObject refreshData = (JSONObject) bundle.getSerializable("refresh_data");
                        EventLogUtils.logEvent("refreshData:", refreshData, "MrvHomeTabRemoteService");
                        String topTabName = "";
                        if (refreshData != null) {
                            topTabName = AriseJsonUtils.getStringByPath(refreshData, "userTrack", "args", "top_tab_name");
                            frontCateId = refreshData.getString("frontCateId");
                            String spmkey = refreshData.getString("spmKey");
                            extParam.put("itemPoolIds", frontCateId);
                            extParam.put("topTabName", topTabName);
                        }
                    }
                }
                // A bundle "frontCateId" overwrites itemPoolIds but not the frontCateId field. For
                // example, refresh_data id "A" with bundle id "B" requests pool "B" while the
                // items are stamped "A".
                if (refreshFrontCateId != null) {
                    extParam.put("itemPoolIds", refreshFrontCateId);
                }

                reqParam.put("extParam", extParam.toJSONString());
                a_2.n("MrvHomeTabRemoteService", "extParam:" + extParam.toString());
            }

            // Paging is set after putAll, so these values replace any pageNo or pageSize from the
            // cached params.
            reqParam.put("pageNo", pageNo);
            reqParam.put("pageSize", pageSize);
            reqParam.put("appVersion", Config.VERSION_NAME);
            I18NMgt i18NMgt = I18NMgt.getInstance(LazGlobal.application);
            jsonObject.put("regionId", i18NMgt.getENVCountry().getCode());
            jsonObject.put("language", i18NMgt.getENVLanguage().getTag());
            jsonObject.put("currency", i18NMgt.getENVCountry().getCurrency().toLowerCase());
            // The whole merged parameter set travels as one JSON string. Its extParam is therefore
            // a string nested inside another string.
            jsonObject.put("params", reqParam.toJSONString());
            jsonObject.put("traffic_platform", "android");
            jsonObject.put("appVersion", Config.VERSION_NAME);
            jsonObject.put("device", "phone");
            jsonObject.put("regionID", i18NMgt.getENVCountry().getCode());
            jsonObject.put("backupParams", "currency,regionId,language,device,extParam");
            jsonObject.put("isbackup", "true");
            EnvModeEnum msgMode = LazUserMtopUtils.getEnvMode();
            if (EnvModeEnum.PREPARE == msgMode) {
                jsonObject.put("writeOfflineBottom", "true");
            }
        }
        a_2.n("MrvHomeTabRemoteService", "getRequestParams---requestId:" + api + "---jsonObject:" + jsonObject);
        return jsonObject;
    }

    @Override
    public final String getDefaultApi() {
        // The main tab request is the default api.
        return HOME_TAB_MAIN;
    }

    @Override
    public final String resolveApi(String action) {
        // Only "load_category_list" maps to an api. Every other action yields an empty string.
        if (TextUtils.equals(action, "load_category_list")) {
            return HOME_TAB_CATEGORY;
        }
        return "";
    }

    @Override
    protected final void initRequestMap(ArrayMap<String, SilkRoadRequestInfo> bizIdMap) {
        RemoteRequestType requestType = RemoteRequestType.RemoteSync;
        bizIdMap.put(HOME_TAB_MAIN, new SilkRoadRequestInfo("mtop.arise.kangaroo.core.service.route.pagerecommendservice"));
        bizIdMap.put(HOME_TAB_CATEGORY, new SilkRoadRequestInfo("mtop.arise.ald.campaign.AldLampServiceFixedRes"));
    }

    @Override
    public final List<SilkRoadComponent> parseComponents(NormalSilkRoadEngine silkRoadEngine, String api, JSONObject mtopData) {
        List<SilkRoadComponent> components = new ArrayList<>();
        a_2.n("MrvHomeTabRemoteService", "parseResponse---requestId:" + api + "---resultJson:" + mtopData);
        if (TextUtils.equals(api, HOME_TAB_MAIN)) {
            //解析得到categoryList、itemList、params
            JSONObject dinamicX = null;
            if (mtopData != null) {
                JSONObject data = mtopData.getJSONObject("resultValue");
                if (data != null) {
                    JSONArray moduleJsonArray = data.getJSONArray("modules");
                    JSONObject dataObject = data.getJSONObject("data");
                    // Only the first module with a non-empty uuid is used. Its entry in "data"
                    // supplies the first element of its "data" array as the source of categories,
                    // items and params.
                    if (moduleJsonArray != null && !moduleJsonArray.isEmpty()) {
                        for (int i = 0; i < moduleJsonArray.size(); i++) {
                            JSONObject module = moduleJsonArray.getJSONObject(i);
                            if (module != null) {
                                String uuid = module.getString("uuid");
                                if (!TextUtils.isEmpty(uuid)) {
                                    JSONObject oneData = dataObject.getJSONObject(uuid);
                                    dinamicX = oneData.getJSONArray("data").getJSONObject(0);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            if (dinamicX != null) {
                JSONArray categoryList = dinamicX.getJSONArray("categoryList");
                //分类tab
                if (categoryList != null) {
                    // The category tab component is cached so that a later category refresh can
                    // put it back at the head of its list.
                    JSONObject categoryComponentJsonObject = k_2.a("tag", "arise_hp_biz_category_tab");
                    JSONObject categoryFields = new JSONObject();
                    categoryFields.put("details", categoryList);
                    categoryComponentJsonObject.put("fields", categoryFields);
                    categoryComponent = new SilkRoadComponent(categoryComponentJsonObject);
                    components.add(categoryComponent);
                }
                // Replaced only when a module was found, so a main response without modules keeps
                // the previous params.
                requestParams = dinamicX.getJSONObject("params");
                JSONArray itemList = dinamicX.getJSONArray("itemList");
                //解析itemList
                if (itemList != null) {
                    for (int i = 0; i < itemList.size(); i++) {
                        JSONObject itemData = itemList.getJSONObject(i);
                        if (itemData != null) {
                            // Each item is tagged with the homepage_tab spm value before being
                            // wrapped in an item component.
                            itemData.put("spm", "homepage_tab");
                            JSONObject itemComponentJsonObject = new JSONObject();
                            itemComponentJsonObject.put("tag", "arise_biz_jfy_item_v2");
                            itemComponentJsonObject.put("fields", itemData);
                            SilkRoadComponent itemRecommendComponent = new SilkRoadComponent(itemComponentJsonObject);
                            components.add(itemRecommendComponent);
                        }
                    }
                }
            }

        } else if (TextUtils.equals(api, HOME_TAB_CATEGORY)) {
            //加载分类tab的数据
            if (mtopData != null) {
                JSONObject data = mtopData.getJSONObject("resultValue");
                if (data != null) {
                    d_2.b(com.ali.ha.fulltrace.a_2.a("resId:"), resId, "MrvHomeTabRemoteService");
                    // Items are looked up under the resId set by the preceding sendRequest. An
                    // empty resId or a missing entry yields an empty list.
                    if (!TextUtils.isEmpty(resId) && data.getJSONObject(resId) != null) {
                        JSONArray itemList = data.getJSONObject(resId).getJSONArray("data");
                        if (itemList != null && !itemList.isEmpty()) {
                            a_2.n("MrvHomeTabRemoteService",
                                    com.ali.ha.fulltrace.a_2.a("list:").append(itemList.size()).toString());
                            //加载分类tab
                            if (TextUtils.equals(loadType, "load_data_type_refresh")) {
                                components.add(categoryComponent);
                            }
                            //解析商品列表
                            for (int i = 0; i < itemList.size(); i++) {
                                JSONObject itemData = itemList.getJSONObject(i);
                                if (itemData != null) {
                                    itemData.put("spm", "homepage_tab");
                                    // Links each item to the category id taken from
                                    // "refresh_data", or to an empty string when there was none.
                                    itemData.put("frontCateTabId", frontCateId);
                                    JSONObject itemComponentJsonObject = new JSONObject();
                                    itemComponentJsonObject.put("tag", "arise_biz_jfy_item_v2");
                                    itemComponentJsonObject.put("fields", itemData);
                                    SilkRoadComponent itemRecommendComponent = new SilkRoadComponent(itemComponentJsonObject);
                                    components.add(itemRecommendComponent);
                                }
                            }
                        }
                    }
                }
            }
        }
        return components;
    }
}
