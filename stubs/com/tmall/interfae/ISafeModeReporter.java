// Stands in for com.tmall.interfae.ISafeModeReporter of an outside SDK, which the first commit uses but does not hold.
package com.tmall.interfae;

public class ISafeModeReporter {
    public ISafeModeReporter() {
    }

    public void report(android.content.Context p0, String p1, String p2) {
    }
}
