// Stand-in for the PopLayer debug console screen (com.alibaba.poplayerconsole.PopLayerDebugActivity): a() tells
// whether the console is open; no console opens here.
package com.alibaba.poplayerconsole;

public class PopLayerDebugActivity {
    public static boolean a() {
        return false;
    }
}
