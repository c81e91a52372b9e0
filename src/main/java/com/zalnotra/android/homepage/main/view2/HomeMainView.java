/*
 * Builds the homepage's root view and routes homepage data and refresh events into its parts: the
 * search box, the notice bar, the login bar, the swipe-refresh header and the tab UI. The
 * constructor must run first because it sets the context and the tab UI, and registers this object
 * in a weak instance cache. The view model observer is also attached there. Next, createView takes
 * the root view from a pool, and then initViews wires the children and binds the preload callback.
 * Loaded or failed data comes back through onBeanLoaded and onLoadFailed. The pull, refresh and
 * observer helper classes share this object's package-visible fields.
 */
package com.zalnotra.android.homepage.main.view2;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.alvavia.android.homepage.notice.NoticeHandler;
import com.alvavia.android.login.jsbridge.LoginJsUtils;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.homepage.arise.AriseHpBean;
import com.zalnotra.android.homepage.arise.AriseRefreshView;
import com.zalnotra.android.homepage.loginbar.MrvLoginBarManager;
import com.zalnotra.android.homepage.main.SecondFloorHelper;
import com.zalnotra.android.homepage.main.preload.PreLoadManager;
import com.zalnotra.android.homepage.main.preload.callback.HomePageCallback;
import com.zalnotra.android.homepage.main.preload.callback.HomePageCallbackAdapter;
import com.zalnotra.android.homepage.main.view.BottomNoticeView;
import com.zalnotra.android.homepage.main.view.SearchBoxView;
import com.zalnotra.android.homepage.main.view2.message.HomViewModel;
import com.zalnotra.android.homepage.main.view2.tabs.MrvHomeTabUI;
import com.zalnotra.android.homepage.utils.HPHeaderUtils;
import com.zalnotra.android.homepage.utils.ScreenUtils;
import com.zalnotra.android.homepage.widget.doodle.LazHomeSwipeRefreshLayout;
import com.zalnotra.android.provider.homepage.HomepageCallback;
import com.zalnotra.android.provider.homepage.WeakInstanceCache;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.uiutils.ViewPool;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.trade.IMRVTradeService;

public final class HomeMainView implements HomeViewContract, HomePageCallback, HomepageCallback {

  private View rootView;
  LazHomeSwipeRefreshLayout swipeRefreshLayout;
  AriseRefreshView headerView;
  private BottomNoticeView topBarView;
  private HomViewModel viewModel;
  private SearchBoxView searchBox;
  private FrameLayout noticeContainer;
  MrvHomeTabUI tabUI;
  HomePageCallbackAdapter preloadCallback;
  private NoticeHandler noticeHandler = new NoticeHandler();
  Context context;
  private boolean hasNonFileData = false;
  /**
   * Opens the second floor when the notice handler reports an event; the cast requires the
   * fragment's context to be a FragmentActivity.
   */
  private NoticeHandler.NoticeListener noticeListener = new NoticeHandler.NoticeListener() {
    @Override
    public void onEvent(String url, String spm) {
      SecondFloorHelper.openSecondFloor((FragmentActivity) context, url, spm, false);
    }
  };

  /**
   * Must run after the constructor, because it reads context and tabUI. The rootView argument is
   * used for all lookups, while getView returns the field set by createView.
   */
  public void initViews(@NonNull View rootView) {
    int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
    rootView.setBackgroundColor(Color.parseColor("#F0F1F6"));
    searchBox = new SearchBoxView(rootView, noticeHandler, statusBarHeight);
    topBarView = new BottomNoticeView();
    topBarView.initView(context, rootView);

    // for loginbar manager
    MrvLoginBarManager.getInstance().setLoginBarContainer(rootView.findViewById(R.id.hp_login_bar_container));
    noticeContainer = rootView.findViewById(R.id.notice_container);
    initSwipeRefreshLayout(rootView);
    tabUI.bindViews(rootView);
    preloadCallback = new HomePageCallbackAdapter(this);
    // Binds with request type 0; the refresh paths bind the same adapter with other types, so
    // every load result reaches onBeanLoaded or onLoadFailed here.
    PreLoadManager.getInstance().bindTarget(preloadCallback, 0);
  }

