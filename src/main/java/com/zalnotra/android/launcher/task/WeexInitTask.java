package com.zalnotra.android.launcher.task;

import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.launcher.BaseLauncherTask;

public class WeexInitTask extends BaseLauncherTask {

  public WeexInitTask() {
    super("task_weex_and_windvane");
  }

  /**
   * preInit() has an empty body, so this task does no work beyond the feature check.
   */
  final void doRun() {
    if (ChameleonDimens.isFeatureEnabled("weex_sdk")) {
      preInit();
    }
  }

  private void preInit() {
  }

  /**
   * Delegates to the lancet wrapper for timing and tracking.
   */
  @Override
  public void run() {
    WeexInitTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
  }
}
