/*
 * Routes every XRender UI event to the host: execute, back press and close all call
 * listener.onClose, and a back press always returns true as consumed.
 */
package com.zalnotra.android.poplayer.nativepop;

import androidx.annotation.NonNull;

import com.zalnotra.android.xrender.action.UIEvent;
import com.zalnotra.android.xrender.component.RootContainer;

final class XRenderUIEvent implements UIEvent {
    final XRenderPopHelper owner;

    XRenderUIEvent(XRenderPopHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        this.owner.listener.onClose();
    }

    @Override
    public final boolean handleBack(@NonNull RootContainer container) {
        this.owner.listener.onClose();
        return true;
    }

    @Override
    public final void close() {
        this.owner.listener.onClose();
    }
}
