package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.launcher.codetrack.CodeTracker;
import com.zalnotra.core.Config;

/**
 * Launcher task registered as "task_codetrack"; run() delegates to the timing wrapper, which calls
 * run$___twin___ for the actual work.
 */
public class CodeTrackTask extends BaseLauncherTask {
  public CodeTrackTask(){
      super("task_codetrack");
  }

  final void run$___twin___() {
    boolean debug = Config.DEBUG;
    CodeTracker codeTracker = CodeTracker.getInstance();
    application.getApplicationContext();
    // Starts the code tracker keyed by the build id from Config.
    codeTracker.start(com.zalnotra.core.Config.MTL_BUILD_ID);
  }

  @Override
  public void run() {
    CodeTrackTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
  }
}
