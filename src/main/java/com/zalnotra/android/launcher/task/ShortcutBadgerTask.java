package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;

public class ShortcutBadgerTask extends BaseLauncherTask {
    public ShortcutBadgerTask(){
        super("task_shortcur_badger");
    }

    /**
     * Any Exception from starting the service is swallowed, so this task never fails the launch.
     */
    final void run$___twin___() {
      try {
        startShortcutBadgerService();
      }catch (Exception e){
      }
    }

  private void startShortcutBadgerService() {

  }

    @Override
    public void run() {
        ShortcutBadgerTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }
}
