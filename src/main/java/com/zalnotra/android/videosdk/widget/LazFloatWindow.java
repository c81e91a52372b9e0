/*
 * Provides a floating video window type with a click callback interface, plus FloatWindowModel, a
 * plain holder of the window's business id, token, margins and video size.
 */
package com.zalnotra.android.videosdk.widget;

import android.view.View;

import com.zalnotra.android.videosdk.controller.LazPlayerController;

public class LazFloatWindow {
    /**
     * Set through setOnClickListener, which replaces any earlier listener.
     */
    private OnClickListener clickListener;

    public void setPlayController(LazPlayerController playController) {
    }

    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    public LazVideoView getVideoView() {
        return null;
    }

    public interface OnClickListener {
        void onClick(View view);
    }

    public static class FloatWindowModel {
        public String mBizId;
        public String mToken;

        public int mRightMargin;
        public int mTopMargin;

        public int mVideoWidth;
        public int mVideoHeight;
    }
}
