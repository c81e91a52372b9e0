package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.lazadarocket.LazadaWebInit;
import com.zalnotra.android.rocket.performance.PreHotHelper;

public class WindVaneDelayTask extends BaseLauncherTask {

  public WindVaneDelayTask() {
    super("task_windvane_delay");
  }

  final void doRun() {
    // The registrar must be set before initWindVane so the extra plugins are in place when
    // WindVane starts.
    preInit();
    LazadaWebInit.initWindVane(application, new LazadaWebInit.InitCallback() {
      @Override
      public void initSuccessful() {
        LazadaWebInit.initTaoLog();
        PreHotHelper.getInstance().onAppStart();
      }
    });

  }

  private void preInit() {
    LazadaWebInit.setOtherModuleWVPluginRegistrar(new WindVaneOtherPluginsTask());
  }

  /**
   * Delegates to the lancet wrapper for timing and tracking.
   */
  @Override
  public void run() {
    WindVaneDelayTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
  }
}
