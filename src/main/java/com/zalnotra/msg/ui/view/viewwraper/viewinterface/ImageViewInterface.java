package com.zalnotra.msg.ui.view.viewwraper.viewinterface;

import android.graphics.drawable.Drawable;

import com.taobao.message.common.inter.service.listener.GetResultListener;

/**
 * An image view of the message UI that loads remote and local images.
 */
public interface ImageViewInterface {

    void setErrorImageResId(int resId);

    void setAutoRelease(boolean autoRelease);

    void setPlaceHoldImageResId(int resId);

    void setImageDrawable(Drawable drawable);

    void setImageResource(int resId);

    void setImageUrl(String url);

    /**
     * The placeholder and error drawables and the listener given here belong to this one load.
     */
    void setImageUrl(String smallUrl, String bigUrl, Drawable placeHold, Drawable errorHold,
                     GetResultListener getListener);

    /**
     * Takes a local path beside the url, with its own placeholder and error drawables.
     */
    void setLocalImageUrl(String url, String localPath, Drawable placeHold, Drawable errorHold);

    /** Loads a second (big) image URL over the one shown. */
    void b(String url);

    void setPlaceHoldForeground(Drawable foreground);

    void setSkipAutoSize(boolean skipAutoSize);

    /** Releases the loaded image. */
    void a();
}
