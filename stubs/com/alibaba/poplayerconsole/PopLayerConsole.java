// Stand-in for the PopLayer debug console's log (com.alibaba.poplayerconsole.PopLayerConsole): writes console
// lines to logcat (the level is the caller's console level).
package com.alibaba.poplayerconsole;

import android.util.Log;

public class PopLayerConsole {
    public static void C(String text, Object level) {
        Log.i("PopLayerConsole", "[" + level + "] " + text);
    }
}
