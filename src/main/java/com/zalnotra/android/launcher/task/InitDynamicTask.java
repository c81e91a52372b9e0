/*
 * Prepares the dynamic-template stack at launch in a fixed order. The Orange template manager is
 * initialised first, then ChameleonDimens.prepare() runs before the shopping manager's Chameleon
 * init and again before the Dinamic one, and the explore manager's Chameleon init runs last. The
 * timing helper records the whole sequence as one task.
 */
package com.zalnotra.android.launcher.task;

import com.alvavia.android.homepage.explore.ExploreChameleonManager;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.chameleon.orange.CMLTemplateOrangeManager;
import com.zalnotra.android.homepage.dinamic3.DinamicTemplateManager;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zaldelio.android.shopping.ShoppingChameleonManager;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class InitDynamicTask extends BaseLauncherTask {

    public InitDynamicTask() {
        super("preload_init_dynamic");
    }

    final void runOriginal() {
        // Runs first, ahead of every prepare() and initChameleon() call in this method.
        CMLTemplateOrangeManager.INSTANCE.init();
        ChameleonDimens.prepare();
        ShoppingChameleonManager.getInstance().initChameleon();
        // The second prepare() sits between the shopping and Dinamic inits, so the Dinamic and
        // explore managers start after a fresh prepare call.
        ChameleonDimens.prepare();
        DinamicTemplateManager.getInstance().initChameleon();
        ExploreChameleonManager.getInstance().initChameleon();
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    static class _lancet {
        private _lancet() {
        }

        @Insert("run")
        @TargetClass(value = "com.zalnotra.android.task.Task", scope = Scope.ALL)
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(InitDynamicTask _this) {
            // A throw from any manager aborts the remaining inits and skips trackTask.
            long time = System.currentTimeMillis();
            _this.runOriginal();
            try {
                TaskTracker.trackTask(time, _this, 0);  // 把自己传递进这个方法
            } catch (Throwable e) {
                MrvLogger.reportException("launcher", "TaskLancet.run", e);
            }
        }

    }
}
