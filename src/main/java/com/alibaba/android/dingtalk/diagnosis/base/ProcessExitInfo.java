/*
 * Copies one platform exit record into plain fields and readable labels. The reason code, the
 * sub-reason code and the importance level each get a text description, and the exit time gets a
 * formatted string. The constructor reads every value up front, so toString prints a snapshot.
 * Only getTraceStream goes back to the kept ApplicationExitInfo, to open the trace. DiagnosisInput
 * extends this class for ANR records and NoneAnrInfo wraps it for all others; both read reason and
 * importance directly.
 */
package com.alibaba.android.dingtalk.diagnosis.base;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alibaba.android.dingtalk.diagnosis.ExitTimestamp;
import com.alibaba.android.dingtalk.diagnosis.log.DiagnosisLog;

import compat.ExitReasonCompat;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class ProcessExitInfo extends ExitInfo {

    /**
     * Reason code after remapping: the platform's code, except that a crash marked as
     * schedulecrash becomes 100. Subclasses and NoneAnrInfo read this field directly.
     */
    protected int reason;
    private String reasonDesc;

    /**
     * Sub-reason code as ExitSubReasonReader returns it; subReasonDesc holds its label.
     */
    private int subReasonCode;
    private String subReasonDesc;

    /**
     * Exit status from the record; the platform gives it a signal number for a signaled exit and
     * an exit code otherwise.
     */
    private int status;
    /**
     * Exit time in milliseconds since the epoch; exitTime is the same moment formatted by
     * ExitTimeFormat.
     */
    private long exitTimestamp;
    private String exitTime;

    /**
     * Process importance at exit, as an ActivityManager.RunningAppProcessInfo level; it is public
     * because DiagnosisInput.getReason compares it.
     */
    public int importance;
    private String importanceDesc;

    private String description;
    private int exitPid;
    private String processName;
    /**
     * Memory figures in kilobytes, as the platform reports them.
     */
    private final long pss;
    private final long rss;

    /**
     * Kept only so the trace can be reopened later; every other value is copied out in the
     * constructor.
     */
    @Nullable
    private ApplicationExitInfo exitInfo;

    @RequiresApi(api = Build.VERSION_CODES.R)
    public ProcessExitInfo(ApplicationExitInfo exitInfo) {
        // A crash whose description contains schedulecrash, in any letter case, is relabeled with
        // this library's code 100 (CRASH FAILED). A null or empty description keeps the platform's
        // crash code. Example: a REASON_CRASH record described as "... scheduleCrash ..." ends
        // with reason 100.
        int rawReason = ExitReasonCompat.getReason(exitInfo);
        if (rawReason == ApplicationExitInfo.REASON_CRASH) {
            final String rawDescription = ExitDescription.getDescription(exitInfo);
            if (!TextUtils.isEmpty(rawDescription)
                && rawDescription.toLowerCase().contains("schedulecrash")) {
                rawReason = 100;
            }
        }
        reason = rawReason;
        // codes from 100 on are this library's own reasons, not the platform's
        switch (reason) {
            // Each listed platform reason gets its label; any code without a case reads UNKNOWN,
            // the same text as REASON_UNKNOWN.
            case ApplicationExitInfo.REASON_ANR:
                reasonDesc = "ANR";
                break;
            case ApplicationExitInfo.REASON_CRASH:
                reasonDesc = "APP CRASH(EXCEPTION)";
                break;
            case ApplicationExitInfo.REASON_CRASH_NATIVE:
                reasonDesc = "APP CRASH(NATIVE)";
                break;
            case ApplicationExitInfo.REASON_DEPENDENCY_DIED:
                reasonDesc = "DEPENDENCY DIED";
                break;
            case ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE:
                reasonDesc = "EXCESSIVE RESOURCE USAGE";
                break;
            case ApplicationExitInfo.REASON_EXIT_SELF:
                reasonDesc = "EXIT_SELF";
                break;
            case ApplicationExitInfo.REASON_INITIALIZATION_FAILURE:
                reasonDesc = "INITIALIZATION FAILURE";
                break;
            case ApplicationExitInfo.REASON_LOW_MEMORY:
                reasonDesc = "LOW_MEMORY";
                break;
            case 100:
                reasonDesc = "CRASH FAILED";
                break;
            case 101:
                reasonDesc = "EXCESSIVE CPU";
                break;
            case 102:
                reasonDesc = "MEMORY LEAK";
                break;
            case 103:
                reasonDesc = "POWER THERMAL";
                break;
            case 104:
                reasonDesc = "PERMISSION";
                break;
            case 105:
                reasonDesc = "SYSTEM CLEAN";
                break;
            case ApplicationExitInfo.REASON_OTHER:
                reasonDesc = "OTHER KILLS BY SYSTEM";
                break;
            case ApplicationExitInfo.REASON_PACKAGE_STATE_CHANGE:
                reasonDesc = "PACKAGE STATE CHANGE";
                break;
            case ApplicationExitInfo.REASON_PACKAGE_UPDATED:
                reasonDesc = "PACKAGE UPDATED";
                break;
            case ApplicationExitInfo.REASON_PERMISSION_CHANGE:
                reasonDesc = "PERMISSION CHANGE";
                break;
            case ApplicationExitInfo.REASON_SIGNALED:
                reasonDesc = "SIGNALED";
                break;
            case ApplicationExitInfo.REASON_UNKNOWN:
                reasonDesc = "UNKNOWN";
                break;
            case ApplicationExitInfo.REASON_USER_REQUESTED:
                reasonDesc = "USER REQUESTED";
                break;
            case ApplicationExitInfo.REASON_USER_STOPPED:
                reasonDesc = "USER STOPPED";
                break;
            // Code 14 uses no constant here and is matched by its number.
            case 14:
                reasonDesc = "FREEZER";
                break;
            default:
                reasonDesc = "UNKNOWN";
                break;
        }

        // Sub-reasons are matched by number because no constants are used; a code without a case
        // reads NONE, while 0 reads UNKNOWN.
        subReasonCode = ExitSubReasonReader.getSubReason(exitInfo);
        switch (subReasonCode) {
            case 7:
                subReasonDesc = "EXCESSIVE CPU USAGE";
                break;
            case 21:
                subReasonDesc = "FORCE STOP";
                break;
            case 15:
                subReasonDesc = "IMPERCEPTIBLE";
                break;
            case 13:
                subReasonDesc = "INVALID START";
                break;
            case 14:
                subReasonDesc = "INVALID STATE";
                break;
            case 17:
                subReasonDesc = "ISOLATED NOT NEEDED";
                break;
            case 10:
                subReasonDesc = "KILL ALL BG EXCEPT";
                break;
            case 9:
                subReasonDesc = "KILL ALL FG";
                break;
            case 12:
                subReasonDesc = "KILL PID";
                break;
            case 11:
                subReasonDesc = "KILL UID";
                break;
            case 5:
                subReasonDesc = "LARGE CACHED";
                break;
            case 6:
                subReasonDesc = "MEMORY PRESSURE";
                break;
            case 16:
                subReasonDesc = "REMOVE LRU";
                break;
            case 8:
                subReasonDesc = "SYSTEM UPDATE_DONE";
                break;
            case 2:
                subReasonDesc = "TOO MANY CACHED PROCS";
                break;
            case 3:
                subReasonDesc = "TOO MANY EMPTY PROCS";
                break;
            case 4:
                subReasonDesc = "TRIM EMPTY";
                break;
            case 0:
                subReasonDesc = "UNKNOWN";
                break;
            case 1:
                subReasonDesc = "WAIT FOR DEBUGGER";
                break;
            case 19:
                subReasonDesc = "FREEZER BINDER IOCTL";
                break;
            case 20:
                subReasonDesc = "FREEZER BINDER TRANSACTION";
                break;
            case 22:
                subReasonDesc = "REMOVE TASK";
                break;
            case 23:
                subReasonDesc = "STOP APP";
                break;
            case 24:
                subReasonDesc = "KILL BACKGROUND";
                break;
            case 25:
                subReasonDesc = "PACKAGE UPDATE";
                break;
            case 26:
                subReasonDesc = "UNDELIVERED BROADCAST";
                break;
            case 27:
                subReasonDesc = "SDK SANDBOX DIED";
                break;
            case 28:
                subReasonDesc = "SANDBOX NOT NEEDED";
                break;
            default:
                subReasonDesc = "NONE";
                break;
        }

        status = ExitStatus.getStatus(exitInfo);
        exitTimestamp = ExitTimestamp.getTimestamp(exitInfo);
        // The time is formatted in ExitTimeFormat's fixed GMT+8 zone rather than the device zone,
        // so a record stamped at midnight UTC reads 08:00:00.
        exitTime = ExitTimeFormat.formatter.format(new Date(
            exitTimestamp
        ));

        // The importance is matched against importance constants; 130 and 170 have no
        // constant here and are matched by number; anything else reads UNKNOWN.
        importance = exitInfo.getImportance();
        // Example: an importance of 200 matches IMPORTANCE_VISIBLE and reads VISIBLE, while 250
        // has no case and reads UNKNOWN.
        switch (importance) {
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND:
                importanceDesc = "FOREGROUND";
                break;
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE:
                importanceDesc = "FOREGROUND SERVICE";
                break;
            case 130:
                importanceDesc = "PERCEPTIBLE PRE 26";
                break;
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_TOP_SLEEPING_PRE_28:
                importanceDesc = "TOP SLEEPING PRE 28";
                break;
            case 170:
                importanceDesc = "CANT_SAVE_STATE_PRE_26";
                break;
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE:
                importanceDesc = "VISIBLE";
                break;
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE:
                importanceDesc = "PERCEPTIBLE";
                break;
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE:
                importanceDesc = "SERVICE";
                break;
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_TOP_SLEEPING:
                importanceDesc = "TOP_SLEEPING";
                break;
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_CANT_SAVE_STATE:
                importanceDesc = "CANT SAVE STATE";
                break;
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED:
                importanceDesc = "CACHED";
                break;
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_EMPTY:
                importanceDesc = "EMPTY";
                break;
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_GONE:
                importanceDesc = "GONE";
                break;
            default:
                importanceDesc = "UNKNOWN";
                break;
        }

        description = ExitDescription.getDescription(exitInfo);
        exitPid = ExitPid.getPid(exitInfo);

        processName = ExitProcessName.getProcessName(exitInfo);

        pss = ExitPss.getPss(exitInfo);
        rss = ExitRss.getRss(exitInfo);

        this.exitInfo = exitInfo;
    }

    /**
     * Process name copied from the record; it may be null.
     */
    @Nullable
    public final String getProcessName() {
        return processName;
    }

    /**
     * Opens a fresh stream from the kept record on each call, for ANR and native-crash exits only.
     * It returns null for any other reason, when no trace can be opened, or on IOException or
     * IllegalArgumentException, which are logged as warnings. The caller owns the stream and must
     * close it.
     */
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.R)
    public final InputStream getTraceStream() {
        if (reason != ApplicationExitInfo.REASON_ANR &&
            reason != ApplicationExitInfo.REASON_CRASH_NATIVE) {
            return null;
        }

        ApplicationExitInfo exitInfo = this.exitInfo;
        if (exitInfo == null) {
            return null;
        }

        try {
            return ExitTraceStream.getTraceStream(exitInfo);
        } catch (IOException | IllegalArgumentException e) {
            DiagnosisLog.warning(e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Lists every copied field; the raw record itself is left out.
     */
    @NonNull
    @Override
    public final String toString() {
        return "ProcessExitInfo{" +
            "reason=" + reason +
            ", reasonDesc='" + reasonDesc + '\'' +
            ", importance=" + importance +
            ", importanceDesc='" + importanceDesc + '\'' +
            ", subReasonCode=" + subReasonCode +
            ", subReasonDesc='" + subReasonDesc + '\'' +
            ", exitPid=" + exitPid +
            ", status=" + status +
            ", exitTimestamp=" + exitTimestamp +
            ", exitTime='" + exitTime + '\'' +
            ", processName='" + processName + '\'' +
            ", description='" + description + '\'' +
            ", pss=" + pss +
            ", rss=" + rss +
            '}';
    }
}
