// Stand-in for the ad SDK globals (com.taobao.alimama.lazada.ad.global.Global): the application.
package com.taobao.alimama.lazada.ad.global;

import android.app.Application;

public class Global {
    private static volatile Application sApplication;

    public static Application getApplication() {
        return sApplication;
    }

    public static void setApplication(Application application) {
        sApplication = application;
    }
}
