/*
 * Marker that fetchExitInfo returns when no usable exit record exists; getAnrInfo turns it into
 * EmptyAnrInfo. One shared instance is built on the first getInstance call.
 */
package com.alibaba.android.dingtalk.diagnosis.base;

import androidx.annotation.NonNull;

public final class EmptyExitInfo extends ExitInfo {
    EmptyExitInfo() {
    }

    public static EmptyExitInfo getInstance() {
        return EmptyExitInfo.EmptyExitInfoHolder.INSTANCE;
    }

    @NonNull
    @Override
    public final String toString() {
        return "none exit info";
    }

    private static final class EmptyExitInfoHolder {
        private static final EmptyExitInfo INSTANCE = new EmptyExitInfo();
    }
}
