/*
 * Answer for a process that exited for a reason other than ANR. It wraps the ProcessExitInfo and,
 * like EmptyAnrInfo, reports reason 0 and an empty trace; it differs only in toString, which shows
 * the wrapped record.
 */
package com.alibaba.android.dingtalk.diagnosis.base;

import android.app.ApplicationExitInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.alibaba.android.dingtalk.diagnosis.utils.TradeUtils;

public final class NoneAnrInfo implements AnrInfo {

    private final ProcessExitInfo exitInfo;

    /**
     * getAnrInfo passes only non-ANR records here, and the assertion checks that reason.
     */
    public NoneAnrInfo(final ProcessExitInfo exitInfo) {
        this.exitInfo = exitInfo;

        TradeUtils.assertCondition(
            "exit info is ANR type",
            exitInfo.reason != ApplicationExitInfo.REASON_ANR
        );
    }

    @NonNull
    @Override
    public final String toString() {
        return "NoneANRExitInfo{" +
            "mExitInfo=" + exitInfo +
            '}';
    }

    @Override
    public final int getReason() {
        return 0;
    }

    @NonNull
    @Override
    @RequiresApi(api = Build.VERSION_CODES.R)
    public final String getTrace() {
        return "";
    }
}
