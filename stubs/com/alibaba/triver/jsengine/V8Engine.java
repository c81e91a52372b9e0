// Stand-in for the mini-app V8 script engine loader (com.alibaba.triver.jsengine.V8Engine): there
// is no V8 engine here, so it never initializes.
package com.alibaba.triver.jsengine;

import android.content.Context;

public class V8Engine {
    /** Always false: no engine library to load. */
    public static boolean Initialize(Context context) {
        return false;
    }
}
