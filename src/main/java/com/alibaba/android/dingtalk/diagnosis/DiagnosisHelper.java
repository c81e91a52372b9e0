/*
 * Answers whether a process ended in an ANR by asking the platform for its latest recorded exit
 * (Android R and up) and turning that record into an AnrInfo. init must run once first, and
 * getInstance then builds the single helper. queryANRTrace resolves a pid and checks a per-pid
 * cache; only on a miss does it call getAnrInfo, which calls fetchExitInfo. The record for the pid
 * from DiagnosisUtils.getPrePid is also kept in mExitInfo, and its first fetch notifies the queued
 * ExitCallbacks. Results reach the caller through AnrQueryCallback.onResult on the calling thread.
 */
package com.alibaba.android.dingtalk.diagnosis;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.android.dingtalk.diagnosis.base.AnrInfo;
import com.alibaba.android.dingtalk.diagnosis.base.AnrQueryCallback;
import com.alibaba.android.dingtalk.diagnosis.base.DiagnosisInput;
import com.alibaba.android.dingtalk.diagnosis.base.EmptyAnrInfo;
import com.alibaba.android.dingtalk.diagnosis.base.EmptyExitInfo;
import com.alibaba.android.dingtalk.diagnosis.base.ExitCallback;
import com.alibaba.android.dingtalk.diagnosis.base.ExitInfo;
import com.alibaba.android.dingtalk.diagnosis.base.NoneAnrInfo;
import com.alibaba.android.dingtalk.diagnosis.base.ProcessExitInfo;
import com.alibaba.android.dingtalk.diagnosis.base.UnsupportedExitInfo;
import com.alibaba.android.dingtalk.diagnosis.log.DiagnosisLog;
import com.alibaba.android.dingtalk.diagnosis.utils.CallbackQueue;
import com.alibaba.android.dingtalk.diagnosis.utils.DiagnosisException;
import com.alibaba.android.dingtalk.diagnosis.utils.DiagnosisUtils;

