/*
 * Drives a RecyclerView home tab page for a SilkRoad engine and reports refresh progress to an
 * activity-scoped HomViewModel. bindContext picks a staggered layout or a two-column grid from an
 * A/B switch, then installs one spacing decoration, the shared TabAdapter and a scroll listener
 * that asks the presenter to load more at the bottom. refreshPageBody either replaces the adapter
 * data or appends to it, based on the first component's tag. It shows the retry layout when the
 * list is null or empty. The presenter's loaded flag gates the single "message_refresh_success"
 * post in notifyRefreshSuccess. A refreshType of 0, set through setRefreshType, is consumed once
 * to drop "selectedTab" from the engine's mutable data.
 */
package com.zalnotra.android.homepage.main.view2.tabs;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.android.dingtalk.anrcanary.reason.ReasonLogUtils;
import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.component.recommend.container.NestedRecyclerView;
import com.zalnotra.android.component.recommend.container.RecommendStaggeredGridLayoutManager;
import com.zalnotra.android.component.retry.RetryLayoutView;
import com.zalnotra.android.component.retry.bean.ErrorInfo;
import com.zalnotra.android.homepage.main.view2.message.HomViewModel;
import com.zalnotra.android.homepage.main.view2.message.HomeToMainData;
import com.zalnotra.android.homepage.utils.RecommendTabAbTestUtil;
import com.zalnotra.android.traffic.omlp.adapter.GridSpacingItemDecoration;
import com.zalnotra.android.traffic.omlp.adapter.OmlpDxAdapter;
import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.adapter.holder.SilkRoadViewHolder;
import com.zaldelio.android.silkroad.component.LazToastComponent;
import com.zaldelio.android.silkroad.core.component.SilkRoadComponent;
import com.zaldelio.android.silkroad.core.view.SilkRoadBasePageView;
import com.zaldelio.android.silkroad.engine.NormalSilkRoadEngine;
import com.zaldelio.android.silkroad.engine.SilkRoadEngine;

import java.util.List;

public class MrvHomeTabView extends SilkRoadBasePageView<MrvHomeTabPresenter> {
    
    private RecyclerView recyclerView;
    private LazLoadingBar loadingBar;
    /**
     * Created lazily from the fragment's activity, so every tab in that activity shares one
     * HomViewModel instance.
     */
    private HomViewModel viewModel;
    // 刷新类型，为0时在刷新列表时清除selectedTab
    private int refreshType = -1;
 
    /**
     * The fragment is used to skip refreshes once it is no longer added, and to reach its activity
     * for the shared ViewModel.
     */
    public MrvHomeTabView(Fragment fragment) {
        this.fragment = fragment;
    }

    private Fragment fragment;
 
    @Override
    public int getContentView() {
        return R.layout.laz_homepage_fragment_tab;
    }
 
    @Override
    public final void bindContext(@NonNull Context context, @NonNull View contentView, @NonNull SilkRoadEngine engine) {
        super.bindContext(context, contentView, engine);

        recyclerView = contentView.findViewById(R.id.recycler_home_tab);
        retryLayoutView = contentView.findViewById(R.id.retry_layout_view);
        loadingBar = contentView.findViewById(R.id.loading_bar);

        if(RecommendTabAbTestUtil.isHomPageUseStagger()) {
            /* StaggeredGridLayoutManager  瀑布流布局 */
            RecommendStaggeredGridLayoutManager staggeredGridLayoutManager = new RecommendStaggeredGridLayoutManager();
            // The recycler_home_tab view must be a NestedRecyclerView in this mode, or the cast
            // throws ClassCastException.
            NestedRecyclerView nestedRecyclerView = (NestedRecyclerView) recyclerView;
            staggeredGridLayoutManager.setNestedRecyclerView(nestedRecyclerView);

            recyclerView.setLayoutManager(staggeredGridLayoutManager);

            if (staggeredDecoration == null){
                staggeredDecoration = new SpacingItemDecoration();
            }
            try {
                // Removes every existing decoration before adding this one, so rebinding or
                // switching modes never stacks spacing twice. Any IndexOutOfBoundsException is
                // only logged.
                while (recyclerView.getItemDecorationCount() > 0) {
                    recyclerView.removeItemDecorationAt(0);
                }
                recyclerView.addItemDecoration(staggeredDecoration);
            } catch (IndexOutOfBoundsException e) {
                AppLogger.logError(TAG, " remove item decoration exception " + e.getMessage());
            }
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(null, 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            if (spanSizeLookup == null) {
                // Reads tabAdapter at layout time, not when the lookup is built. An item whose
                // view type is 1000 takes both columns (returns 2) and every other item takes one.
                spanSizeLookup =
                        new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                if (tabAdapter.getItemViewType(position) == 1000) {
                                    return 2;
                                }
                                return 1;
                            }
                        };
                gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
            }
            try {
                if (gridDecoration == null){
                    gridDecoration = new GridSpacingItemDecoration(ScreenUtils2.adaptWidthPx(getContext(), 18), ScreenUtils2.adaptWidthPx(getContext(), 4), ScreenUtils2.adaptWidthPx(
                            getContext(), 0), false);
                }
                while (recyclerView.getItemDecorationCount() > 0) {
                    recyclerView.removeItemDecorationAt(0);
                }
                recyclerView.addItemDecoration(gridDecoration);
            } catch (IndexOutOfBoundsException e) {
                AppLogger.logError(TAG, " remove item decoration exception " + e.getMessage());
            }
        }

