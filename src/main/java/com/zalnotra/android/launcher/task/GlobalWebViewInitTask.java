/*
 * Initializes the Rocket web view container at launch with the app's own web view implementation.
 * It also starts RocketTaskHelper when the container's config enables domain redirects. run() goes
 * through _lancet, which times the work and reports it to TaskTracker.
 */
package com.zalnotra.android.launcher.task;

import com.zalnotra.android.alirocket.RocketInitializer;
import com.zalnotra.android.alirocket.task.RocketTaskHelper;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.lazadarocket.impl.LazRocketWebViewImpl;
import com.zalnotra.android.rocket.RocketContainer;
import com.zalnotra.android.rocket.interfaces.IRocketConfig;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class GlobalWebViewInitTask extends BaseLauncherTask{

    public GlobalWebViewInitTask() {
        super("task_web_view_init");
    }

    final void run$___twin___() {
        try {
            // Runs before the config is read, so the redirect check sees the container as it
            // stands after initialization.
            RocketInitializer.getInstance().init(LazRocketWebViewImpl.getInstance());

            IRocketConfig rocketConfig = RocketContainer.getInstance().getRocketConfig();
            // A null config counts as disabled, so RocketTaskHelper is skipped instead of failing.
            if (rocketConfig != null && rocketConfig.isDomainRedirectEnabled()) {
                RocketTaskHelper.init();
            }
        } catch (Exception e) {
            // Any Exception from initialization or the helper ends here, so a web view setup
            // failure does not fail the launch task.
            e.toString();
        }
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    static class _lancet {
        private _lancet() {}

    @TargetClass(scope=Scope.ALL, value="com.zalnotra.android.task.Task")
    @Insert(value="run")
    static void com_zalnotra_launcher_usertrack_TaskLancet_run(GlobalWebViewInitTask globalWebViewInitTask) {
            long t = System.currentTimeMillis();
            globalWebViewInitTask.run$___twin___();
        try{
            TaskTracker.trackTask(t,globalWebViewInitTask,0);}catch (Throwable t2){
        MrvLogger.reportException("launcher","TaskLancet.run",t2);
    }
            }
            }
}
