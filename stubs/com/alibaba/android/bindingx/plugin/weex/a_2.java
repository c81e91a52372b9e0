// Stand-in for BindingX's Weex plugin registrar com.alibaba.android.bindingx.plugin.weex.a_2: no BindingX expression
// engine is in this build, so registering it with Weex only notes that it was asked for.
package com.alibaba.android.bindingx.plugin.weex;

public class a_2 {

    private static volatile boolean registered;

    private a_2() {
    }

    /** Registers the BindingX module with Weex: nothing to register here. */
    public static void e() {
        if (!registered) {
            registered = true;
            android.util.Log.i("BindingX", "BindingX is not available in this build; Weex runs without it");
        }
    }
}
