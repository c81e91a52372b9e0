/*
 * start sweeps the app's data directory once on a pool thread, then installs a FileObserver for
 * CREATE events there. Both paths pass matches to deleteFile and set the crash-backup switch.
 * deleteFile removes entries depth-first and posts one delayed follow-up task per entry on the
 * main thread. reportDeletion separately sends a given file list to the monitor reporter.
 */
package pt.rocket.app;

import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.cache.StringBuilderUtil;
import android.taobao.windvane.jsbridge.StringFormatter;

import androidx.annotation.Nullable;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.poplayer.trigger.DelayedDeleteTask;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.anr.AnrSwitch;
import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;
import com.zalnotra.android.threadpool.TaskExecutor;

import java.io.File;

/**
 * Deletes .jar and .dex files and the oat folder from the app's data directory
 * and keeps watching that directory for new ones.
 */
public class BlackCodeObserver {
    private static final String DEX_FILE_SUFFIX = ".dex";
    private static final String JAR_FILE_SUFFIX = ".jar";
    private static final String FOLDER_NAME = "oat";
    /**
     * Main-looper handler, so each follow-up task runs on the main thread one second after its
     * deletion.
     */
    private static final Handler mH = new Handler(Looper.getMainLooper());
    /**
     * Held in a static field because a FileObserver that is garbage collected stops delivering
     * events.
     */
    private static FileObserver mJarFileObserver;

    public static void reportDeletion(String fileList) {
        try {
            ReportParams params = new ReportParams();
            params.set("del_files", fileList);
            ReportSinks.getAppMonitorReporter().report(params, "BlackMarket", "black_market");
            AppLogger.debug("BlackCodeObserver", "report data : " + fileList);
        } catch (Exception e) {
            MrvLogger.reportException("launcher", "BlackCodeObserver.deleteFile", e);
        }
    }

    /**
     * Children are deleted first so that a directory is empty when delete() is called. The result
     * of delete() is ignored, so the follow-up task is posted with the bare name even if removal
     * failed. For an oat folder holding one subfolder with one file, three tasks are posted: the
     * file, the subfolder, then oat.
     */
    private static void deleteFile(File file) {
        if (file == null)
            return;

        try {
            if (file.isDirectory()) {
                File[] files = file.listFiles();

                if (files != null && files.length > 0) {
                    for (final File itemFile : files) {
                        deleteFile(itemFile);
                    }
                }
            }

            file.delete();
            String filesName = file.getName();
            mH.postDelayed(new DelayedDeleteTask(filesName, 2), 1000);
        } catch (Throwable e) {
            MrvLogger.reportException("launcher", "BlackCodeObserver.deleteFile", e);
        }
    }

    public static void start(Context context) {
        TaskExecutor.executeOnPool((byte) 1, () -> {
            // Ends with a separator so that child names can be appended directly.
            final String dataDir = context.getApplicationInfo().dataDir + File.separator;
            boolean isNeedRefreshAnr = false;

            try {
                File[] childFiles = new File(dataDir).listFiles();

                if (childFiles != null && childFiles.length > 0) {
                    for (final File childFile : childFiles) {
                        final String childFileName = childFile.getName();

                        // Only top-level entries are checked. Names ending in .jar or .dex must be
                        // regular files, while an entry named oat is removed whether it is a file
                        // or a folder.
                        if (childFile.isFile() && (childFileName.endsWith(JAR_FILE_SUFFIX) || childFileName.endsWith(DEX_FILE_SUFFIX))) {
                            deleteFile(childFile);
                            AppLogger.debug("BlackCodeObserver",  "delete file : " + childFile.getAbsolutePath());
                            isNeedRefreshAnr = true;
                        } else if (FOLDER_NAME.equals(childFileName)) {
                            deleteFile(childFile);
                            AppLogger.debug("BlackCodeObserver", "delete file : " + childFile.getAbsolutePath());
                            isNeedRefreshAnr = true;
                        }
                    }
                }
            } catch (Throwable e) {
                MrvLogger.reportException("launcher", "BlackCodeObserver.start", e);
            }

            // Set once after the sweep if anything matched, even when a deletion failed.
            if (isNeedRefreshAnr) {
                AnrSwitch.setCrashBackup(context, true);
            }

            // Sees only entries created directly in dataDir. Unlike the sweep, it also removes a
            // matching directory, because deleteFile recurses.
            mJarFileObserver = new FileObserver(dataDir, FileObserver.CREATE) {
                @Override
                public void onEvent(int event, @Nullable String path) {
                    if (path != null && (path.endsWith(JAR_FILE_SUFFIX) || path.endsWith(DEX_FILE_SUFFIX) || path.equals(FOLDER_NAME))) {
                        File deletedFile = new File(StringBuilderUtil.appendPath(new StringBuilder(), dataDir, path));

                        deleteFile(deletedFile);
                        AppLogger.debug("BlackCodeObserver", StringFormatter.format(UtTrackHelper.startBuilder("delete path : "), dataDir, path, "  path:", path));
                        AnrSwitch.setCrashBackup(context, true);
                    }
                }
            };
            mJarFileObserver.startWatching();
        });
    }
}
