/*
 * Drives loading of the recommendation feed below the home page. renderHomePage2 stores the latest
 * source type and components and, after the next layout, starts a load if the first span is
 * already near the end of the list. onPageSelected starts a load on a scroll of more than 10 px. A
 * "clickOnce" exit broadcast scrolls to the feed tab and forces a server load. All of these paths
 * reach loadJfyData, which pushes request params into the BIZ_HOME repo and sets rendered, so
 * later triggers are ignored until refreshTabBar clears it along with the stored data.
 */
package com.zalnotra.android.homepage.main.view2.recommend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.ViewTreeObserver;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.ali.ha.fulltrace.FullTraceUtils;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.component.recommend.RecommendRepoManager;
import com.zalnotra.android.component.recommend.constant.Scene;
import com.zalnotra.android.component.recommend.container.NestedRecyclerView;
import com.zalnotra.android.component.recommend.datasource.IRecommendDataResource;
import com.zalnotra.android.component.recommend.datasource.RecommendRepo;
import com.zalnotra.android.component.recommend.viewmodel.JfyViewModel;
import com.zalnotra.android.homepage.arise.AriseComponent;
import com.zalnotra.android.homepage.main.view.adapter.LazBaseRecyclerAdapter;
import com.zalnotra.android.homepage.main.view2.presenter.LazHomePagePresenterV6;
import com.zalnotra.android.homepage.recommend.JfyBannerHelper;
import com.zalnotra.android.homepage.utils.CollectionUtils;
import com.zalnotra.android.homepage.utils.HPHeaderUtils;
import com.zalnotra.android.homepage.utils.HPTrackUtils;
import com.zalnotra.android.homepage.utils.ScreenUtils;
import com.zaldelio.android.R;

import java.util.List;
import java.util.Objects;

public final class RecommendContentViewV3 implements RecommendView {
    private static final String TAG = "RecommendContentViewV3";
    /**
     * Set by loadJfyData once params reach the repo. While it is true, the layout and scroll
     * triggers skip loading; only refreshTabBar clears it.
     */
    private boolean rendered = false;

    private NestedRecyclerView recyclerView;
    Activity activity;
    private LazHomePagePresenterV6 presenter;
    private String sourceType;
    private List<AriseComponent> components;

    /**
     * Installed as the repo's preload listener in loadJfyData. It asks the adapter to refresh its
     * tab bar, then resets the tab bar data in the activity-scoped JfyViewModel to 0.
     */
    IRecommendDataResource.RefreshTabBarListener refreshTabBarListener = new IRecommendDataResource.RefreshTabBarListener() {
        @Override
        public void onRefresh() {
            if (presenter != null && presenter.getLazBaseRecyclerAdapter() != null) {
                if (presenter.getLazBaseRecyclerAdapter() instanceof LazBaseRecyclerAdapter) {
                    ((LazBaseRecyclerAdapter) presenter.getLazBaseRecyclerAdapter()).notifyTabBarRefresh();
                }
            }

            if (activity != null) {
                // The cast requires activity to be a FragmentActivity. The provider returns the
                // same JfyViewModel for every call within that activity.
                JfyViewModel viewModel = new ViewModelProvider((FragmentActivity) activity, new ViewModelProvider.NewInstanceFactory()).get(JfyViewModel.class);
                viewModel.setJfyTabBarData(0);
            }
        }
    };