  private void initSwipeRefreshLayout(@NonNull View rootView) {
    swipeRefreshLayout = rootView.findViewById(R.id.swipe_laz_homepage_v2);
    swipeRefreshLayout.setColorSchemeColors(context.getResources().getColor(R.color.laz_hp_refresh_loading_color));
    swipeRefreshLayout.dispatchRefreshEnable(true);
    headerView = new AriseRefreshView(context);

    // refresh baseLine
    int topMarginFor1x = ScreenUtils.dp2px(context, 72);
    // Both ends of the pull range are measured below the status bar. Example at density 3 with a
    // 72px status bar: start = 216 + 72 = 288 and end = 333 + 72 = 405. The baseline is then (288
    // + 405) / 2 = 346, by integer division.
    int start = topMarginFor1x + ScreenUtils.getStatusBarHeight(context);
    int top_margin_for_2x = ScreenUtils.dp2px(context, 111);
    int end = top_margin_for_2x + ScreenUtils.getStatusBarHeight(context);
    int baseLine = (start + end) / 2;

    swipeRefreshLayout.setHeaderView(headerView);
    swipeRefreshLayout.setRefreshDistance(start, baseLine, end);
    // The pull listener gets the same start and end values, which updateHeaderAlpha uses as its
    // fade range.
    swipeRefreshLayout.setOnPullListener(new PullListenerImpl(this, start, end));
    swipeRefreshLayout.setOnSecondLevelListener((state, offset) -> headerView.updateRefreshState(state, offset));
    swipeRefreshLayout.setParent(new RefreshParentCallbackImpl(this));
    swipeRefreshLayout.setKeepRefreshPosition(true);
    swipeRefreshLayout.setOnMultiRefreshListener(new MultiRefreshListenerImpl(this));
  }

  public HomeMainView(Fragment fragment) {
    this.context = fragment.getContext();
    WeakInstanceCache.putInstance(HomepageCallback.class, this);
    viewModel = new ViewModelProvider(fragment.getActivity(), new ViewModelProvider.NewInstanceFactory()).get(HomViewModel.class);
    tabUI = new MrvHomeTabUI(fragment);
    // The observer is tied to the fragment's lifecycle, while the view model is scoped to the
    // activity.
    viewModel.getToMainData().observe(fragment, new ToMainDataObserver(HomeMainView.this));
  }

  @Override
  public void onBeanLoaded(@NonNull AriseHpBean hpBean, String source, int requestType) {
    AppLogger.n("HomeMainViewV2", "hpDataSuccess outer refreshType: " + requestType + ", sourceType: " + source);
    try {
      // The spinner and header are reset before the null check, so a load always ends the refresh
      // state.
      this.swipeRefreshLayout.setRefreshing(false);
      this.headerView.resetRefresh();
      if (hpBean == null) {
        return;
      }
      if ("server".equals(source)) {
        IMRVTradeService tradeService = ServiceLocator.getService(IMRVTradeService.class);
        if (tradeService != null) {
          tradeService.startCartPreRequest();
        }
      }
      if ("file".equals(source)) {
        // Once any non-file source has delivered, later file data is dropped so cached data can't
        // overwrite fresher data; this class only ever sets hasNonFileData, never clears it.
        if (hasNonFileData) { //如果（抽风式）先返回asset再返回网络数据，丢弃当前asset数据
          AppLogger.n("HomeMainViewV2", "hpDataSuccess outer,assets drop refreshType: " + requestType + ", sourceType: " + source);
          return;
        }
      } else {
        hasNonFileData = true;
      }
      if ("server".equals(source) && hpBean.global != null && hpBean.global.homeTabInfo != null && hpBean.global.homeTabInfo.getList() != null) {
        hpBean.global.homeTabInfo.getList().size();
      }
      searchBox.updateGlobalData(hpBean.global);
      // The notice bar is attached only when the daily-notice experiment is on and the device runs
      // API 26 or higher.
      if (NoticeHandler.isDailyNoticeExperiment() && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        noticeHandler.attach(swipeRefreshLayout, noticeContainer, noticeListener);
        noticeHandler.handleNotice(hpBean.global);
      }
      noticeContainer.setVisibility(View.VISIBLE);
      tabUI.showTabView(hpBean, source, requestType);

    } catch (Throwable tr) {
      LoginJsUtils.logThrowable(tr, UtTrackHelper.startBuilder("try to notify data render fail ."), "PreloadDebugV6");
    }
  }

