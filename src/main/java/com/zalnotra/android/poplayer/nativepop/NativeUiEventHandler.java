/*
 * Forwards the native renderer's UI events to its NativePopController. execute and close both go
 * through closeAndNotify. A back press is passed to the controller's closeCallback and is always
 * reported as consumed by returning true.
 */
package com.zalnotra.android.poplayer.nativepop;

import androidx.annotation.NonNull;

import com.zalnotra.android.xrender.action.UIEvent;
import com.zalnotra.android.xrender.component.RootContainer;

final class NativeUiEventHandler implements UIEvent {
    final NativePopController controller;

    NativeUiEventHandler(NativePopController controller) {
        this.controller = controller;
    }

    @Override
    public final void execute() {
        NativePopController.closeAndNotify(this.controller);
    }

    @Override
    public final boolean handleBack(@NonNull RootContainer container) {
        this.controller.closeCallback.onOpen();
        return true;
    }

    @Override
    public final void close() {
        NativePopController.closeAndNotify(this.controller);
    }
}
