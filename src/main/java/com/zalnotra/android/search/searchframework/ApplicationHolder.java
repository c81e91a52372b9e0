package com.zalnotra.android.search.searchframework;

import android.app.Application;

import com.zalnotra.android.common.LazGlobal;

/**
 * The application, for the search framework's helpers that have no context of their own.
 */
public final class ApplicationHolder {

    /**
     * Static access only; never instantiated.
     */
    private ApplicationHolder() {
    }

    /**
     * Returns whatever LazGlobal.application holds at the time of the call.
     */
    public static Application getApplication() {
        return LazGlobal.application;
    }
}