  @Override
  public void onLoadFailed(int requestType, String source) {
    AppLogger.n("HomeMainViewV2", "hpDataError outer refreshType: " + requestType + ", sourceType: " + source);
    // A failure ends the refresh state in the same way as a success, so the spinner can't stay
    // stuck.
    this.swipeRefreshLayout.setRefreshing(false);
    this.headerView.resetRefresh();

    if ("server".equals(source)) {
      AppLogger.n("HomeMainViewV2", "homepage response failed...");
    }
  }

  public View getView() {
    return rootView;
  }

  @Nullable
  public View createView(@Nullable ViewGroup parent) {
    rootView = ViewPool.getInstance().obtainView(context, R.layout.laz_activity_homepage_v2, parent, false);
    return rootView;
  }

  public void onHeaderScroll(int scrolledY) {
    searchBox.onHeaderScroll(scrolledY);
    HPHeaderUtils.onHeaderScroll(scrolledY);
  }

  @Override
  public void onHomepageRefresh() {
    // Forwards a homepage refresh request to the current tab as a bottom-bar click; nothing
    // happens if no tab is current.
    if (tabUI.getCurrentFragment() != null) {
      tabUI.getCurrentFragment().onBottomBarClick();
    }
  }

  /**
   * Fades the header background across the pull range. Below startLine the alpha is 1, and from
   * maxSanLine on it is 0. In between it falls linearly: with 288 and 405, an offset of 346.5
   * gives 1 - 58.5/117 = 0.5. If both lines are equal, the middle branch can't be reached. A zero
   * offset also resets the header toast.
   */
  public static void updateHeaderAlpha(HomeMainView homeMainView, int startLine, int maxSanLine, float offset) {
    if (offset == 0) {
      homeMainView.headerView.resetToast();
    }
    if (offset < startLine) {
      homeMainView.headerView.setBackGroundAlpha(1f);
    } else if (offset < maxSanLine) {
      float alpha = 1f - (offset - startLine) / (maxSanLine - startLine);
      homeMainView.headerView.setBackGroundAlpha(alpha);
    } else {
      homeMainView.headerView.setBackGroundAlpha(0f);
    }
  }

  public void onHide() {
    // The null checks let this run before initViews has built the views.
    if (searchBox != null) {
      searchBox.onHide();
    }
    if (topBarView != null) {
      topBarView.hide();
    }
    if (swipeRefreshLayout != null) { // 隐藏时取消刷新
      swipeRefreshLayout.setRefreshing(false);
    }
    //关闭登录透传条
    if (LazAccountProvider.getInstance().isLoggedIn()) {
      MrvLoginBarManager.getInstance().hide();
    }
  }

  /** The home fragment is destroyed: the notice bar's receivers are released. */
  public void onDestroy() {
    if (topBarView != null) {
      topBarView.release();
    }
  }

  /**
   * Bridges the refresh layout's parent callbacks to the notice handler and to the current tab's
   * scroll position.
   */
  private static final class RefreshParentCallbackImpl implements IRefreshParentCallback {
    private HomeMainView homeView;

    public RefreshParentCallbackImpl(HomeMainView homeView) {
      this.homeView = homeView;
    }

    @Override
    public void onPullRelease() {
      homeView.noticeHandler.handleNoticeClick2();
    }

    @Override
    public void onPullOffset(float offset) {
      homeView.noticeHandler.handleScreenMoved2(offset);
    }

    @Override
    public boolean isAtTop() {
      // Any exception here, including the case of no current fragment, counts as not at the top,
      // which keeps the pull from starting.
      try {
        return homeView.tabUI.getCurrentFragment().isFragmentScrollTop();
      } catch (Exception e) {
      }
      return false;
    }
  }

}
