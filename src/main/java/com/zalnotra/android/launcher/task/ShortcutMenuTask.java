package com.zalnotra.android.launcher.task;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.shortcut.SearchShortcutManager;

public class ShortcutMenuTask extends BaseLauncherTask {

    public ShortcutMenuTask() {
        super("task_shortcut_menu");
    }

    final void run$___twin___() {
        try {
            // The unreachable throw lets the compiler accept the ClassNotFoundException catch
            // below; without it the catch would not compile.
            if (false) {
                throw (ClassNotFoundException) null;
            }
            SearchShortcutManager.getInstance().setupShortcuts();
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    public void run() {
        ShortcutMenuTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }
}
