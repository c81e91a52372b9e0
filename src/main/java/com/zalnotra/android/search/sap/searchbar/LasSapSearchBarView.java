/*
 * Builds the search bar toolbar and bridges it to an MRVSearchBar. i0 inflates the toolbar and
 * configures the bar from a scene JSON assembled from config, the activity's launch URI and any
 * text already set, then adds the bar to the toolbar. From the bar's header style it may also
 * build a background image and switch the status-bar icon colour, recording status-bar visibility
 * before and after on the matching activity class. Later text and placeholders go to the bar as
 * biz data, with text also sent as chameleon data. Text set before the bar exists is kept and
 * applied when i0 runs.
 */
package com.zalnotra.android.search.sap.searchbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.taobao.windvane.util.k_2;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.search.SearchConstants;
import com.zalnotra.android.search.StatusBarHelper;
import com.zalnotra.android.search.inshop.SearchInShopActivePageActivity;
import com.zalnotra.android.search.sap.LasSapModule;
import com.zalnotra.android.search.sap.SearchActivePageActivity;
import com.zalnotra.android.traffic.searchbar.MRVSearchBar;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

public class LasSapSearchBarView extends com.taobao.android.searchbaseframe.widget.b_2<LazToolbar, ILasSapSearchBarPresenter>
        implements ILasSapSearchBarView {
    /**
     * Created in i0. getView returns it and destroy dereferences it, so destroy expects i0 to have
     * run.
     */
    LazToolbar toolbar;

    private MRVSearchBar searchBar;
    /**
     * Last text passed to setText, which lets text set before i0 seed the new bar's scene.
     */
    private String text;
    final LasSapModule module;

    /**
     * Fixed at construction from the module; it chooses which activity class stores the status-bar
     * visibility values.
     */
    private final boolean inShopPage;

    public LasSapSearchBarView(LasSapModule module) {

        this.module = module;
        this.inShopPage = module.isInShop();
    }

    @Override
    public final void onReady() {
    }

    @Override
    public final Object i0(Activity owner, ViewGroup parent) {
        // Inflated without attaching to the parent; the caller adds the returned toolbar.
        toolbar = (LazToolbar) LayoutInflater.from(owner).inflate(R.layout.las_searchbar, parent, false);
        toolbar.initWithMenu(new ToolbarClickListener(this), 0);
        // Posted to run on a later pass of the toolbar's message queue, not during inflation.
        toolbar.post(new EmptyActionMenuHider(this));
        toolbar.applyThemeColors();
        toolbar.setNavigationIcon(null);
        // The searchbox_style_revamp value is sent as abtestValue and also gates reading
        // recommendations from the launch URI.
        String revamp = SearchConstants.getConfig("searchbox_style_revamp");
        searchBar = new MRVSearchBar(owner);
        JSONObject scene = android.taobao.windvane.jsbridge.api.e_2.b("pageName", "page_search", "spmb", "search");
        scene.put("spmc", "searchbox");
        scene.put("abtestValue", revamp);
        scene.put("active", "true");
        // Text set before i0 goes into both the scene and the chameleon data.
        if (!TextUtils.isEmpty(this.text)) {
            scene.put("text", this.text);
            HashMap datas = new HashMap();
            datas.put("searchText", this.text);
            searchBar.updateChameleonData(datas);

        }
        // Only style values "c" or "d" read recommendTitle and recommendList from the launch URI.
        // Both must be present, and the list is URL-decoded and must parse to a non-empty string
        // array. For example, a title with ["a","b"] puts title and tips into the scene, while an
        // empty array adds neither.
        if (TextUtils.equals(revamp, "c") || TextUtils.equals(revamp, "d")) {
            if (owner instanceof Activity && owner.getIntent().getData() != null) {
                String recommendTitle = owner.getIntent().getData().getQueryParameter("recommendTitle");
                String recommendListString = owner.getIntent().getData().getQueryParameter("recommendList");
                if (!TextUtils.isEmpty(recommendListString) && !TextUtils.isEmpty(recommendTitle)) {
                    recommendListString = URLDecoder.decode(recommendListString);
                    List<String> recommendList = JSON.parseArray(recommendListString, String.class);
                    if (recommendList != null && recommendList.size() > 0) {
                        scene.put("title", recommendTitle);
                        // The decoded string is parsed again as a JSONArray, so tips holds JSON
                        // rather than the List.
                        JSONArray jsonArray = JSON.parseArray(recommendListString);
                        scene.put("tips", jsonArray);
                    }
                }
            }
        }
        scene.put("params", android.taobao.windvane.jsbridge.api.e_2.b("src", "sap_hint", "page", "search"));
        // All scene fields are set before this call, with "sap" as the second argument.
        searchBar.initWithScene(scene, "sap");

        // The bar fills the toolbar. Its delegate is set after it is added, and setForce runs at
        // creation just as requestFocus later calls it.
        this.toolbar.addView(searchBar, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.searchBar.delegate = new MrvSearchBarListener(this);
        this.searchBar.setForce();
        // Zero content insets let the bar span the toolbar's full width.
        this.toolbar.setContentInsetsRelative(0, 0);

        // The background layout and status-bar work run only with a non-null owner.
        if (owner != null) {
            FrameLayout backgroundLayout = new FrameLayout(owner);
            // A non-empty headerBackground in the header style adds a centre-cropped image filling
            // the background layout. A LayoutHeightUpdater holding the layout, owner, params and
            // image is then posted to the image view.
            if (MRVSearchBar.getHeaderStyle() != null && !TextUtils.isEmpty(MRVSearchBar.getHeaderStyle().getString("headerBackground"))) {
                TUrlImageView imageView = new TUrlImageView(owner);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageUrl(MRVSearchBar.getHeaderStyle().getString("headerBackground"));
                FrameLayout.LayoutParams imageParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                backgroundLayout.addView(imageView, imageParam);
                imageView.post(new LayoutHeightUpdater(backgroundLayout, owner, imageParam, imageView));

            }
            //StatusBar
            if (MRVSearchBar.getHeaderStyle() != null && !TextUtils.isEmpty(MRVSearchBar.getHeaderStyle().getString("statusBarIconColor"))) {
                // Visibility flags are stored before the icon colour changes, in the in-shop or
                // regular activity's static field, and stored again after it. Together the pair
                // records what the change did.
                if (this.inShopPage) {
                    SearchInShopActivePageActivity.mLastStatusVis = getStatusBarVisibility();
                } else {
                    SearchActivePageActivity.mLastStatusVis = getStatusBarVisibility();
                }

                String colorType = MRVSearchBar.getHeaderStyle().getString("statusBarIconColor");
                // "light" calls applyImmersiveStatusBar with false and "dark" with true. Any other
                // value changes nothing, yet both readings are still stored.
                if (TextUtils.equals(colorType, "light")) {
                    if (getView() != null && getView().getContext() instanceof Activity) {
                        StatusBarHelper.applyImmersiveStatusBar((Activity) getView().getContext(), false);
                    }
                } else if (TextUtils.equals(colorType, "dark")) {
                    if (getView() != null && getView().getContext() instanceof Activity) {
                        StatusBarHelper.applyImmersiveStatusBar((Activity) getView().getContext(), true);
                    }
                }

                if (this.inShopPage) {
                    SearchInShopActivePageActivity.mNewStatusVis = getStatusBarVisibility();
                } else {
                    SearchActivePageActivity.mNewStatusVis = getStatusBarVisibility();
                }
            }
            // ViewReattacher is posted with the background layout, and the toolbar is made
            // transparent.
            toolbar.post(new ViewReattacher(this, backgroundLayout));
            toolbar.setBackgroundColor(Color.TRANSPARENT);
        }

        return toolbar;
    }

    @Override
    public void setPlaceholder(String text, HintStyle hintStyle, boolean
            needAnimator) {
        // Before i0 creates the bar, placeholders are dropped, unlike setText, which keeps its
        // value. A null hint is also ignored; otherwise it is sent as recommend_hint biz data.
        if (searchBar != null) {
            if (text == null) {
                return;
            }
            JSONObject object = k_2.a("recommend_hint", text);
            searchBar.updateBizData(object);
        }
    }

    @Override
    public void setText(String text) {
        // Stored even when the bar does not exist yet, so i0 can apply it later.
        this.text = text;
        if (searchBar != null) {
            JSONObject object = k_2.a("text", text);
            // The same text goes into biz data under "text", which getText reads back, and into
            // chameleon data as searchText.
            searchBar.updateBizData(object);

            HashMap datas = new HashMap();
            datas.put("searchText", text);
            searchBar.updateChameleonData(datas);
        }
    }

    @Override
    public String getText() {
        // Reads from the bar, not from the stored field, so before i0 this returns "" even after
        // setText.
        if (this.searchBar != null) {
            // Returns the value currently held by the bar, or "" when it holds none.
            String text = this.searchBar.getBizDataString("text");
            return text == null ? "" : text;
        }
        return "";
    }

    @Override
    public final void destroy() {
        // Expects i0 to have run, since toolbar is null before that.
        toolbar.destroy();
    }

    @Override
    public LazToolbar getView() {
        return toolbar;
    }

    @Override
    public final void requestFocus() {
        // Focus goes through the bar's setForce, and only once the bar exists.
        if(searchBar != null) {
            searchBar.setForce();
        }
    }

    /**
     * Returns the decor view's system UI visibility flags. It returns -1 below API 23, when there
     * is no view or its context is not an Activity, or when the decor view is null.
     */
    private int getStatusBarVisibility() {
        int vis = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getView() == null || !(getView().getContext() instanceof Activity)) {
                return vis;
            }
            View decorView = ((Activity) getView().getContext()).getWindow().getDecorView();
            if (decorView != null) {
                return decorView.getSystemUiVisibility();
            }
        }
        return vis;
    }
}
