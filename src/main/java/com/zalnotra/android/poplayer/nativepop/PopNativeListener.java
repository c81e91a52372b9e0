/*
 * Callbacks a native pop uses to tell its host view to show itself or to close.
 */
package com.zalnotra.android.poplayer.nativepop;

public interface PopNativeListener {
    void onOpen();
    void onClose();
}
