/*
 * Turns a view's attach and detach, plus EventCenter category tab, fragment and main lifecycle
 * events, into resume and pause calls on a VisibilityCallback. The constructor adds the listener
 * to the view. EventCenter registration lasts from attach to detach, so events reach it only while
 * the view is in a window. With a null callback, every notification does nothing.
 */
package com.zalnotra.android.homepage.dinamic3.nativeview;

import android.text.TextUtils;
import android.view.View;

import com.zalnotra.android.homepage.event.CatTabEnterLeaveEvent;
import com.zalnotra.android.homepage.event.EventCenter;
import com.zalnotra.android.homepage.event.FragmentEnterLeaveEvent;
import com.zalnotra.android.homepage.event.HPMainLifecycleEvent;
import com.zalnotra.android.homepage.utils.LazDataPools;

public final class ViewVisibilityListener implements View.OnAttachStateChangeListener {
    private final VisibilityCallback callback;

    /**
     * Calls are not deduplicated, so resume or pause may arrive several times in a row, for
     * example on attach followed by onResume.
     */
    public interface VisibilityCallback {
        void resume();

        void pause();
    }

    public ViewVisibilityListener(View view, VisibilityCallback visibilityCallback) {
        this.callback = visibilityCallback;
        view.addOnAttachStateChangeListener(this);
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
        EventCenter.getInstance().register(this);
        VisibilityCallback visibilityCallback = this.callback;
        if (visibilityCallback != null) {
            visibilityCallback.resume();
        }
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        EventCenter.getInstance().unregister(this);
        VisibilityCallback visibilityCallback = this.callback;
        if (visibilityCallback != null) {
            visibilityCallback.pause();
        }
    }

    /**
     * Entering the category tab pauses, and leaving it resumes.
     */
    public void onEvent(CatTabEnterLeaveEvent catTabEnterLeaveEvent) {
        if (!catTabEnterLeaveEvent.enter) {
            VisibilityCallback visibilityCallback = this.callback;
            if (visibilityCallback != null) {
                visibilityCallback.resume();
                return;
            }
            return;
        }
        VisibilityCallback visibilityCallback = this.callback;
        if (visibilityCallback != null) {
            visibilityCallback.pause();
        }
    }

    /**
     * Entering resumes only when LazDataPools reports being in home. Leaving pauses.
     */
    public void onEvent(FragmentEnterLeaveEvent fragmentEnterLeaveEvent) {
        if (fragmentEnterLeaveEvent.enter) {
            boolean isInHome = LazDataPools.getInstance().isInHome();
            VisibilityCallback visibilityCallback = this.callback;
            if (isInHome && visibilityCallback != null) {
                visibilityCallback.resume();
                return;
            }
            return;
        }
        VisibilityCallback visibilityCallback = this.callback;
        if (visibilityCallback != null) {
            visibilityCallback.pause();
        }
    }

    /**
     * onResume resumes only while in home, and onPause pauses. Null events, empty names and other
     * lifecycle names are ignored.
     */
    public void onEvent(HPMainLifecycleEvent hPMainLifecycleEvent) {
        if (hPMainLifecycleEvent != null && !TextUtils.isEmpty(hPMainLifecycleEvent.lifecycleName)) {
            if ("onResume".equals(hPMainLifecycleEvent.lifecycleName)) {
                if (LazDataPools.getInstance().isInHome()) {
                    VisibilityCallback visibilityCallback = this.callback;
                    if (visibilityCallback != null) {
                        visibilityCallback.resume();
                        return;
                    }
                    return;
                }
                return;
            }
            if ("onPause".equals(hPMainLifecycleEvent.lifecycleName)) {
                VisibilityCallback visibilityCallback = this.callback;
                if (visibilityCallback != null) {
                    visibilityCallback.pause();
                }
            }
        }
    }
}
