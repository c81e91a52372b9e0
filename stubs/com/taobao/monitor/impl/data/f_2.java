// Stand-in for the APM launch data (com.taobao.monitor.impl.data.f_2, obfuscated name kept): times the APM
// stand-ins record for this run.
package com.taobao.monitor.impl.data;

public class f_2 {
    /** Whether this is the app's first launch. */
    public static boolean c = false;
    /** The last top activity's class name. */
    public static String d = "";
    /** Process start time (ms). */
    public static long h = System.currentTimeMillis();
    /** APM init time (ms). */
    public static long i = 0L;
    /** Last jump (page switch) time (ms). */
    public static long l = 0L;
}
