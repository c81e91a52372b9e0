/*
 * Base fragment for a wishlist page that shows an engine-driven list with pull-to-refresh and a
 * retry view for errors. onCreate stores the arguments and calls the subclass's initEngine. After
 * that, onContentViewCreated parses the arguments and builds the views, and the list adapter is
 * handed mEngine at that point. The first lazy load and each retry show the loading state and call
 * the engine's onCreate with bizParams, while page callbacks such as showError, dismissLoading and
 * refreshList update the views. A scroll listener is added in onResume and removed in onPause, and
 * it keeps pull-to-refresh enabled only while the list is at the top.
 */
package com.alvavia.android.wishlist;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ali.alihadeviceevaluator.util.StringParseUtils;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.core.LifecycleModule;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.alvavia.android.wishlist.allitem.structure.WishListItemSimpleData;
import com.alvavia.android.wishlist.boardlist.data.BoardListPage;
import com.alvavia.android.wishlist.core.component.biz.ToastComponent;
import com.alvavia.android.wishlist.core.engine.AriseWishlistBaseEngine;
import com.alvavia.android.wishlist.core.fragment.AbsAriseLazyFragment;
import com.alvavia.android.wishlist.core.fragment.IAriseWishlistPage;
import com.alvavia.android.wishlist.core.listener.WishlistHeaderListener;
import com.alvavia.android.wishlist.core.router.WishlistRouter;
import com.zalnotra.android.base.LazLoadingFragment;
import com.zalnotra.android.component.recommend.container.NestedLinearLayoutManager;
import com.zalnotra.android.component.recommend.container.NestedRecyclerView;
import com.zalnotra.android.component.retry.RetryLayoutView;
import com.zalnotra.android.component.retry.bean.ErrorInfo;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.provider.wishlist.data.SimpleBoardItemData;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.CommonDxRecyclerAdapter;
import com.zalnotra.android.uikit.view.swipe.LazSwipeRefreshLayout;
import com.zaldelio.android.R;

import java.util.List;

public abstract class AriseWishlistBaseFragment extends AbsAriseLazyFragment implements IAriseWishlistPage {
    protected static final int THRESHOLD_LESS_ITEM_COUNT = 5;
    private static final int SPAN_COUNT = 2;
    /**
     * Set by the subclass in initEngine and nulled in onPageDestroy, so every use here checks it
     * for null first.
     */
    protected AriseWishlistBaseEngine mEngine;

    /**
     * Read only by isReachEnd, and only when supportJFY returns true.
     */
    private boolean hasMoreRecommend = true;
    /**
     * content view
     */
    protected View contentView;
    protected CommonDxRecyclerAdapter recyclerViewAdapter;
    /**
     * list view uses this layout manager
     */
    protected NestedLinearLayoutManager recyclerViewLayoutManager;
    protected LazSwipeRefreshLayout swipeRefreshLayout;
    /**
     * main list
     */
    protected NestedRecyclerView recyclerView;
    /**
     * retry view shown on error
     */
    protected RetryLayoutView mRetryView;
    /**
     * Taken from getArguments in onCreate and read by getIntentValue, which returns null when
     * there were no arguments.
     */
    protected Bundle intentBundle;
    protected int loadType;
    /**
     * Set true by showLoading, onLoadRefreshData and onLoadMoreData, and set back to false only by
     * dismissLoading.
     */
    protected boolean isLoading = false;
    /**
     * Stays null when the fragment has no arguments; the same value is passed to the engine on the
     * first load and on every retry.
     */
    protected Bundle bizParams;

    protected WishlistHeaderListener listener;
    /**
     * Set by close before the page is left.
     */
    protected boolean skipResume = false;

    /**
     * Whether attached to maintab
     */
    protected boolean isAttachedTab = false;

    /**
     * Scroll listener to determine current swipe state
     */
    private ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener;

    @Override
    public View getRootView() {
        return contentView;
    }

    @Override
    public String getTradeBizName() {
        return "wishlist";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_arise_wishlist_base;
    }

    @Override
    protected boolean isAddLoadingView() {
        return true;
    }

    @Override
    protected void onContentViewCreated(View view) {
        super.onContentViewCreated(view);
        extractParams();
        // This runs after onCreate, so initEngine has already run and the adapter built in
        // initListView gets the engine.
        initViews(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intentBundle = getArguments();
        // The engine is created here, before any view exists, so that initListView can pass it to
        // the adapter.
        initEngine();
    }

    public abstract void initEngine();

    private void extractParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // True only when the "from" argument is exactly "maintab"; a missing value gives false
            // because the literal is on the left of equals.
            isAttachedTab = "maintab".equals(bundle.getString("from"));
            bizParams = StringParseUtils.parseBundle(bundle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the engine and drops the reference, so later callbacks fall through their null
        // checks.
        onPageDestroy();
    }

    public void onPageDestroy() {
        if (mEngine != null) {
            mEngine.release();
        }
        this.mEngine = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mOnScrollChangedListener != null) {
            // Dropping the reference makes onResume build a new listener for the next view, since
            // the old one holds the destroyed view's widgets.
            mOnScrollChangedListener = null;
        }
    }

