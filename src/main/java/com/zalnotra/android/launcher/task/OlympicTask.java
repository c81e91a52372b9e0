/*
 * Launcher task "task_olympic_init" that puts the app version into a parameter map and builds a
 * d_2 through its nested builder. It passes both, with the application, into a b_2 and calls that
 * object's run directly, so the work happens on whatever thread runs this task. run wraps
 * runOriginal in _lancet.trackRun for timing and reporting to TaskTracker.
 */
package com.zalnotra.android.launcher.task;

import android.app.Application;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.core.Config;
import com.taobao.monitor.olympic.b_2;
import com.taobao.monitor.olympic.d_2;

import java.util.HashMap;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class OlympicTask extends BaseLauncherTask {
    public OlympicTask() {
        super("task_olympic_init");
    }

    final void runOriginal() {
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("appVersion", Config.VERSION_NAME);
        Application application = LazGlobal.application;
        d_2.a_2 builder = new d_2.a_2();
        builder.b();
        d_2 config = builder.a();
        b_2 runnable = new b_2(application, mapParams, config);
        runnable.run();
    }

    @Override
    public void run() {
        _lancet.trackRun(this);
    }

    static class _lancet {
      private _lancet() {}

      @Insert("run")
      @TargetClass(scope=Scope.ALL, value="com.zalnotra.android.task.Task")
      static void trackRun(OlympicTask task) {
        long startTime = System.currentTimeMillis();
        // An exception from b_2.run escapes here before TaskTracker is reached; only failures in
        // tracking are caught and logged.
        task.runOriginal();
        try {
          TaskTracker.trackTask(startTime,task,0);
        } catch (Throwable e) {
          MrvLogger.reportException("launcher", "TaskLancet.run", e);
        }
      }
    }
}
