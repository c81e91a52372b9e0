package com.zalnotra.android.launcher.task;

import com.ali.alihadeviceevaluator.c_2;
import com.ali.alihadeviceevaluator.d_2;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.core.Config;
import com.taobao.mediaplay.g_2;

public class HADeviceTask extends BaseLauncherTask {


  public HADeviceTask() {
    super("task_init_device_score");
  }


  /**
   * Sets the static fields on g_2 before the scorer starts, so g_2 sees the application and
   * background handler when the score is computed.
   */
  final void runOriginal() {
    d_2 scorer = new d_2();
    g_2.a = application;
    g_2.b = TaskExecutor.getBgHandler();
    scorer.a(new d_2.a_2() {
      @Override
      public void onDeviceLevelChanged(int level, float score) {
        // The formatted string is discarded, so a level change has no visible effect here.
        String.format("current device level :%d, score:%f", level, score);
      }
    });
    scorer.b();
    // c_2.a() runs only in debug builds.
    if (Config.DEBUG) {
      c_2.a();
    }
  }

  @Override
  public void run() {
    // Routes through the lancet wrapper so the start time is taken and the task is reported to
    // TaskTracker.
    HADeviceTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
  }
}
