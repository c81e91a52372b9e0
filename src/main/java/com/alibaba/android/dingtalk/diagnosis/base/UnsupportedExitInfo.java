/*
 * Marker that fetchExitInfo returns below Android R, where exit records cannot be queried;
 * getAnrInfo maps it to EmptyAnrInfo. One shared instance is built on the first getInstance call.
 */
package com.alibaba.android.dingtalk.diagnosis.base;

import androidx.annotation.NonNull;

public final class UnsupportedExitInfo extends ExitInfo {

    UnsupportedExitInfo() {
    }

    public static UnsupportedExitInfo getInstance() {
        return UnsupportedExitInfo.UnsupportedExitInfoHolder.INSTANCE;
    }

    @NonNull
    @Override
    public final String toString() {
        return "not support exit info";
    }

    private static final class UnsupportedExitInfoHolder {
        private static final UnsupportedExitInfo INSTANCE = new UnsupportedExitInfo();
    }
}
