/*
 * Runnable posted in debug builds when a splash falls outside its start/expire window; it shows a
 * long toast.
 */
package com.zalnotra.android.splash.utils;

import android.widget.Toast;

import com.zalnotra.android.common.LazGlobal;

final class InvalidTimeToastTask implements Runnable {

    InvalidTimeToastTask() {}

    public final void run() {
        Toast.makeText(LazGlobal.application,"时间不合法不展示闪屏",Toast.LENGTH_LONG).show();
    }
}
