// Stand-in for the APM initiator (com.taobao.monitor.adapter.OtherAppApmInitiator): starts the APM stand-in
// (activity tracking of com.taobao.application.common.e_2) and keeps the init arguments.
package com.taobao.monitor.adapter;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class OtherAppApmInitiator {
    private static final Map<String, Object> ARGS = new HashMap<>();

    public void init(Application application, Map<String, ?> args) {
        if (args != null) {
            synchronized (ARGS) {
                ARGS.putAll(args);
            }
        }
        com.taobao.application.common.e_2.f();
        com.taobao.monitor.impl.data.f_2.i = System.currentTimeMillis();
    }
}
