/*
 * TUrlImageView that implements ImageViewInterface by building a_2 requests for remote and local
 * images, sized from the parent view's current width and height. It also keeps the auto-release
 * and skip-auto-size flags and shows the place-hold image as its foreground. When auto-release is
 * set, detaching cancels the image load feature and clears the drawable.
 */
package com.zalnotra.msg.ui.view.viewwraper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.zalnotra.msg.ui.view.viewwraper.viewinterface.ImageViewInterface;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.opensdk.aus.a_2;
import com.taobao.uikit.extend.feature.features.ImageLoadFeature;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public final class OpenSdkUrlImageView extends TUrlImageView implements ImageViewInterface {

    @Override
    public void setImageUrl(String smallCacheUrl, String bigCacheUrl, Drawable placeHold,
                            Drawable errorHold, GetResultListener getListener) {
        a_2 imageLoadRequest = new a_2();
        imageLoadRequest.o(smallCacheUrl);
        imageLoadRequest.r(bigCacheUrl);
        // Needs a parent that is a View at call time; the size is read now, and a parent not yet
        // laid out reports 0.
        imageLoadRequest.s(((View) getParent()).getWidth());
        imageLoadRequest.k(((View) getParent()).getHeight());
        imageLoadRequest.p(placeHold);
        imageLoadRequest.i(errorHold);
        imageLoadRequest.q(getListener);
        // A new request object is built on every call, so settings from an earlier call are not
        // reused.
        imageLoadRequest.h(this);
    }

    @Override
    public void setLocalImageUrl(String aimResUrl, String aimResLocalPath, Drawable placeHold,
                                 Drawable errorHold) {
        a_2 imageLoadRequest = new a_2();
        imageLoadRequest.o(aimResUrl);
        // Same request shape as the remote load, but with a local path in place of the big URL and
        // with no result listener.
        imageLoadRequest.n(aimResLocalPath);
        imageLoadRequest.s(((View) getParent()).getWidth());
        imageLoadRequest.k(((View) getParent()).getHeight());
        imageLoadRequest.p(placeHold);
        imageLoadRequest.i(errorHold);
        imageLoadRequest.h(this);
    }

    private boolean autoRelease;

    private boolean skipAutoSize;

    @Override
    public void setAutoRelease(boolean autoRelease) {
        // Read by onDetachedFromWindow, which releases the image when this is true.
        this.autoRelease = autoRelease;
    }

    @Override
    public void setSkipAutoSize(boolean skipAutoSize) {
        this.skipAutoSize = skipAutoSize;
    }

    @Override
    public void setPlaceHoldForeground(Drawable foreground) {
        setForeground(foreground);
    }

    /** Loads the big image over the one shown. */
    @Override
    public final void b(String bigCacheUrl) {
        setImageUrl(bigCacheUrl);
    }

    /** Releases the loaded image. */
    @Override
    public final void a() {
        getImageLoadFeature().cancel();
        // After this the view shows no image until a new URL or drawable is set.
        setImageDrawable(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs after the superclass detach; with autoRelease false the image stays set for a later
        // reattachment.
        if (autoRelease) {
            a();
        }
    }

    public OpenSdkUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public final boolean c(ImageLoadFeature tUrlImageFeature) {
        boolean canceled = super.c(tUrlImageFeature);
        return canceled;
    }
}
