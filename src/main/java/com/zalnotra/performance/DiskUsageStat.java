/*
 * Decides when a disk-usage report is sent and builds it. A static flag is set by a config switch
 * and cleared again by a two-day window whose start is kept in shared preferences. The constructor
 * stores storage sizes in MB that were measured elsewhere. report walks five app directories into
 * a nested JSON tree and sends that tree, together with those sizes, to the app monitor reporter.
 */
package com.zalnotra.performance;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alvavia.android.pdp.sections.chameleon.event.ReviewUtils;
import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;
import com.zalnotra.core.Config;
import com.zalnotra.core.utils.SharedPrefHelper;

import java.io.File;

import org.json.JSONObject;

public final class DiskUsageStat {
    private long totalSize = -1;// MB
    private long availableSize = -1;// MB
    private long appCodeSize = -1;// MB
    private long appDataSize = -1;// MB
    private long appCacheSize = -1;// MB
    /**
     * Shared by all instances; once it is true it stays true until the time gate in isReportDue
     * clears it.
     */
    private static boolean shouldReport = false;


    public static boolean isReportDue() {

        if(ReviewUtils.isConfigEqual("common_switch", "rom_file_detail_stat_enabled", "0",
                "1")){
            shouldReport = true;
        }
        long lastReportTime = SharedPrefHelper.getLong("last_report_time",0);
        long now = System.currentTimeMillis();
        // 2*24*3600*1000 = 172,800,000 ms, which fits in an int. When the window has passed, the
        // current time is stored, so a second call made right afterwards returns false even if the
        // switch is on.
        if(now < lastReportTime + 2* 24 * 3600 * 1000){//2 days
            shouldReport = false;
        }else{
            SharedPrefHelper.putLong("last_report_time",now);
        }
        return shouldReport;
    }

    public final void report(@NonNull Application context) {

        // Checks only the static flag and does not run isReportDue again.
        if(!shouldReport){
            return;
        }

        JSONObject appFileReport = new JSONObject();

        String pathData = context.getApplicationInfo().dataDir;
        if (!TextUtils.isEmpty(pathData)) {
            // Each directory becomes its own key, such as data or sdcard_cache. The external
            // directories are skipped when the platform returns null for them.
            collectDirStats("data", pathData, appFileReport);
        }
        String pathFiles = context.getFilesDir().getAbsolutePath();
        if (!TextUtils.isEmpty(pathFiles)) {
            collectDirStats("data_files", pathFiles, appFileReport);
        }

        String pathCache = context.getCacheDir().getAbsolutePath();
        if (!TextUtils.isEmpty(pathCache)) {
            collectDirStats("data_cache", pathCache, appFileReport);
        }
        File extFileFile = context.getExternalFilesDir(null);
        if (extFileFile != null) {
            String extFileDir = extFileFile.getAbsolutePath();
            if (!TextUtils.isEmpty(extFileDir)) {
                collectDirStats("sdcard_files", extFileDir, appFileReport);
            }
        }
        File externalCacheFile = context.getExternalCacheDir();
        if (externalCacheFile != null) {
            String extCacheDir = externalCacheFile.getAbsolutePath();
            if (!TextUtils.isEmpty(extCacheDir)) {
                collectDirStats("sdcard_cache", extCacheDir, appFileReport);
            }
        }

        if (Config.DEBUG) {
            appFileReport.toString();
        }

        String reportInfo = appFileReport.toString();


        final ReportParams reportParams = new ReportParams();
        reportParams.set("totalSize", String.valueOf(totalSize));
        reportParams.set("availableSize", String.valueOf(availableSize));
        reportParams.set("appCodeSize", String.valueOf(appCodeSize));
        reportParams.set("appDataSize", String.valueOf(appDataSize));
        reportParams.set("appCacheSize", String.valueOf(appCacheSize));
        reportParams.set("appFileDetail", reportInfo);
        ReportSinks.getAppMonitorReporter().report(reportParams, "Laz_Disk_Usage",
                "file_detail_usage_stat");
    }

    public DiskUsageStat(long totalSize,long availableSize,long appCodeSize,long appDataSize,long appCacheSize){
        this.totalSize = totalSize;
        this.availableSize = availableSize;
        this.appCodeSize = appCodeSize;
        this.appDataSize = appDataSize;
        this.appCacheSize = appCacheSize;
        // Runs the gate only while the flag is false; when the flag is already true, the stored
        // timestamp is left as it is.
        if(!shouldReport){
            isReportDue();
        }
    }

    /**
     * Any exception while sizing leaves this type out of the report entirely. When buildReport
     * returns null, org.json's put drops sub_detail, so only totalSize is kept for that type.
     */
    private static void collectDirStats(String type, String dirPath, JSONObject appFileReport) {
        JSONObject typeStats = new JSONObject();
        FileSizeCounter dataFileSizeCounter = new FileSizeCounter(dirPath);
        try {
            long dataFileSize = dataFileSizeCounter.getTotalSize();
            JSONObject dataFileDetailJson = dataFileSizeCounter.buildReport();
            typeStats.put("totalSize", dataFileSize);
            typeStats.put("sub_detail", dataFileDetailJson);
            appFileReport.put(type, typeStats);
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
