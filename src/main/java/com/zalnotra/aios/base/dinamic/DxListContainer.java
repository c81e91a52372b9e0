/*
 * Hosts a RecyclerView-based list with pull-to-refresh, a loading spinner or background image,
 * empty/error hints and load-more footers, driven by an IDxListController. initWithConfig must run
 * first, because it inflates the layout, wires the adapter and controller, and sets up the grid
 * layout manager that most other methods dereference. Scrolling flows through
 * PrefetchScrollListener into handlePrefetchScroll, which asks the controller for more data near
 * the end and tracks whether the list is at the top. Retry buttons, pull-to-refresh and
 * ReloadClickListener all end in controller.reload(). hideLoading installs the adapter's footers
 * the first time it runs.
 */
package com.zalnotra.aios.base.dinamic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalnotra.aios.base.dinamic.model.DxPageLayout;
import com.zalnotra.aios.base.uikit.AiosHintView;
import com.zalnotra.aios.base.uikit.AiosPullRefreshAnimView;
import com.zalnotra.aios.base.uikit.AiosSwipeRefreshLayout;
import com.zalnotra.aios.base.utils.AiosLog;
import com.zalnotra.aios.base.utils.UiUtils;
import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zalnotra.android.uikit.view.swipe.LazSwipeRefreshLayout;
import com.zaldelio.android.R;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

/**
 * The view tags itself with its own class so code holding a generic View can recognise this
 * container.
 */
public class DxListContainer extends FrameLayout implements IDxListContainer {

  public static final int UNSET = 0;

  Context context;
  // container
  DxPageLayout pageLayout;
  private FrameLayout loadingContainer;
  private AiosHintView hintView;
  private String backgroundUrl;
  private AiosSwipeRefreshLayout swipeRefreshLayout;
  private AiosPullRefreshAnimView pullRefreshAnimView;

  // data
  private RecyclerView recyclerView;
  private SafeGridLayoutManager layoutManager;
  private RecyclerView.ItemDecoration itemDecoration;
  DxListAdapter adapter;

  // controller
  IDxListController controller;

  private View.OnClickListener emptyListener;
  private View.OnClickListener errorListener;

  // config
  IDxListContainer.InitConfig config;
  /**
   * Copied from the config and pushed into the adapter's delegate during initWithConfig.
   */
  private int footerColor;
  private String footerFinishLoadText;
  /**
   * Milliseconds-per-inch factor for SafeGridLayoutManager's smooth scroll; 0 keeps the default
   * scroller, and scrollToTop sets it to 5.
   */
  private float scrollSpeed;


  /**
   * Guards the one-time footer setup in hideLoading.
   */
  private boolean moreViewInitialized = false;


  public DxListContainer(Activity context){
    super(context);
    this.context = context;
    this.setTag(DxListContainer.class);
  }

  public DxListContainer(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    this.setTag(DxListContainer.class);
  }

  @Override
  public void setPageLayout(DxPageLayout pageLayout) {
    if (pageLayout != null) {
      this.pageLayout = pageLayout;
      // try to setup paddings
      double rem = com.alibaba.android.dingtalk.diagnosis.utils.CompatUtils.parseSize(context, UNSET, "1000ap") / 1000.0d;
      final int paddingTop = (int) Math.floor(pageLayout.marginTop * rem);
      final int paddingBottom = (int) Math.floor(pageLayout.marginBottom * rem);
      setPadding(0, paddingTop, 0, paddingBottom);
    }

    // Before initWithConfig the layout manager is null, so span setup is skipped and only padding
    // applies.
    if (layoutManager instanceof GridLayoutManager) {
      // Keeps the current span count, falling back to 2; a positive maxSpanCount from the page
      // layout overrides both.
      int spanCount = layoutManager.getSpanCount() > 0 ? layoutManager.getSpanCount() : 2;
      if (this.pageLayout != null && this.pageLayout.maxSpanCount > 0) {
        spanCount = this.pageLayout.maxSpanCount;
      }
      layoutManager.setSpanCount(spanCount);
      // A new lookup is built because it is constructed with the span count, which may have just
      // changed; this requires a non-null adapter.
      layoutManager.setSpanSizeLookup(adapter.new DxSpanSizeLookup(layoutManager.getSpanCount()));
    }
  }

