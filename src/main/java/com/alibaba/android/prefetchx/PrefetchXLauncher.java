/*
 * Starts PrefetchX from an Application by calling init and then prepare on the singleton; any
 * Throwable from either call is caught and passed to PFLogger.logError, so startup continues.
 */
package com.alibaba.android.prefetchx;

import android.app.Application;

import java.io.Serializable;
import java.util.HashMap;

public class PrefetchXLauncher implements Serializable {
    private static final long serialVersionUID = -8810965795436093671L;

    public PrefetchXLauncher() {

    }


    public void init(Application application, HashMap<String, Object> params) {
        try {
            PrefetchX.getInstance().init(application);
            PrefetchX.getInstance().prepare();
        } catch (Throwable e) {
            PFLogger.logError(e);
        }
    }
}
