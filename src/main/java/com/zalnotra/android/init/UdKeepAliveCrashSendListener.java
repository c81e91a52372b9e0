/*
 * Before a crash report is sent, beforeSend checks the string from report.b(). For native or anr
 * reports it flags the device when the "lzd_crash_bk_dc" preference is set or
 * XposedDetector.sXposedStatus is 1. For a flagged device, the remote int "lzd_anr_crash_bk"
 * decides whether the file from report.a() is deleted and which AppMonitor event is sent. Every
 * native or anr report also produces a UT hit through sendCrashReport. Then, for every report,
 * handleRepeatCrash counts native and java reports per epoch day in one packed long preference and
 * deletes the file once the day's count reaches a configured maximum. Both paths share the
 * "lzd_anr_broadcast" preferences file, and afterSend only logs.
 */
package com.zalnotra.android.init;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalnotra.android.anr.AnrConfig;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;
import com.zalnotra.core.Config;
import com.taobao.android.tcrash.report.b_2;
import com.taobao.android.tcrash.report.e_2;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.io.File;
import java.util.HashMap;

import pt.rocket.app.XposedDetector;

public class UdKeepAliveCrashSendListener implements b_2 {

    /**
     * The context is ignored; all later lookups go through LazGlobal.application.
     */
    public UdKeepAliveCrashSendListener(Context context) {
    }

    @Override
    public void beforeSend(e_2 report) {
        if (Config.TEST_ENTRY) {
            Log.println(6, "UdKeepAliveCrashSendLis", "[beforeSend] mReportType = " + report.b() + ",file = " + report.a());
        }

        try {

            // Becomes true only when the device is treated as black-listed, and is passed on to
            // the UT hit as isBlackDevice.
            boolean flag = false;
            String mReportType = report.b();
            // Other report types skip this block entirely, but they still reach handleRepeatCrash
            // below.
            if ("native".equalsIgnoreCase(mReportType) || "anr".equalsIgnoreCase(mReportType)) {

                // check black device from sharepref
                boolean blackDevice = false;
                // A failed preference read leaves blackDevice false, so the decision falls through
                // to the Xposed check.
                try {
                    SharedPreferences sp = LazGlobal.application
                            .getSharedPreferences("lzd_anr_broadcast", Context.MODE_MULTI_PROCESS);
                    blackDevice = sp.getBoolean("lzd_crash_bk_dc", false);
                } catch (Throwable e) {

                }

                // The preference wins; the Xposed status is consulted only when the preference is
                // false.
                if (blackDevice) {
                    flag = true;
                } else {
                    // xposed check
                    if (XposedDetector.sXposedStatus == 1) {
                        flag = true;
                    }
                }

                if (flag) {
                    // The value defaults to 1. Any non-zero value deletes the file and sends
                    // "native_ignore". A value of 2 also disables AnrConfig. Zero keeps the file
                    // and sends "native_black" instead. For example, value 2 gives a deleted file,
                    // AnrConfig.setEnabled(false) and a "native_ignore" event.
                    int ownOperatorFlag = AnrConfig.getInt(1,
                            "lzd_anr_crash_bk", LazGlobal.application);
                    if (ownOperatorFlag != 0) {
                        // Deletion failures are swallowed so the monitor event below is still
                        // sent.
                        try {
                            File file = report.a();
                            if (file != null && file.exists()) {
                                file.delete();
                            }
                        } catch (Throwable e) {
                        }

                        if (ownOperatorFlag == 2) {
                            AnrConfig.setEnabled(LazGlobal.application, false);
                        }

                        try {
                            ReportParams builder = new ReportParams();
                            builder.set("type", report.b());
                            ReportSinks.getAppMonitorReporter().report(builder, "lzd_qa_crash", "native_ignore");
                        } catch (Throwable e) {
                        }
                    } else {
                        try {
                            ReportParams builder = new ReportParams();
                            builder.set("type", report.b());
                            ReportSinks.getAppMonitorReporter().report(builder, "lzd_qa_crash", "native_black");
                        } catch (Throwable e) {
                        }
                    }
                    Log.println(6, "CrashSend", "oprFlag = " + ownOperatorFlag);
                }

                // Read again for every native or anr report, not only flagged ones, so the UT hit
                // carries the current setting for unflagged devices too.
                int myFlag = AnrConfig.getInt(1,
                        "lzd_anr_crash_bk", LazGlobal.application);
                // record crash black device rate
                sendCrashReport(myFlag, mReportType, flag);

                Log.println(6, "CrashSend", "isBlackDevice = " + flag);

            }
        } catch (Throwable e) {
            // Any unexpected failure above still produces a UT hit, with flag -1, the exception
            // message in place of the log type (possibly null) and isBlackDevice false.
            sendCrashReport(-1, e.getMessage(), false);
        }

        // Runs its own try so a failure while counting repeats never reaches the caller, whatever
        // happened above.
        try {
            handleRepeatCrash(report);
        } catch (Throwable e) {
        }
    }

