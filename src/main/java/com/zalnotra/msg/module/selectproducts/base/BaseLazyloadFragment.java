/*
 * Base fragment for a paged, selectable product list that loads its first page only once it is
 * both visible and has a view. onCreate attaches the presenter and registers on the event bus, and
 * setUserVisibleHint and onViewCreated together decide when onFirstDisplayed calls loadData. The
 * presenter answers through showData or showError. These advance pageIndex, stop paging on a short
 * or empty page, and switch BaseStateView between the list and the empty page. Pull-to-refresh
 * restarts at page 0, and scroll events fetch the next page through loadMoreData.
 */
package com.zalnotra.msg.module.selectproducts.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.base.LazBaseMonitorFragment;
import com.zalnotra.android.widgets.ui.LazLoadMoreAdapter;
import com.zalnotra.msg.module.selectproducts.event.OnProductUpdatedEvent;
import com.zalnotra.msg.module.selectproducts.event.SelectionStatusEvent;
import com.zaldelio.android.R;
import com.taobao.message.kit.eventbus.EventBusProvider;

import java.util.List;

/**
 * Description a base fragment for select product view and show product information
 */
public abstract class BaseLazyloadFragment<P extends BaseMsgProductsPresenter, V extends ProductListView, T> extends LazBaseMonitorFragment implements ProductListView<T> {
    private final static String TAG = "BaseLazyloadFragment";
    /**
     * A non-empty page with fewer than 20 items is taken as the last one and turns paging off.
     */
    private static final int DEFAULT_ITEMS_LOADED = 20;
    /**
     * True until the first onViewCreated. With the cached mRootView, it keeps initViews and
     * registerListeners from running again when the same root view comes back after view
     * recreation.
     */
    protected boolean isFirstCreate = true;
    protected String targetId;
    public P mPresenter;
    /**
     * Index of the next page to request: showData increments it after each non-empty page, and
     * refresh resets it to 0.
     */
    protected int pageIndex = 0;
    private BaseMsgProductsRecyclerViewAdapter mProductsAdapter;
    private LazLoadMoreAdapter mLazLoadMoreAdapter;
    private BaseStateView baseStateView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mRootView;
    /**
     * Set while a request is in flight; the scroll listener ignores scroll events while it is
     * true.
     */
    private boolean loading = false;
    private boolean isCanLoadMore = true;
    /**
     * VIEWPRE records that the fragment became visible before its view existed, so onViewCreated
     * starts the first load; HASDISPLAYED stops a second first load.
     */
    private LoadingState loadingState = LoadingState.DEFAULT;

    private enum LoadingState {
        DEFAULT,
        VIEWPRE,
        HASDISPLAYED
    }

    @Override
    public String getTargetId() {
        return targetId;
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutResId(), container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (isFirstCreate) {
            initViews(view);
            registerListeners();
        }
        isFirstCreate = false;

        if (loadingState == LoadingState.VIEWPRE) {
            onFirstDisplayed();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // Without a view the state views are not ready yet, so the load is deferred to
            // onViewCreated.
            if (getView() == null) {
                loadingState = LoadingState.VIEWPRE;
            } else {
                if (loadingState != LoadingState.HASDISPLAYED) {
                    onFirstDisplayed();
                }
            }
        }
    }

    public void onFirstDisplayed() {
        loadData();
        loadingState = LoadingState.HASDISPLAYED;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // BasePresenter.attach reads getTargetId at this point, so targetId has to be set before
        // onCreate for the model to receive it.
        mPresenter = getPresenter();
        if (mPresenter != null) {
            mPresenter.attach(this);
        }
        // Guarded so the same instance never registers twice; onDestroy unregisters it.
        if (!EventBusProvider.getEventBus().isRegistered(this)) {
            EventBusProvider.getEventBus().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBusProvider.getEventBus().unregister(this);
        if (mPresenter != null) {
            mPresenter.detach();
        }
    }

    public void initViews(View view) {
        baseStateView = (BaseStateView) viewId(view, R.id.msg_base_state_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) viewId(view, R.id.msg_swipe_container);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colour_primary_info));

