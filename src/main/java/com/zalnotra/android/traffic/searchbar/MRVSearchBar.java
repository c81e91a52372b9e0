/*
 * Hosts a template-rendered search bar and routes its taps to the search box page, the search
 * result page or image search, with tracking on each route. initWithScene must run first: it
 * stores the scene, builds the ChameleonContainer, fills mBizData and binds the template
 * "searchbar_" plus scene. updateBizData, updateChameleonData and requestScrollTips change
 * mBizData or template data, then re-render through refreshTemplate. The static globalParams,
 * pdpKeywordParams and topListParams maps are shared by every instance and feed extra keys into
 * photo-search parameters. The search box style value is resolved once per process and also kept
 * in SharedPreferences.
 */
package com.zalnotra.android.traffic.searchbar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.ab.AbTestHelper;
import com.alvavia.android.compat.utils.MrvLogger;
import com.cyrarex.feimagesearch.searchsource.SearchSourceManager;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.nexp.NExpManager;
import com.zalnotra.android.traffic.utils.ImageSearchNavigator;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.shopping.atmosphere.AtmosphereConfigManager;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.widget.DXLayout;
import com.taobao.android.dinamicx.widget.DXSliderLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.Reference;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Until initWithScene has run, container is null, so the update and lookup methods do nothing or
 * return null.
 */
public class MRVSearchBar extends FrameLayout {

    /**
     * Source-retention marker with no members; nothing shown reads it at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MRVSearchBarScene {}

    /**
     * Created by initWithScene and added as the only child. Every render, refresh and view lookup
     * goes through it.
     */
    protected ChameleonContainer container;

    /**
     * Supplies the Chameleon instance that fetches the template and is flagged on each refresh.
     */
    private SearchBarTemplates templateManager;

    /**
     * Compared against "hp", "category", "pdp", "store", "omlp", "sap" and "srp" to choose query
     * parameters, tracking names and animation extras.
     */
    private String scene;

    public String backgroundColor;

    /**
     * Holds the last config returned by getHeaderStyle. It is volatile because the field is static
     * and shared between threads.
     */
    private volatile static JSONObject headerStyle;

    public String usingSPMC;

    public String usingSPMB;

    public String usingPageName;

    /**
     * Shared by every instance; mergeGlobalParams copies its entries into photo-search params, and
     * isStoreSource reads its "src" key.
     */
    public static JSONObject globalParams = new JSONObject();

    /**
     * Its "params" entry holds a JSON string. Photo search in "hp" or "category" sets the map
     * itself to null, which is why every reader checks for null first.
     */
    public static Map<String, String> pdpKeywordParams = new HashMap<>();

    /**
     * Also keyed by "params" with a JSON string value. For "sap" and "srp" it takes priority over
     * pdpKeywordParams.
     */
    public static Map<String, String> topListParams = new HashMap<>();

    /**
     * Empty until the first call to getStyleAbTestValue fills it. After that it keeps that value
     * for the rest of the process.
     */
    private static volatile String styleAbValue = "";

    public MRVSearchBarDelegate delegate;

    /**
     * Returns an empty object whenever the map is null, empty, lacks "params", or parses to
     * nothing, so callers can always iterate the result.
     */
    private JSONObject getPdpKeywordJSONObject() {
        if (pdpKeywordParams == null || pdpKeywordParams.isEmpty() || !pdpKeywordParams.containsKey("params")) {
            return new JSONObject();
        }
        String paramsJson = pdpKeywordParams.get("params");
        JSONObject paramsJo = JSON.parseObject(paramsJson);
        if (paramsJo == null || paramsJo.isEmpty()) {
            return new JSONObject();
        }
        return paramsJo;
    }

    private JSONObject getTopListJSONObject() {
        if (topListParams == null || topListParams.isEmpty() || !topListParams.containsKey("params")) {
            return new JSONObject();
        }
        String paramsJson = topListParams.get("params");
        JSONObject paramsJo = JSON.parseObject(paramsJson);
        if (paramsJo == null || paramsJo.isEmpty()) {
            return new JSONObject();
        }
        return paramsJo;
    }

    /**
     * Parses the JSON string the same way as getPdpKeywordJSONObject, logs it, and returns true
     * only for a non-empty parsed object. Callers use this to pick which source to merge.
     */
    private static boolean hasPdpKeywordParams() {
        if (pdpKeywordParams == null || pdpKeywordParams.isEmpty() || !pdpKeywordParams.containsKey("params")) {
            return false;
        }
        String paramsJson = pdpKeywordParams.get("params");
        JSONObject paramsJo = JSON.parseObject(paramsJson);
        MrvLogger.logDebug("DXMRVSearchBarGeneralEv", "SEARCH_RESULT_PARAM is " + (paramsJo == null ? null : paramsJo.toJSONString()));
        if (paramsJo == null || paramsJo.isEmpty() || TextUtils.isEmpty(paramsJson)) {
            return false;
        }
        return true;
    }

