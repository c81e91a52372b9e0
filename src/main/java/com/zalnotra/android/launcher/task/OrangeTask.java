/*
 * Launcher task "task_orange" that sets up remote config for the configured environment, then
 * registers SearchUrlRuleListener for the "search_url_rules" key with OrangeConfig. The two steps
 * fail differently. An exception from configureRemoteConfig ends runOriginal before the listener
 * step and skips tracking. Any Throwable from the registration is dropped. run goes through
 * _lancet.trackRun for timing and TaskTracker reporting.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.EnvInstance;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.search.SearchUrlRuleListener;
import com.taobao.orange.OrangeConfig;

import mtopsdk.mtop.domain.EnvModeEnum;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class OrangeTask extends BaseLauncherTask {

    public OrangeTask() {
        super("task_orange");
    }

    final void runOriginal() {
        EnvModeEnum envModeEnum = EnvInstance.getConfigedEnvMode();
        // This uses the inherited application field, while the listener below is built from
        // LazGlobal.application.
        EnvInstance envInstance = EnvInstance.getInstance(application.getApplicationContext(), envModeEnum);
        envInstance.configureRemoteConfig();

        try {
            SearchUrlRuleListener listener = SearchUrlRuleListener.getInstance(LazGlobal.application);// registry url rule change
            // registerListener takes an array of keys, and here it holds a single entry.
            String[] newValue = new String[1];
            newValue[0] = "search_url_rules";// orange key
            OrangeConfig.getInstance().registerListener(newValue, listener);
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void run() {
        _lancet.trackRun(this);
    }

    static class _lancet {
      private _lancet() {}

      @Insert("run")
      @TargetClass(scope=Scope.ALL, value="com.zalnotra.android.task.Task")
      static void trackRun(OrangeTask task) {
        long startTime = System.currentTimeMillis();
        task.runOriginal();
        try {
          TaskTracker.trackTask(startTime,task,0);
        } catch (Throwable e) {
          MrvLogger.reportException("launcher", "TaskLancet.run", e);
        }
      }
    }
}
