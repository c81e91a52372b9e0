/*
 * Hosts the home page tab and forwards its lifecycle to a HomePageViewV6. The setup in onCreate
 * (view creation, the jfy banner receiver, the event bus and the USP callback) runs only when
 * isFirstCreate is true, and onHostFragmentDestroy undoes part of it. Page data arrives through
 * onMainPageDataLoad and is kept in fields so loadData can render it again later. Both apply
 * global info at once and defer the full render to the next frame.
 */
package com.zalnotra.android.homepage.main.view2.tabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.Choreographer;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.compat.business.usp.UspCallback;
import com.alvavia.android.compat.business.usp.UspManager;
import com.zalnotra.android.apm.ApmTimer;
import com.zalnotra.android.component.recommend.RecommendRepoManager;
import com.zalnotra.android.component.recommend.keywords.RecommendKeywords;
import com.zalnotra.android.component.utils.LottieCacheManager;
import com.zalnotra.android.compat.homepagetools.adapt.AdaptSwitch;
import com.zalnotra.android.homepage.arise.AriseHpBean;
import com.zalnotra.android.homepage.core.basic.LazBaseFragment;
import com.zalnotra.android.homepage.core.spm.HomepageTracker;
import com.zalnotra.android.homepage.event.CloseEvent;
import com.zalnotra.android.homepage.event.EventCenter;
import com.zalnotra.android.homepage.loginbar.MrvLoginBarManager;
import com.zalnotra.android.homepage.popup.MrvPopupManager;
import com.zalnotra.android.homepage.utils.LazDataPools;
import com.zalnotra.android.homepage.utils.LazHPDataPersistenceUtils;
import com.zalnotra.android.homepage.utils.ScreenUtils;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;
import com.zaldelio.android.R;

public class LazHomePageFragmentV6 extends LazBaseFragment implements HomeTabCallback {

  public static final String HOME = "HOME";

  private static final String TAG = "MrvHomeTabFragment_V6";

  private HomePageViewV6 mHomePageView;
  private AriseHpBean ariseHpBean;
  private String sourceType;
  private int refreshType;
  private UspCallback mUspNotifyListener;

  public interface OnHeaderScroll {
    void onScrolled(int offset);
  }

  /**
   * Set by another component to follow header scroll offsets. onHeaderScroll forwards each offset
   * to it and does nothing when none is set.
   */
  private OnHeaderScroll callback;

  public void setHeaderScrollCallback(OnHeaderScroll callback) {
    this.callback = callback;
  }

  public void onHeaderScroll(int offset) {
    if (callback != null) {
      callback.onScrolled(offset);
    }
  }

  private BroadcastReceiver hpReceiver = new HomeJfyBannerReceiver();

  private void registerHPReceiver() {
    // Matches the only action that HomeJfyBannerReceiver handles.
    IntentFilter filter = new IntentFilter("mrv_home_jfy_banner_limitation");
    LocalBroadcastManager.getInstance(getContext())
            .registerReceiver(hpReceiver, filter);
  }

  @Override
  public void onResume() {
    // The tab, engagement and visible params are always sent as "true"; only first-create varies.
    // The report goes out before super.onResume.
    boolean isFirstCreate = this.isFirstCreate;
    boolean isEngagement = HomepageTracker.exposureEnabled;

    ReportParams reportParams = new ReportParams();
    reportParams.set("param_first_create", String.valueOf(isFirstCreate));
    reportParams.set("param_home_tab", String.valueOf(true));
    reportParams.set("param_home_engagement", String.valueOf(true));
    reportParams.set("param_home_visible", String.valueOf(true));
    ReportSinks.getAppMonitorReporter().report(reportParams, "homepage_report_analytics", "resume_report");
    AppLogger.info(TAG, "onResume isFirstCreate = " + isFirstCreate);

    super.onResume();
    // Relies on mHomePageView having been created in onCreate, since there is no null check here.
    mHomePageView.onResume();
    // A logged-in account hides the login bar; its text is refreshed in both cases.
    if (LazAccountProvider.getInstance().isLoggedIn()) {
      MrvLoginBarManager.getInstance().hide();
    }
    MrvLoginBarManager.getInstance().setTextByHaveLogin();
  }

  /**
   * do things before make host fragment destroyed
   */
  private void onHostFragmentDestroy() {
    // Cleanup runs only when isFirstCreate is false; otherwise the receiver, event bus and view
    // are left registered.
    if (isFirstCreate) {
      return;
    }
    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(hpReceiver);
    unRegisterEventBus();
    mHomePageView.onDestroy();
    if (LottieCacheManager.initialized) {
      LottieCacheManager.getInstance().clearCache();
    }
    RecommendKeywords.getInstance().clear();
    LazHPDataPersistenceUtils.resetPreReadHPCache();
    LazHPDataPersistenceUtils.resetPreReadHPComponentCache();
  }

