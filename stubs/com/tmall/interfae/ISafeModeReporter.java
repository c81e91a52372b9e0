// Stand-in for com.tmall.interfae.ISafeModeReporter of the safe-mode SDK: the listener that the safe-mode watcher tells
// about each action it takes.
package com.tmall.interfae;

public interface ISafeModeReporter {
    void report(android.content.Context context, String action, String detail);
}
