/*
 * Removes the given view from the window via WindowManagerCompat, packaged as a Runnable so the
 * removal can be posted.
 */
package com.zalnotra.controller.view;

import android.view.View;

import com.uflo.windowmanager.WindowManagerCompat;

final class RemoveViewRunnable implements Runnable {

    final View view;

    RemoveViewRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        WindowManagerCompat.removeView(view);
    }
}
