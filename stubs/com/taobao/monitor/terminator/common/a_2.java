// Stand-in for the white-page terminator's app holder (com.taobao.monitor.terminator.common.a_2, obfuscated
// name kept): g() hands it the application.
package com.taobao.monitor.terminator.common;

import android.app.Application;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private volatile Application application;

    public static a_2 d() {
        return INSTANCE;
    }

    public void g(Application application) {
        this.application = application;
    }

    public Application application() {
        return application;
    }
}