    /**
     * Handles a single back press on the home tab by scrolling the list so the feed tab sits under
     * the header, then reloading the feed from the server. Every early return leaves the scroll
     * position untouched.
     */
    final BroadcastReceiver exitAppReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Objects.equals(intent.getAction(), "Message_Exit_App")) {
                String messageCode = intent.getStringExtra("message");
                if ("clickOnce".equals(messageCode)) {
                    try {
                        // Acts only when the header reports index 0.
                        if (HPHeaderUtils.getCurrentIndex() != 0) {
                            return;
                        }

                        HPTrackUtils.trackClick("home_click_back_once", "a2a4p.homepage.home_click_back_once.0", null);

                        if (!(recyclerView.getAdapter() instanceof LazBaseRecyclerAdapter)) {
                            return;
                        }

                        LazBaseRecyclerAdapter adapter = (LazBaseRecyclerAdapter) recyclerView.getAdapter();
                        Integer jfyTabPosition = adapter.mJfyTabPosition;

                        // A layout manager of another type throws ClassCastException here, and the
                        // catch below logs it.
                        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                        if (layoutManager == null) {
                            return;
                        }

                        // A null or non-positive position means there is no feed tab below the
                        // header to scroll to.
                        if (adapter.mJfyTabPosition == null || adapter.mJfyTabPosition <= 0) {
                            return;
                        }

                        presenter.triggerHeaderScroll();
                        // With USP shown, the offset is the search box height plus the adapted
                        // 39dp, which keeps the tab clear of the header. Otherwise it is 0, which
                        // puts the tab flush with the top.
                        int expectHeight = HPHeaderUtils.hasUsp() ? HPHeaderUtils.getSearchBoxHeight(activity) + ScreenUtils.getAdaptSizePx(LazGlobal.application, R.dimen.laz_ui_adapt_39dp) : 0;
                        layoutManager.scrollToPositionWithOffset(adapter.mJfyTabPosition, expectHeight);

                        // loadJfyData does not check rendered, so this reload runs even after an
                        // earlier load. "server" is never blocked by the "file" guard, and
                        // clickTab1 marks the trace source as the anchor click.
                        loadJfyData("server", components, true);
                    } catch (Exception e) {
                        AppLogger.e(TAG, e.getMessage());
                    }
                }
            }
        }
    };

    /**
     * Schedules a HomeReceiverRegistrar built with this view to run one second later on the
     * current thread's Handler. It also records a default trigger source.
     */
    public RecommendContentViewV3(Activity activity, LazHomePagePresenterV6 presenter, NestedRecyclerView recyclerView) {
        this.activity = activity;
        this.presenter = presenter;
        this.recyclerView = recyclerView;
        new Handler().postDelayed(new HomeReceiverRegistrar(this), 1000);
        FullTraceUtils.setTriggerSource("0", "");
    }

    @Override
    public final void renderHomePage2(String sourceType, List<AriseComponent> components, boolean fromAnchor) {
        MrvLogger.logDebug(TAG, "loadData end, sourceType = " + sourceType + ",components = " + components);
        this.sourceType = sourceType;
        this.components = components;
        // Waits for the next global layout so that the item count and visible positions reflect
        // the newly bound components. The listener removes itself first, so each call checks only
        // once.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (!rendered) {
                    // load when the first span has reached the last two items
                    RecyclerView view = recyclerView;
                    boolean canLoadMore = false;
                    if (view != null && view.getAdapter() != null && view.getLayoutManager() != null) {
                        int itemCount = view.getAdapter().getItemCount();
                        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) view.getLayoutManager();
                        int[] spanPositions = new int[layoutManager.getSpanCount()];
                        layoutManager.findLastVisibleItemPositions(spanPositions);
                        // With 20 items, a first-span last visible position of 18 or more gives 18
                        // >= 20 - 2 and triggers a load. Only the first span's position is
                        // compared.
                        canLoadMore = spanPositions[0] >= itemCount - 2;
                    }
                    if (canLoadMore) {
                        loadJfyData(sourceType, components, false);
                    }
                }
            }
        });
    }

    @Override
    public final void onPageSelected(int dy) {
        MrvLogger.logDebug(TAG, "onScroll dy = " + dy);
        // Scrolls of 10 px or less are ignored; 11 px or more can trigger the load.
        if (dy <= 10) {
            return;
        }

        // Both fields are null until renderHomePage2 runs, and again after refreshTabBar.
        if (components != null && sourceType != null) {
            if (rendered) {
                return;
            }

            MrvLogger.logDebug(TAG, "trigger load jfy data");
            loadJfyData(sourceType, components, false);
        } else {
            MrvLogger.logDebug(TAG, "home not ready");
        }
    }

    @Override
    public final void onDestroy() {
        // Removes exitAppReceiver from the activity's LocalBroadcastManager.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(exitAppReceiver);
    }

    /**
     * Pushes feed request params into the BIZ_HOME repo. When components are present, params are
     * built from them after a full refresh. When the list is empty, the default data resource is
     * reset and the cached params are reused. Source type "file" or a missing cache returns early,
     * and rendered then stays false so later triggers retry.
     */
    public final void loadJfyData(String sourceType, List<AriseComponent> components, boolean clickTab1) {
        boolean compareJfy = "file".equals(sourceType);
        // Trace source "1" with anchor_click_1 marks a load started by the feed tab click; every
        // other call records "0".
        if (clickTab1) {
            FullTraceUtils.setTriggerSource("1", "anchor_click_1");
        } else {
            FullTraceUtils.setTriggerSource("0", "");
        }

        // Stored even when the call returns early, so exit-broadcast reloads reuse the latest
        // list.
        this.components = components;
        if (!CollectionUtils.isEmpty(components)) {
            if (compareJfy) {
                return;
            }
            Scene scene = Scene.BIZ_HOME;
            RecommendRepoManager.obtainRepo(scene).refreshAll();
            MrvLogger.logDebug(TAG, "renderHomePage(), check components = " + components);
            RecommendRepoManager.obtainRepo(scene).setPreloadListener(refreshTabBarListener);
            RecommendRepoManager.obtainRepo(scene).updateParams(JfyBannerHelper.buildJfyParams(components));
        } else {
            Scene scene = Scene.BIZ_HOME;

            RecommendRepo repo = RecommendRepoManager.obtainRepo(scene);
            if (repo.getDefaultDataResource() != null) {
                // The reset runs before the early returns below, so the default resource is
                // cleared even when there are no cached params or the source is "file".
                repo.getDefaultDataResource().reset();
            }

            MrvLogger.logDebug(TAG, "renderHomePage(), check components, mCacheParamsMap = " + JfyBannerHelper.getCachedJfyParams());
            if (JfyBannerHelper.getCachedJfyParams() == null) {
                return;
            }
            if (compareJfy) {
                return;
            }
            RecommendRepoManager.obtainRepo(scene).setPreloadListener(refreshTabBarListener);
            // The cached params go through putDisabledCardIds before they are sent to the repo.
            JfyBannerHelper.putDisabledCardIds(JfyBannerHelper.getCachedJfyParams());
            RecommendRepoManager.obtainRepo(scene).updateParams(JfyBannerHelper.getCachedJfyParams());
        }

        rendered = true;
    }

    @Override
    public final void refreshTabBar() {
        // Clearing sourceType and components makes onPageSelected report not ready until
        // renderHomePage2 supplies new data.
        rendered = false;
        components = null;
        sourceType = null;
    }
}
