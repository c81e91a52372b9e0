/*
 * Activates the speed A/B test through SpeedSwitchManager with the application context, but only
 * when the reported event value is 1.
 */
package com.taobao.android.alispeed;

import android.app.Application;
import android.content.Context;

import com.taobao.application.common.IApmEventListener;

final class ApmEventListener implements IApmEventListener {

    final Context context;

    ApmEventListener(Application application) {
        this.context = application;
    }

    @Override
    public final void onEvent(int event) {
        if (event == 1) {
            SpeedSwitchManager.activateAbTest(context.getApplicationContext());
        }
    }

}
