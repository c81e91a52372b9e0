package com.zalnotra.android.launcher.task;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.android.HostWhiteList;
import com.zalnotra.android.launcher.BaseLauncherTask;

public class HostWhiteListTask extends BaseLauncherTask {
  public HostWhiteListTask() {
    super("task_host_white_list");
  }

  /**
   * Any Throwable from HostWhiteList.init is logged and swallowed, so startup continues without
   * the list.
   */
  final void runOriginal() {
    try {
      HostWhiteList.init();
    } catch (Throwable e)
    {
      a_2.f("HostWhiteListTask", "LazHostWhiteList init error:", e);
    }
  }

  @Override
  public void run() {
    // Delegates to the lancet wrapper, which times and tracks this task.
    HostWhiteListTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
  }
}