    private static boolean hasTopListParams() {
        if (topListParams == null || topListParams.isEmpty() || !topListParams.containsKey("params")) {
            return false;
        }
        String paramsJson = topListParams.get("params");
        JSONObject paramsJo = JSON.parseObject(paramsJson);
        MrvLogger.logDebug("DXMRVSearchBarGeneralEv", "SEARCH_BOX_PARAM is " + (paramsJo == null ? null : paramsJo.toJSONString()));
        if (paramsJo == null || paramsJo.isEmpty() || TextUtils.isEmpty(paramsJson)) {
            return false;
        }
        return true;
    }

    /**
     * True only when globalParams has "src" equal to "store"; any null or empty map yields false.
     */
    private static boolean isStoreSource() {
        if (globalParams == null || globalParams.isEmpty() || !globalParams.containsKey("src")) {
            return false;
        }
        return TextUtils.equals(globalParams.getString("src"), "store");
    }


    /**
     * Copies each entry onto params, overwriting equal keys. Empty keys, null values and "spm" are
     * skipped, so the spm the caller set just before survives. Example: {"spm":"x","src":"store"}
     * adds only src.
     */
    private static void mergeGlobalParams(JSONObject params) {
        if (globalParams == null || globalParams.isEmpty()) {
            return;
        }
        for (Map.Entry<String, Object> entry : globalParams.entrySet()) {
            if (TextUtils.isEmpty(entry.getKey()) || entry.getValue() == null) {
                continue;
            }
            if (TextUtils.equals("spm" , entry.getKey())) {
                continue;
            }
            params.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Same copy rules as mergeGlobalParams, but the source is the parsed topListParams JSON.
     */
    private void mergeTopListParams(JSONObject params) {
        for (Map.Entry<String, Object> entry : getTopListJSONObject().entrySet()) {
            if (TextUtils.isEmpty(entry.getKey()) || entry.getValue() == null) {
                continue;
            }
            if (TextUtils.equals("spm" , entry.getKey())) {
                continue;
            }
            params.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Same copy rules again, with the parsed pdpKeywordParams JSON as source.
     */
    private void mergePdpKeywordParams(JSONObject params) {
        for (Map.Entry<String, Object> entry : getPdpKeywordJSONObject().entrySet()) {
            if (TextUtils.isEmpty(entry.getKey()) || entry.getValue() == null) {
                continue;
            }
            if (TextUtils.equals("spm" , entry.getKey())) {
                continue;
            }
            params.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Sends a custom hit named page_photosearch_button_pageshow under the given page name, with
     * param as its properties.
     */
    public static void sendPhotoSearchTrack(String pageName, HashMap param) {
        String pageNamePhoto = pageName;

        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(pageNamePhoto,
                2101, "page_photosearch_button_pageshow",
                "", "", param);
        com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * When the style value is "e", no header style is returned and initWithScene adds no "style"
     * key. Otherwise the cached atmosphere config is stored in headerStyle and returned.
     */
    public static JSONObject getHeaderStyle() {
        if (TextUtils.equals("e", getStyleAbTestValue())) {
            return null;
        }
        headerStyle = AtmosphereConfigManager.getInstance().getCachedConfig();
        return headerStyle;
    }

    public MRVSearchBar(@NonNull Context context) {
        super(context);
    }

    public MRVSearchBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MRVSearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, -1);
    }

    /**
     * Persists the style value under key "style" in the private "searchBoxStyle" preferences.
     * Failures are reported, not thrown.
     */
    private static void saveSpAbValue(String abValue) {
        try {
            SharedPreferences sp = LazGlobal.application.getSharedPreferences("searchBoxStyle", Context.MODE_PRIVATE);
            if (sp != null) {
                sp.edit().putString("style", abValue).apply();
            }
        } catch (Exception e) {
            MrvLogger.reportException("trafficx", "MRVSearchBar.saveSpAbValue", e);
        }
    }

    /**
     * Reads the persisted style value. It falls back to "a" when the key is absent or reading
     * fails.
     */
    private static String getSpAbValue() {
        try {
            SharedPreferences sp = LazGlobal.application.getSharedPreferences("searchBoxStyle", Context.MODE_PRIVATE);
            if (sp != null) {
                return sp.getString("style", "a");
            }
        } catch (Exception e) {
            MrvLogger.reportException("trafficx", "MRVSearchBar.getSpAbValue", e);
        }
        return "a";
    }

    /**
     * Each call registers an OrangeConfig listener that re-reads the experiment value and persists
     * it on update. It then reads the value now. If both that value and styleAbValue are empty,
     * the persisted value (default "a") fills styleAbValue. Otherwise the value is persisted, and
     * it fills styleAbValue only while that is still empty. So if the first call yields "b" and a
     * later one "c", "b" is returned for the rest of the process and "c" only reaches preferences.
     */
    public static String getStyleAbTestValue() {
        OConfigListener listener = new OConfigListener() {
            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                String abValue = AbTestHelper.getAbValue("search", "searchbox_style_revamp", "16942398473945", "value", "a");
                if (!TextUtils.isEmpty(abValue)) {
                    saveSpAbValue(abValue);
                }
            }
        };
        OrangeConfig.getInstance().registerListener(new String[]{"zaldelio_abtest_search"}, listener, true);
        String abValue = AbTestHelper.getAbValue("search", "searchbox_style_revamp", "16942398473945", "value", "a");
        if (TextUtils.isEmpty(abValue) && TextUtils.isEmpty(styleAbValue)) {
            abValue = getSpAbValue();
            styleAbValue = abValue;
        } else {
            saveSpAbValue(abValue);
            if (TextUtils.isEmpty(styleAbValue)) {
                styleAbValue = abValue;
            }
        }
        return styleAbValue;
    }

    public String getScene() {
        MrvLogger.logDebug("DXMRVSearchBarGeneralEv", "the mScene is " + scene);
        return scene;
    }

    /**
     * Opens the search box page built from selectItem, which must be non-null, as must
     * userUtDatas. A JSONArray at index 2 of userUtDatas supplies the user ids for the entry
     * animation. Before navigating, it reports the click with the current mBizData and search
     * params.
     */
    public final void openSearchBar(JSONObject selectItem, Object[] userUtDatas, @Nullable MRVSearchBarAnimBean[] animBeans) {
        JSONArray allUserIdsArray = null;
        if (userUtDatas.length > 2 && userUtDatas[2] instanceof JSONArray) {
            allUserIdsArray = (JSONArray) userUtDatas[2];
        }
        HashMap API001Params = new HashMap();
        API001Params.put("doClickSearchBar", "start");
        MrvLogger.logDebug("DXMRVSearchBarGeneralEv", "mBizData != null -> " + (mBizData != null));
        if (mBizData != null) {
            API001Params.put("mBizData", mBizData.toJSONString());
            MrvLogger.logDebug("DXMRVSearchBarGeneralEv", "mBizData.toJSONString() -> " + mBizData.toJSONString());
        }
        MrvLogger.logDebug("DXMRVSearchBarGeneralEv", "getSearchParams() != null -> " + (getSearchParams() != null));
        if (getSearchParams() != null) {
            API001Params.put("params", getSearchParams().toJSONString());
            MrvLogger.logDebug("DXMRVSearchBarGeneralEv", "getSearchParams().toJSONString() -> " + getSearchParams().toJSONString());
        }
        NExpManager.getInstance().reportWithTransformer("MRVSearchBar", "doClickSearchBar", API001Params);

        String uri = "zaldelio://native.m.zaldelio.com/searchbox";
        Uri.Builder uriBuilder = Uri.parse(uri).buildUpon();

        // These five scenes ask the search box to show its popup; every other scene omits showPop.
        if (TextUtils.equals(scene, "hp") ||
                TextUtils.equals(scene, "category") ||
                TextUtils.equals(scene, "pdp") ||
                TextUtils.equals(scene, "store") ||
                TextUtils.equals(scene, "omlp") ) {
            uriBuilder.appendQueryParameter("showPop", "1");
        }

        if (getSearchParams() != null) {
            uriBuilder.appendQueryParameter("params", selectItem.toString());
        }

        if (!TextUtils.isEmpty(selectItem.getString("recommend_hint"))) {
            uriBuilder.appendQueryParameter("recommend_hint", selectItem.getString("recommend_hint"));
        }

        if (!TextUtils.isEmpty(selectItem.toString())) {
            uriBuilder.appendQueryParameter("params", selectItem.toString());
        }

        if (!TextUtils.isEmpty(selectItem.getString("text"))) {
            uriBuilder.appendQueryParameter("text", getBizDataString("text"));
        }

        // Drop-down tips are forwarded only when the scroll tips, the current index and a title
        // are all present.
        if (selectItem.containsKey("scrollTips") && selectItem.containsKey("currentTipIndex") && selectItem.containsKey("title")) {
            JSONArray array = selectItem.getJSONArray("scrollTips");

            if (array != null) {
                ArrayList<String> queryRecommendList = new ArrayList<>();
                // currentIndex的item需要放在recommendList最前面
                int currentSelectIndex = selectItem.getIntValue("currentTipIndex");
                // An out-of-range or null current tip leaves the list empty. In that case
                // "recommendList" is still appended, as an encoded "[]".
                if (currentSelectIndex >= 0 && array.size() > currentSelectIndex && array.get(currentSelectIndex) != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject tipItem = array.getJSONObject(i);
                        if (tipItem != null && tipItem.getJSONObject("model") != null) {
                            String keyword = tipItem.getJSONObject("model").getString("query");
                            if (!TextUtils.isEmpty(keyword)) {
                                try {
                                    // Each query is URL-decoded before it is listed. If decoding
                                    // throws, the raw keyword is kept and the failure reported.
                                    keyword = URLDecoder.decode(keyword);
                                    queryRecommendList.add(keyword);
                                } catch (Exception e) {
                                    queryRecommendList.add(keyword);
                                    MrvLogger.reportException(MONITOR_MODULE, MONITOR_METHOD + ".doClickSearchBar", e);
                                }

                            }

                        }
                    }
                    // Rotates the list so the current tip leads. Example: [a,b,c,d] with index 2:
                    // c moves to 0 giving [c,a,b,d], then d moves to 1 giving [c,d,a,b].
                    if (currentSelectIndex > 0) {
                        int shiftCount = 0;
                        for(int i = currentSelectIndex; i < queryRecommendList.size(); i ++) {
                            String keyword = queryRecommendList.get(i);
                            queryRecommendList.remove(keyword);
                            queryRecommendList.add(shiftCount, keyword);
                            shiftCount++;
                        }
                    }
                }
                // The list is serialized as a JSON array and URL-encoded before being added as a
                // query value.
                uriBuilder.appendQueryParameter("recommendList", URLEncoder.encode(JSON.toJSONString(queryRecommendList)));
            }
            if (selectItem.containsKey("title") && !TextUtils.isEmpty(selectItem.getString("title"))) {
                uriBuilder.appendQueryParameter("recommendTitle", selectItem.getString("title"));
            }

        }
        // A non-empty spm becomes the next page's spm-url. Otherwise a hint click is tracked with
        // the current search params.
        if (!TextUtils.isEmpty(selectItem.getString("spm"))) {
            HashMap properties = new HashMap();
            properties.put("spm-url", selectItem.getString("spm"));
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
        } else {
            SearchBarTrackerUtils.trackHintClick(getSearchParams());
        }
        Dragon dragon = Dragon.fromUrl(getContext(), uriBuilder.toString());
        // The animation extras are attached only for hp, category and pdp. They also need
        // non-empty anim beans and user ids, and each user id array element must be a String for
        // the array conversion.
        if (TextUtils.equals(getScene(), "hp") || TextUtils.equals("category", getScene()) || TextUtils.equals("pdp", getScene())) {
            if (animBeans != null && animBeans.length > 0 && allUserIdsArray != null && !allUserIdsArray.isEmpty()) {
                String[] allUserIds = (String[]) allUserIdsArray.toArray(new String[0]);
                Bundle bundle = new Bundle();
                bundle.putParcelableArray("searchbarAnimBeans", animBeans);
                bundle.putStringArray("allUserIds", allUserIds);
                dragon.appendQueryParameter("isShowSearchbarAnim", "true");
                dragon.putExtras(bundle);
            }
        }
        MrvLogger.logDebug("MRVSearchBar", "the uri is " + uriBuilder.toString());

        // CLEAR_TOP makes the target replace any existing instance above it in the task, not stack
        // a new one.
        dragon.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        dragon.start();
    }

    /**
     * Opens the search result page. Every key of selectItem becomes a query parameter, and
     * selectItem may be null. Before navigating, it reports the button click with mBizData and the
     * search params.
     */
    public final void openSearchResult(JSONObject selectItem, JSONArray allUserIdsArray, @Nullable MRVSearchBarAnimBean[] animBeans) {
        HashMap API001Params = new HashMap();
        API001Params.put("doClickSearchBtn", "start");
        if (mBizData != null) {
            API001Params.put("mBizData", mBizData.toJSONString());
        }
        if (getSearchParams() != null) {
            API001Params.put("params", getSearchParams().toJSONString());
        }
        NExpManager.getInstance().reportWithTransformer("MRVSearchBar", "doClickSearchBtn", API001Params);
        String uri = "zaldelio://native.m.zaldelio.com/searchresult";
        Uri.Builder uriBuilder = Uri.parse(uri).buildUpon();
        if (selectItem != null) {
            Iterator<String> keys = selectItem.keySet().iterator();
            while (keys.hasNext()) {
                String k = keys.next();
                // hint.to 处理
                if (TextUtils.equals("query", k)) {
                    uriBuilder.appendQueryParameter("q", selectItem.getString(k));
                } else if (TextUtils.equals("recommend_hint", k)) {
                    uriBuilder.appendQueryParameter("q", selectItem.getString(k));
                } else {
                    uriBuilder.appendQueryParameter(k, selectItem.getString(k));
                }
            }
            // A hint-driven search also gets a "params" JSON with from=hint, plus src and sub_src
            // when selectItem has them.
            if (!TextUtils.isEmpty(selectItem.getString("recommend_hint"))) {
                JSONObject paramsj = new JSONObject();
                paramsj.put("from", "hint");
                if (!TextUtils.isEmpty(selectItem.getString("src"))) {
                    paramsj.put("src", selectItem.getString("src"));
                }
                if (!TextUtils.isEmpty(selectItem.getString("sub_src"))) {
                    paramsj.put("sub_src", selectItem.getString("sub_src"));
                }
                uriBuilder.appendQueryParameter("params", paramsj.toJSONString());
            }
        }
        if (selectItem != null && !TextUtils.isEmpty(selectItem.getString("spm"))) {
            HashMap properties = new HashMap();
            properties.put("spm-url", selectItem.getString("spm"));
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
        } else {
            SearchBarTrackerUtils.trackHintClick(getSearchParams());
        }
        Dragon dragon = Dragon.fromUrl(getContext(), uriBuilder.toString());
        if (TextUtils.equals(getScene(), "hp") ||
                TextUtils.equals("category", getScene()) ||
                TextUtils.equals("pdp", getScene())) {
            if (animBeans != null && animBeans.length > 0 && allUserIdsArray != null && !allUserIdsArray.isEmpty()) {
                String[] allUserIds = (String[]) allUserIdsArray.toArray(new String[0]);
                Bundle bundle = new Bundle();
                bundle.putParcelableArray("searchbarAnimBeans", animBeans);
                bundle.putStringArray("allUserIds", allUserIds);
                dragon.appendQueryParameter("isShowSearchbarAnim", "true");
                dragon.putExtras(bundle);
            }
        }

        MrvLogger.logDebug("MRVSearchBtn", "the uri is " + uriBuilder.toString());
        dragon.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        dragon.start();
    }

    /**
     * Module name used for every exception report in this class.
     */
    protected static final String MONITOR_MODULE = "trafficx";

    /**
     * Prefix joined with a method label to form each report's method name.
     */
    protected static final String MONITOR_METHOD = "MRVSearchBar";
    
    /**
     * Starts image search and records the tap. A nested "params" object replaces params, so the
     * puts below write into the caller's JSON. For sap and srp the template's mutable data also
     * receives the source and page name. The final params go to ImageSearchNavigator as a JSON
     * string.
     */
    public final void handlePhotoSearch(JSONObject params, DXRuntimeContext dxRuntimeContext) {
        MrvLogger.logDebug("DXMRVSearchBarGeneralEv", "params == null : " + (params == null));
        if (params != null) {
            MrvLogger.logDebug("DXMRVSearchBarGeneralEv", "params : " + params.toJSONString());
            if (params.containsKey("params") && params.getJSONObject("params")!= null) {
                params = params.getJSONObject("params");
            }
        }
        // Chameleon进入图片搜索需要传递业务参数
        MrvLogger.logDebug("DXMRVSearchBarGeneralEv", "mScene : " + scene);
        // Only the photo-search pages sap and srp write into the Chameleon mutable data. This
        // happens only when both that data and params exist.
        if (TextUtils.equals(scene, "sap") || TextUtils.equals(scene, "srp")) {

            Chameleon chameleon = ChameleonWidgetUtil.getChameleon(dxRuntimeContext);
            if (chameleon != null) {
                JSONObject status = chameleon.getMutableData();
                if (status != null && params != null) {
                    String source = "sap_cameraicon";
                    if (TextUtils.equals(scene, "sap")) {
                        source = "sap_cameraicon";
                    } else if (TextUtils.equals(scene, "srp")) {
                        source = "srp_cameraicon";
                    }
                    // Updates SearchSourceManager with the camera-icon source for this scene. Its
                    // resulting from and pre_from values are then copied into params.
                    SearchSourceManager.updateFromStatus(source);
                    // chameleon scene
                    params.put("from", SearchSourceManager.sourceStatus.from);
                    params.put("pre_from", SearchSourceManager.sourceStatus.preFrom);
                    status.put("params", params.toJSONString());

                    if (TextUtils.equals(scene, "sap")) {
                        String sourcePage = "page_photosearch";
                        status.put("pageName" , sourcePage);
                    } else if (TextUtils.equals(scene, "srp")) {
                        String sourcePage = "page_photosearchresult";
                        status.put("pageName" , sourcePage);
                    }
                }
            }
        }

        // Tracking applies to these six scenes. The omlp scene, and any other scene, skips it but
        // still opens image search.
        if (TextUtils.equals(scene, "hp") ||
                TextUtils.equals(scene, "category") ||
                TextUtils.equals(scene, "store") ||
                TextUtils.equals(scene, "sap") ||
                TextUtils.equals(scene, "srp") ||
                TextUtils.equals(scene, "pdp") ) {

            HashMap param = new HashMap();
            if (params != null) {
                try {
                    // Each scene sets its own spm in three places: params, the hit properties and
                    // the next page's spm-url. sap merges top-list, PDP-keyword or global params,
                    // first available in that order. store and pdp get no spm here, only the
                    // encoded params.
                    if (TextUtils.equals(scene, "sap")) {
                        params.put("spm", "a2a4p.search.photosearch");
                        if (hasTopListParams()) {
                            mergeTopListParams(params);
                        } else if (hasPdpKeywordParams()) {
                            mergePdpKeywordParams(params);
                        } else {
                            mergeGlobalParams(params);
                        }
                        param.put("spm", "a2a4p.search.photosearch");
                        param.put("spm-cnt", "a2a4p.search.photosearch");
                        HashMap properties = new HashMap();
                        properties.put("spm-url", "a2a4p.search.photosearch");
                        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
                    } else if (TextUtils.equals(scene, "srp")) {
                        // In srp, a store source switches to the store keyword spm and merges only
                        // globalParams. Example: globalParams {"src":"store"} yields spm
                        // a2a4p.page_store_keywprd.photosearch and page name page_store_keywprd.
                        if (isStoreSource()) {
                            params.put("spm", "a2a4p.page_store_keywprd.photosearch");
                            mergeGlobalParams(params);
                            param.put("spm", "a2a4p.page_store_keywprd.photosearch");
                            param.put("spm-cnt", "a2a4p.page_store_keywprd.photosearch");
                            HashMap properties = new HashMap();
                            properties.put("spm-url", "a2a4p.page_store_keywprd.photosearch");
                            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
                        } else {
                            params.put("spm", "a2a4p.searchList.photosearch");
                            if (hasTopListParams()) {
                                mergeTopListParams(params);
                            } else if (hasPdpKeywordParams()) {
                                mergePdpKeywordParams(params);
                            } else {
                                mergeGlobalParams(params);
                            }
                            param.put("spm", "a2a4p.searchList.photosearch");
                            param.put("spm-cnt", "a2a4p.searchList.photosearch");
                            HashMap properties = new HashMap();
                            properties.put("spm-url", "a2a4p.searchList.photosearch");
                            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
                        }
                    } else if (TextUtils.equals(scene, "hp")) {
                        // Setting the shared map to null makes hasPdpKeywordParams false for every
                        // instance until the map is assigned again.
                        pdpKeywordParams = null;
                        params.put("spm", "a2a4p.homepage.photosearch");
                        mergeGlobalParams(params);
                        param.put("spm", "a2a4p.homepage.photosearch");
                        param.put("spm-cnt", "a2a4p.homepage.photosearch");
                        HashMap properties = new HashMap();
                        properties.put("spm-url", "a2a4p.homepage.photosearch");
                        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
                    } else if (TextUtils.equals(scene, "category")) {
                        pdpKeywordParams = null;
                        params.put("spm", "a2a4p.category.photosearch");
                        mergeGlobalParams(params);
                        param.put("spm", "a2a4p.category.photosearch");
                        param.put("spm-cnt", "a2a4p.category.photosearch");
                        HashMap properties = new HashMap();
                        properties.put("spm-url", "a2a4p.category.photosearch");
                        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
                    }
                    MrvLogger.logDebug("DXMRVSearchBarGeneralEv", "URLEncoder.encode(params.toJSONString(),NavConstant.UTF_8) -> " + URLEncoder.encode(params.toJSONString(), "UTF-8"));
                    // The params JSON is URL-encoded as UTF-8 before it goes into the hit
                    // properties.
                    param.put("params", URLEncoder.encode(params.toJSONString(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    MrvLogger.reportException(MONITOR_MODULE, MONITOR_METHOD + ".doPhotoSearchClick", e);
                }
            }
            if (TextUtils.equals(scene, "sap")) {
                String pageName = "page_search";
                sendPhotoSearchTrack(pageName, param);
            } else if (TextUtils.equals(scene, "srp")) {
                String pageName = isStoreSource() ? "page_store_keywprd" : "page_searchList";
                sendPhotoSearchTrack(pageName, param);
            } else if (TextUtils.equals(scene, "hp")) {
                String pageName = "page_homepage";
                sendPhotoSearchTrack(pageName, param);
            } else if (TextUtils.equals(scene, "store")) {
                String pageName = "page_store_keywprd";
                sendPhotoSearchTrack(pageName, param);
            } else if (TextUtils.equals(scene, "category")) {
                String pageName = "page_category";
                sendPhotoSearchTrack(pageName, param);
            } else if (TextUtils.equals(scene, "pdp")) {
                String pageName = "page_pdp";
                sendPhotoSearchTrack(pageName, param);
            }
        }
        // An absent or empty params object is sent as "{}", so the navigator always gets a JSON
        // string.
        String searchParams = null;
        if (params != null && !params.isEmpty()) {
            searchParams = params.toJSONString();
        } else {
            searchParams = new JSONObject().toJSONString();
        }
        ImageSearchNavigator.openImageSearch(getContext(), searchParams);
    }

    /**
     * Holds the data the template renders. Its "params" object is what getSearchParams returns,
     * and "scrollTips" holds the drop-down response.
     */
    private JSONObject mBizData = new JSONObject();

    public View getDXRootView() {
        if (container != null) {
            return container.getDXRootView();
        }
        return null;
    }

    /**
     * Returns the "params" JSON object from mBizData, or null when that key is absent.
     */
    public JSONObject getSearchParams() {
        if (mBizData.containsKey("params")) {
            return mBizData.getJSONObject("params");
        }
        return null;
    }

    /**
     * Finds the widget node with this user id in the expanded tree and returns the view held by
     * its reference node. This path applies only when the node itself holds no view reference.
     * Lookup failures are reported and give null.
     */
    public final View getViewByUserId(String userId) {
        if (container != null) {
            try {
                View dXRootView = container.getDXRootView();
                if (dXRootView instanceof DXRootView) {
                    DXWidgetNode node = ((DXRootView) dXRootView).getExpandWidgetNode().queryWidgetNodeByUserId(userId);
                    if (node != null && node.getWRView() == null) {
                        if (node.getReferenceNode() != null && node.getReferenceNode().getWRView() != null) {
                            DXWidgetNode realNode = node.getReferenceNode();
                            Reference result = realNode.getWRView();
                            if (result != null) {
                                return (View) result.get();
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                MrvLogger.reportException(MONITOR_MODULE, MONITOR_METHOD + ".getCartView", ex);
            }
        }
        return null;
    }

    /**
     * Finds the first slider layout under the expanded root, or null before initWithScene.
     */
    private DXSliderLayout getSliderLayout() {
        if (container != null && container.getDXRootView() instanceof DXRootView) {
            DXRootView expandView = container.getDXRootView();
            if (expandView != null) {
                return findSliderLayout((DXLayout) expandView.getExpandWidgetNode());
            }
        }
        return null;
    }

    /**
     * Depth-first in child order: a nested layout is searched fully before its later siblings. The
     * first DXSliderLayout found is returned.
     */
    private static DXSliderLayout findSliderLayout(DXLayout parent) {
        DXSliderLayout result = null;
        if (parent != null) {
            for (int i = 0; i < parent.getChildrenCount(); i++) {
                DXWidgetNode child = parent.getChildAt(i);
                if (child instanceof DXSliderLayout) {
                    result = (DXSliderLayout)child;
                } else if (child instanceof DXLayout) {
                    result = findSliderLayout((DXLayout)child);
                }
                if (result != null) {
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Pushes mBizData into the container and flags the Chameleon data as updated, then refreshes.
     * Off the main thread the same steps are posted to the view, and container is checked again
     * when the posted task runs.
     */
    private void refreshTemplate() {
        if (container != null) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                container.setData(mBizData, false);
                //need set for data change
                if(templateManager != null && templateManager.getChameleon() != null) {
                    templateManager.getChameleon().setMutableDataUpdated(true);
                }
                container.refresh();
            } else {
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        if (container != null) {
                            container.setData(mBizData, false);
                            //need set for data change
                            if(templateManager != null && templateManager.getChameleon() != null) {
                                templateManager.getChameleon().setMutableDataUpdated(true);
                            }
                            container.refresh();
                        }
                    }
                });
            }

        }

    }

    /**
     * An empty or null key returns null without touching mBizData.
     */
    public final String getBizDataString(String key) {
        if (!TextUtils.isEmpty(key)) {
            return mBizData.getString(key);
        }
        return null;
    }

    /**
     * Shallow merge: each top-level key of newBizData overwrites the one in mBizData. Nested
     * objects are replaced whole. The data is dropped when initWithScene has not run yet.
     */
    public final void updateBizData(JSONObject newBizData) {
        if (container != null) {
            Iterator<String> keys = newBizData.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                mBizData.put(key, newBizData.get(key));
            }
            refreshTemplate();

        }
    }

    /**
     * Does nothing before initWithScene or without a Chameleon in the container. Otherwise the map
     * goes to the Chameleon mutable data and the template re-renders.
     */
    public final void updateChameleonData(HashMap data) {
        if (container != null && container.getChameleon() != null) {
            container.getChameleon().updateMutableData(null, data);
            refreshTemplate();
        }
    }

    /**
     * After 500 ms, it focuses the "search_text_input" view and opens the soft keyboard. The delay
     * is posted on the calling thread's Looper, and a missing view ends the task.
     */
    public void setForce() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                View inputView = getViewByUserId("search_text_input");
                if (inputView == null) {
                    return;
                }
                try {
                    inputView.setFocusable(true);
                    inputView.setFocusableInTouchMode(true);
                    inputView.requestFocus();
                    InputMethodManager imm = (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(inputView, 0);
                }catch (Exception ex) {
                    MrvLogger.reportException(MONITOR_MODULE, MONITOR_METHOD + ".setForce", ex);
                }

            }
        }, 500);
    }

    /**
     * Order matters. The scene must be set before the locator name is built. Data must be merged
     * before setData. The root view is tagged before the container replaces any previous children.
     * Example: scene "pdp" locates template "searchbar_pdp".
     */
    public final void initWithScene(JSONObject templateData, String scene) {
        if (getContext() == null) {
            return;
        }

        this.scene = scene;
        templateManager  = new SearchBarTemplates();
        templateManager.init("searchbar");
        container = new ChameleonContainer(getContext());
        ChameleonDimens.getPlaceholderHeight();

        TextUtils.equals(scene, "hp");

        if (templateData != null) {
            Iterator<String> keys = templateData.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                mBizData.put(key, templateData.get(key));
            }
        }
        // The home page scene never gets the header "style" key; other scenes get it unless the
        // style value is "e".
        if (getHeaderStyle() != null && (!TextUtils.equals(scene, "hp"))) {
            mBizData.put("style", getHeaderStyle());
        }

        try {
            CMLTemplateLocator tl = new CMLTemplateLocator("searchbar", "searchbar_" + scene);
            boolean result = false;
            CMLTemplateRequester requester = new CMLTemplateRequester(tl, null);
            if(templateManager != null && null != templateManager.getChameleon()) {
                // The template is bound only when fetchAndCachePotentialTemplate returns true.
                // Otherwise setData still runs, with nothing bound.
                result = templateManager.getChameleon().fetchAndCachePotentialTemplate(requester, true);
                if (result) {
                    container.bindTemplate(templateManager.getChameleon(), requester, null, false);
                }
            }

        }catch (Exception ex) {
            MrvLogger.reportException(MONITOR_MODULE, MONITOR_METHOD + ".createTemplateView", ex);
        }
        try {
            container.setData(mBizData, false);
        } catch (Exception e) {
            MrvLogger.reportException(MONITOR_MODULE, MONITOR_METHOD + ".initWithSceneAndParams", e);
        }

        // The root view carries this bar as its tag.
        if (container.getDXRootView() != null) {
            container.getDXRootView().setTag(this);
        }

        removeAllViews();
        addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    //请求下拉词信息
    public final void requestScrollTips(JSONObject params) {
        // Only the pdp scene loads drop-down suggestions. Every other scene returns before any
        // request is made.
        if (!TextUtils.equals(scene, "pdp")) {
            // 目前只支持PDP
            return;
        }
        IRemoteBaseListener listener = new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if (mtopResponse != null && mtopResponse.getDataJsonObject() != null && container != null) {
                    try {
                        // The response body is URL-decoded as UTF-8 and then parsed. The whole
                        // object is stored under "scrollTips" and the template refreshed. Any
                        // failure is reported and leaves mBizData unchanged.
                        JSONObject result = JSON.parseObject(URLDecoder.decode(mtopResponse.getDataJsonObject().toString(), "utf-8"));
                        mBizData.put("scrollTips", result);
                        refreshTemplate();
                        if (result != null && result.getJSONArray("result") != null) {
                            JSONArray array = result.getJSONArray("result");
                            JSONObject reportParams = getSearchParams();
                            if (reportParams != null && array!= null) {
                                // Exposure is tracked per result item that has a non-empty model
                                // query, using the item's index in the response array. It happens
                                // only while search params exist.
                                for (int j= 0; j < array.size(); j++) {
                                    JSONObject item = array.getJSONObject(j);
                                    if (item != null && item.get("model") != null && !TextUtils.isEmpty(item.getJSONObject("model").getString("query"))) {
                                        // 上报hint下拉词曝光
                                        SearchBarTrackerUtils.trackHintExposure(j, reportParams, item.getJSONObject("model").getString("query"));
                                    }
                                }
                            }
                        }
                    }catch (Throwable ex) {
                        MrvLogger.reportException(MONITOR_MODULE, MONITOR_METHOD + ".reqData", ex);
                    }

                }
            }

            // Failures leave the current tips in place and report nothing.
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {

            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {

            }
        };
        SearchBarRecommendLoader loader = new SearchBarRecommendLoader();
        loader.requestRecommend(scene, params,  listener );
    }

    /**
     * Receives search bar events together with the scene they came from.
     */
    public interface MRVSearchBarDelegate {

        void onSearchBarEvent(JSONObject params, String scene);
    }

}
