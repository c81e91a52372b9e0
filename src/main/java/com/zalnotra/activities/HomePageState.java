/*
 * Home-page state of the entry activity. On first enter() it builds the main tab layout and moves
 * the splash image on top of it, where the image stays until it is dismissed 1.5 s later. It then
 * forwards lifecycle, intent, result and back-press calls to a MainTabContainer. The container
 * exists only between enter() and onDestroy(); outside that window every forwarding method does
 * nothing or returns null or false. The activity is held weakly, so each use re-reads the
 * reference and checks that the activity is live.
 */
package com.zalnotra.activities;

import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TabHost;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.homepage.utils.ScreenUtils;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.maintab.LazMainTabFragment;
import com.zalnotra.android.maintab.MainTabContainer;
import com.zalnotra.android.splash.ui.ISplashPresenter;
import com.zalnotra.android.splash.ui.ISplashView;
import com.zalnotra.android.splash.ui.SplashImageView;
import com.zalnotra.android.splash.ui.SplashPresenterImpl;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.traffic.landingpage.LandingPageManager;
import com.zalnotra.app_init.enter.EnterPresenter;
import com.zalnotra.app_init.enter.EnterPresenterImpl;
import com.zalnotra.core.Config;
import com.zalnotra.userauthorize.authorize.CookieAuthorHelper;
import com.zaldelio.android.R;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.lang.ref.WeakReference;

public class HomePageState implements IState {
  /**
   * Set once by enter() and cleared by a successful onDestroy(); null means the home UI is not
   * built.
   */
  private MainTabContainer tabContainer;
  private WeakReference<EnterActivity> activityRef;
  /**
   * Uptime in ms of the last single back press on the home page, starting at 0; it drives the
   * two-second double-press exit window.
   */
  private long lastBackPressTime;

  public HomePageState(EnterActivity activity) {
    // A null activity leaves activityRef null, so enter() and onBackPressed() then do nothing.
    if (activity != null) {
      activityRef = new WeakReference<>(activity);
    }
  }

