/*
 * Root view of the category page, set up once in onFinishInflate: it puts a search bar header
 * above the inflated content, records status bar flags around applying the header's icon color for
 * CategoryFragment, and picks one of two layouts. When AbstractMediaNode.b() is true it uses a
 * vertical tab list bound to a ViewPager2 and a blocking loading dialog; otherwise a scroll view
 * filled section by section and an inline loading bar. A CategoryPresenter, set through
 * setPresenter, drives loading, content and error states through the public methods, and the retry
 * view and tab tracking call back into it.
 */
package com.zalnotra.android.category;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.taobao.windvane.extra.jsbridge.JsBridgeUtils;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.category.bean.CategoryBean;
import com.zalnotra.android.category.bean.CategoryItemBean;
import com.zalnotra.android.category.bean.CategorySectionBean;
import com.zalnotra.android.category.listitem.CategoryBannerElement;
import com.zalnotra.android.category.listitem.CategoryBrandElement;
import com.zalnotra.android.category.listitem.CategoryCategoryElement;
import com.zalnotra.android.category.listitem.SubcategoryClickHelper;
import com.zalnotra.android.category.verticalview.VerticalTabLayout;
import com.zalnotra.android.category.verticalview.VerticalTabViewPagerBinder;
import com.zalnotra.android.category.verticalview.adapter.VerticalTabAdapter;
import com.zalnotra.android.component.retry.RetryLayoutView;
import com.zalnotra.android.component.retry.bean.ErrorInfo;
import com.zalnotra.android.component.searchbar.HeaderToolbar;
import com.zalnotra.android.dinamic.SearchDinamicRegistrar;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.search.SearchConstants;
import com.zalnotra.android.search.StatusBarHelper;
import com.zalnotra.android.traffic.searchbar.MRVSearchBar;
import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zalnotra.android.uikit.view.LoadingDialog;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.catalog.SearchGlobal;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.net.ResultError;

import java.util.HashMap;
import java.util.List;

public class CategoryPageView extends LinearLayout {
    private LinearLayout contentLayout;
    private RetryLayoutView networkErrorView;
    /**
     * Set through setPresenter; the retry listener calls it directly, so it has to be set before
     * the error view can be retried.
     */
    private CategoryPresenter presenter;
    private SearchDinamicRegistrar widget;
    /**
     * loading page
     */
    private LazLoadingBar loadingBar;
    private View loadingLayer;
    /**
     * Package-private so LoadingDialogShowListener can reach its window; created only in the
     * vertical layout and only with a non-null context.
     */
    LoadingDialog loadingDialog;

    /**
     * The vertical-layout fields are assigned only when AbstractMediaNode.b() is true and stay
     * null otherwise, which is why updateTabContent and trackTabSelected check them.
     */
    private VerticalTabLayout tabLayout;
    private VerticalTabAdapter tabAdapter;
    private ViewPager2 viewPager;
    private View scrollView;
    private ViewGroup verticalRoot;
    private VerticalTabViewPagerBinder verticalTabController;

    public CategoryPageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 获取当前状态栏样式
     * 
     * @return 状态栏样式
     */

