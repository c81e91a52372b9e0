/*
 * When the video view gains focus while the controller reports full screen, this reapplies
 * ScreenUtils2's full-screen UI call on the decor view; losing focus, or gaining it while not full
 * screen, does nothing.
 */
package com.zalnotra.android.videosdk.controller;

import com.zalnotra.android.videosdk.utils.ScreenUtils2;
import com.zalnotra.android.videosdk.widget.LazVideoView;

final class FocusChangeListener implements LazVideoView.FocusListener {

    final LazPlayerController controller;

    FocusChangeListener(LazPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onFocusChanged(boolean hasFocus) {
        if (hasFocus && controller.isFullScreen()) {
            ScreenUtils2.setFullscreenUi(controller.decorView, false);
        }
    }

}
