/*
 * Shared answer when no exit record applies, with reason 0 and an empty trace. Its package-private
 * constructor leaves outside code only the single instance from getInstance.
 */
package com.alibaba.android.dingtalk.diagnosis.base;

import androidx.annotation.NonNull;

public final class EmptyAnrInfo implements AnrInfo {

    EmptyAnrInfo() {
    }

    public static EmptyAnrInfo getInstance() {
        return EmptyAnrInfo.EmptyAnrInfoHolder.INSTANCE;
    }

    @Override
    public final int getReason() {
        return 0;
    }

    @NonNull
    @Override
    public final String getTrace() {
        return "";
    }

    @NonNull
    @Override
    public final String toString() {
        return "none anr info";
    }

    private static final class EmptyAnrInfoHolder {
        private static final EmptyAnrInfo INSTANCE = new EmptyAnrInfo();
    }
}
