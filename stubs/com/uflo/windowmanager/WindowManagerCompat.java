// Stand-in for com.uflo.windowmanager.WindowManagerCompat: adds and removes floating windows through the view's
// WindowManager, answering 0 when a window was added and -1 when the system refused it (no overlay permission, bad
// token).
package com.uflo.windowmanager;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

public class WindowManagerCompat {

    private WindowManagerCompat() {
    }

    private static WindowManager windowManager(View view) {
        Context context = view.getContext().getApplicationContext() != null
                ? view.getContext().getApplicationContext() : view.getContext();
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /** Adds view as a window with these layout params: 0 when added, -1 when refused. */
    public static int b(View view, WindowManager.LayoutParams params) {
        if (view == null || params == null) {
            return -1;
        }
        try {
            WindowManager wm = windowManager(view);
            if (wm == null) {
                return -1;
            }
            wm.addView(view, params);
            return 0;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** Removes a window added by b; nothing happens when it is not shown. */
    public static void removeView(View view) {
        if (view == null || view.getParent() == null) {
            return;
        }
        try {
            WindowManager wm = windowManager(view);
            if (wm != null) {
                wm.removeViewImmediate(view);
            }
        } catch (RuntimeException ignore) {
            // Not attached to this window manager.
        }
    }
}
