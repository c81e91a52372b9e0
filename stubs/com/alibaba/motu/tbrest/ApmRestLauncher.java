// Stands in for com.alibaba.motu.tbrest.ApmRestLauncher of the crash/REST report SDK: no REST upload server here; init keeps the launch arguments.
package com.alibaba.motu.tbrest;

public class ApmRestLauncher {
    private static final java.util.Map<String, Object> ARGS = new java.util.HashMap<>();
    private static volatile boolean started;

    public ApmRestLauncher() {
    }

    public void init(android.app.Application application, java.util.Map<String, Object> args) {
        synchronized (ARGS) {
            if (args != null) {
                ARGS.putAll(args);
            }
        }
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }
}
