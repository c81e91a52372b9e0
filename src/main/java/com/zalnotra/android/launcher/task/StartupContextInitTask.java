/*
 * Starts landing-page and web-container setup, then classifies how the app was launched from the
 * StartupContext and records the launch type, detail and, where known, component in LazGlobal. A
 * context without a launchSource is treated as an intent launch. A MAIN action means home, a
 * NewForwardActivity component means a link launch that also tries to load a landing page, any
 * other component means other, and no component means unknown. A context with a launchSource is a
 * push launch, and a missing context is main_unknown.
 */
package com.zalnotra.android.launcher.task;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.init.MyOmActionCallBack;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.launcher.startup.StartupContext;
import com.zalnotra.android.launcher.startup.StartupContextHolder;
import com.zalnotra.android.lazadarocket.LazadaWebInit;
import com.zalnotra.android.lazadarocket.impl.LazRocketWebViewImpl;
import com.zalnotra.android.linklaunch.LinkLauncherManager;
import com.zalnotra.android.alirocket.RocketInitializer;
import com.zalnotra.android.traffic.landingpage.LandingPageManager;
import com.zalnotra.android.traffic.landingpage.LandingPageInitializer;
import com.zaldelio.activities.NewForwardActivity;
import com.taobao.monitor.olympic.common.Global;

import pt.rocket.app.LazadaApplication;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class StartupContextInitTask extends BaseLauncherTask {

  private static final String TAG = "APMLogger";
  private static final String ACTION_MAIN = "android.intent.action.MAIN";
  private static final String ENTER_ACTIVITY = "com.zalnotra.activities.EnterActivity";

  public StartupContextInitTask() {
    super("task_startup_context");
  }

  final void run$___twin___() {

    /**
     * @desc 落地页签接相关初始化
     */
    StartupContext startupContext = StartupContextHolder.getStartupContext();

    // Landing-page setup and the WindVane and Rocket registration run before the checks below, so
    // they happen even when no startup context exists.
    LandingPageInitializer.getInstance().init(LazGlobal.application);
    LandingPageInitializer.getInstance().start();

    LazadaWebInit.setOtherModuleWVPluginRegistrar(new WindVaneOtherPluginsTask());
    RocketInitializer.getInstance().initBaseImpl(LazRocketWebViewImpl.Companion.getInstance());

    String detail = "";
    // A null launchSource separates intent launches from push launches, which carry a source
    // string.
    if (startupContext != null && startupContext.launchSource == null) {
      startupContext.toString();
      Intent intent = startupContext.intent;
      // A context without an intent returns here and leaves the launch type, detail and component
      // untouched.
      if(intent == null ) {
        return;
      }

      // A MAIN action is recorded as a home launch with the fixed EnterActivity component, and it
      // returns before the shared detail logic below.
      if (ACTION_MAIN.equals(intent.getAction())) {
        LazGlobal.setLaunchType("main");
        detail = "home";
        LazGlobal.setLaunchDetail(detail);
        LazGlobal.setLaunchComponent(ENTER_ACTIVITY);
        return;
      }

      ComponentName launchComponent = intent.getComponent();
      if (launchComponent != null) {
        String component = launchComponent.getClassName();
        LazGlobal.setLaunchComponent(component);
        // Only NewForwardActivity counts as a link launch, and it is compared by its class name.
        if (NewForwardActivity.class.getName().equals(component)) {
          LazGlobal.setLaunchType("link");
          // The flag is set before tryLoadLandingPage, which receives the intent's data URI and a
          // new callback.
          LandingPageManager.getInstance().setTryLoadLPWhenAppStart(true);
          LandingPageManager.LandingPageInfo lpInfo = LandingPageManager.getInstance().tryLoadLandingPage(LazGlobal.application, new MyOmActionCallBack(), intent.getData(), null);
          if(lpInfo != null){
            Global.g().d();
            lpInfo.getLPUID();
          }
          //从link启动，传递启动时间
          LinkLauncherManager.Companion.getInstance().markAppStart(LazadaApplication.sAppStartTime);

        } else {
          LazGlobal.setLaunchType("other");
          LinkLauncherManager.Companion.getInstance().markAppStart(0L);
        }
      } else {
        LazGlobal.setLaunchType("unknown");
      }
      // Detail uses the intent's data URI string and falls back to the intent's toString when that
      // is null or empty, for link, other and unknown launches alike.
      detail = intent.getDataString();
      if(TextUtils.isEmpty(detail))
        detail = intent.toString();

    } else if (null == startupContext) {
      // With no context at all, only the type is recorded; no detail or component is set.
      LazGlobal.setLaunchType("main_unknown");
      return;
    } else {
      //push launch
      detail = startupContext.toString();
      LazGlobal.setLaunchType("push");
      // Detail ends up as launchSource, which is non-null on this branch because the first
      // condition excluded a null source.
      detail = startupContext.launchSource;
    }

    // Reached by the push branch and by intent launches other than MAIN, since the MAIN branch
    // stored its own detail and returned.
    LazGlobal.setLaunchDetail(detail);

  }

  @Override
  public void run() {
    _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
  }

  static class _lancet {
      @Insert("run")
      @TargetClass(value = "com.zalnotra.android.task.Task", scope = Scope.ALL)
      static void com_zalnotra_launcher_usertrack_TaskLancet_run(StartupContextInitTask launcherTask) {
          long startTime = System.currentTimeMillis();
          launcherTask.run$___twin___();
          try {
              TaskTracker.trackTask(startTime, launcherTask, 0);
          } catch (Throwable e) {
              MrvLogger.reportException("launcher", "TaskLancet.run", e);
          }
      }

      private _lancet() {
      }
  }
}
