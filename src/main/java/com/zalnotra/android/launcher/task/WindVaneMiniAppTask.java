package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.lazadarocket.LazadaWebInit;

public class WindVaneMiniAppTask extends BaseLauncherTask {
  public WindVaneMiniAppTask() {
    super("windvane");
  }

  /**
   * Initializes WindVane with a callback that does nothing after success.
   */
  final void doRun() {
    LazadaWebInit.initWindVane(application, new LazadaWebInit.InitCallback() {
      @Override
      public void initSuccessful() {

      }
    });
  }

  /**
   * Delegates to the lancet wrapper for timing and tracking.
   */
  @Override
  public void run() {
    WindVaneMiniAppTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
  }

}
