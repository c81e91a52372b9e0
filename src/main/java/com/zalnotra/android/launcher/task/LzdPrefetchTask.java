/*
 * Startup task that does three things in sequence. It schedules ScheduleManager initialization 3
 * seconds later, reports the detector status from XposedDetector through an AppMonitor alarm and a
 * custom UT event, and optionally sends the recorded stack. It then reads every cached ANR entry
 * from AnrErrorFiles, parses each into a BizErrorModule, passes the ANR reason signatures to
 * reportAnr, sends the module through BizErrorReporter, and finally clears the cache.
 */
package com.zalnotra.android.launcher.task;

import android.taobao.windvane.util.WindVaneUtils;
import android.text.TextUtils;

import anet.channel.appmonitor.AppMonitor;
import anet.channel.statist.AlarmObject;

import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.data.ANRInfo;
import com.alibaba.fastjson.JSON;
import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.zalnotra.android.anr.AnrConfig;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.launcher.anr.AnrErrorFiles;
import com.zalnotra.android.launcher.anr.ANRCanaryBizErrorModel;
import com.zalnotra.android.splash.utils.MainThreadHandler;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.HashSet;

import pt.rocket.app.XposedDetector;

import com.zalnotra.android.compat.schedule.ScheduleManager;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class LzdPrefetchTask extends BaseLauncherTask {
    public LzdPrefetchTask() {
        super("task_lazada_schedule");
    }

    final void run$___twin___() {
        // Posted before any reporting, so ScheduleManager is still initialized 3000 ms later even
        // if a later step throws.
        MainThreadHandler.getInstance().executeDelayed(new ScheduleStarter(this), 3000);
        // Only status 1 triggers the alarm and event, so the alarm's errorCode is always "1" here.
        if (XposedDetector.sXposedStatus == 1) {
            AlarmObject alarmObject = new AlarmObject();
            alarmObject.module = "xposed";
            alarmObject.modulePoint = "xposed_detector";
            alarmObject.errorCode = String.valueOf(XposedDetector.sXposedStatus);
            alarmObject.errorMsg = XposedDetector.sXposedVersion + "," + XposedDetector.sCurrentXPName;
            alarmObject.isSuccess = false;
            AppMonitor.getInstance().a(alarmObject);

            HashMap<String, String> map = new HashMap<>();
            map.put("xposed_version", String.valueOf(XposedDetector.sXposedVersion));
            map.put("xposed_name", XposedDetector.sCurrentXPName);

            // Custom UT hit with page tech_xposed, event id 19999 and arg1 xposed_status. The two
            // extra fields travel in the map.
            UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("tech_xposed", 19999, "xposed_status", null, null, map);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }

        // The stack is sent only with the switch on and a stack recorded; ANR cache reporting
        // continues either way.
        if (1 == AnrConfig.getSwitchValue(1, "lzd_anr_crash_bk", LazGlobal.application))
            if (!TextUtils.isEmpty(XposedDetector.stack)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("xposed_stack", String.valueOf(XposedDetector.stack));
                UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("tech_xposed", 19999, "xposed", null, null, map);
                UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
            }

        //ANR-Canary上报
        HashSet<String> anrCacheSet = AnrErrorFiles.listAnrErrorFiles();
        // A null or empty set returns before clearAnrErrorFiles is reached.
        if (ACUtils.isCollectionEmpty(anrCacheSet)) {
            return;
        }
        for (String anrCacheInfoStr : anrCacheSet) {
            if (TextUtils.isEmpty(anrCacheInfoStr)) {
                continue;
            }

            ANRCanaryBizErrorModel anrCanaryBizErrorModel = null;
            try {
                // An entry that fails to parse is skipped for this run. The clear at the end
                // removes it anyway, so it is dropped rather than retried.
                anrCanaryBizErrorModel = JSON.parseObject(anrCacheInfoStr, ANRCanaryBizErrorModel.class);
            } catch (Exception e) {
                //do nothing
            }

            if (anrCanaryBizErrorModel == null) {
                continue;
            }

            BizErrorModule anrModule = anrCanaryBizErrorModel.buildBizErrorModule();
            // Set to FALSE on every module before it is sent.
            anrModule.exceptionArgs.put("isSync", Boolean.FALSE);
            String exceptionDetail = anrModule.exceptionDetail;
            try {
                // A null anrInfo, or a null type on the reason, throws inside this try. The
                // exception is caught there, so the module is still sent without the reportAnr
                // call.
                ANRInfo anrInfo = JSON.parseObject(exceptionDetail, ANRInfo.class);
                if (anrInfo.getAnrReasonInfo() != null) {
                    WindVaneUtils.reportAnr(anrInfo.getAnrReasonInfo().getType().getSignature(), anrInfo.getAnrReasonInfo().getSignature());
                }
            } catch (Exception exception) {
                //do nothing
            }
            // If send throws, the loop and the clear below are both skipped, so the cached files
            // stay and are sent again on a later run.
            BizErrorReporter.getInstance().send(LazGlobal.application, anrModule);
        }

        //上报成功，清空缓存
        AnrErrorFiles.clearAnrErrorFiles();
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    /**
     * Delayed runnable that initializes ScheduleManager with the owner task's application.
     */
    static class ScheduleStarter implements Runnable {
        final LzdPrefetchTask owner;

        ScheduleStarter(LzdPrefetchTask task) {
            owner = task;
        }

        @Override
        public void run() {
            ScheduleManager.init(owner.application);
        }
    }

    static class _lancet {
        private _lancet() {}

        @Insert("run")
        @TargetClass(scope = Scope.ALL, value = "com.zalnotra.android.task.Task")
        static void com_zalnotra_launcher_usertrack_TaskLancet_run(LzdPrefetchTask task){long startTime=System.currentTimeMillis();task.run$___twin___();try {
                TaskTracker.trackTask(startTime ,task,0 );
            } catch (Throwable ex) {
    MrvLogger.reportException("launcher", "TaskLancet.run", ex);
            }}
    }
}
