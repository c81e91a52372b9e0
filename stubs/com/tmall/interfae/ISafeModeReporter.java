// Stand-in (helper F13b) for com.tmall.interfae.ISafeModeReporter of the safe-mode SDK, which the first commit uses but
// does not hold: the listener that the safe-mode watcher tells about each action it takes.
package com.tmall.interfae;

public interface ISafeModeReporter {
    void report(android.content.Context context, String action, String detail);
}
