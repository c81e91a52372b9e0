/*
 * Runnable that SplashShowChecker posts in debug builds to show a long toast when fatigue
 * suppresses a splash.
 */
package com.zalnotra.android.splash.utils;

import android.widget.Toast;

import com.zalnotra.android.common.LazGlobal;

final class FatigueToastTask implements Runnable {

    FatigueToastTask() {}

    public final void run() {
        Toast.makeText(LazGlobal.application,"疲劳期不展示闪屏",Toast.LENGTH_LONG).show();
    }
}