    /**
     * Only native and java reports are counted. When the count for the current day reaches
     * "lzd_crash_mc" (default 10), the report file is deleted. The stored value is then left
     * unchanged, so every further report that day is deleted too.
     */
    private static void handleRepeatCrash(e_2 report) {
        boolean isNeedDelete = false;
        boolean isNeedReport = false;

        try {
            if (report != null) {
                String logType = report.b(); // only native and java crashes are counted
                if ("native".equalsIgnoreCase(logType) || "java".equalsIgnoreCase(logType)) {
                    isNeedReport = true;
                }
            }
        } catch (Throwable e) {
        }

        if (isNeedReport) {
            boolean ret = false;
            // Starts at 1 so that a new day, or an empty preference, stores a count of 1.
            long count = 1;
            int maxCount;
            try {
                // If reading the limit throws, the outer catch leaves ret false and nothing is
                // deleted.
                maxCount = AnrConfig.getInt(10, "lzd_crash_mc", LazGlobal.application);
                // Whole days since the epoch in UTC, at 86,400,000 ms per day.
                long day = System.currentTimeMillis() / (24 * 60 * 60 * 1000L);
                long countAndDay = 0;
                try {
                    SharedPreferences sp = LazGlobal.application.getSharedPreferences("lzd_anr_broadcast", Context.MODE_MULTI_PROCESS);
                    countAndDay = sp.getLong("lzd_crash_rpt", 0);
                } catch (Throwable e) {

                }

                // low 48 bits hold the day, high 16 bits hold the count of that day
                long spday = 0xffffffffffffL & countAndDay;

                // A different stored day (including an empty 0) keeps count at 1, which resets the
                // counter. For example, with a max of 10: a stored count of 3 for today stores 4.
                // A stored count of 9 gives 10 >= 10, so ret is true and the file is deleted. Nine
                // reports a day pass.
                if (day == spday) {
                    long spCount = 0xffff & (countAndDay >> 48);
                    count = spCount + 1;
                    if (count >= maxCount) {
                        ret = true;
                    }
                }

                try {
                    if (!ret) {
                        // not max count, update sp
                        long newData = (count << 48) | (day & 0xffffffffffffL);
                        if (newData != countAndDay) {
                            try {
                                SharedPreferences.Editor editor = LazGlobal.application.getSharedPreferences("lzd_anr_broadcast",
                                        Context.MODE_MULTI_PROCESS).edit();
                                editor.putLong("lzd_crash_rpt", newData);
                                editor.apply();
                            } catch (Throwable e) {
                            }
                        }
                    }
                    if (Config.TEST_ENTRY) {
                        Log.println(6, "UdKeepAliveCrashSendLis", "[isRepeatCrash] ret = " + ret + ",count = " + count + ",maxCount = " + maxCount);
                    }
                } catch (Throwable e){ }
            } catch (Throwable e){

            }
            // Only an over-limit result leads to deletion.
            isNeedDelete = ret;
        }

        if (isNeedDelete) {
            try {
                File file = report.a();
                if (file != null && file.exists()) {
                    file.delete(); // over boundary, delete log file, not upload
                }
            } catch (Throwable e) { }
        }
    }

    /**
     * Only logs under Config.TEST_ENTRY; the send result is not used.
     */
    @Override
    public void afterSend(e_2 report, boolean succ) {
        if (Config.TEST_ENTRY) {
            Log.println(6, "UdKeepAliveCrashSendLis", "[afterSend] succ = " + succ + ",mReportType = " + report.b()
                    + ",file = " + report.a());
        }

    }

    /**
     * 记录crash日志黑设备
     */
    private static void sendCrashReport(int flag, String logType, boolean isBlackDevice) {
        // Builds a custom UT hit from "tech_custom", 19999 and "crash_report" plus the three
        // string arguments, and sends it on the default tracker. Exceptions are dropped so crash
        // sending is never interrupted.
        try {
            HashMap<String, String> utArgs = new HashMap<>();
            utArgs.put("logType", logType);
            utArgs.put("isBlackDevice", String.valueOf(isBlackDevice));
            utArgs.put("flag", String.valueOf(flag));
            UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("tech_custom", 19999, "crash_report",
                    null, null, utArgs);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        } catch (Exception e) {
            // do nothing
        }
    }
}
