/*
 * Maps custom events from the rendered native pop to actions: "clear" clears pop-layer state,
 * "voucherLogin" marks the NativePopController dismissed, and both return true as handled; any
 * other event returns false so it is reported as unhandled.
 */
package com.zalnotra.android.poplayer.nativepop;

import androidx.annotation.NonNull;

import com.zalnotra.android.provider.poplayer.PopLayerController;
import com.zalnotra.android.xrender.action.CustomEventListener;

final class NativeCustomEventHandler implements CustomEventListener {
    final NativePopController controller;

    NativeCustomEventHandler(NativePopController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onCustomEvent(@NonNull String event) {
        if ("clear".equals(event)) {
            PopLayerController.getInstance().clear();
            return true;
        } else if ("voucherLogin".equals(event)) {
            this.controller.markDismissed();
            return true;
        } else {
            return false;
        }
    }
}
