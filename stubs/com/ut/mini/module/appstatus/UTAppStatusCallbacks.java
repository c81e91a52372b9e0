// Stand-in for the UT analytics SDK's UTAppStatusCallbacks: activity callbacks plus the app's
// switches between background and foreground.
package com.ut.mini.module.appstatus;

import android.app.Application;

public interface UTAppStatusCallbacks extends Application.ActivityLifecycleCallbacks {

    void onSwitchBackground();

    void onSwitchForeground();
}