    protected void initViews(View view) {
        this.contentView = view;
        swipeRefreshLayout = (LazSwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        initSwipeRefreshView();
        recyclerView = (NestedRecyclerView) view.findViewById(R.id.list_view);
        initListView();
    }

    protected void initSwipeRefreshView() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colour_primary_outline));
            // When a subclass returns false here, the scroll listener also never turns refresh
            // back on, because it receives the same flag.
            swipeRefreshLayout.setEnabled(enablePullRefresh());
            swipeRefreshLayout.setOnRefreshListener(this::onPullRefresh);
        }
    }

    protected boolean enablePullRefresh() {
        return true;
    }

    private ViewTreeObserver.OnScrollChangedListener getOnScrollChangedListener() {
        // The listener captures the current swipe layout, list and enablePullRefresh value, so it
        // must be built after initViews, which onResume ensures.
        return new SwipeRefreshScrollListener(swipeRefreshLayout, recyclerView, enablePullRefresh());
    }

    /**
     * Enables pull refresh only while the list is scrolled to the top
     */
    public static final class SwipeRefreshScrollListener implements ViewTreeObserver.OnScrollChangedListener {

        private final NestedRecyclerView recyclerView;
        private final LazSwipeRefreshLayout swipeRefreshLayout;
        private final boolean pullRefreshEnabled;

        public SwipeRefreshScrollListener(LazSwipeRefreshLayout swipeRefreshLayout, NestedRecyclerView recyclerView, boolean pullRefreshEnabled) {
            this.recyclerView = recyclerView;
            this.swipeRefreshLayout = swipeRefreshLayout;
            this.pullRefreshEnabled = pullRefreshEnabled;
        }

        @Override
        public void onScrollChanged() {
            if (swipeRefreshLayout != null && pullRefreshEnabled) {
                // Any scroll offset other than zero disables the gesture; for example, scrolling
                // 120 px down disables it and returning to 0 enables it again.
                swipeRefreshLayout.setEnabled(recyclerView.getScrollY() == 0);
            }
        }
    }

    private void initListView() {
        if (null != recyclerView) {
            // The adapter gets mEngine as it is at this moment, so initEngine must already have
            // set it.
            recyclerViewAdapter = new WishlistAdapter(getPageContext(), mEngine);
        }
        recyclerViewLayoutManager = new NestedLinearLayoutManager();
        recyclerViewLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewLayoutManager.setNestedRecyclerView(recyclerView);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        recyclerView.setAdapter(recyclerViewAdapter);
        // With no item animator, notifyDataSetChanged and removeComponent redraw the list straight
        // away without animations.
        recyclerView.setItemAnimator(null);

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Moves focus to the list and clears any focused child, such as an input field.
                // Returning false lets the touch go on to normal scrolling and clicks.
                recyclerView.requestFocus();
                if (recyclerView.getFocusedChild() != null) {
                    recyclerView.getFocusedChild().clearFocus();
                }

                return false;
            }
        });
    }

    @Override
    public abstract void refreshWishListContent(List<WishListItemSimpleData> wishlistItemList);

    @Override
    public abstract void refreshBoardPage(BoardListPage boardListPageData);

    public abstract void refreshBoardContent(List<SimpleBoardItemData> contentList, String type);

    @Override
    public void close() {
        skipResume = true;
        // When hosted in the main tab and an engine exists, the router opens home instead of
        // finishing; otherwise the activity is finished if the fragment is still attached.
        if(isAttachedTab && mEngine != null) {
            mEngine.getRouter(WishlistRouter.class).openHome(getPageContext());
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void refreshList() {
        if (recyclerViewAdapter != null) {
            recyclerViewAdapter.notifyDataSetChanged();
        }
    }

    protected boolean supportJFY() {
        return false;
    }

    @Override
    public void removeComponent(Component component) {
        if (recyclerViewAdapter != null && component != null) {
            recyclerViewAdapter.removeComponent(component);
        }
    }

    @Override
    public void refreshLoadType(int loadType) {
        this.loadType = loadType;
    }

    public void removeComponentByComponentId(String componentId) {
        if (recyclerViewAdapter != null) {
            Component component = recyclerViewAdapter.findComponentById(componentId);
            if (component != null) {
                recyclerViewAdapter.removeComponent(component);
            }
        }
    }

    @Override
    public void refreshPageHeader(Component pageHeader) {
    }

    @Override
    public void refreshPageBody(List<Component> bodyComponentList) {

    }

    @Override
    public void showEmpty(List<Component> emptyList) {
        // Reuses refreshPageBody, which does nothing here, so a subclass that overrides it handles
        // empty results as well.
        refreshPageBody(emptyList);
    }

    @Override
    public void showTips(String type, String msg) {
        // Here this only ends the loading state; the type and message are left to overriding
        // subclasses.
        dismissLoading();
    }

    @Override
    public void showError(String msg, String code, String traceId, String requestId, String rtn) {
        dismissLoading();
        // INVISIBLE hides the list and the swipe layout but keeps their layout space while the
        // retry view is shown.
        setContentVisibility(View.INVISIBLE);
        if (mRetryView == null) {
            // The stub is inflated only once and the result is cached in mRetryView. If the lookup
            // or the inflation throws, mRetryView stays null and no error view appears.
            try {
                ViewStub retryLayoutViewStub = contentView.findViewById(R.id.retry_layout_view_stub);
                if (retryLayoutViewStub != null) {
                    mRetryView =  (RetryLayoutView) retryLayoutViewStub.inflate();
                    mRetryView.setOnRetryListener(this::onLoadRetryData);
                }
            } catch (Exception e) {
            }
        }
        if (mRetryView != null) {
            // Only the code, request id, trace id and rtn from the call are passed on; msg is not.
            ErrorInfo errorInfo = new ErrorInfo(null, code, null, true, requestId, traceId, rtn, true);
            mRetryView.showError(errorInfo);
        }
    }

    protected void setContentVisibility(int visibility) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setVisibility(visibility);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(visibility);
        }
    }

    // Load Retry
    protected void onLoadRetryData() {
        // A retry reruns the same start-up path as onLazyLoadData, calling the engine's onCreate
        // with the same bizParams.
        showLoading();
        if (mEngine != null) {
            mEngine.onCreate(bizParams);
        }
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        if (mEngine != null) {
            mEngine.activate();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // One instance is created and reused, so the removal in onPause removes exactly the
        // listener that was added here.
        if (mOnScrollChangedListener == null) {
            mOnScrollChangedListener = getOnScrollChangedListener();
        }
        if (recyclerView != null) {
            recyclerView.getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (recyclerView != null) {
            // Each pause removes the listener that the matching resume added, so the list never
            // holds more than one registration of it.
            recyclerView.getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangedListener);
        }
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        if (mEngine != null) {
            mEngine.dismissAll();
        }
    }

    @Override
    public void onLazyLoadData() {
        showLoading();
        if (mEngine != null) {
            mEngine.onCreate(bizParams);
        }
    }

    // Load Refresh
    protected void onLoadRefreshData() {
        // isLoading stays true until dismissLoading is called.
        isLoading = true;

        if (mEngine != null) {
            mEngine.onPageReady();
        }
    }


    public void onPullRefresh() {
        onLoadRefreshData();
    }

    protected void onLoadMoreData() {
        isLoading = true;
        if (mEngine != null) {
            mEngine.onSetup();
        }
    }

    public String getCurrentBuCode() {
        return "default";
    }

    public void dismissLoading() {
        isLoading = false;
        setLoadingState(LazLoadingFragment.LoadingState.END_STATE);
        // swipeRefreshLayout is used without a null check, so this may only be called after
        // initViews has run.
        swipeRefreshLayout.setRefreshing(false);
    }

    public void resetPage() {
        // Marks the fragment to load again on its next lazy load and empties the adapter, so stale
        // items are not shown in the meantime.
        setPromptLoad(true);
        setNeedFirstLoad(true);
        if (recyclerViewAdapter != null) {
            recyclerViewAdapter.clearComponents();
        }
    }

    public String getIntentValue(String key){
        if (null != intentBundle) {
            return intentBundle.getString(key);
        }
        return null;
    }

    public boolean isInErrorState() {
        // Before the first error the retry view has not been inflated, so this returns false.
        return mRetryView != null && mRetryView.getVisibility() == View.VISIBLE;
    }

    public AriseWishlistBaseEngine getEngine(){
        return mEngine;
    }

    public void showLoading() {
        isLoading = true;
        setLoadingState(LazLoadingFragment.LoadingState.LOADING_STATE);
    }

    @Override
    public Context getPageContext() {
        return getContext();
    }

    @Override
    public void showToast(ToastComponent toast) {
        if (toast != null && !TextUtils.isEmpty(toast.getText()) && getContext() != null) {
            // The 69-unit bottom margin is converted to pixels for the current screen width by
            // ScreenUtils2.
            int margin = ScreenUtils2.adaptWidthPx(getContext(), 69.0F);
            ToastBuilder builder = new ToastBuilder();
            builder.setMessage(toast.getText());
            builder.setBottomMargin(margin);
            builder.build(getContext()).show(null);
        }
    }

    public void setHeaderListener(WishlistHeaderListener headerListener) {
        this.listener = headerListener;
    }

    protected boolean isReachEnd() {
        if (mEngine != null) {
            boolean isLastPage;
            LifecycleModule lifecycleModule = mEngine.getUltronContext().getLifecycle();
            // With no lifecycle, a total page count of 0 or the last page reached, the list counts
            // as finished; for example, a total of 3 pages with isLastPage false returns false.
            if (lifecycleModule != null && lifecycleModule.getTotalPage() != 0 && !lifecycleModule.isLastPage()) {
                isLastPage = false;
            } else {
                isLastPage = true;
            }
            if (isLastPage) {
                // Without JFY the end is reached. With JFY it is reached only when there are no
                // more recommendations; for example, hasMoreRecommend true returns false.
                return supportJFY() ? !hasMoreRecommend : true;
            }
        } else {
            return true;
        }
        return false;
    }

    public static final String MODE_DEFAULT = "default";
}
