/*
 * ANR tracking is switched on or off at startup from a persisted SharedPreferences flag and later
 * reconciled against remote Orange config. run$___twin___ reads the flag, which defaults to true.
 * When it is on, it starts Track with this object as the issue listener; otherwise it clears
 * Config.IS_OPEN_ANR_TRACK. It then schedules checkUpdate 30 seconds later on a background thread.
 * checkUpdate persists a changed value for the next launch, and onReport forwards type-0 issues to
 * the AppMonitor sink only while mIsOpened is true.
 */
package com.zalnotra.android.launcher.task;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.android.newsharedpreferences.c_2;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.tools.Track;
import com.zalnotra.android.tools.plugin.IPluginListener;
import com.zalnotra.android.tools.report.IssueInfo;
import com.zalnotra.android.tools.trace.method.MS;
import com.zalnotra.core.Config;
import com.taobao.orange.OrangeConfig;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class AnrTrackTask extends BaseLauncherTask implements IPluginListener {

    // sp开关
    private static final String FILE_NAME_ANR_TRACK = "lzd_qa_anr_track";
    // sp开关的key
    private static final String KEY_ANR_TRACK = "anr_track_on";

    /**
     * Used both as the Orange config namespace and as the monitor module name when reporting.
     */
    private static final String KEY_LZD_QA_ANR = "lzd_qa_anr";
    private static final String KEY_STACK = "stack";

    /**
     * Tracking state shared by run, checkUpdate and onReport; it is written on the launcher thread
     * and again from the delayed background runnable.
     */
    private boolean mIsOpened = false;

    public AnrTrackTask(Application application) {
        super(application, "AnrTrackTask");
    }

    final void checkUpdate() {
        try {
            // Any value other than a case-insensitive "false", including a missing key (null),
            // keeps tracking on. For example, "FALSE" closes it, while "0" leaves it open.
            String config = OrangeConfig.getInstance().getConfig(KEY_LZD_QA_ANR, KEY_ANR_TRACK, null);
            boolean open = true;
            if (config != null && config.equalsIgnoreCase("false")) {
                open = false;
            }

            // 不同才做
            if (open != mIsOpened) {
                // The new value is persisted, so it decides whether Track.init runs on the next
                // launch; in this session only mIsOpened changes, which gates onReport.
                savaOpenAnrTrack(open);
                mIsOpened = open;
                if (!open) {
                    // When tracking is switched off remotely, null is also passed to
                    // MS.setStubMethod.
                    MS.setStubMethod(null);
                }
            }
        } catch (Throwable e) {
           // ignore
        }
    }

    /**
     * Returns the stored flag, defaulting to true when it has never been written; if reading
     * throws, tracking is treated as off.
     */
    private boolean isOpenAnrTrack() {
        try {
            SharedPreferences sharedPref = c_2.b(super.application, FILE_NAME_ANR_TRACK);
            return sharedPref.getBoolean(KEY_ANR_TRACK, true);
        } catch (Throwable e) {
            return false;
        }
    }

    final void run$___twin___() {
        mIsOpened = isOpenAnrTrack();
        if (mIsOpened) {
            Track.init(super.application, this);
        } else {
            Config.IS_OPEN_ANR_TRACK = false;
        }
        // 30 * 1000 = 30,000 ms pass before the stored flag is compared with the remote config.
        TaskExecutor.postBgDelayed(30 * 1000, new Runnable() {
            @Override
            public void run() {
                checkUpdate();
            }
        });
    }

    /**
     * The write uses apply(), so it is committed asynchronously; any failure is ignored and the
     * previous stored value stays.
     */
    private void savaOpenAnrTrack(boolean open) {
        try {
            SharedPreferences sharedPref = c_2.b(super.application, FILE_NAME_ANR_TRACK);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean(KEY_ANR_TRACK, open);
            editor.apply();
        } catch (Throwable e) {
            // ignore
        }
    }

    @Override
    public void onReport(String s, IssueInfo issueInfo) {
        try {
            Log.println(Log.ERROR, "AnrTrackTask", "issueInfo = " + issueInfo.toString());
            // Issues that arrive after tracking was switched off are logged and dropped.
            if (!mIsOpened) {
                Log.println(Log.ERROR, "AnrTrackTask", "anr track is not opened");
                return;
            }
            // Only issues of type 0 are sent on; other types stop after the log line above.
            if (issueInfo.getType() == 0) {
                ReportParams params = ReportParams.create();
                params.set("type", String.valueOf(issueInfo.getType()));
                params.set("stack", issueInfo.getContent());
                params.set("isActive", String.valueOf(issueInfo.isActived()));
                params.set("mainStack", issueInfo.getMainThreadStack());

                // Sent under module "lzd_qa_anr" and point "stack", with type, stack content,
                // active flag and main thread stack as fields.
                ReportSinks.getAppMonitorReporter().report(params, KEY_LZD_QA_ANR, KEY_STACK);
            }
        } catch (Throwable e) {
            // ignore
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
        @TargetClass(scope = Scope.ALL, value = "com.zalnotra.android.task.Task")
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(AnrTrackTask _this) {
            // Same wrapper as the other launcher tasks: time the body, then hand the start time to
            // TaskTracker, reporting only tracking errors.
            long start = System.currentTimeMillis();
            _this.run$___twin___();
            try {
                TaskTracker.trackTask(start, _this, 0);
            } catch (Throwable th) {
                MrvLogger.reportException("launcher", "TaskLancet.run", th);
            }
        }
    }
}
