/*
 * Activity for the in-store search input page, built from a LasSapPageWidget on a LasSapModule.
 * onCreate reads the deep-link URI, decodes its params value, merges in fromshop, shopId and
 * url_key, and hands the result to the module. The placeholder, the recommend hint and any src
 * extra go to the module as well. onNewIntent updates the biz params and sets or clears the search
 * bar text. Lifecycle callbacks call into the page widget, record page tracking properties on
 * pause, switch the window's system UI visibility, and register or unregister the page with
 * SearchSourceManager.
 */
package com.zalnotra.android.search.inshop;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrarex.feimagesearch.searchsource.SearchSourceManager;
import com.zalnotra.android.search.SearchConstants;
import com.zalnotra.android.search.base.SearchBaseActivity;
import com.zalnotra.android.search.sap.LasSapModule;
import com.zalnotra.android.search.sap.page.LasSapPageWidget;
import com.zalnotra.android.search.sap.searchbar.SearchBarEvent;
import com.zalnotra.android.search.track.SrpTrackUtils;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

public class SearchInShopActivePageActivity extends SearchBaseActivity implements IWidgetHolder,
        com.taobao.android.searchbaseframe.uikit.b_2 {

    private LasSapModule mModule;
    private FrameLayout mRoot;
    private LasSapPageWidget mPageWidget;
    private JSONObject paramsJson;

    /**
     * Biz params change only when the intent has non-empty "params" and isShop is not false; a
     * missing isShop counts as true.
     */
    public void resetIntent(Intent intent) {
        String bizParamIntent = intent.getStringExtra("params");
        //isShop 为 false 时不更新 bizParams
        boolean isShop = intent.getBooleanExtra("isShop", true);
        if (!TextUtils.isEmpty(bizParamIntent) && isShop) {
            mModule.setBizParams(bizParamIntent);
        }
        boolean needFinish = intent.getBooleanExtra("needFinish", false);
        // needFinish, false by default, is copied onto this activity's own intent so it follows
        // the latest intent.
        getIntent().putExtra("needFinish", needFinish);
        //如果是推送关键词到搜索结果页，需要填充好查询词
        if (mPageWidget != null && null != intent.getExtras()) {
            if (intent.getExtras().containsKey("q")) {
                String query = intent.getStringExtra("q");
                SearchBarEvent.SetText event = new SearchBarEvent.SetText();
                event.query = query;
                mPageWidget.x(event);
            } else {
                SearchBarEvent.SetText event = new SearchBarEvent.SetText();
                event.query = "";
                mPageWidget.x(event);
            }
        }
    }

    /**
     * Static, so shared by every instance; -1 means no value, and changeStatusVis then leaves the
     * window unchanged.
     */
    public static volatile int mLastStatusVis = -1;
    public static volatile int mNewStatusVis = -1;

    private void changeStatusVis(boolean isActive) {
        // System UI visibility is changed only on API 23 (M) and later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        View view = getWindow().getDecorView();
        if (view == null) {
            return;
        }

        // onPause passes true and applies mLastStatusVis, while onResume passes false and applies
        // mNewStatusVis.
        if (isActive) {
            if (mLastStatusVis != -1) {
                view.setSystemUiVisibility(mLastStatusVis);
            }
        } else {
            if (mNewStatusVis != -1) {
                view.setSystemUiVisibility(mNewStatusVis);
            }
        }
    }

    @Override
    public boolean isImmersiveStatusBarEnabled() {
        int bucket = SearchConstants.defaultBucket;
        return true;
    }

    @Override
    public String getPageSpmB() {
        return "store_keyword";
    }

    /**
     * The raw biz params string goes in as "params" first. When it parses as JSON, shopId, src and
     * spm-url are copied out as store_id, src and spm-url, and from and pre_from are added.
     * "params" is then replaced by the URL-encoded JSON. A parse failure leaves only the raw
     * string.
     */
    private HashMap<String, String> getScreenParam() {
        HashMap<String, String> pageTrackParam = new HashMap<>();
        String params = LasSapModule.getBizParams();
        pageTrackParam.put("params", params);
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject json = JSON.parseObject(params);
                String shopId = json.getString("shopId");
                if (!TextUtils.isEmpty(shopId)) {
                    pageTrackParam.put("store_id", shopId);
                }

                String src = json.getString("src");
                if (!TextUtils.isEmpty(src)) {
                    pageTrackParam.put("src", src);
                }

                String spmUrl = json.getString("spm-url");
                if (!TextUtils.isEmpty(spmUrl)) {
                    pageTrackParam.put("spm-url", spmUrl);
                }

                String from = "";
                String pre_from = "";
                // When the current "from" is one of the SAP spm keys, both values shift back one
                // step: from takes preFrom and pre_from takes prePreFrom.
                if (SearchSourceManager.sapSpmKeys.contains(SearchSourceManager.sourceStatus.from)) {
                    from = SearchSourceManager.sourceStatus.preFrom;
                    pre_from = SearchSourceManager.sourceStatus.prePreFrom;
                } else {
                    from = SearchSourceManager.sourceStatus.from;
                    pre_from = SearchSourceManager.sourceStatus.preFrom;
                }
                json.put("from", from);
                json.put("pre_from", pre_from);

                // UTF-8 URL encoding turns the JSON braces and quotes into percent escapes.
                pageTrackParam.put("params", URLEncoder.encode(json.toJSONString(), "UTF-8"));
            }
        } catch (Exception e) {

        }
        return pageTrackParam;
    }

    @Override
    protected void onPause() {
        // Tracking properties are rebuilt from the module's current biz params on every pause.
        updatePageProperties(getScreenParam());
        super.onPause();
        mPageWidget.p();
        changeStatusVis(true);
    }

    @Override
    protected void onDestroy() {
        // Unregistering happens in both finish and onDestroy; onCreate registers the page.
        SearchSourceManager.unregisterSearchPage(this);
        super.onDestroy();
        mPageWidget.A();
        mPageWidget.B();
    }

    @Override
    public String getPageName() {
        return "page_search";
    }

    @Override
    @NonNull
    public SCore getCore() {
        return com.ali.ha.fulltrace.d_2.a;
    }

    @Nullable
    public View findView(int id) {
        return findViewById(id);
    }

    @Override
    public void finish() {
        SearchSourceManager.unregisterSearchPage(this);
        super.finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handled only through resetIntent; only the needFinish extra is copied onto getIntent().
        resetIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPageWidget.q();
        changeStatusVis(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracking start mark and the page registration happen before super.onCreate.
        SrpTrackUtils.markStart();
        SearchSourceManager.registerSearchPage(this);
        super.onCreate(savedInstanceState);
        mModule = new LasSapModule();
        Uri uri = getIntent().getData();
        if (uri != null) {
            String bizParam = null;
            try {
                // If decoding fails, the error is swallowed and bizParam stays null, so no biz
                // params are set below.
                bizParam = URLDecoder.decode(uri.getQueryParameter("params"),"UTF-8");
                paramsJson = new JSONObject();
                Set<String> names = uri.getQueryParameterNames();
                for (String key : names) {
                    // Only fromshop, shopId and url_key with non-empty values are collected from
                    // the URI.
                    if (TextUtils.equals("fromshop", key) || TextUtils.equals("shopId", key) || TextUtils.equals("url_key", key)) {
                        String value = uri.getQueryParameter(key);
                        if (TextUtils.isEmpty(value)) continue;
                        paramsJson.put(key, value);
                    }
                }
            } catch (Throwable e) {
            }

            if (!TextUtils.isEmpty(bizParam)) {
                if (!paramsJson.isEmpty()) {
                    try {
                        JSONObject bizParamJson = JSON.parseObject(bizParam);
                        // URI values win, e.g. params {"shopId":"1"} with ?shopId=2 yields shopId
                        // "2". If bizParam is not valid JSON, the unmerged string is used.
                        bizParamJson.putAll(paramsJson);
                        bizParam = bizParamJson.toJSONString();
                    } catch (Exception e) {
                    }
                }
                mModule.setBizParams(bizParam);
                // The same string becomes both the biz params and the in-scene value.
                mModule.setInScene(bizParam);
            }
            mModule.setPlaceHolder(uri.getQueryParameter("placeholder"));
            mModule.setRecommendText(uri.getQueryParameter("recommend_hint"));
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A non-empty src extra is applied after the URI values.
            String src = bundle.getString("src");
            if (!TextUtils.isEmpty(src)) {
                mModule.setSrc(src);
            }
        }
        mModule.setInShop(true);

        mRoot = new FrameLayout(this);
        setContentView(mRoot, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setTheme("main_sap");
        // Callback a clears mRoot without using its view, and b appends the given view to mRoot.
        mPageWidget = new LasSapPageWidget(this, this, mModule,null, new ViewSetter() {
            @Override
            public void a(@NonNull View view) {
                mRoot.removeAllViews();
            }

            @Override
            public void b(@NonNull View view) {
                mRoot.addView(view);
            }
        });
    }

}
