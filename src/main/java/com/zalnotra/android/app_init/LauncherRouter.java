/*
 * Routes the entry activity onward once startup may proceed: either to the main tab screen or, for
 * an intent carrying a link, to the link target. routeLaunch handles plain launches, in its async
 * form checking whether a main tab is already running before opening one, and handleExternalLink
 * handles links, falling back to the main tab when an update dialog is showing. openMainTab either
 * enters state 1 through StateManager in entrance mode or starts MainTabActivity by class name,
 * and records the first launch as done.
 */
package com.zalnotra.android.app_init;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.activities.EnterActivity;
import com.zalnotra.activities.StateManager;
import com.zalnotra.aios.base.AppEnvironment;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.shortlink.ShortLinkUriChecks;
import com.zalnotra.android.exchange.ExchangeManager;
import com.zalnotra.android.external.LazExternalEvoke;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.traffic.landingpage.LandingPageManager;
import com.zalnotra.android.updater.strategy.UpdateStrategy;
import com.zalnotra.android.updater.v2.UpdateDialogManager;
import com.zalnotra.core.service.shop.ShopManager;
import com.zalnotra.nav.Dragon;

public final class LauncherRouter {
  public static void finishOrRoute(Activity activity) {
    // The main tab counts as running only if it is on the activity stack and the launching intent
    // has no data; e.g. with a link in the intent, a new main tab is opened even when one exists.
    boolean mainTabRunning = false;
    for (Activity task : LifecycleManager.getInstance().getActivityTasks()) {
      if (task != null && task.getClass().getName().equals("com.zalnotra.android.maintab.MainTabActivity")) {
        if(activity.getIntent().getData() == null || activity.getIntent().getData().toString().isEmpty()){
          mainTabRunning = true;
          break;
        }
      }
    }

    if(!mainTabRunning) {
      openMainTab(activity);
      activity.overridePendingTransition(0, 0);
    } else {
      activity.finish();
    }
  }

  public static void routeLaunch(final Activity enterActivity,boolean isAsync) {
    // These checks only log; routing below runs in every case.
    if (!LazGlobal.isMainProcess()) {
      AppLogger.info("LauncherRouter","Not main process. discard!");
    } else if (!ShopManager.getInstance().isShopSelected()) {
      AppLogger.info("LauncherRouter","Has not selected country. discard!");
    }

    // The async path posts the running-main-tab check to the UI thread; the sync path opens the
    // main tab directly without that check.
    if(isAsync) {
      TaskExecutor.postUi(() -> finishOrRoute(enterActivity));
    } else {
      openMainTab(enterActivity);
    }
    // Runs on every call, whichever path was taken.
    UpdateStrategy.getInstance().startUpdate(1);
  }

  public static void handleExternalLink(Activity enterActivity) {
    if (UpdateDialogManager.getInstance().isDialogShowing()) {
      AppLogger.info("LauncherRouter","Showing update dialog now! Discard any external link.");
      // Clearing the data means openMainTab passes no link on to the main tab.
      enterActivity.getIntent().setData(null);
      LauncherRouter.routeLaunch(enterActivity,false);
      return;
    }

    if (!LazGlobal.isMainProcess()) {
      AppLogger.info("LauncherRouter","Not main process. discard!");
    } else if (!ShopManager.getInstance().isShopSelected()) {
      AppLogger.info("LauncherRouter","Has not selected country. discard!");
    }
    ExchangeManager.getInstance().handleLink(enterActivity, enterActivity.getIntent().getData());
    String lazExternalUrl = enterActivity.getIntent().getDataString();
    LazExternalEvoke.getInstance().setSchemaUrl(lazExternalUrl);
    AppLogger.debug("LauncherRouter","lazExternal url:"+lazExternalUrl);
    AppLogger.debug("LauncherRouter","nlp_id:"+ enterActivity.getIntent().getStringExtra("nlp_eventId"));
    // With an active activity, a link that is not a short link is opened directly; a failed
    // short-link check leaves needFeatch false, so that link is opened directly too.
    if(AppEnvironment.hasActiveActivity()) {
      boolean needFeatch = false;
      try{
        needFeatch  = ShortLinkUriChecks.isShortLink(Uri.parse(lazExternalUrl));
      }catch (Exception e) {
        AppLogger.error("Shortlink","check need featch faild:", e);
      }
      if(!needFeatch){
        Dragon dragon = Dragon.fromUrl(enterActivity, lazExternalUrl);
        dragon.putBoolean("extra_external",true);
        dragon.putString("nlp_eventId",enterActivity.getIntent().getStringExtra("nlp_eventId"));
        dragon.start();
        return;
      }
    }
    // Reached for short links or when no activity is active: the link is handed on in the intent
    // with the external flag.
    if (StateManager.getInstance().isEnterEntrance()) {
      StateManager.getInstance().setState(1);
      Intent intent = new Intent();
      intent.setData(enterActivity.getIntent().getData());
      intent.putExtra("extra_external",true);
      intent.putExtra("nlp_eventId",enterActivity.getIntent().getStringExtra("nlp_eventId"));
      StateManager.getInstance().getState().enter(intent);
    } else {
      Intent intent = new Intent();
      intent.setClassName(enterActivity, "com.zalnotra.android.maintab.MainTabActivity");
      intent.setData(enterActivity.getIntent().getData());
      intent.putExtra("extra_external",true);
      intent.putExtra("nlp_eventId",enterActivity.getIntent().getStringExtra("nlp_eventId"));
      enterActivity.startActivity(intent);
    }
  }

  private static void openMainTab(Activity enterActivity) {
    if (StateManager.getInstance().isEnterEntrance()) {
      if (enterActivity instanceof EnterActivity) {
        ((EnterActivity) enterActivity).enterPageDisappear();
      }
      StateManager.getInstance().setState(1);
      StateManager.getInstance().getState().enter(null);
    } else {
      if (enterActivity != null && !enterActivity.isFinishing()) {
        Intent intent = new Intent();
        intent.setClassName(enterActivity, "com.zalnotra.android.maintab.MainTabActivity");
        intent.setData(enterActivity.getIntent().getData());
        enterActivity.startActivity(intent);
      }
    }
    // Runs even when the activity was finishing and nothing was started.
    LandingPageManager.getInstance().markFirstLaunchDone();
  }
}
