// Stand-in for the Olympic guard start task (com.taobao.monitor.olympic.b_2, obfuscated name kept): records
// that the guard started with its params and config; no guard plugins run here.
package com.taobao.monitor.olympic;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class b_2 implements Runnable {
    static volatile boolean started;
    static final Map<String, String> PARAMS = new HashMap<>();

    private final Application application;
    private final Map<String, String> params;
    private final d_2 config;

    public b_2(Application application, Map<String, String> params, d_2 config) {
        this.application = application;
        this.params = params;
        this.config = config;
    }

    @Override
    public void run() {
        synchronized (PARAMS) {
            if (params != null) {
                PARAMS.putAll(params);
            }
        }
        started = true;
    }
}
