// Stand-in for DinamicX's default app monitor (obfuscated c_2): writes to the Android log.
package com.taobao.android.dinamicx;

import android.util.Log;

public class c_2 {
    public c_2() {
    }

    public void a(String description) {
        Log.d("DinamicX", description);
    }

    public void b(String errorCode, String errorMsg, String description) {
        Log.w("DinamicX", errorCode + " " + errorMsg + " " + description);
    }

    public void c(String key, double value) {
        Log.d("DinamicX", key + "=" + value);
    }
}
