/*
 * Calls SpeedSwitchManager.activateAbTest with the application context when a receives stage 0
 * together with state 4; every other pair is ignored.
 */
package com.taobao.android.alispeed;

import android.app.Application;
import android.content.Context;

final class ApmStageListener implements com.taobao.application.common.b_2 {
    final Context context;

    ApmStageListener(Application application) {
        this.context = application;
    }

    @Override
    public final void a(int stage, int state) {
        if (stage == 0 && state == 4) {
            SpeedSwitchManager.activateAbTest(context.getApplicationContext());
        }
    }
}
