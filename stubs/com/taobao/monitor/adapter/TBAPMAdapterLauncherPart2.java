// Stand-in for the APM launcher part 2 (com.taobao.monitor.adapter.TBAPMAdapterLauncherPart2): starts the
// APM stand-in's activity tracking.
package com.taobao.monitor.adapter;

import android.app.Application;

import java.util.Map;

public class TBAPMAdapterLauncherPart2 {
    public void init(Application application, Map<String, Object> args) {
        com.taobao.application.common.e_2.f();
    }
}
