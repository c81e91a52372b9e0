/*
 * A one-page PagerAdapter that builds a single NestedRecyclerView for a recommendation scene, ties
 * it to that scene's data resource from a RecommendRepo, and drives paging through a load-more
 * footer. instantiateItem builds the list once and then, on every call, re-adds it to the
 * container, sets a PagerDataCallback on the resource, points the inner NestedRVAdapter at that
 * resource, and either starts a first load or binds a LoadMoreScrollListener. setRecommendRepo
 * must run before instantiateItem, refreshData, refreshWithExtraParams or rebindAdapter, because
 * each of them dereferences recommendRepo. The loadMoreBound flag is shared with
 * attachLoadMoreListener and is checked before the listener is added for a non-empty resource.
 */
package com.zalnotra.android.component.recommend.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.tracker.AddressTracker;
import com.zalnotra.android.component.hilux.network.NetworkStatusChecker;
import com.zalnotra.android.component.recommend.adapter.AriseLoadMoreAdapter;
import com.zalnotra.android.component.recommend.constant.Scene;
import com.zalnotra.android.component.recommend.container.NestedRVAdapter;
import com.zalnotra.android.component.recommend.container.NestedRecyclerView;
import com.zalnotra.android.component.recommend.container.NestedViewPager;
import com.zalnotra.android.component.recommend.container.RecommendGridLayoutManager;
import com.zalnotra.android.component.recommend.container.RecommendStaggeredGridLayoutManager;
import com.zalnotra.android.component.recommend.datasource.IRecommendDataResource;
import com.zalnotra.android.component.recommend.datasource.RecommendRepo;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zaldelio.android.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class RecommendPagerAdapter extends PagerAdapter {


    final Context context;
    final ViewPager viewPager;

    /**
     * Picks the layout manager and is the input to buildSceneJson, which yields the key for
     * looking up the data resource.
     */
    Scene scene;

    /**
     * Only passed through to the NestedRVAdapter.
     */
    private final boolean isTabMode;

    /**
     * When true, a page whose resource has no components starts loading on instantiate and gets
     * its load-more listener at once.
     */
    private final boolean autoLoad;

    /**
     * Given to the NestedRVAdapter and also read by mergeBatchArgs, which looks under "jfyArgs" to
     * build request arguments.
     */
    Map<String, Object> extraParams;

    /**
     * Held weakly so this adapter does not keep the enclosing list alive; it is read only when the
     * page view is first built.
     */
    private WeakReference<NestedRecyclerView> parentRecyclerRef;

    // 用于避免loadmore的重复绑定
    boolean loadMoreBound;

    /**
     * Null until setRecommendRepo is called.
     */
    RecommendRepo recommendRepo;
    /**
     * The single page, created on the first instantiateItem and reused afterwards.
     */
    NestedRecyclerView pageView;

    public RecommendPagerAdapter(Context context,
                                 NestedViewPager viewPager,
                                 Scene scene, boolean isTabMode, boolean autoLoad, HashMap params) {
        this.context = context;
        this.viewPager = viewPager;
        this.scene = scene;
        this.isTabMode = isTabMode;
        this.autoLoad = autoLoad;
        this.extraParams = params;
    }

    /**
     * Sets the flag before adding the listener, so a later instantiateItem on non-empty data sees
     * it and does not add a second one.
     */
    static void attachLoadMoreListener(RecommendPagerAdapter adapter, NestedRecyclerView recyclerView) {
        adapter.loadMoreBound = true;
        ((AriseLoadMoreAdapter) recyclerView.getAdapter())
                .addLoadMoreScrollListener(recyclerView, new LoadMoreScrollListener(adapter));
    }

    /** Readies the page's footer for paging: it starts out as not loading. */
    void initLoadMore() {
        // Does nothing before instantiateItem has built the page.
        if (this.pageView != null && this.pageView.getAdapter() instanceof AriseLoadMoreAdapter) {
            ((AriseLoadMoreAdapter) this.pageView.getAdapter()).setLoadingState(AriseLoadMoreAdapter.LoadingState.LOADING_COMPLETE);
        }
    }

    public NestedRecyclerView getCurrentView() {
        return this.pageView;
    }

    @Override
    @NonNull
    public final Object instantiateItem(@NonNull ViewGroup collection, int position) {
        // 先创建NestedRecyclerView
        if (this.pageView == null) {
            // The page is built only once, and later calls reuse it.
            NestedRecyclerView recyclerView = new NestedRecyclerView(this.context);

            // Only the grid layout gets a span lookup, because StaggeredGridLayoutManager has no
            // SpanSizeLookup.
            if (com.zalnotra.android.component.recommend.util.RecommendUtils.isStaggeredScene(this.scene)) {
                RecommendStaggeredGridLayoutManager layoutManager = new RecommendStaggeredGridLayoutManager();
                layoutManager.setNestedRecyclerView(recyclerView);

                recyclerView.setLayoutManager(layoutManager);
            } else {
                RecommendGridLayoutManager layoutManager = new RecommendGridLayoutManager();
                layoutManager.setNestedRecyclerView(recyclerView);

                recyclerView.setLayoutManager(layoutManager);
                layoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(recyclerView));
            }


            recyclerView.addItemDecoration(new RecommendItemDecoration());
            recyclerView.setCurrentBizId(this.scene);

            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            ViewGroup.LayoutParams layoutParams =
                    recyclerView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                recyclerView.setLayoutParams(layoutParams);
            } else {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            // The NestedRVAdapter is wrapped so the footer row is added, and later code gets it
            // back through getAdapter().
            NestedRVAdapter adapter = new NestedRVAdapter(recyclerView, this.context, this.scene, this.isTabMode, this.extraParams);
            AriseLoadMoreAdapter ariseLoadMoreAdapter = new AriseLoadMoreAdapter(adapter);
            recyclerView.setAdapter(ariseLoadMoreAdapter);

            recyclerView.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));

            this.pageView = recyclerView;
            WeakReference<NestedRecyclerView> parentRecyclerRef = this.parentRecyclerRef;
            // Passes null when setParentRecyclerView was never called or the referent has been
            // cleared.
            this.pageView.bindParentRecyclerView(parentRecyclerRef != null ? parentRecyclerRef.get() : null);
        }

        // Runs on every call, including when the same page view is reused.
        collection.addView(this.pageView);

        NestedRecyclerView recyclerView = this.pageView;
        JSONObject tab = com.alibaba.poplayer.utils.MtopProvider.buildSceneJson(this.scene);
        IRecommendDataResource dataSource = this.recommendRepo.getOrCreateResource(tab);
        dataSource.setCallback(new PagerDataCallback(this, recyclerView));

        IRecommendDataResource resource = this.recommendRepo.getOrCreateResource(com.alibaba.poplayer.utils.MtopProvider.buildSceneJson(this.scene));
        AriseLoadMoreAdapter ariseLoadMoreAdapter = (AriseLoadMoreAdapter) recyclerView.getAdapter();
        NestedRVAdapter adapter = (NestedRVAdapter) ariseLoadMoreAdapter.getAdapter();

        adapter.setDataResource(resource);
        adapter.setCurrentTabItem(com.alibaba.poplayer.utils.MtopProvider.buildSceneJson(this.scene));

        // A null resource falls through to the else branch; an empty component list shows the
        // placeholder drawable until data arrives.
        if (resource != null && CollectionUtils2.isEmpty(resource.getRecommendComponents())) {
            recyclerView.setBackgroundResource(R.drawable.arise_homepage_recommend_placeholder);
            if (this.autoLoad) {
                // The first page is requested only when the network is up and resource.isEmpty()
                // returns false, but the listener is bound either way.
                if (NetworkStatusChecker.isNetworkAvailable(this.context) && !resource.isEmpty()) {
                    resource.loadMoreData(mergeBatchArgs(this.extraParams, null));
                }
                this.loadMoreBound = true;
                ariseLoadMoreAdapter.addLoadMoreScrollListener(recyclerView, new LoadMoreScrollListener(this));
            }
        } else {
            // Prevents stacking a second LoadMoreScrollListener when the page is instantiated
            // again or was already bound through attachLoadMoreListener.
            if (!this.loadMoreBound) {
                this.loadMoreBound = true;
                ariseLoadMoreAdapter.addLoadMoreScrollListener(recyclerView, new LoadMoreScrollListener(this));
            }
        }

        recyclerView.addOnScrollListener(new ExposureScrollListener(this, resource));

        // The position serves as the page key; isViewFromObject accepts any pair, which holds up
        // only because getCount is 1.
        return Integer.valueOf(position);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return true;
    }

    /**
     * Reloads through loadData, unlike the loadMoreData used on instantiate, and is gated by the
     * same network and isEmpty() checks.
     */
    public final void refreshData() {
        JSONObject tab = com.alibaba.poplayer.utils.MtopProvider.buildSceneJson(this.scene);
        IRecommendDataResource dataSource = this.recommendRepo.getOrCreateResource(tab);
        if (NetworkStatusChecker.isNetworkAvailable(this.context)
                && !dataSource.isEmpty()) {
            dataSource.loadData(mergeBatchArgs(this.extraParams, null));
        }
    }

    public final void scrollToTop() {
        // Any exception from scrolling is swallowed, so the call never throws.
        try {
            if (this.pageView != null) {
                this.pageView.scrollToPosition(0);
            }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * The JSON argument is stored on the resource; the request arguments themselves are still
     * built from the extraParams field.
     */
    public final void refreshWithExtraParams(JSONObject extraParams) {
        JSONObject tab = com.alibaba.poplayer.utils.MtopProvider.buildSceneJson(this.scene);
        IRecommendDataResource dataSource = this.recommendRepo.getOrCreateResource(tab);
        dataSource.setExtraParams(extraParams);
        if (NetworkStatusChecker.isNetworkAvailable(this.context)
                && !dataSource.isEmpty()) {
            dataSource.loadData(mergeBatchArgs(this.extraParams, null));
        }
    }

    /**
     * Needs pageView to exist, which means instantiateItem must have run; it also clears the
     * placeholder background.
     */
    public final void rebindAdapter() {
        JSONObject tab = com.alibaba.poplayer.utils.MtopProvider.buildSceneJson(this.scene);
        IRecommendDataResource dataSource = this.recommendRepo.getOrCreateResource(tab);
        AriseLoadMoreAdapter ariseLoadMoreAdapter = (AriseLoadMoreAdapter) this.pageView.getAdapter();
        NestedRVAdapter adapter = (NestedRVAdapter) ariseLoadMoreAdapter.getAdapter();
        adapter.setDataResource(dataSource);
        this.pageView.setBackground(null);
    }

    /**
     * Read only when the page view is first created, so calling this afterwards does not rebind an
     * existing page.
     */
    public void setParentRecyclerView(NestedRecyclerView recyclerView) {
        this.parentRecyclerRef = new WeakReference<>(recyclerView);

    }

    public void setRecommendRepo(RecommendRepo recommendRepo) {
        this.recommendRepo = recommendRepo;
    }

    /**
     * Copies the batch string from params.jfyArgs.jfyArgs into requestExtraParams under
     * jfy_request_extra_params.batchArgs, creating the map and the inner JSON when they are absent
     * and otherwise reusing and mutating them. For example, params {jfyArgs: {jfyArgs: "abc"}}
     * with null returns {jfy_request_extra_params: {batchArgs: "abc"}}. Without a JSONObject under
     * "jfyArgs", or with an empty string, requestExtraParams is returned unchanged, which is null
     * in every call made here.
     */
    public static Map mergeBatchArgs(Map params, HashMap requestExtraParams) {
        JSONObject extraParams;

        if (params != null && params.get("jfyArgs") instanceof JSONObject) {
            JSONObject jfyArgs = (JSONObject) params.get("jfyArgs");
            String batchArgs = jfyArgs.getString("jfyArgs");
            if (!TextUtils.isEmpty(batchArgs)) {

                if (requestExtraParams == null) {
                    requestExtraParams = new HashMap();
                }

                if (requestExtraParams.get("jfy_request_extra_params") instanceof JSONObject) {
                    extraParams = (JSONObject) requestExtraParams.get("jfy_request_extra_params");
                } else {
                    extraParams = new JSONObject();
                }

                extraParams.put("batchArgs", batchArgs);

                requestExtraParams.put("jfy_request_extra_params", extraParams);
            }
        }

        return requestExtraParams;
    }

}