  @Override
  public final void enter(Intent intent) {
    EnterActivity activity = (activityRef != null) ? activityRef.get() : null;
    if (activity != null && !activity.isFinishing()) {
      // Re-entry guard: the layout and container are built only once per state object.
      if (tabContainer != null) {
        return;
      }
      if (activity.isFinishing()) {
        return;
      }
      if (intent != null) {
        activity.setIntent(intent);
      }
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        activity.getWindow().setBackgroundDrawable(null);
      }
      activity.setContentView(R.layout.main_tab_layout);
      // Second lookup that also rejects a destroyed activity. If it fails, only the splash
      // hand-off is skipped and the tab setup below still runs.
      EnterActivity enterActivity = (null != activityRef) ? activityRef.get() : null;
      if (enterActivity == null || enterActivity.isFinishing() || enterActivity.isDestroyed()) {
      } else {
        View maintabcontainer = enterActivity.findViewById(R.id.maintabcontainer);
        if (maintabcontainer instanceof ConstraintLayout) {
          EnterPresenter presenter = enterActivity.getPresenter();
          if (presenter instanceof EnterPresenterImpl) {
            EnterPresenterImpl enterPresenter = (EnterPresenterImpl) presenter;
            // The splash image is moved only once the presenter reports the splash stopped;
            // otherwise a log line is written and the image is left where it is.
            if (!enterPresenter.isSplashStopped()) {
              com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("SPLASH_PRESENTER","isShouldDoSplashAnimate false");
            } else {
              ISplashPresenter splashPresenter = enterPresenter.getSplashPresenter();
              if (splashPresenter instanceof SplashPresenterImpl) {
                if (splashPresenter.useAnimation()) {
                  ISplashView splashView = splashPresenter.getSplashView();
                  if (splashView instanceof SplashImageView) {
                    SplashImageView splashImageView = (SplashImageView) splashView;
                    View tUrlImageView = splashImageView.getTUrlImageView();
                    if (tUrlImageView != null) {
                      // A View can have only one parent, so the splash image must leave its
                      // current parent before it is added to the tab container.
                      ViewParent viewParent = tUrlImageView.getParent();
                      com.alibaba.netspeed.network.a_2.b(com.ali.ha.fulltrace.a_2.a("viewParent instanceof ViewGroup -> "),
                              viewParent instanceof ViewGroup, "SPLASH_PRESENTER");
                      // No parent: add the image directly, raise it above the tabs, and dismiss
                      // the splash after 1500 ms.
                      if (viewParent == null) {
                        ConstraintLayout constraintLayout = (ConstraintLayout) maintabcontainer;
                        constraintLayout.addView(tUrlImageView);
                        constraintLayout.bringChildToFront(tUrlImageView);
                        TaskExecutor.postUiDelayed(1500, enterPresenter::dismissSplash);
                      } else if (viewParent instanceof ViewGroup) {
                        ViewGroup viewGroup = (ViewGroup) viewParent;
						viewGroup.removeAllViews();
                        ConstraintLayout constraintLayout = (ConstraintLayout) maintabcontainer;
                        constraintLayout.addView(tUrlImageView);
                        constraintLayout.bringChildToFront(tUrlImageView);
                        TaskExecutor.postUiDelayed(1500, new PresenterTask(enterPresenter, 0));
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
      FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
      if (Config.TEST_ENTRY || Config.DEBUG) {
        Toast.makeText(activity, "main view", Toast.LENGTH_SHORT).show();
      }
      MainTabContainer tabContainer = new MainTabContainer(supportFragmentManager, activity);
      this.tabContainer = tabContainer;

      activity.setSkipActivity(true);
      // Without cookie authorization the container skips intent processing until
      // setSkipProcessIntent changes it.
      if (!CookieAuthorHelper.getInstance().isCookieAuthorized()) {
        this.tabContainer.setSkipProcessIntent(true);
      }
      // onCreate and onResume run at once. ResumeMainTabTask runs a further resume and pop-layer
      // refresh 1 s later, keeping strong references to the activity and container until then.
      tabContainer.onCreate(activity.isRestored);
      tabContainer.onResume();
      TaskExecutor.postUiDelayed(1000, new ResumeMainTabTask(activity, tabContainer));

      LandingPageManager.getInstance().markFirstLaunchDone();
    }
  }

  @Override
  public final void onStart() {

  }

  @Override
  public final void onRestart() {
    if (tabContainer != null) {
      tabContainer.onShow();
    }
  }

  @Override
  public final void onPause() {
    if (tabContainer != null) {
      tabContainer.onPause();
    }
  }

  @Override
  public final void onStop() {

  }

  @Override
  public final void onResume() {
    if (tabContainer != null) {
      tabContainer.onResume();
    }
  }

  @Override
  public final void refresh() {
    if (tabContainer != null) {
      tabContainer.hideTabBar();
    }
  }

  @Override
  public final boolean isHomeTabShown() {
    return (tabContainer != null) ? tabContainer.isCurrentInHomeApp() : false;
  }

  @Override
  public final void clearLandingPage() {
    LandingPageManager.getInstance().markFirstLaunchDone();
  }

  public void setSkipProcessIntent(boolean skip) {
    // The instanceof test serves as a null check, since the field is already declared as
    // MainTabContainer.
    if (tabContainer instanceof MainTabContainer) {
      tabContainer.setSkipProcessIntent(skip);
    }
  }

  @Override
  public final void onNewIntent(Intent intent) {
    if (tabContainer != null) {
      tabContainer.onNewIntent(intent);
    }
  }

  @Override
  public final void onBackPressed() {
    if (tabContainer != null) {
      TabHost tabHost = tabContainer.getTabHost();
      int currentTab = tabHost.getCurrentTab();
      // First step back: any tab other than index 0 returns to tab 0 and consumes the press.
      if (currentTab != 0) {
        tabContainer.getTabHost().setCurrentTab(0);
        return;
      }

      // Second step: on tab 0 but away from the home page, go back to it instead of exiting.
      if (!tabContainer.isCurrentInHomeApp()) {
        tabContainer.setCurrentPageToHome();
        return;
      }

      EnterActivity activity = activityRef != null ? activityRef.get() : null;
      if (activity != null && !activity.isFinishing()) {
        // Example: a press at uptime 10000 stores 10000. A press at 11500 (1500 < 2000) exits,
        // while one at 12500 counts as a new single press and restarts the window.
        if (SystemClock.uptimeMillis() - lastBackPressTime < 2000L) {
          // click twice
          UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(
                  "DeFault_Exit", "exit_click_Twice");
          UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
          Intent intent = new Intent("Message_Exit_App");
          intent.putExtra("message", "clickTwice");
          LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
          // Analytics and the broadcast above are sent regardless. The activity is finished only
          // when checkExitInterceptors() returns false.
          if (this.tabContainer != null && !LifecycleManager.getInstance().checkExitInterceptors()) {
            UTHitBuilders.UTCustomHitBuilder exitDialogBuilder = new UTHitBuilders.UTCustomHitBuilder("exit_dlg_show");
            exitDialogBuilder.setEventPage("exit_dlg");
            UTAnalytics.getInstance().getDefaultTracker().send(exitDialogBuilder.build());
			LifecycleManager.getInstance().suppressBackgroundSwitch();
            tabContainer.finishActivity();
          }
        } else {
          // click once
          UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(
                  "DeFault_Exit", "exit_click_once");
          UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
          Intent intent = new Intent("Message_Exit_App");
          intent.putExtra("message", "clickOnce");
          LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
          this.lastBackPressTime = SystemClock.uptimeMillis();
          ToastBuilder toastBuilder = new ToastBuilder();
          toastBuilder.setMessage(activity.getResources().getString(R.string.tips_close_app));
          // The toast is placed 69 units above the bottom, converted to pixels by
          // ScreenUtils.ap2px.
          toastBuilder.setBottomMargin(ScreenUtils.ap2px(null, 69.0f));
          toastBuilder.build(activity).show(null);
        }
      }
    }
  }

  @Override
  public final void onDestroy() {
    if (tabContainer != null) {
      // Any throwable from the container's teardown is swallowed. In that case tabContainer stays
      // set, so later calls still reach the same container.
      try {
        tabContainer.onDestroy();
        tabContainer = null;
      } catch (Throwable e) {
      }
    }
  }

  @Override
  public LazMainTabFragment getCurrentFragment() {
    return (tabContainer != null) ? tabContainer.getCurrentFragment() : null;
  }

  @Override
  public String getCurrentTabName() {
    // Returns the tag of the current tab's spec, or null when there is no container, no current
    // tab or no spec.
    if (tabContainer != null && tabContainer.getCurrentTab() != null) {
      TabHost.TabSpec spec = tabContainer.getCurrentTab().getSpec();
      if (spec != null) {
        return spec.getTag();
      }
    }
    return null;
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
    if (tabContainer != null) {

      tabContainer.onActivityResult(requestCode, resultCode, intent);
    }
  }

  @Override
  public void setNavigationBarVisibility(int visibility) {
    if (tabContainer != null) {
      tabContainer.setNavigationBarVisibility(visibility);
    }
  }

  @Override
  public String getPageName() {
    // Fixed page name and spm-B value for the home state; the container's contents do not affect
    // them.
    return "page_home";
  }

  @Override
  public String getPageSpmB() {
    return "homepage";
  }

  @Override
  public final void onDetach() {

  }

  @Override
  public final void enableHomeTabClick(boolean enable) {
    if (tabContainer != null) {
      tabContainer.enableHomeTabClick(enable);
    }
  }

}
