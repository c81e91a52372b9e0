/*
 * Measures internal storage and this app's code, data and cache sizes in MB and reports them to
 * the app monitor. Then, when the disk-usage gate allows it, it hands the same numbers to
 * DiskUsageStat for a per-directory report. measureStorage does the work on a worker thread.
 * onReceiveValue is the reporting step: on Android O and later it is called directly, and on older
 * releases it is called from the package-stats observer or from the failure path.
 */
package com.zalnotra.performance;

import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;

import java.io.File;
import java.lang.reflect.Method;

public final class RomSpaceStat implements ValueCallback<Void> {

    /**
     * Each size stays -1 when its measurement fails, so the reports carry -1 rather than 0 for
     * unknown values.
     */
    private long romTotalSize = -1;// Unit: MB
    private long romAvailableSize = -1;// Unit: MB
    long appCodeSize = -1;// Unit: MB
    long appDataSize = -1;// Unit: MB
    long appCacheSize = -1;// Unit: MB


    @WorkerThread
    public final void measureStorage(@NonNull Application context) {
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long totalBlocks = stat.getBlockCountLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            // Multiplies the block count by the block size in bytes, then converts to MB with
            // integer division: 15,000,000 blocks of 4,096 bytes give 58,593 MB.
            romTotalSize = totalBlocks * blockSize / 1024L / 1024L;
            romAvailableSize = availableBlocks * blockSize / 1024L / 1024L;
        } catch (Throwable error) {

        }
        // From API 26 on, app sizes come from StorageStatsManager; earlier releases use
        // getPackageSizeInfo, looked up by reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                StorageStatsManager storageStatsManager =
                        (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
                UserHandle userHandle = android.os.Process.myUserHandle();
                StorageStats storageStats = storageStatsManager.queryStatsForPackage(
                        StorageManager.UUID_DEFAULT, context.getPackageName(), userHandle);
                appCodeSize = storageStats.getAppBytes() / 1024L / 1024L;
                appDataSize = storageStats.getDataBytes() / 1024L / 1024L;
                appCacheSize = storageStats.getCacheBytes() / 1024L / 1024L;
            } catch (Exception e) {

            }
            // Sends one report whether or not the query succeeded, with any failed sizes still at
            // -1.
            onReceiveValue(null);
        } else {
            try {
                PackageManager mPackageManager = context.getPackageManager();
                Method method = mPackageManager.getClass().getMethod("getPackageSizeInfo",
                        String.class, IPackageStatsObserver.class);
                method.invoke(mPackageManager, context.getPackageName(), new IPackageStatsObserver.Stub() {
                    @Override
                    public void onGetStatsCompleted(PackageStats packageStats, boolean b) {
                        // When the stats call did not succeed, the fields keep -1, but the report
                        // is still sent.
                        if (b) {
                            appCodeSize = packageStats.codeSize / 1024L / 1024L;
                            appDataSize = packageStats.dataSize / 1024L / 1024L;
                            appCacheSize = packageStats.cacheSize / 1024L / 1024L;
                        }
                        onReceiveValue(null);
                    }
                });
            } catch (Exception e) {
                // A failed reflective lookup or call still sends one report, with the app sizes at
                // -1.
                onReceiveValue(null);
            }
        }

        // Reads the fields as they stand when this line runs; on the reflective path, the
        // observer's values are used only if the observer has already run by then.
        if (DiskUsageStat.isReportDue()) {
            DiskUsageStat diskUsageStat = new DiskUsageStat(romTotalSize, romAvailableSize, appCodeSize, appDataSize, appCacheSize);
            try {
                // Exceptions while walking directories or sending the report are swallowed so they
                // do not escape this method.
                diskUsageStat.report(context);
            } catch (Exception ignored) {

            }
        }
    }


    @Override
    public final void onReceiveValue(Void value) {
        ReportParams reportParams = new ReportParams();
        reportParams.set("totalSize", String.valueOf(romTotalSize));
        reportParams.set("availableSize", String.valueOf(romAvailableSize));
        reportParams.set("appCodeSize", String.valueOf(appCodeSize));
        reportParams.set("appDataSize", String.valueOf(appDataSize));
        reportParams.set("appCacheSize", String.valueOf(appCacheSize));
        ReportSinks.getAppMonitorReporter().report(reportParams, "laz_device", "rom_space");
        a_2.c("RomSpaceStat", "total rom space is " + romTotalSize + " MB" + ", available rom " +
                "space is " + romAvailableSize + " MB" + ", app code size is " + appCodeSize + " MB" +
                ", app data size is " + appDataSize + " MB" + ", app cache size is " + appCacheSize + " MB");
    }
}
