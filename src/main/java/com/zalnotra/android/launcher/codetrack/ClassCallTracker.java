/*
 * Sends ClassCallStats JSON, together with the stored build task id, to the app monitor reporter,
 * on a trigger chosen once by start. One trigger is a StartupEventListener registered through
 * e_2.b; the other is a ReportRetryTask posted after REPORT_INTERVAL_MS. Both triggers end in
 * reportCallTimes, which updates the owner's failCount and saves the report time in shared
 * preferences.
 */
package com.zalnotra.android.launcher.codetrack;

import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.core.Config;
import com.zalnotra.core.utils.SharedPrefHelper;

/**
 * 负责上报类调用次数的统计数据
 */
public final class ClassCallTracker {

    private static String buildTaskId;
    /**
     * scheduled is set by the first start call and never cleared in this class, so any later start
     * call only replaces buildTaskId.
     */
    private static boolean scheduled;

    /**
     * 上传统计得到的数据，没有新数据时累计失败次数
     */
    static void reportCallTimes(ClassCallTracker owner) {
        String callTimeJson = ClassCallStats.buildCallTimeJson();
        if (callTimeJson == null) {
            // failCount counts consecutive runs with no new data; ReportRetryTask stops
            // rescheduling once it reaches 5.
            owner.failCount++;
            return;
        }
        // Any run with data resets the count, so the retry loop keeps going as long as at least
        // one of every five consecutive runs finds new data.
        owner.failCount = 0;

        ReportParams params = new ReportParams();
        params.set("buildTaskId", buildTaskId);
        params.set("clazzCallTime", callTimeJson);
        ReportSinks.getAppMonitorReporter().report(params, "Laz_Code_Track", "class_call_time_stat");
        CodeTrackHolder.getInstance();
        // StartupEventListener reads this timestamp to decide whether enough time has passed since
        // the last report.
        SharedPrefHelper.putLong("last_codetack_report_time", System.currentTimeMillis());
    }

    /**
     * 30 000 ms in debug builds and 120 000 ms otherwise.
     */
    static final int REPORT_INTERVAL_MS = Config.DEBUG ? 30 * 1000 : 2 * 60 * 1000;

    int failCount = 0;
    //---------------- singleton ----------------
    private static volatile ClassCallTracker instance;

    private ClassCallTracker() {
    }

    /**
     * @return 单例类的实例
     */
    public static ClassCallTracker getInstance() {
        if (instance == null) {
            synchronized (ClassCallTracker.class) {
                if (instance == null) {
                    instance = new ClassCallTracker();
                }
            }
        }
        return instance;
    }

    /**
     * When TradeUtils.isChannelProcess() is false, reporting waits for the APM event; otherwise it repeats every
     * REPORT_INTERVAL_MS.
     */
    public void start(String buildTaskId) {
        ClassCallTracker.buildTaskId = buildTaskId;
        if (!com.alibaba.android.dingtalk.diagnosis.utils.TradeUtils.isChannelProcess()) {
            // 收到 APM 事件后再上报
            if (!ClassCallTracker.scheduled) {
                ClassCallTracker.scheduled = true;
                com.taobao.application.common.e_2.b(new StartupEventListener(this));
            }
        } else {
            // 定时上报，连续失败 5 次后停止
            if (!ClassCallTracker.scheduled) {
                ClassCallTracker.scheduled = true;
                final ReportRetryTask task = new ReportRetryTask(this);
                TaskExecutor.postBgDelayed(REPORT_INTERVAL_MS, task);
            }
        }
    }

}
