// Stand-in for com.tmall.concrete.DefaultSafeModeReporter of the safe-mode SDK: the default reporter writes each
// safe-mode action to the log (no report server here).
package com.tmall.concrete;

import com.tmall.interfae.ISafeModeReporter;

public class DefaultSafeModeReporter implements ISafeModeReporter {
    public DefaultSafeModeReporter() {
    }

    @Override
    public void report(android.content.Context context, String action, String detail) {
        android.util.Log.i("SafeMode", action + ": " + detail);
    }
}