        mProductsAdapter = getAdapter();
        // The RecyclerView gets the load-more wrapper, while page data goes straight to
        // mProductsAdapter.
        mLazLoadMoreAdapter = new LazLoadMoreAdapter(mProductsAdapter);
        baseStateView.setRecyclerViewAdapter(mLazLoadMoreAdapter);
    }

    public abstract int getLayoutResId();

    public abstract BaseMsgProductsRecyclerViewAdapter getAdapter();

    public abstract P getPresenter();

    public void registerListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the next showData replace the list instead of appending to
                // it.
                pageIndex = 0;
                loadData();
            }
        });

        if (setPagingEnabled()) {
            mLazLoadMoreAdapter.attachToRecyclerView(baseStateView.getRecyclerView(),
                    new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            // Runs on every scroll state change: once the last page is known it
                            // only marks loading complete, and during a request it does nothing.
                            if (!isCanLoadMore) {
                                mLazLoadMoreAdapter.setLoadingState(LazLoadMoreAdapter.LodingState.LOADING_COMPLETE);
                            } else {
                                if (loading) {
                                    // a page is already being loaded
                                } else {
                                    loadMoreData();
                                    mLazLoadMoreAdapter.setLoadingState(LazLoadMoreAdapter.LodingState.LOADING);
                                }
                            }
                        }
                    });
        }
    }

    public void loadData() {
        showPageLoading();
        // Always asks for page 0 but leaves pageIndex unchanged, so showData replaces the list
        // only when pageIndex is already 0.
        mPresenter.loadPage(0);
        // allow further pages to be loaded again
        isCanLoadMore = true;
    }

    //page load more
    public boolean setPagingEnabled() {
        return true;
    }

    public void loadMoreData() {
        loading = true;
        // pageIndex already points at the next page, for example 2 after two non-empty pages.
        mPresenter.loadPage(pageIndex);
    }

    private void hidePageLoading() {
        mSwipeRefreshLayout.setRefreshing(false);
        loading = false;
    }

    private void showPageLoading() {
        baseStateView.setState(BaseStateView.StateView.SHOW_LOADING);
        mSwipeRefreshLayout.setRefreshing(true);
        loading = true;
    }

    protected abstract int getPageIndex();

    // after show data, update page index
    @Override
    public void showData(List<T> data) {
        hidePageLoading();
        mLazLoadMoreAdapter.setLoadingState(LazLoadMoreAdapter.LodingState.LOADING_COMPLETE);

        // Null is treated as empty. Example: page 0 returns 20 items, which calls setData and sets
        // pageIndex to 1 with paging still on; page 1 returns 7, which is appended, sets pageIndex
        // to 2, and turns paging off because 7 < 20.
        if (data != null && data.size() > 0) {
            baseStateView.setState(BaseStateView.StateView.SHOW_ORDERS);
            if (pageIndex == 0) {
                mProductsAdapter.setData(data);
            } else {
                mProductsAdapter.appendData(data);
            }
            pageIndex++;

            if (data.size() < DEFAULT_ITEMS_LOADED) {
                isCanLoadMore = false;
            }
        } else {
            if (pageIndex == 0) {
                baseStateView.setState(BaseStateView.StateView.SHOW_NO_ORDERS);
            } else {
                mLazLoadMoreAdapter.setLoadingState(LazLoadMoreAdapter.LodingState.LOADING_NON);
                isCanLoadMore = false;
            }
        }

        // Counts the items in the products adapter itself, not in the wrapper.
        int productsCount = mProductsAdapter.getItemCount();
        notifyProductChanged(productsCount);
    }

    @Override
    public void showError() {
        // pageIndex is not advanced and loading is cleared, so the next scroll event requests the
        // same page again.
        AppLogger.e(TAG, "show error");
        hidePageLoading();
        //first page error
        if (pageIndex == 0) {
            baseStateView.setState(BaseStateView.StateView.SHOW_NO_ORDERS);
        }
    }

    protected final <E extends View> E viewId(@NonNull View container, @IdRes int id) {
        return container.findViewById(id);
    }

    /**
     * Delivered by the bus registered in onCreate; the adapter null check covers events that
     * arrive before initViews.
     */
    public void onEventMainThread(SelectionStatusEvent event) {
        if (event != null) {
            if (null != mProductsAdapter) {
                mProductsAdapter.setSelectionEnabled(event.enabled);
            }
        }
    }

    // notify listeners of the current product count
    private void notifyProductChanged(int productsCount) {
        // getPageIndex comes from the subclass and is separate from the pageIndex field.
        OnProductUpdatedEvent mOnProductUpdatedEvent = new OnProductUpdatedEvent(getPageIndex(), productsCount);
        EventBusProvider.getEventBus().post(mOnProductUpdatedEvent);
    }
}
