/*
 * Turns repeated appear and disappear calls into single transitions: the attached flag holds the
 * current state, so the listener hears onAppear only when going from hidden to shown and
 * onDisappear only the reverse, and repeats in the same state are ignored.
 */
package com.zalnotra.android.chameleon.view;

import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AppearHelper {
    interface AppearListener {
        void onAppear();

        void onDisappear();
    }

    private final AtomicBoolean attached = new AtomicBoolean(false);
    private AppearListener listener;

    /**
     * A null view is allowed and simply goes untagged.
     */
    public AppearHelper(View view) {
        if (view != null) {
            view.setTag("DXMrvAppearView");
        }
    }

    public void setListener(AppearListener listener) {
        this.listener = listener;
    }

    public void onAppear() {
        if (attached.get()) {
            return;
        }
        attached.set(true);
        if (this.listener != null) {
            this.listener.onAppear();
        }
    }

    public void onDisappear() {
        if (!attached.get()) {
            return;
        }
        attached.set(false);
        if (this.listener != null) {
            this.listener.onDisappear();
        }
    }
}
