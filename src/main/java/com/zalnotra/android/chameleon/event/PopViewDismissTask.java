/*
 * Runs after a popup is shown and sets up its automatic dismissal. For "dismissOnScroll" or
 * "dismissOnBaseViewDisappear" it records the anchor's current screen Y and registers a
 * PopViewScrollListener on the anchor's ViewTreeObserver. When delaySeconds is zero or more, it
 * posts DXAriseShowPopViewEventHandler.dismissOnKeepTime to the UI thread after that delay and
 * passes in the registered listener, or null when none was registered.
 */
package com.zalnotra.android.chameleon.event;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.threadpool.TaskExecutor;

public final class PopViewDismissTask implements Runnable {

    public final PopupWindow popupWindow;
    public final View baseView;
    public final LinearLayout layout;
    public final JSONObject params;
    public final int delaySeconds;
    public final Context context;
    public final String popName;

    public PopViewDismissTask(
            PopupWindow popupWindow,
            View baseView,
            LinearLayout layout,
            JSONObject jsonObject,
            int delaySeconds,
            Context context, String popName) {
        this.popupWindow = popupWindow;
        this.baseView = baseView;
        this.layout = layout;
        this.params = jsonObject;
        this.delaySeconds = delaySeconds;
        this.context = context;
        this.popName = popName;
    }

    @Override
    public final void run() {
        PopupWindow popupWindow = this.popupWindow;
        View baseView = this.baseView;
        LinearLayout layout = this.layout;
        JSONObject jsonObject = this.params;
        int secs = this.delaySeconds;
        Context context = this.context;
        String popName = this.popName;

        ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = null;
        // Without the anchor, the layout and params, no scroll listener is registered, but the
        // timed dismissal below can still run.
        if(baseView != null && layout != null && jsonObject != null){
            String dismissBehavior = jsonObject.getString("dismissBehavior");
            if (TextUtils.equals(dismissBehavior, "dismissOnScroll") ||
                    TextUtils.equals(dismissBehavior, "dismissOnBaseViewDisappear")
            ) {
                // The Y captured now is the baseline the listener compares against, and the same
                // array is handed over and overwritten on each scroll callback.
                int[] location = new int[2];
                baseView.getLocationOnScreen(location);
                float originalY = location[1];
                // The listener receives baseView as its anchor view and the layout as the view
                // whose position it also checks.
                onScrollChangedListener = new PopViewScrollListener(
                        baseView, location, dismissBehavior,
                        originalY, popupWindow, jsonObject, layout);
                baseView.getViewTreeObserver().addOnScrollChangedListener(onScrollChangedListener);
            }
        }

        // A negative delay disables timed dismissal and 0 posts with no delay; e.g. 3 seconds
        // becomes 3000 ms.
        if(secs > -1){
            // Java lambdas capture only effectively final locals, so the reassigned listener
            // variable is copied first.
            ViewTreeObserver.OnScrollChangedListener finalOnScrollChangedListener = onScrollChangedListener;
            TaskExecutor.postUiDelayed(secs * 1000, ()->{
                DXAriseShowPopViewEventHandler.dismissOnKeepTime(context, popupWindow, popName, secs, baseView, finalOnScrollChangedListener);
            });
        }
    }
}
