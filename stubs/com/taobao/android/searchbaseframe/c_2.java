// Stands in for com.taobao.android.searchbaseframe.c_2 of the search base frame: h() starts a builder (a_2) of a
// search core: the application, the screen size and status bar height, the core's name, the session holder and the
// plugin callback; a() makes the core and installs the search page configs (SFSrpConfig) when the app holds them.
package com.taobao.android.searchbaseframe;

import android.app.Application;
import android.util.Log;

public class c_2 {
    public c_2() {
    }

    private static Application sApplication;

    public static a_2 h() {
        return new a_2();
    }

    /** The application the search core was built with. */
    public static Application f() {
        return sApplication;
    }

    /** Builds a core. */
    public static class a_2 {
        private Application application;
        private int screenHeight;
        private int screenWidth;
        private int statusBarHeight;
        private String name;
        private Object sessionHolder;
        private Object pluginCallback;

        public void c(Application application) {
            this.application = application;
            sApplication = application;
        }

        /** The application of the given context. */
        public void c(android.content.Context context) {
            android.content.Context app = context.getApplicationContext();
            c(app instanceof Application ? (Application) app
                    : context instanceof Application ? (Application) context : null);
        }

        public void b(int screenHeight, int screenWidth, int statusBarHeight) {
            this.screenHeight = screenHeight;
            this.screenWidth = screenWidth;
            this.statusBarHeight = statusBarHeight;
        }

        public void e(String name) {
            this.name = name;
        }

        public void f(Object sessionHolder) {
            this.sessionHolder = sessionHolder;
        }

        public void d(Object pluginCallback) {
            this.pluginCallback = pluginCallback;
        }

        public SCore a() {
            SCore core = new SCore();
            core.setup(application, name, screenWidth, screenHeight, statusBarHeight, sessionHolder, pluginCallback);
            try {
                Class.forName("com.taobao.android.searchbaseframe.business.srp.SFSrpConfig")
                        .getMethod("install", SCore.class).invoke(null, core);
            } catch (ReflectiveOperationException | RuntimeException e) {
                Log.w("SCore", "no search page configs: " + e);
            }
            return core;
        }
    }
}
