/*
 * Keeps a per-process dump file that FileDumpSampler writes, and on a dialog ANR reported by
 * StackReportSampler builds a text report. The report combines the current process's parsed dump
 * with the raw dumps of other processes. start must be called once to launch the samplers: the
 * file sampler runs in every process, and the stack report sampler runs only in the main process.
 * Each dump is read under a shared file lock and holds a 4-byte big-endian length followed by a
 * payload at offset 4096.
 */
package com.alibaba.android.dingtalk.anrcanary.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.lock.FileLock2;
import com.alibaba.android.dingtalk.anrcanary.base.lock.FileLocks;
import com.alibaba.android.dingtalk.anrcanary.base.lock.LockType;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.compat.ProcessNames;
import com.alibaba.android.dingtalk.anrcanary.ConfigAccessor;
import com.alibaba.android.dingtalk.anrcanary.data.ANRInfo;
import com.alibaba.android.dingtalk.anrcanary.sampler.FileDumpSampler;
import com.alibaba.android.dingtalk.anrcanary.sampler.StackReportSampler;
import com.alibaba.android.dingtalk.diagnosis.base.DiagnosisInput;
import com.alibaba.android.dingtalk.diagnosis.utils.AppUtils;
import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Used as a singleton through InstanceHolder, and acts as the listener that StackReportSampler
 * calls back.
 */
public final class ForceDumpCollector implements StackReportSampler.Listener {
    /**
     * Set by the first start call so that the samplers are launched only once per instance.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);
    private final File dumpFile;

    /**
     * The dump file takes its name from this process's suffix, so a process with suffix x writes
     * anrCanaryDump/x.dump.
     */
    private ForceDumpCollector() {
        Context appContext = ACUtils.getApplicationContext();
        String suffix = ProcessNames.getProcessSuffix(appContext);
        dumpFile = new File(getDumpDir(appContext), suffix + ".dump");
    }

    static String getForceDumpDir(Context context) {
        return context.getExternalCacheDir() + File.separator + "anrCanary" + File.separator + "Force";
    }

    static File getDumpDir(Context context) {
        return new File(context.getExternalCacheDir() + File.separator + "anrCanaryDump");
    }

    public final void start(FileDumpSampler.DataProvider provider) {
        // compareAndSet makes every later call return here, even when calls race on different
        // threads.
        if (!started.compareAndSet(false, true)) {
            return;
        }
        new FileDumpSampler(provider, dumpFile).start();

        // Treated as the main process when the context is null, the process name is empty, or the
        // name equals the package name.
        boolean isMainProc = true;
        Context appContext = ACUtils.getApplicationContext();
        if (appContext != null) {
            String processName = ProcessNames.getProcessName(appContext);
            String packageName = appContext.getPackageName();
            isMainProc = TextUtils.isEmpty(processName) || TextUtils.equals(processName, packageName);
        }
        if (isMainProc) {
            new StackReportSampler(this).start();
        }
    }

    @Override
    public final void onDialogAnr(Map<String, Object> anrSystemInfo) {
        ACLog.e("ForceDump find dialog anr, anrSystemInfo = " + anrSystemInfo);
        Context appContext = ACUtils.getApplicationContext();
        ConfigAccessor.warmUpConfig();
        saveForceDumpAnrInfo(appContext, null);
    }

    /**
     * Created lazily with double-checked locking on the class; volatile makes the fully built
     * cleaner visible to other threads.
     */
    private volatile CacheCleaner forceDumper = null;