  @Override
  public int getLayoutResId() {
    return R.layout.laz_homepage_fragment_v6;
  }

  @Override
  public void initViews(View mainView) {
    mHomePageView.initView(mainView);
  }

  @Override
  public boolean isFragmentScrollTop() {
    return mHomePageView.isScrollToTop();
  }

  @Override
  public void loadData() {

    // There is nothing to render until onMainPageDataLoad has stored a bean.
    if (ariseHpBean == null) {
      return;
    }
    mHomePageView.refreshGlobalInfo(ariseHpBean.global, sourceType, refreshType);

    // The callback reads the fields when the frame fires, so it renders whatever data was stored
    // last by then.
    Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
      @Override
      public void doFrame(long frameTimeNanos) {
        mHomePageView.renderHomePage(ariseHpBean, sourceType, refreshType);
        MrvPopupManager.getInstance().showPointsEntryTipsLater(ariseHpBean.global.arisePointsEntry);
      }
    });
  }

  @Override
  protected boolean needFixLocalLang() {
    return false;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public void onBottomBarClick() {
    AppLogger.debug(TAG, "receive home click info");
    if (mHomePageView != null) {
      mHomePageView.onHomeClick();
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    ScreenUtils.resetScreenWidth();
    super.onCreate(savedInstanceState);
    // All setup is gated on isFirstCreate, so a create without it leaves mHomePageView unchanged,
    // which may be null.
    if (isFirstCreate) {
    AppLogger.info("PreloadDebug", "do create view");
      mHomePageView = new HomePageViewV6(this);
      mHomePageView.onCreate();
      AppLogger.info(TAG, "onCreate, init ");
      registerHPReceiver();
      registerEventBus();
      registerUSP();
      // After a country or language switch, the cached recommend repos are dropped and the switch
      // is turned off, so this runs once per switch.
      if (AdaptSwitch.getInstance().isEnabled()) {
        //switch country or language
        RecommendRepoManager.clearRepoCache();
        AdaptSwitch.getInstance().setEnabled(false);
        AppLogger.info(TAG, "change country or language");
      }
      LazDataPools.getInstance().setDataSourceType("");
      LazDataPools.getInstance().setBannerSourceType("default");
      if (ApmTimer.looperMonitorEnabled) {
        Looper.getMainLooper().setMessageLogging(null);
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    AppLogger.info(TAG, "onDestroy");
    // Host cleanup runs after super.onDestroy. The USP callback is unregistered by the same
    // "page_home" key used in registerUSP.
    onHostFragmentDestroy();
    UspManager.getInstance().unregisterCallback("page_home");
    MrvLoginBarManager.getInstance().releaseContainer();
  }

  public void onEvent(CloseEvent closeEvent){
    mHomePageView.removeItem(closeEvent.couponId);
  }


  @Override
  public void onMainPageDataLoad(AriseHpBean ariseHpBean, String sourceType, int refreshType) {
    // Data is stored before the null check so that loadData can render it once the view exists.
    this.ariseHpBean = ariseHpBean;
    this.sourceType = sourceType;
    this.refreshType = refreshType;

    if (mHomePageView == null) {
      return;
    }
    mHomePageView.refreshGlobalInfo(ariseHpBean.global, sourceType, refreshType);
    // Global info is applied at once, while the full render and the points tip wait for the next
    // frame. This callback uses the method's arguments, not the fields.
    Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
      @Override
      public void doFrame(long frameTimeNanos) {
        mHomePageView.renderHomePage(ariseHpBean, sourceType, refreshType);
        MrvPopupManager.getInstance().showPointsEntryTipsLater(ariseHpBean.global.arisePointsEntry);
      }
    });
  }

  @Override
  public void onPause() {
    super.onPause();
    AppLogger.info(TAG, "onPause");
    mHomePageView.onPause();
  }

  @Override
  public void onStop() {
    super.onStop();
    mHomePageView.onStop();
  }

  public void registerEventBus() {
    EventCenter.getInstance().setFragment(this);
    EventCenter.getInstance().register(this);
    AppLogger.info(TAG, "fragment to register event bus");
  }

  public void registerUSP() {
    // The listener is created once and reused, so repeated calls register the same instance under
    // "page_home".
    if (mUspNotifyListener == null){
      mUspNotifyListener = () -> {
        if(mHomePageView != null) {
          mHomePageView.refreshUI();
        }
      };
    }
    UspManager.getInstance().registerCallback("page_home", mUspNotifyListener);
  }

  @Override
  public void startRefresh() {
    if (mHomePageView != null) {
      mHomePageView.onRefresh();
    }
  }

  public void triggerHeaderScroll() {
    if(mHomePageView != null){
      mHomePageView.handleUspCollapse(true);
    }
  }

  public void unRegisterEventBus() {
    EventCenter.getInstance().unregister(this);
  }
}
