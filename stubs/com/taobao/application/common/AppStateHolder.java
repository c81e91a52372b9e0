// Stand-in for the APM app-state holder (com.taobao.application.common.AppStateHolder): the top activity
// and the app preferences, as followed by the e_2 stand-in.
package com.taobao.application.common;

import android.app.Activity;

public class AppStateHolder {
    public static Activity getTopActivity() {
        return e_2.f();
    }

    public static IAppPreferences getInstance() {
        return e_2.e();
    }
}