        // The engine must be a NormalSilkRoadEngine, or this cast throws.
        if (tabAdapter == null ) {
            tabAdapter = new TabAdapter(context, (NormalSilkRoadEngine) engine);
        }
        recyclerView.setAdapter(tabAdapter);
        if (scrollListener == null) {
            // Treats the list as at the bottom when offset plus extent reaches the range. For
            // example, offset 1500 plus extent 500 against a range of 2000 counts as the bottom.
            // loadMore may be called on several onScrolled callbacks in a row while the list stays
            // there.
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(
                        @NonNull RecyclerView recyclerView,
                        int dx, int dy
                ) {
                    super.onScrolled(recyclerView, dx, dy);
                    boolean isBottom = false;
                    if (recyclerView != null) {
                        int extent = recyclerView.computeVerticalScrollExtent();
                        if (recyclerView.computeVerticalScrollOffset() + extent
                                >= recyclerView.computeVerticalScrollRange()) {
                            isBottom = true;
                        }
                    }
                    if (isBottom) {
                        ReasonLogUtils.logReason("isBottom:", isBottom, TAG);
                        if (getSilkRoadPresenter() != null) {
                            getSilkRoadPresenter().loadMore();
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(
                        @NonNull RecyclerView recyclerView,
                        int newState
                ) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            };
        }
        // Removes the listener before adding it again, so repeated binds keep only one
        // registration.
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
    }
 
    @Override
    public final void onResume() {
        AppLogger.logInfo(TAG, "hideError");
        if (retryLayoutView != null) {
            retryLayoutView.setVisibility(View.GONE);
        }
    }
 
    @Override
    public final void onDestroy() {
        dismissLoading();
    }
 
    @Override
    public final void showToast(LazToastComponent floatTipsComponent) {
        AppLogger.logInfo(TAG, "floatTips");
    }
 
    @Override
    public final void dismissLoading() {
        AppLogger.logInfo(TAG, "dismissLoading");
        if (loadingBar != null) {
            loadingBar.stopLoadingAnimation();
            loadingBar.setVisibility(View.GONE);
        }
    }
 
    private static final String TAG = "MrvHomeTabView";
 
    @Override
    public final void refreshPageBody(List<SilkRoadComponent> dataList) {
        if(fragment == null || !fragment.isAdded()){
            return;
        }
        if (refreshType == 0) {
            refreshType = -1;
            if (getSilkRoadEngine() != null
                    && getSilkRoadEngine().getChameleon() != null
                    && getSilkRoadEngine().getChameleon().getMutableData() != null) {
                getSilkRoadEngine().getChameleon().getMutableData().remove("selectedTab");
            }
        }
        AppLogger.logInfo(
                TAG,
                "refreshPageBody---size:"
                        + ((dataList == null) ? "empty" : "" + dataList.size())
                        + "---isAdded:"
                        + fragment.isAdded()
        );
        // For a null or empty list the error view is shown. showError already calls
        // notifyRefreshSuccess, and the loaded flag it clears makes the call at the end of this
        // method do nothing.
        if (dataList == null || dataList.isEmpty()) {
            showError(
                    "refreshPageBody",
                    "list is null",
                    "",
                    "",
                    ""
            );
        } else {
            if (fragment.isAdded() && tabAdapter != null && !dataList.isEmpty()) {
                Component component = dataList.get(
                        0
                );
                // A list that starts with the "arise_hp_biz_category_tab" component replaces the
                // adapter contents. Any other list is treated as a further page and appended.
                if (component != null
                        && TextUtils.equals(component.getTag(), "arise_hp_biz_category_tab")) {
                    // 这里是tab头组件，需要刷新
                    tabAdapter.setData(dataList);
                    AppLogger.logInfo(TAG, "refreshPageBody---setData");
                } else {
                    tabAdapter.addItems(dataList);
                    AppLogger.logInfo(TAG, "refreshPageBody---appendData");
                }
            }
        }
        notifyRefreshSuccess();
    }
 
    @Override
    public final void showLoading() {
        AppLogger.logInfo(TAG, "showLoading");
        if (loadingBar != null) {
            // Makes the loading bar not clickable while it is shown.
            loadingBar.setClickable(false);
            loadingBar.setVisibility(View.VISIBLE);
            loadingBar.startLoadingAnimation();
        }
    }
 
    @Override
    public final void showError(String errorCode, String errorMsg, String action, String api, String eagleEyeTraceId) {
        AppLogger.logInfo(TAG, "showError---errorCode:" + errorCode + "---errorMsg:" + errorMsg);
        notifyRefreshSuccess();
        if (retryLayoutView != null) {
            retryLayoutView.setVisibility(View.VISIBLE);
            final ErrorInfo errorInfo =
                    new ErrorInfo(
                            null,
                            errorMsg,
                            "action",
                            true,
                            errorCode,
                            "api",
                            "eagleEyeTraceId",
                            true
                    );
            retryLayoutView.showError(
                    errorInfo);
            retryLayoutView.setOnRetryListener(
                    new RetryLayoutView.RetryListener() {
                        @Override
                        public void onRetry() {
                            getSilkRoadPresenter().setLoaded(true);
                            getSilkRoadEngine().onCreate(getSilkRoadEngine().getLifeCycle().getExtras());
                        }
                    });
        }
    }
 
    // 通知 刷新结束
    private void notifyRefreshSuccess() {
        AppLogger.logInfo(TAG, new StringBuilder("notifyRefreshSuccess:").append(getSilkRoadPresenter().isLoaded()).toString());
        if (getSilkRoadPresenter().isLoaded()) {
            HomeToMainData homeToMainData = new HomeToMainData("message_refresh_success");
            if (viewModel == null) {
                viewModel = new ViewModelProvider(fragment.getActivity(), new ViewModelProvider.NewInstanceFactory()).get(HomViewModel.class);
            }
            viewModel.setToMainData(homeToMainData);
            getSilkRoadPresenter().setLoaded(false);
        }
    }

    // 列表是否已在顶部
    public final boolean isAtTop() {
        // Returns true when no list is bound, and also when the list cannot scroll up any further.
        return recyclerView != null ? !recyclerView.canScrollVertically(-1) : true;
    }

    /**
     * Tells the host that a refresh has started before asking the presenter to reload. The success
     * post comes later, through notifyRefreshSuccess.
     */
    public final void pullRefresh(){
        AppLogger.logInfo(TAG,"pullRefresh");
        if (viewModel == null) {
            viewModel = new ViewModelProvider(fragment.getActivity(), new ViewModelProvider.NewInstanceFactory()).get(HomViewModel.class);
        }
        HomeToMainData startRefreshData = new HomeToMainData("message_start_refresh");
        viewModel.setToMainData(startRefreshData);
        getSilkRoadPresenter().reload();
    }

    /**
     * If the list can still scroll up, it jumps to position 0 without refreshing. A list that is
     * already at the top triggers pullRefresh. It does nothing when no list is bound.
     */
    public final void scrollToTopOrRefresh(){
        if(recyclerView != null){
            if(recyclerView.canScrollVertically(-1)){
                recyclerView.scrollToPosition(0);
            } else {
                pullRefresh();
            }
        }
    }

    @Override
    public MrvHomeTabPresenter getSilkRoadPresenter() {
        // Returns null when no engine is bound, so callers here that do not check for null need an
        // engine.
        return getSilkRoadEngine() != null ? (MrvHomeTabPresenter) getSilkRoadEngine().getPresenter() : null;
    }

    @Override
    public ViewGroup getTopContainer() {
        // This page has no top container and no sticky-bottom container.
        return null;
    }

    @Override
    public ViewGroup getStickBottomContainer() {
        return null;
    }

    /**
     * In staggered mode the item at position 0 is made full-span. Grid mode widens items through
     * the span lookup instead.
     */
    public static final class TabAdapter extends OmlpDxAdapter {

        public TabAdapter(Context context, NormalSilkRoadEngine silkRoadEngine) {
            super(context, silkRoadEngine);
        }

        @Override
        public final void onBindViewHolder(SilkRoadViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            if(holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                if (position == 0) {
                    ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
                }
            }
        }
    }

    /**
     * A value of 0 makes the next refreshPageBody clear "selectedTab". That method resets the
     * value to -1.
     */
    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }

    /**
     * Each of these is created once in bindContext and reused on every later bind.
     */
    private TabAdapter tabAdapter;
    private GridLayoutManager.SpanSizeLookup spanSizeLookup;
    private GridSpacingItemDecoration gridDecoration;
    private RecyclerView.ItemDecoration staggeredDecoration;
    private RecyclerView.OnScrollListener scrollListener;
}