    final void saveForceDumpAnrInfo(Context context, DiagnosisInput input) {
        String currentProcessSuffix = ProcessNames.getProcessSuffix(context);
        ANRInfo anrInfo = null;

        FileLock2 fileLock = FileLocks.forFile(dumpFile);
        // A shared lock lets several readers proceed together while the lock type still excludes
        // other lock holders on the same file.
        fileLock.lock(LockType.SHARED_LOCK);
        try {
            // When readDumpFile returns null, the String constructor throws, the catch logs it,
            // and anrInfo stays null.
            anrInfo = JSON.parseObject(new String(readDumpFile(dumpFile), "UTF-8"), ANRInfo.class);
        } catch (Exception e) {
            ACLog.printError("parse fail. file = " + dumpFile, e);
        } finally {
            fileLock.unlock(LockType.SHARED_LOCK);
        }

        // Without a parsable dump for this process no report is written and other processes' dumps
        // are never read.
        if (anrInfo == null) {
            return;
        }
        anrInfo.setAnrReasonInfo(ReasonAnalyser.analyseReason(
                anrInfo.getHistoryTaskInfoList(), anrInfo.getPendingTaskInfoList(), anrInfo.getCurrentTaskInfo()));

        List<byte[]> otherProcessAnrInfoList = new ArrayList<>();
        File dumpDir = getDumpDir(context);
        if (dumpDir.exists() && dumpDir.isDirectory()) {
            File[] files = dumpDir.listFiles();
            if (!ACUtils.isArrayEmpty(files)) {
                for (File file : files) {
                    if (file == null || file.equals(dumpDir)) {
                        continue;
                    }
                    String dumpName = file.getName();
                    // Only other processes' .dump files are gathered, because this process's own
                    // file was already parsed above.
                    if (TextUtils.isEmpty(dumpName) || !dumpName.endsWith(".dump") || dumpName.equals(currentProcessSuffix + ".dump")) {
                        continue;
                    }

                    // Other dumps are kept as raw payload bytes, not parsed, and each one is
                    // locked separately while it is read.
                    fileLock = FileLocks.forFile(file);
                    fileLock.lock(LockType.SHARED_LOCK);
                    try {
                        byte[] dump = readDumpFile(file);
                        if (dump != null) {
                            otherProcessAnrInfoList.add(dump);
                        }
                    } catch (Exception e) {
                        ACLog.printError("parse fail. file = " + file, e);
                    } finally {
                        fileLock.unlock(LockType.SHARED_LOCK);
                    }
                }
            }
        }

        if (forceDumper == null) {
            synchronized (ForceDumpCollector.class) {
                if (forceDumper == null) {
                    forceDumper = new CacheCleaner(new File(getForceDumpDir(context)));
                }
            }
        }

        // Runs before the new report is created, so this call never touches the report being
        // written.
        forceDumper.cleanExpiredFiles();
        // Reports are named by the ANR time, so an anrTime of 1700 gives Force/1700.txt.
        final String dumpFilePath = getForceDumpDir(context) + File.separator + anrInfo.getAnrTime() + ".txt";

        if (!TextUtils.isEmpty(dumpFilePath)) {
            AppUtils.ensureParentDir(dumpFilePath);
            // Deleting first makes the append-mode stream below start from an empty file, even
            // when a report with the same ANR time already exists.
            AppUtils.deleteFileOrDir(dumpFilePath);

            try (FileOutputStream writer = new FileOutputStream(dumpFilePath, true);
                 FileChannel channel = writer.getChannel()) {
                writeString(channel, "---------------------------- curProcessAnrInfo ----------------------------\n");
                writeString(channel, ACUtils.toJsonString(anrInfo));
                if (input != null) {
                    writeString(channel, "\n---------------------------- anrProcessExitInfo ----------------------------\n");
                    writeString(channel, String.valueOf(input));
                    // The extra exit info is appended only on API level R (30) and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        writeString(channel, "\n");
                        writeString(channel, input.getExtraInfo());
                    }
                }
                // Each other-process payload gets a header with its index (0, 1, …), in the order
                // listFiles returned the files.
                if (!ACUtils.isCollectionEmpty(otherProcessAnrInfoList)) {
                    for (int i = 0; i < otherProcessAnrInfoList.size(); i++) {
                        writeString(channel, "\n---------------------------- otherProcessAnrInfoList : " + i + " ----------------------------\n");
                        writeBytes(channel, otherProcessAnrInfoList.get(i));
                    }
                }
            } catch (IOException e) {
                ACLog.printError("saveForceDumpAnrInfo fail. file = " + dumpFilePath, e);
            }
        }
    }

    /**
     * Returns the payload bytes, or null if the file is missing, is not a regular file, has an
     * out-of-range length, or an IOException occurs.
     */
    public static byte[] readDumpFile(File file) {
        if (file != null && file.exists() && file.isFile()) {
            try (FileInputStream inputStream = new FileInputStream(file.getAbsolutePath());
                 FileChannel channel = inputStream.getChannel()) {
                int capacity;
                ByteBuffer headBuffer = ByteBuffer.allocate(4);
                channel.read(headBuffer);
                byte[] headers = headBuffer.array();
                // Big-endian length header; the payload starts at offset 4096.
                capacity = ((headers[0] & 0xFF) << 24) |
                        ((headers[1] & 0xFF) << 16) |
                        ((headers[2] & 0xFF) << 8) |
                        (headers[3] & 0xFF);
                // A header of 00 00 01 00 gives a capacity of 256, which is accepted only if the
                // file holds at least 4352 bytes; zero or negative lengths (high bit set) are
                // rejected.
                if (capacity > 0 && capacity <= channel.size() - 4096) {
                    ByteBuffer dataBuffer = ByteBuffer.allocate(capacity);
                    channel.position(4096);
                    channel.read(dataBuffer);
                    return dataBuffer.array();
                }
            } catch (IOException e) {
                ACLog.printError("readDumpFile fail. file = " + file, e);
            }
        }

        return null;
    }

    /**
     * Encoding or write errors are logged and swallowed, so the following sections are still
     * written.
     */
    private static void writeString(FileChannel channel, String content) {
        try {
            byte[] result = content.getBytes("UTF-8");
            writeBytes(channel, result);
        } catch (IOException e) {
            ACLog.printError("appendStringContent fail.", e);
        }
    }

    private static void writeBytes(FileChannel channel, byte[] bytes) {
        try {
            ByteBuffer buffer = ByteBuffer.allocate(bytes.length);
            buffer.put(bytes);
            // flip sets the limit to bytes.length and the position to 0, so write sends the whole
            // array; without it nothing would be written.
            buffer.flip();
            channel.write(buffer);
        } catch (IOException e) {
            ACLog.printError("appendBytesContent fail.", e);
        }
    }

    /**
     * The holder idiom builds the instance on first access of the field, and class initialization
     * makes that creation thread-safe.
     */
    static final class InstanceHolder {
        static final ForceDumpCollector instance = new ForceDumpCollector();
    }
}
