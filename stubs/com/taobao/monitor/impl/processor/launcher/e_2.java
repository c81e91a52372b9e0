// Stand-in for the APM launch page lists (com.taobao.monitor.impl.processor.launcher.e_2, obfuscated name kept):
// a() splash pages skipped, c() home pages, b() pages that end the launch.
package com.taobao.monitor.impl.processor.launcher;

import java.util.HashSet;
import java.util.Set;

public class e_2 {
    public static final Set<String> SPLASH = new HashSet<>();
    public static final Set<String> HOME = new HashSet<>();
    public static final Set<String> LAUNCH_END = new HashSet<>();

    public static synchronized void a(String activity) {
        SPLASH.add(activity);
    }

    public static synchronized void b(String activity) {
        LAUNCH_END.add(activity);
    }

    public static synchronized void c(String activity) {
        HOME.add(activity);
    }
}
