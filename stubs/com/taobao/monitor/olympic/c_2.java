// Stand-in for the Olympic test entry (com.taobao.monitor.olympic.c_2, obfuscated name kept): a() runs the
// guard's self test, which only reports whether the guard was started.
package com.taobao.monitor.olympic;

import android.util.Log;

public class c_2 {
    public static boolean a() {
        Log.i("Olympic", "guard started: " + b_2.started);
        return b_2.started;
    }
}