    private int getStatusIconColor() {
        // Returns the decor view's raw system UI flags on API 23 and up inside an Activity;
        // otherwise -1, the value CategoryFragment reads as not recorded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getContext() instanceof Activity) {
                View decor = ((Activity) getContext()).getWindow().getDecorView();
                if (decor != null) {
                    return decor.getSystemUiVisibility();
                }
            }
        }

        return -1;
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();

        String abtestValue = SearchConstants.getABTestValue("searchbox_style_revamp");
        HeaderToolbar headerToolbar = findViewById(R.id.category_toolbar);
        // The container holds the optional background image as child 0 and the search bar after
        // it; HeaderImageAdjuster reads child 1 as the bar.
        FrameLayout searchbarContainer = new FrameLayout(getContext());
        if (MRVSearchBar.getHeaderStyle() != null
                && !TextUtils.isEmpty(MRVSearchBar.getHeaderStyle().getString("headerBackground"))) {
            TUrlImageView headerBg = new TUrlImageView(getContext());
            headerBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            headerBg.setImageUrl(MRVSearchBar.getHeaderStyle().getString("headerBackground"));
            // The image first fills the container; the posted HeaderImageAdjuster later replaces
            // its height once the bar has been measured.
            FrameLayout.LayoutParams bgLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            searchbarContainer.addView(headerBg, bgLayoutParams);
            // compute bg height
            headerBg.post(new HeaderImageAdjuster(this, searchbarContainer, bgLayoutParams, headerBg));
        }
        // The toolbar from the layout is hidden and the container built here takes its place at
        // the top.
        headerToolbar.setVisibility(GONE);

        MRVSearchBar searchbar = new MRVSearchBar(getContext());
        // To the object returned here are added spmc, the A/B test value, params
        // {"src":"category"} and the hint text as placeholder, before the bar is set up for the
        // scene "category".
        JSONObject search_params = android.taobao.windvane.jsbridge.api.e_2.b("pageName", "page_category", "spmb",
                "category");
        search_params.put("spmc", "searchbox");
        search_params.put("abtestValue", abtestValue);
        JSONObject cateSpmSearchBoxData = new JSONObject();
        cateSpmSearchBoxData.put("src", "category");
        search_params.put("params", cateSpmSearchBoxData);
        search_params.put("placeHolder", getResources().getString(R.string.las_searchbar_hint));
        searchbar.initWithScene(search_params, "category");
        JSONObject userInfo = new JSONObject();
        userInfo.put("user_id", LazAccountProvider.getInstance().getId());
        // put user info
        searchbar.updateBizData(userInfo);
        // A view that already has a parent cannot be added again, so any parent is dropped first.
        if (searchbar.getParent() instanceof ViewGroup) {
            ((ViewGroup) searchbar.getParent()).removeView(searchbar);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Positive JsBridgeUtils.spareValue pushes the bar down by that many pixels; the image adjuster adds the same
        // amount.
        if (JsBridgeUtils.spareValue > 0) {
            layoutParams.topMargin = JsBridgeUtils.spareValue;
        }

        searchbarContainer.addView(searchbar, layoutParams);
        // The container becomes the first child, above the inflated content, unless child 0 is
        // already an MRVSearchBar.
        if (this.getChildCount() == 0 || !(this.getChildAt(0) instanceof MRVSearchBar)) {
            this.addView(searchbarContainer, 0);
        }


        // Flags are read before and after the header's icon color is applied: "light" calls
        // applyImmersiveStatusBar with false, "dark" with true, and any other value changes
        // nothing, so both recorded values come out equal. CategoryFragment restores the first on
        // pause and reapplies the second on resume.
        if (MRVSearchBar.getHeaderStyle() != null
                && !TextUtils.isEmpty(MRVSearchBar.getHeaderStyle().getString("statusBarIconColor"))) {
            CategoryFragment.mLastStatusVis = this.getStatusIconColor();
            String statusBarIconColor = MRVSearchBar.getHeaderStyle().getString("statusBarIconColor");
            if (TextUtils.equals(statusBarIconColor, "light") && getContext() instanceof Activity) {
                StatusBarHelper.applyImmersiveStatusBar((Activity) getContext(), false);
            } else if (TextUtils.equals(statusBarIconColor, "dark") && getContext() instanceof Activity) {
                StatusBarHelper.applyImmersiveStatusBar((Activity) getContext(), true);
            }
            CategoryFragment.mNewStatusVis = this.getStatusIconColor();
        }

        // The adapter is set on the pager before the binder is created and binds the tabs.
        if (AbstractMediaNode.b()) {
            verticalRoot = findViewById(R.id.category_vertical_root);
            tabLayout = findViewById(R.id.category_tab);
            viewPager = findViewById(R.id.category_viewpager);
            tabAdapter = new VerticalTabAdapter(getContext());
            viewPager.setAdapter(tabAdapter);
            verticalTabController = new VerticalTabViewPagerBinder(tabLayout, viewPager, this);
            verticalTabController.bindTabs();
        }
        // Looked up in both modes; the branch below only changes which root is visible.
        scrollView = findViewById(R.id.category_scrollview);
        contentLayout = findViewById(R.id.category_content);

        // The widget from SearchGlobal is passed to every section element built in
        // renderCategories; page name and spm are pushed into it only when getChameleon() is
        // non-null.
        widget = SearchGlobal.getInstance().getOrCreateDinamic(getContext());
        if (widget.getChameleon() != null) {
            HashMap<String, String> pageProperty = k_2.c("pageName", "page_category", "spmAB",
                    "a2a4p.category");
            widget.getChameleon().updateMutableData(null, pageProperty);
        }

        // Exactly one of the two roots is visible; verticalRoot is null-checked only here because
        // it is assigned only in the vertical branch.
        if (AbstractMediaNode.b()) {
            scrollView.setVisibility(GONE);
            verticalRoot.setVisibility(VISIBLE);
        } else {
            scrollView.setVisibility(VISIBLE);
            if (verticalRoot != null) {
                verticalRoot.setVisibility(GONE);
            }
        }

        loadingLayer = findViewById(R.id.loading_layer);
        loadingBar = findViewById(R.id.loadingBar);
        if (AbstractMediaNode.b()) {
            Context context = getContext();
            if (context != null) {
                loadingDialog = new LoadingDialog(context);
                // The dialog cannot be cancelled by the user, so it stays until hideLoading hides
                // it.
                loadingDialog.setCancelable(false);
                loadingDialog.setOnShowListener(new LoadingDialogShowListener(this));
            }
        }

        networkErrorView = findViewById(R.id.network_error);
    }

    public void setPresenter(@NonNull CategoryPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Only the first result item is used. A null bean, empty result, null first item or empty
     * section list returns with the old content untouched; otherwise contentLayout is cleared and
     * each section is rebuilt by type: "virtual_categories" as a category element, "list" as a
     * brand element, "slide" as a banner element.
     */
    public final void renderCategories(CategoryBean bean) {
        if ((bean != null) && (bean.result != null && bean.result.size() > 0)) {
            CategoryItemBean item = bean.result.get(0);
            if (item != null) {
                List<CategorySectionBean> sections = item.sections;
                if (sections != null && !sections.isEmpty()) {
                    int sectionCount = sections.size();
                    contentLayout.removeAllViews();
                    for (int i = 0; i < sectionCount; i++) {
                        CategorySectionBean section = sections.get(i);
                        if (section != null) {
                            SubcategoryClickHelper subCategoryView = null;
                            if (TextUtils.equals("virtual_categories", section.section_type)) {
                                subCategoryView = new SubcategoryClickHelper(new CategoryCategoryElement(widget),
                                        getContext(), contentLayout, false);
                            } else if (TextUtils.equals("list", section.section_type)) {
                                subCategoryView = new SubcategoryClickHelper(new CategoryBrandElement(widget),
                                        getContext(), contentLayout, false);
                            } else if (TextUtils.equals("slide", section.section_type)) {
                                subCategoryView = new SubcategoryClickHelper(new CategoryBannerElement(widget),
                                        getContext(), contentLayout, false);
                            }

                            // Null sections and other types are skipped but still use up an index,
                            // so for [slide, other, list] the binds get positions 0 and 2.
                            if (subCategoryView != null) {
                                subCategoryView.bindSubCategory("", section, i);
                            }
                        }
                    }
                }
            }
        }
    }

    public final void hideErrorLayout() {
        networkErrorView.setVisibility(GONE);
    }

    /**
     * In dialog mode any exception from hiding is caught and dropped; otherwise the inline layer
     * is hidden and its bar stopped.
     */
    public final void hideLoading() {
        if (AbstractMediaNode.b()) {
            try {
                if (loadingDialog != null) {
                    loadingDialog.hide();
                }
            } catch (Exception e) {
            }
        } else {
            loadingLayer.setVisibility(GONE);
            loadingBar.stopLoading();
        }
    }

    /**
     * Mirrors hideLoading: the dialog is shown in the vertical layout, the inline layer and bar
     * otherwise.
     */
    public final void showLoading() {
        if (AbstractMediaNode.b()) {
            try {
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
            } catch (Exception e) {
            }
        } else {
            loadingLayer.setVisibility(VISIBLE);
            loadingBar.startLoading();
        }
    }

    public final void onRequestError(ResultError error){
        showErrorLayout(error);
    }

    /**
     * A fresh retry listener is set on each call; retry calls reload in the vertical layout and
     * loadCategories otherwise.
     */
    private void showErrorLayout(ResultError error) {
        networkErrorView.setVisibility(VISIBLE);
        networkErrorView.setOnRetryListener(new RetryLayoutView.RetryListener() {
            @Override
            public void onRetry() {
                if (AbstractMediaNode.b()) {
                    presenter.reload();
                } else {
                    presenter.loadCategories();
                }
            }
        });
        // A null error shows the generic view; otherwise the error code is passed as text, e.g.
        // code 419 becomes "419", together with a fixed API name.
        if (error == null) {
            networkErrorView.show();
        } else {
            ErrorInfo errorInfo = new ErrorInfo("", "", "", true, String.valueOf(error.getErrorCode()),
                    "mtop.relationrecommend.LazadaRecommend.recommend", "");
            networkErrorView.showError(errorInfo);
        }
    }

    public final void showGenericError(){
        showErrorLayout(null);
    }

    // The names the presenter uses.

    public final void showError(ResultError error) {
        onRequestError(error);
    }

    /** Nothing to show: the generic retry view. */
    public final void showEmpty() {
        showGenericError();
    }

    public final void showContent() {
        hideErrorLayout();
    }

    public final void bindCategories(CategoryBean bean) {
        renderCategories(bean);
    }

    /** The sections of the tab at the position. */
    public final void bindSections(int position, JSONObject data) {
        updateTabContent(position, data);
    }

    /**
     * Does nothing outside the vertical layout, where the binder is null.
     */
    public final void updateTabContent(int position, JSONObject data) {
        if (verticalTabController != null) {
            verticalTabController.updateTabItem(position, data);
        }
    }

    /**
     * Loads items only for a tab that has data but no mapped data yet; the track info copies
     * recordId and title as navi_cate_name, so {"recordId":"r1","title":"Shoes"} becomes
     * {"recordId":"r1","navi_cate_name":"Shoes"}. Missing keys are left out, and nothing happens
     * without an adapter or presenter.
     */
    public final void trackTabSelected(int position) {
        if (tabAdapter != null) {
            JSONObject data = tabAdapter.getItemData(position);
            if (data != null && presenter != null) {
                JSONObject mappedData = tabAdapter.getMappedItemData(position);
                if (mappedData == null) {
                    JSONObject trackInfo = new JSONObject();
                    if (data.containsKey("recordId")) {
                        trackInfo.put("recordId", data.getString("recordId"));
                    }
                    if (data.containsKey("title")) {
                        trackInfo.put("navi_cate_name", data.getString("title"));
                    }
                    presenter.loadItems(position, trackInfo);
                }
            }
        }
    }
}
