/*
 * Starts the I18NMgt instance for the application, then feeds device and app identifiers to
 * Rainbow. It gathers the alternate Orange app key, the UTDevice id and the current environment
 * country, and passes the key and id to Rainbow.h. Failures in that second step are swallowed, so
 * they never stop launch or the timing record.
 */
package com.zalnotra.android.launcher.task;

import android.text.TextUtils;

import com.zalnotra.android.OrangeServerConfig;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.taobao.search.rainbow.Rainbow;
import com.ut.device.UTDevice;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class I18nTask extends BaseLauncherTask {

    public I18nTask() {
        super("task_i18n");
    }

    final void runOriginal() {
        // updateABTest runs only after start() has been called on the instance returned by
        // getInstance(application).
        I18NMgt.getInstance(application).start();
        updateABTest();

    }

    /**
     * Every step sits inside one try block, so any Throwable from UTDevice, getENVCountry() or
     * Rainbow.h is dropped silently and runOriginal still returns normally.
     */
    private void updateABTest() {
        try {
            String gid = OrangeServerConfig.appKeyAlt;
            String utdid = UTDevice.getUtdid(application);
            String country = I18NMgt.getInstance(application).getENVCountry().getCode();
            TextUtils.isEmpty(country);
            // Only the app key and utdid are passed on; the country value read above is not an
            // argument here.
            Rainbow.h(application, gid, utdid);
        } catch (Throwable e) {

        }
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
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(I18nTask _this) {
            // A throw from start() in runOriginal skips trackTask and propagates out of run(); a
            // throw inside trackTask is reported and swallowed.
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
