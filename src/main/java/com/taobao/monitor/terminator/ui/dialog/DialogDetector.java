package com.taobao.monitor.terminator.ui.dialog;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.Window;

import com.taobao.monitor.terminator.utils.ReflectiveObject;

import java.util.List;

@SuppressWarnings("unused")
public final class DialogDetector {
    /**
     * Read once at class load. Below M, or when reflection fails, this stays null and
     * getTopDialogView always returns null.
     */
    private static final List<Object> windowViews = getWindowViews();

    private static List<Object> getWindowViews() {
        List<Object>  list = null;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ReflectiveObject windowManagerGlobal = ReflectiveObject
                        .of(Class.forName("android.view.WindowManagerGlobal"));
                list = (List<Object>) windowManagerGlobal.getField("sDefaultWindowManager").getField("mViews").get();
            }
        } catch (Throwable e) {}

        return list;
    }

    /**
     * Get the top dialog view of current foreground activity.
     * If no found, return null.
     * <p>
     * This method expects that the last view in WindowManagerGlobal's mViews belongs to
     * the dialog window.
     *
     * @return the top dialog view of current foreground activity.
     */
    public static View getTopDialogView() {
        try {
            if (windowViews == null || windowViews.size() == 0) {
                return null;
            }
            // Only the last view in the list is inspected. If that window is not a dialog, null is
            // returned even when a dialog lies beneath it.
            ReflectiveObject viewImplObj = ReflectiveObject.of(windowViews.get(windowViews.size() - 1));
            // the field holding the owning Window differs by SDK level
            Window window = (Window) viewImplObj.getField(Build.VERSION.SDK_INT > Build.VERSION_CODES.M ? "mWindow" : "this$0").get();

            Dialog dialog = null;
            if (window != null) {
                Window.Callback windowCallback = window.getCallback();
                if (windowCallback instanceof Dialog) {
                    dialog = (Dialog) windowCallback;
                }
            }

            // A dialog that is no longer showing yields null even if its view is still listed.
            if (dialog != null && dialog.isShowing()) {
                Window topWindow = dialog.getWindow();
                if (topWindow != null) {
                    return topWindow.getDecorView();
                }
            }
        } catch (Throwable throwable) {
            /* do nothing */
        }

        return null;
    }

}
