// Stand-in for the Motu crash reporter's option holder (com.alibaba.motu.crashreporter.MotuOptionsProvider).
package com.alibaba.motu.crashreporter;

public class MotuOptionsProvider {
    private static final Options OPTIONS = new Options();

    public static Options getOptions() {
        return OPTIONS;
    }
}