  public DxPageLayout getPageLayout() {
    return pageLayout;
  }


  @Override
  public int getFirstVisiblePosition() {
    if (recyclerView != null) {
      RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
      // GridLayoutManager extends LinearLayoutManager, so the grid manager installed here passes
      // this check; anything else reports 0.
      if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
        return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
      }
    }
    return 0;
  }


  public void setupPullRefresh(boolean enabled) {
    if (swipeRefreshLayout == null) {
      return;
    }
    swipeRefreshLayout.enablePullRefresh(enabled);
    // Disabling only turns off the gesture; a listener set by an earlier call stays attached.
    if (enabled) {
      swipeRefreshLayout.setOnRefreshListener(new LazSwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
          // trigger page reload
          controller.reload();
        }
      });
    }
  }



  @Override
  public DxListAdapter getListAdapter(){
    return this.adapter;
  }

  public final void addScrollListener(RecyclerView.OnScrollListener scrollListener) {
    if (recyclerView == null) {
      return;
    }
    recyclerView.addOnScrollListener(scrollListener);
  }


  public final void scrollToTop(){
    if (this.recyclerView != null
            && this.recyclerView.getAdapter() != null
            && this.recyclerView.getAdapter().getItemCount() > 0) {
      // Staggered layouts get a fast smooth scroll, while every other manager jumps straight to
      // position 0 with no animation.
      if (this.recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
        // Stays at 5 afterwards, so later smooth scrolls through SafeGridLayoutManager also use
        // the fast scroller.
        this.scrollSpeed = 5;
        if (this.recyclerView != null
                && this.recyclerView.getAdapter() != null
                && this.recyclerView.getAdapter().getItemCount() > 0) {
          this.recyclerView.smoothScrollToPosition(0);
        }
      }else{
        this.recyclerView.scrollToPosition(0);
      }
    }
  }


  /**
   * Hiding the hint restores pull refresh to the configured setting, which undoes the lock that
   * showErrorHint applies.
   */
  public final void hideHint() {
    if (swipeRefreshLayout != null) {
      // Reads config, so this must not run before initWithConfig.
      swipeRefreshLayout.enablePullRefresh(!config.disablePullToRefresh);
    }
    if (hintView != null && hintView.getVisibility() != View.GONE) {
      hintView.setVisibility(View.GONE);
    }
  }


  /**
   * Default action for the empty and error buttons when the config supplies none: hide the hint,
   * show loading again and reload.
   */
  final class ReloadClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      hideHint();
      showLoading(backgroundUrl);
      controller.reload();
    }

  }


  final void handlePrefetchScroll(RecyclerView recyclerView, int dy) {
    int lastVisiblePos = -1;
    int scrollState = recyclerView.getScrollState();
    // atTop is still updated below even when prefetch is off.
    if (this.recyclerView != null && config.enablePrefetch) {
      // handle prefetch
      if (layoutManager instanceof LinearLayoutManager) {
        lastVisiblePos = layoutManager.findLastVisibleItemPosition();
      } else if ((Object) layoutManager instanceof StaggeredGridLayoutManager) {
        int[] into = ((StaggeredGridLayoutManager) (Object) layoutManager)
                .findLastCompletelyVisibleItemPositions(null);
        if (into.length > 0) {
          lastVisiblePos = into[into.length - 1];
        }
      }
      final int total = layoutManager.getItemCount();
      // With 20 items and advancedPrefetchCount 6, any position from 14 on while scrolling down
      // calls loadMore, and reaching item 19 calls it even without downward movement; this runs on
      // every onScrolled, so loadMore can be requested many times in a row.
      if (lastVisiblePos >= total - config.advancedPrefetchCount
              && (dy > 0 || lastVisiblePos == total - 1)) {
        controller.loadMore();
      }
    }
    // The list counts as at the top only when it cannot scroll further up and this scroll step did
    // not move it down.
    atTop = !recyclerView.canScrollVertically(-1) && dy <= 0;
  }

  /**
   * The only scroll listener that initWithConfig adds; scroll-state changes are ignored and
   * prefetch works from scroll deltas alone.
   */
  final class PrefetchScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public final void onScrollStateChanged(@NonNull RecyclerView recyclerView,
                                           int newState) {
    }

    @Override
    public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
      handlePrefetchScroll(recyclerView, dy);
    }

  }

  @Override
  public void setDxBackgroundColor(int color) {
    if (recyclerView != null) {
      recyclerView.setBackgroundColor(color);
    }
    // The hint view is inflated lazily, so a color set before the first hint is shown does not
    // reach it.
    if (hintView != null) {
      hintView.setBackgroundColor(color);
    }
  }

  @Override
  public void setBackgroundImageUrl(String url) {
    com.taobao.phenix.intf.e_2 createTask = Phenix.instance().load(url);

    // Success is applied through DxListImageEventListener holding this container, which leads to
    // onBackgroundLoaded.
    createTask.I(new DxListImageEventListener(this));
    createTask.l(new android.taobao.windvane.jsbridge.api.f_2());
    createTask.fetch();
  }


  public static void onBackgroundLoaded(DxListContainer containerWeakReference, SuccPhenixEvent event) {
    DxListContainer container = containerWeakReference;
    BitmapDrawable succeededDrawable = event.getDrawable();

    succeededDrawable.getBitmap();
    // Clamps the edges instead of tiling, so the bitmap is stretched at its border rather than
    // repeated.
    succeededDrawable.setTileModeXY(Shader.TileMode.CLAMP,Shader.TileMode.CLAMP);

    container.recyclerView.setBackground(succeededDrawable);
  }

  @Override
  public View getView() {
    return this;
  }

  public final boolean isAtTop() {
    if (recyclerView == null) {
      return true;
    }
    // Starts true and changes only when handlePrefetchScroll runs.
    return atTop;
  }

  private boolean atTop = true;

  public final void showLoading(String backgroundUrl){
    if(!config.enableLoading){
      return;
    }
    // An empty argument leaves any earlier URL in the field, yet the branch below still follows
    // the argument.
    if (!TextUtils.isEmpty(backgroundUrl)) {
      this.backgroundUrl = backgroundUrl;
    }

    if (hintView != null) {
      hintView.setVisibility(View.GONE);
    }
    if (TextUtils.isEmpty(backgroundUrl)) {
      // The stub can be inflated only once, so the inflated container is cached and reused on
      // later calls.
      if(loadingContainer == null){
        ViewStub iconStub = findViewById(R.id.stub_loading);
        iconStub.inflate();
        loadingContainer = findViewById(R.id.container_loading);
      }
      loadingContainer.setVisibility(VISIBLE);
      final LazLoadingBar loadingBar = loadingContainer.findViewById(R.id.loading_bar);
      loadingBar.startLoadingAnimation();
      loadingContainer.setClickable(false);
    }
    else {
      // With a URL, the background image replaces the spinner as the loading indicator.
      setBackgroundImageUrl(backgroundUrl);
    }

  }


  public final void hideLoading() {
    try {
      if (loadingContainer != null) {
        LazLoadingBar lzd =loadingContainer.findViewById(R.id.loading_bar);
        lzd.stopLoadingAnimation();
        loadingContainer.setVisibility(View.GONE);
      }
      if(swipeRefreshLayout != null){
        swipeRefreshLayout.setRefreshing(false);
      }
      // A non-empty field means showLoading used an image, so the list background is cleared and
      // the URL reset.
      if(!TextUtils.isEmpty(backgroundUrl)){
        backgroundUrl = "";
        recyclerView.setBackground(null);
      }
      // Footers are attached on the first hideLoading only, after the initial load has finished.
      if (adapter != null && !moreViewInitialized) {
        moreViewInitialized = true;
        // init recycler adapter
        adapter.setMore(R.layout.laz_aios_layout_uikit_load_more_view, new DxListLoadMoreListener(this));
        adapter.setError(R.layout.laz_aios_layout_uikit_load_error, new DxListErrorListener(this));
        if (!config.hideLoadEndFooter) {
          adapter.setNoMore(
              R.layout.laz_aios_layout_uikit_load_no_more,
              null);
        }
      }
    } catch (Exception e) {
      AiosLog.error("DxListContainer","hideLoading: exception " + e.getMessage());
    }
  }

  public final void showLoadingFooter() {
    // Does nothing when load-end footers are hidden or load-more is disabled; otherwise it throws
    // if the adapter delegate is missing.
    if (!config.hideLoadEndFooter
            && !config.disableLoadMore) {
      DxAdapterDelegate wrapper = adapter.delegate;
      if (wrapper == null) {
        throw new NullPointerException("You should invoking setLoadMore() first");
      }
      wrapper.showLoadMore();
    }
  }

  public final void showNoMoreFooter() {
    // an empty list shows the end footer without text
    if (adapter.getCount() == 0) {
      if (adapter.delegate instanceof DxAdapterDelegate) {
        adapter.delegate.setFooterFinishLoadText("");
      }
    }
    if (!config.hideLoadEndFooter
            && !config.disableLoadMore) {
      DxAdapterDelegate wrapper = adapter.delegate;
      if (wrapper == null) {
        throw new NullPointerException("You should invoking setLoadMore() first");
      }
      wrapper.showNoMore();
    }
  }


  public final void showEmptyHint(){
    // Shares the lazily inflated hint with showErrorHint, so the first hint of either kind
    // inflates it.
    if (hintView == null) {
      ViewStub hintStub = findViewById(R.id.stub_hint);
      hintStub.inflate();
      hintView = findViewById(R.id.container_hint);
    }
    if(config.emptyHintInfo != null){
      hintView.setEmptyHintInfo(config.emptyHintInfo);
    }
    // Mode 1 is what this method uses for the empty state, and showErrorHint uses 0.
    hintView.setMode(1);
    hintView.setVisibility(View.VISIBLE);
    // setup retry button listener
    if (emptyListener != null) {
      hintView.setOnRetryClickListener(new AiosHintView.OnRetryClickListener() {
        @Override
        public void onRetryClick() {
          emptyListener.onClick(null);
        }
      });
    }
  }


  public final void showErrorHint(){
    if (hintView == null) {
      ViewStub hintStub = findViewById(R.id.stub_hint);
      hintStub.inflate();
      hintView = findViewById(R.id.container_hint);
    }
    if(config.errorHintInfo != null){
      hintView.setErrorHintInfo(config.errorHintInfo);
    }
    hintView.setMode(0);
    hintView.setVisibility(View.VISIBLE);
    if (swipeRefreshLayout != null) {
      // Pull refresh stays locked while the error hint shows, until hideHint restores it.
      swipeRefreshLayout.enablePullRefresh(false);
    }

    // setup retry button listener
    hintView.setOnRetryClickListener(new AiosHintView.OnRetryClickListener() {
      @Override
      public void onRetryClick() {
        hideHint();
        showLoading(backgroundUrl);
        // trigger page reload
        controller.reload();
        // execute retry event
        if(errorListener != null && !(errorListener instanceof ReloadClickListener)){
          errorListener.onClick(null);
        }
      }
    });

  }


  public final void initWithConfig(InitConfig config) {
    this.config = config;

    final String bizName = config.bizName;

    this.controller = config.controller;
    this.adapter = config.adapter;
    this.footerColor = config.footerColor;
    this.footerFinishLoadText = config.footerFinishLoadText;

    LayoutInflater inflater = null;
    if (adapter != null) {
      adapter.setBizName(bizName);
      if (adapter.delegate instanceof DxAdapterDelegate) {
        adapter.delegate.setFooterColor(footerColor);
      }
      if (adapter.delegate instanceof DxAdapterDelegate) {
        adapter.delegate.setFooterFinishLoadText(footerFinishLoadText);
      }
    }
    // disableRefresh picks a different layout, while disablePullToRefresh only toggles the
    // gesture.
    if(this.config.disableRefresh){
      inflater = LayoutInflater.from(context);
      inflater.inflate(R.layout.laz_aios_layout_uikit_base_list_container_no_refresh, this);
    }else{
      inflater = LayoutInflater.from(context);
      inflater.inflate(R.layout.laz_aios_layout_uikit_base_list_container, this);
    }



    swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
    // The swipe layout may be absent from the inflated layout, so every later use of it checks for
    // null.
    if (swipeRefreshLayout != null) {
      swipeRefreshLayout.setColorSchemeColors(getContext().getResources().getColor(R.color.laz_aios_refresh_loading_color));
      swipeRefreshLayout.enablePullRefresh(!config.disablePullToRefresh);
      pullRefreshAnimView = new AiosPullRefreshAnimView(getContext());
      UiUtils.setPullRefreshAnimation(pullRefreshAnimView, false);
      swipeRefreshLayout.setHeaderView(pullRefreshAnimView);
    }


    // The recycler view is dereferenced directly below, so the inflated layout must contain it.
    this.recyclerView = findViewById(R.id.recycler_view);


    this.emptyListener = config.emptyBtnListener;
    if(emptyListener == null){
      emptyListener = new ReloadClickListener();
    }
    this.errorListener = config.errorBtnListener;
    if(errorListener == null){
      errorListener = new ReloadClickListener();
    }

    recyclerView.addOnScrollListener(new PrefetchScrollListener());
    recyclerView.setAdapter(adapter);

    // Always installs a two-span SafeGridLayoutManager; setPageLayout can change the span count
    // afterwards.
    this.layoutManager = new SafeGridLayoutManager();
    this.itemDecoration = new DxGridItemDecoration(this);
    // set layout manager
    if (layoutManager instanceof GridLayoutManager) {
      com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("DxListContainer", "is GridLayoutManager");
      ((GridLayoutManager) layoutManager).setSpanSizeLookup(adapter
              .new DxSpanSizeLookup(((GridLayoutManager) layoutManager).getSpanCount()));
    }
    recyclerView.setLayoutManager(layoutManager);

    if(itemDecoration != null){
      recyclerView.addItemDecoration(itemDecoration);
    }

    setupPullRefresh(!config.disablePullToRefresh);
    // Disable default item animation if animation is not enabled
    if (!config.enableAnim) {
      RecyclerView recyclerView = this.recyclerView;
      if (recyclerView != null) {
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator != null) { // Set duration to '0' to disable anim by default
          itemAnimator.setAddDuration(UNSET);
          itemAnimator.setChangeDuration(UNSET);
          itemAnimator.setMoveDuration(UNSET);
          itemAnimator.setRemoveDuration(UNSET);
          if (itemAnimator instanceof SimpleItemAnimator) {
            // Disable change animation
            ((SimpleItemAnimator) (itemAnimator)).setSupportsChangeAnimations(false);
          }
        }
      }
    }
  }



  /**
   * A grid manager that supports a custom smooth-scroll speed and absorbs errors from layout
   * passes.
   */
  public class SafeGridLayoutManager extends GridLayoutManager {

    public SafeGridLayoutManager() {
      // GridLayoutManager accepts a null context here; the list gets 2 spans in the default
      // vertical orientation.
      super(null, 2);
    }

    @Override public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
      if (scrollSpeed > 0) {
        // 创建自定义 SmoothScroller
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
          @Override
          protected final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Returns milliseconds per pixel: with scrollSpeed 5 at 480 dpi each pixel takes about
            // 0.0104 ms, far faster than LinearSmoothScroller's default of 25 ms per inch.
            return scrollSpeed / displayMetrics.densityDpi;
          }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
      } else {
        super.smoothScrollToPosition(recyclerView, state, position);
      }
    }

    @Override public final void onLayoutChildren(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state) {
      try {
        // Any Throwable from a layout pass is dropped rather than crashing the app.
        super.onLayoutChildren(recycler, state);
      } catch (Throwable t) {
        // layout errors are ignored
      }
    }
  }
}
