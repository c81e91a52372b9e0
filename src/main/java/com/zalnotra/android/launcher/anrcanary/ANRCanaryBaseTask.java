/*
 * Abstract base for Runnable startup tasks; it stores the Application as the Context that
 * subclasses pass to later calls.
 */
package com.zalnotra.android.launcher.anrcanary;

import android.app.Application;
import android.content.Context;

public abstract class ANRCanaryBaseTask implements Runnable {
    protected Context context;

    public ANRCanaryBaseTask(Application application) {
        this.context = application;
    }
}
