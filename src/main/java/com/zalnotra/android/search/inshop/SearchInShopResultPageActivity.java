/*
 * Hosts an in-shop search result page. On creation it builds a datasource and model adapter set up
 * for shop search and copies parameters from the launching intent's URI, and from an embedded
 * original URL, into the datasource. It then mounts the page widget in a full-screen FrameLayout
 * and starts the first search. mDs and mMa are shared by every later step, so createModelAdapter
 * must run before setupParams and createView. Each pause gathers keyword, page-type, store and
 * source values into a map for updatePageProperties, and teardown releases the widget, the cache
 * manager's scoped datasource and the datasource itself.
 */
package com.zalnotra.android.search.inshop;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.taobao.windvane.cache.CacheUtils2;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.LasParamConstant;
import com.zalnotra.android.search.SearchParamsHelper;
import com.zalnotra.android.search.base.SearchBaseActivity;
import com.zalnotra.android.search.srp.LasSrpCacheManager;
import com.zalnotra.android.search.srp.LasSrpPageWidget;
import com.zalnotra.android.search.srp.datasource.LasDatasource;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.datasource.LasPageModel;
import com.zalnotra.android.search.srp.datasource.LasSearchContext;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.zalnotra.android.search.srp.datasource.MainInfoExt;
import com.zalnotra.android.search.track.TrackUtil;
import com.zalnotra.android.utils.IntentUtils;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig;
import com.taobao.android.searchbaseframe.context.ISearchContext;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SearchInShopResultPageActivity extends SearchBaseActivity implements IWidgetHolder {

    public static final String TAG = "SearchInShopResultPageActivity";

    /**
     * Static flags shared by all instances; -1 means no value is recorded, and changeStatusVis
     * then leaves the decor view alone.
     */
    public static volatile int mLastStatusVis = -1;
    public static volatile int mNewStatusVis = -1;

    @Nullable
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Performs the same lookup as findViewById, exposed under a second name.
     */
    @Nullable
    public View findView(int id) {
        return super.findViewById(id);
    }

    @NonNull
    @Override
    public SCore getCore() {
        return com.ali.ha.fulltrace.d_2.a;
    }

    public String srpName;
    private LasDatasource mDs;
    private LasModelAdapter mMa;
    private LasSrpPageWidget mNativeWidget;

    private FrameLayout mRoot;

    /**
     * Reads srpName from the last result's main info extension and falls back to a fixed default
     * when there is no last result or no extension. The value can still be null or empty when the
     * extension carries none, which getScreenParam checks before using it.
     */
    protected String getSrpName() {
        LasSearchResult searchResult = mDs.getLastSearchResult();
        if (searchResult != null) {
            MainInfoExt mainInfoExt = searchResult.getMainInfoExt();
            if (mainInfoExt != null) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "SearchInShopResultPageActivity mainInfoExt!=null   srpname:  "+ mainInfoExt.srpName);
                return mainInfoExt.srpName;
            } else {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "SearchInShopResultPageActivity mainInfoExt==null   srpname:  null");
                return "LazadaMainSrp";
            }
        } else {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "SearchInShopResultPageActivity lastSearchResult==null   srpname:  null");
            return "LazadaMainSrp";
        }
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Registered before super.onCreate; finish and onDestroy both unregister the page.
        com.cyrarex.feimagesearch.searchsource.SearchSourceManager.registerSearchPage(this);
        super.onCreate(savedInstanceState);
        SFSrpConfig.ListConfig config = (SFSrpConfig.ListConfig) getCore().g().f();
        config.FACTOR_FLING = 1.0f;
        setTheme("main_sap");
        // setupParams and createView both read mDs and mMa, so the adapter is built first, and the
        // first search starts only after the URL parameters have been applied.
        createModelAdapter();
        setupParams();
        createView();
        mMa.getInitDatasource().doNewSearch();
    }

    protected void setSrpName(String srpName) {
        this.srpName = srpName;
    }
    /**
     * Restores the saved system UI visibility flags of the status bar
     */
    private void changeStatusVis(boolean transparent) {
        // Below API 23 the method does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = getWindow().getDecorView();
        if (decorView == null) {
            return;
        }
        int vs;
        // transparent=true (from onPause) restores mLastStatusVis and false (from onResume)
        // applies mNewStatusVis; a flag still at -1 skips the call.
        if (transparent && mLastStatusVis != -1) {
            vs = mLastStatusVis;
        } else if (!transparent && mNewStatusVis != -1) {
            vs = mNewStatusVis;
        } else {
            return;
        }
        decorView.setSystemUiVisibility(vs);
    }

    private void createModelAdapter() {
        // The datasource shares the activity's session id manager and stays registered as the
        // cache manager's scoped datasource until onDestroy removes it.
        mDs = new LasDatasource(mSessionIdManager);
        LasSrpCacheManager.getInstance().setScopeDs(mDs);
        // m=shop is set before setupParams runs, so a URL parameter named m overwrites it.
        mDs.getCurrentParam().setParam("m", "shop");
        LasPageModel pageModel = new LasPageModel(mDs, new LasSearchContext());
        // Cell events go to EmptyListenerFactory, whose listener ignores every callback.
        pageModel.setPageConfig("cellListenerFactory", new EmptyListenerFactory());
        mMa = new LasModelAdapter(pageModel, mDs, null, "", "", "", "", null);
        mMa.setInShop(true);
        mMa.setIsAlwaySearchBarShowTop(true);
    }

    private void createView() {
        // The FrameLayout fills the window and is the only content view; the widget swaps its own
        // view into it.
        mRoot = new FrameLayout(this);
        setContentView(mRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mNativeWidget = new LasSrpPageWidget(this, this, mMa, new ViewSetter() {
            // Works like HolderViewSetter but is bound to mRoot: a empties the root and b adds the
            // given view, and both skip while mRoot is null.
            @Override
            public void a(@NonNull View view) {
                if (mRoot != null){
                    mRoot.removeAllViews();
                }
            }
            @Override
            public void b(@NonNull View view) {
                if (mRoot != null){
                    mRoot.addView(view);
                }
            }
        });
    }

    /**
     * 在SearchInShopResultPageActivity.onPause中调用，根据SRP返回参数更新页面参数
     */
    private HashMap<String, String> getScreenParam() {
        // Keys written later overwrite earlier ones. For example, query starts as the keyword but
        // is replaced by the URL's q, and a store_id taken from url_key is replaced by shopId.
        // filterMap entries are added last, so they win over all of them.
        HashMap<String, String> p = new HashMap<>();
        if (mDs != null) {
            String keyword = mDs.getKeyword();
            if (!TextUtils.isEmpty(keyword)) {
                p.put("keyword", keyword);
                p.put("query", keyword);
            }
            LasSearchResult searchResult = mDs.getTotalSearchResult();
            // Page-type tags are added only for a successful total result. The comparison ignores
            // case, so SELLER and seller both map to slr.
            if (searchResult != null && searchResult.isSuccess()) {
                String pageType = searchResult.getPageType();
                if ("sis".equalsIgnoreCase(pageType)) {
                    p.put("_p_typ", "sis");
                }
                if ("seller".equalsIgnoreCase(pageType)) {
                    p.put("_p_typ", "slr");
                    p.put("_p_isdpp", "1");
                    String supplier = searchResult.getMainInfoExt().trackParams.get("supplier");
                    if (!TextUtils.isEmpty(supplier)) {
                        p.put("_p_slr", supplier);
                    }
                }
                if ("SearchListBrand".equalsIgnoreCase(pageType)) {
                    p.put("_p_typ", "brand");
                    String brand = searchResult.getMainInfoExt().trackParams.get("brand");
                    if (!TextUtils.isEmpty(brand)) {
                        p.put("_p_brdid", brand);
                    }
                    String brandAsc = searchResult.getMainInfoExt().trackParams.get("brandAsc");
                    if (!TextUtils.isEmpty(brandAsc)) {
                        p.put("_p_asc_brdid", brandAsc);
                    }
                }
                if ("SearchListCategory".equalsIgnoreCase(pageType)) {
                    p.put("_p_typ", "cate");
                    p.put("_p_iscap", "1");
                    String category = searchResult.getMainInfoExt().trackParams.get("category");
                    if (!TextUtils.isEmpty(category)) {
                        p.put("_p_cateid", category);
                    }
                    String categoryAsc = searchResult.getMainInfoExt().trackParams.get("categoryAsc");
                    if (!TextUtils.isEmpty(categoryAsc)) {
                        p.put("_p_asc_cateid", categoryAsc);
                    }
                }
                if ("searchList".equalsIgnoreCase(pageType)) {
                    p.put("_p_typ", "slist");
                }
            }

            String srpName = getSrpName();
            if (!TextUtils.isEmpty(srpName)) {
                p.put("srp_name", srpName);
            }
            // Values are read back from the datasource's current params, which setupParams filled
            // from the intent URL.
            Map<String, String> urlParams = mDs.getCurrentParam().createUrlParams();
            String q = urlParams.get("q");
            if (!TextUtils.isEmpty(q)) {
                p.put("q", q);
                p.put("query", q);
            }
            String url_key = urlParams.get("url_key");

            // Strips at most one trailing and one leading slash: /brand-x/ becomes brand-x, while
            // / or // end up empty and are skipped.
            if (!TextUtils.isEmpty(url_key)) {
                if (url_key.endsWith("/")) {
                    url_key = url_key.substring(0, url_key.length() - 1);
                }
                if (url_key.startsWith("/")) {
                    url_key = url_key.substring(1);
                }
                if (!TextUtils.isEmpty(url_key)) {
                    // On category pages the key is reported as store_id; on other pages it is
                    // reported as url_key.
                    if (mMa.isCategory()) {
                        p.put("store_id", url_key);
                    } else {
                        p.put("url_key", url_key);
                    }
                }
            }
            String store_id = urlParams.get("shopId");
            if (!TextUtils.isEmpty(store_id)) {
                p.put("store_id", store_id);
            }
            String src = urlParams.get("src");
            if (!TextUtils.isEmpty(src)) {
                p.put("src", src);
            }

            // Fixed to store, unless a filterMap entry with the same name replaces it below.
            p.put("search_scenario", "store");

            // first_pvid is always present, as an empty string when the datasource has none.
            String firstPvId = mDs.getFirstPvId();
            if (!TextUtils.isEmpty(firstPvId)) {
                firstPvId = mDs.getFirstPvId();
            } else {
                firstPvId = "";
            }
            p.put("first_pvid", firstPvId);

            if (mSessionIdManager != null) {
                String streamIdList = mSessionIdManager.getSessionIdSequence();
                p.put("streamId_list", streamIdList);
            }

            if (mDs.filterMap != null) {
                p.putAll(mDs.filterMap);
            }
        }
        // The biz params JSON is the base. If it is empty or parsing throws, an empty object is
        // used instead, and from and pre_from are always written on top.
        JSONObject params = new JSONObject();
        String bizParams = mMa.getBizParams();
        if (!TextUtils.isEmpty(bizParams)) {
            try {
                params = JSON.parseObject(bizParams);
            } catch (Throwable throwable) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f(TAG, null, throwable);
            }
        }
        // When the current source's from is one of the image SRP keys, both values shift one step
        // back to preFrom and prePreFrom.
        if (com.cyrarex.feimagesearch.searchsource.SearchSourceManager.imageSrpSpmKeys.contains(com.cyrarex.feimagesearch.searchsource.SearchSourceManager.sourceStatus.from)){
            params.put("from", com.cyrarex.feimagesearch.searchsource.SearchSourceManager.sourceStatus.preFrom);
            params.put("pre_from", com.cyrarex.feimagesearch.searchsource.SearchSourceManager.sourceStatus.prePreFrom);
        }else {
            params.put("from", com.cyrarex.feimagesearch.searchsource.SearchSourceManager.sourceStatus.from);
            params.put("pre_from", com.cyrarex.feimagesearch.searchsource.SearchSourceManager.sourceStatus.preFrom);
        }

        // The JSON is URL-encoded as UTF-8. Java always supports UTF-8, so the raw-JSON fallback
        // only satisfies the checked exception.
        try {
            p.put("params", URLEncoder.encode(params.toJSONString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            p.put("params", params.toJSONString());
        }
        return p;
    }

    private void setupParams() {
        LasParamConstant.setInShop();
        Uri data = getIntent().getData();
        // Without intent data the method returns here, so checkScenario and applyBizParams do not
        // run and the datasource keeps only m=shop.
        if (data == null) {
            return;
        }
        // A decoding failure leaves backupUrl null, so only the intent URI's map is used.
        String backupUrl = null;
        try {
            backupUrl = IntentUtils.urlDecode(data.getQueryParameter("__original_url__"));
        } catch (UnsupportedEncodingException ignored) {
        }
        HashMap<String, String> params = com.taobao.android.searchbaseframe.util.d_2.d(data.toString());
        if (!TextUtils.isEmpty(backupUrl)) {
            HashMap<String, String> originalParams = com.taobao.android.searchbaseframe.util.d_2.d(backupUrl);
            CacheUtils2.parseSearchUrl(backupUrl, originalParams);
            try {
                // When the original params JSON contains addOnTip, the map is discarded and
                // rebuilt from the URL with each % escaped as %25. Any exception, such as
                // malformed JSON, keeps the map as first built.
                if (originalParams.containsKey("params")){
                    String paramsValue = originalParams.get("params");
                    Map paramsMap = (Map)JSON.parse(paramsValue);
                    if (paramsMap != null && paramsMap.containsKey("addOnTip")) {
                        String originalUrlEncode =  backupUrl.replaceAll("%", "%25");
                        originalParams.clear();
                        originalParams = com.taobao.android.searchbaseframe.util.d_2.d(originalUrlEncode);
                    }
                }
            }catch (Exception e){

            }

            // Original URL values overwrite intent URI values that have the same key.
            params.putAll(originalParams);
        }
        ISearchContext searchContext = mMa.getSearchContext();
        SearchParamImpl currentParam = mDs.getCurrentParam();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String fieldKey = entry.getKey();
            String fieldValue = entry.getValue();
            // Entries with an empty key or value are dropped. The params value is also stored as
            // the adapter's biz params, and url_key is copied to store_url_key.
            if (!TextUtils.isEmpty(fieldKey) && !TextUtils.isEmpty(fieldValue)) {
                if ("params".equals(fieldKey)) {
                    mMa.setBizParams(fieldValue);
                }
                currentParam.setParam(fieldKey, fieldValue);
                if ("url_key".equals(fieldKey)) {
                    currentParam.setParam("store_url_key", fieldValue);
                }
            }
        }
        // search_scenario defaults to store only when no URL value supplied one, and biz params
        // are applied after all URL values.
        checkScenario(currentParam);
        SearchParamsHelper.applyBizParams(currentParam, searchContext, mMa.getBizParams());
    }

    private void checkScenario(SearchParamImpl currentParam) {
        if (!currentParam.containsKey("search_scenario")) {
            currentParam.setParam("search_scenario", "store");
        }
    }


    @Override
    protected void onPause() {
        // Page properties are built from the datasource state at this moment and passed on before
        // super.onPause runs.
        updatePageProperties(getScreenParam());
        super.onPause();
        mNativeWidget.a();
        changeStatusVis(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNativeWidget.q();
        changeStatusVis(false);
    }

    @Override
    protected void onDestroy() {
        com.cyrarex.feimagesearch.searchsource.SearchSourceManager.unregisterSearchPage(this);
        super.onDestroy();
        mNativeWidget.A();
        mNativeWidget.B();
        // The cache manager's scoped datasource is removed before mDs is destroyed, undoing its
        // registration in createModelAdapter.
        LasSrpCacheManager.getInstance().removeScopeDs();
        mDs.destroy();
    }

    /**
     * The page name and the spm B value are both derived from the model adapter by TrackUtil.
     */
    @Override
    public String getPageName() {
        return TrackUtil.getPageKey(mMa);
    }

    @Override
    public String getPageSpmB() {
        return TrackUtil.getLowerPageType(mMa);
    }

    @Override
    public void finish() {
        // Unregisters as soon as finish is called, ahead of the unregister call in onDestroy.
        com.cyrarex.feimagesearch.searchsource.SearchSourceManager.unregisterSearchPage(this);
        super.finish();
    }
}
