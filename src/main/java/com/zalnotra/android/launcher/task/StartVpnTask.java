/*
 * When the Config.OPEN_VPN flag is on, it looks up LazMonitorCompat by name through ReflectUtils,
 * gets its instance through a static getInstance call, and invokes startMonitor on it.
 * startMonitor receives the application, the background handler from TaskExecutor and the current
 * process name. Reflection keeps this class free of a compile-time reference to LazMonitorCompat.
 * When the flag is off, the body does nothing, and only the timing from the _lancet helper takes
 * place.
 */
package com.zalnotra.android.launcher.task;

import android.app.Application;
import android.os.Handler;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.utils.ReflectUtils;
import com.zalnotra.core.Config;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class StartVpnTask extends BaseLauncherTask {
    public StartVpnTask() {
        super("task_start_vpn");
    }

    final void run$___twin___() {
        if (Config.OPEN_VPN) {
            //使用反射，开启VPN
            try {
                a_2.n("lazadastartVpn","startVpn start");
                // Passing null as the receiver to invoke requires getInstance to be static; a
                // missing class or method, or any other reflective failure, goes to the catch
                // below.
                Object luncherInstance = ReflectUtils.forName("com.zalnotra.android.monitor.LazMonitorCompat").getMethod("getInstance").invoke(null);
                // The class is resolved a second time here, and the parameter types Application,
                // Handler and String must match startMonitor's declaration exactly or getMethod
                // throws NoSuchMethodException.
                ReflectUtils.forName("com.zalnotra.android.monitor.LazMonitorCompat").getMethod("startMonitor", Application.class, Handler.class, String.class).invoke(luncherInstance, application, TaskExecutor.getBgHandler(), LazGlobal.getCurrProcessName());
            }catch (Exception e){
                // Reflective failures and exceptions thrown inside startMonitor, which arrive
                // wrapped in InvocationTargetException, all land here, so launch continues without
                // the monitor.
                a_2.f("lazadastartVpn","exception startVpn start",e);
            }
        }
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    static class _lancet {
        @Insert("run")
        @TargetClass(value = "com.zalnotra.android.task.Task", scope = Scope.ALL)
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(StartVpnTask launcherTask) {
            long startTime = System.currentTimeMillis();
            launcherTask.run$___twin___();
            try {
                TaskTracker.trackTask(startTime, launcherTask, 0);
            } catch (Throwable e) {
                MrvLogger.reportException("launcher", "TaskLancet.run", e);
            }
        }

        private _lancet() {
        }
    }
}