import compat.ExitReasonCompat;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DiagnosisHelper {
    public static final int DEFAULT_STATE = 0;

    /**
     * Set by the first init call that gets past the SDK check; isSupported reports this flag.
     */
    private static final AtomicBoolean sInitialized = new AtomicBoolean(false);

    /**
     * Query results keyed by pid and guarded by this map's own monitor; the first result stored
     * for a pid is returned to every later query for it, whatever timestamp that query passes.
     */
    private final SparseArray<AnrInfo> mAnrInfoCache = new SparseArray<>();
    private final CallbackQueue<ExitCallback> mListeners = new CallbackQueue<>();
    /**
     * Exit record of the previous-pid process, written under this helper's monitor once fetched
     * and read again inside the dispatch callback.
     */
    private volatile ExitInfo mExitInfo;

    /**
     * Runs on the first getInstance call and fails with DiagnosisException when
     * DiagnosisUtils.getPrePid() is null, so init has to come first.
     */
    DiagnosisHelper() {
        final Integer pid = DiagnosisUtils.getPrePid();
        if (pid == null) {
            throw new DiagnosisException(
                "Please call Diagnosis#init method first."
            );
        }
    }

    public static void init(Context context, final String processName) {
        // Below Android R the exit-record API is absent, so init throws rather than returning
        // quietly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            throw new DiagnosisException("Please check Diagnosis#isSupport first.");
        }

        // Only the first call gets past this point; later calls return at once, so their arguments
        // are never checked.
        if (!sInitialized.compareAndSet(false, true)) {
            return;
        }

        if (context == null) {
            throw new DiagnosisException("init context is null");
        }
        if (TextUtils.isEmpty(processName)) {
            throw new DiagnosisException("init processName is null");
        }

        DiagnosisUtils.init(context);
        // Errors raised inside callbacks are rethrown only in debuggable builds.
        CallbackQueue.setThrowOnError(DiagnosisUtils.isDebuggable());

        DiagnosisUtils.loadPreviousPid(context, processName);
    }

    /**
     * The previous-pid record is fetched once and then reused from mExitInfo; any other pid is
     * fetched again on each miss of the outer cache.
     */
    private AnrInfo getAnrInfo(Context context, int pid, final long timestamp) {
        ExitInfo input = null;
        if (pid == DiagnosisUtils.getPrePid()) {
            synchronized (this) {
                if (mExitInfo != null) {
                    input = mExitInfo;
                }
            }
            if (input == null) {
                // only accept exit records from up to one hour before the given time
                input = fetchExitInfo(context, pid, timestamp - 3600_000);

                synchronized (this) {
                    mExitInfo = input;
                }

                // Queued ExitCallbacks get onReady only on this first fetch, because fetchExitInfo
                // never returns null and later calls therefore find mExitInfo already set.
                mListeners.dispatch(new CallbackQueue.Callback2<ExitCallback>() {
                    @Override
                    public void accept(final ExitCallback callback) {
                        final ExitInfo info = mExitInfo;

                        callback.onReady();
                    }
                });
            }
        } else {
            // Same one-hour window: an ANR at 10_000_000 ms gives a cutoff of 6_400_000, so a
            // record stamped 6_000_000 yields EmptyExitInfo.
            input = fetchExitInfo(context, pid, timestamp - 3600_000);
        }

        // DiagnosisInput has to be tested first because it is also a ProcessExitInfo; wrapping it
        // in NoneAnrInfo would pass an ANR record to that class's non-ANR assertion. EmptyExitInfo
        // and UnsupportedExitInfo both end as EmptyAnrInfo.
        if (input instanceof DiagnosisInput) {
            return (DiagnosisInput) input;
        } else if (input instanceof ProcessExitInfo) {
            return new NoneAnrInfo((ProcessExitInfo) input);
        } else {
            return EmptyAnrInfo.getInstance();
        }
    }

    private static ExitInfo fetchExitInfo(Context context, int pid, final long timestamp) {
        // This blocks on a system-service query; debuggable builds refuse to run it on the main
        // thread, and other builds run it there anyway.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (DiagnosisUtils.isDebuggable()) {
                throw new DiagnosisException("fetchExitInfo in main thread");
            }
        }

        final ActivityManager am =
            (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return EmptyExitInfo.getInstance();
        }

        // The package name is the process name the platform query is asked to match.
        final String processName = context.getPackageName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (DiagnosisUtils.isDebuggable()) {
                DiagnosisLog.info("fetchExitInfo");
            }

            List<ApplicationExitInfo> valueList = null;

            try {
                // Asks for a single record; any exception is logged and then treated like an empty
                // list.
                valueList = HistoricalExitReasons.getHistoricalExitReasons(
                    am, processName, pid
                );
            } catch (Exception e) {
                DiagnosisLog.error(
                    e.getLocalizedMessage(), e
                );
            }

            if (valueList != null && !valueList.isEmpty()) {
                final ApplicationExitInfo exitInfo = valueList.get(0);

                // A record older than the cutoff belongs to an earlier exit and counts as no
                // record.
                if (exitInfo == null || ExitTimestamp.getTimestamp(exitInfo) < timestamp) {
                    return EmptyExitInfo.getInstance();
                }

                // ANR exits become a DiagnosisInput and every other reason a plain
                // ProcessExitInfo.
                if (ExitReasonCompat.getReason(exitInfo) == ApplicationExitInfo.REASON_ANR) {
                    return new DiagnosisInput(exitInfo);
                }

                return new ProcessExitInfo(exitInfo);
            } else {
                return EmptyExitInfo.getInstance();
            }
        } else {
            return UnsupportedExitInfo.getInstance();
        }
    }

    /**
     * Resolves a pid and hands its AnrInfo to callback.onResult on this thread, possibly after a
     * blocking fetch. With a null context it throws in debuggable builds; otherwise it logs and
     * returns without ever calling callback.
     */
    public final void queryANRTrace(Context context, int pid, final long anrTimestamp, AnrQueryCallback callback) {
        boolean isInternalError = false;

        if (context == null) {
            if (DiagnosisUtils.isDebuggable()) {
                throw new DiagnosisException("queryANRTrace's context is null");
            }

            DiagnosisLog.error(
                "queryANRTrace's context is null"
            );
            isInternalError = true;
        }

        if (isInternalError) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            callback.onResult(EmptyAnrInfo.getInstance());
            return;
        }

        // A negative pid means the previous pid from DiagnosisUtils; when none is stored, or the
        // stored one is negative, the answer is EmptyAnrInfo.
        if (pid < 0) {
            final Integer tempPid = DiagnosisUtils.getPrePid();
            if (tempPid == null || tempPid < 0) {
                callback.onResult(EmptyAnrInfo.getInstance());
                return;
            }

            pid = tempPid;
        }

        AnrInfo result;
        // getAnrInfo runs while the cache lock is held, so concurrent queries wait for a single
        // fetch instead of each fetching.
        synchronized (mAnrInfoCache) {
            result = mAnrInfoCache.get(pid);
            if (result == null) {
                result = getAnrInfo(context, pid, anrTimestamp);
                mAnrInfoCache.put(pid, result);
            }
        }

        callback.onResult(result);
    }

    /**
     * True once init has passed its SDK check; it does not probe the device.
     */
    public static boolean isSupported() {
        return sInitialized.get();
    }

    public static DiagnosisHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The JVM runs this holder's initializer on the first getInstance call, and that is when the
     * constructor's pid check fires.
     */
    private static final class InstanceHolder {
        private static final DiagnosisHelper INSTANCE = new DiagnosisHelper();
    }
}
