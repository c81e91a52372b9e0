/*
 * Implements IImageLoader on top of Phenix. load posts an ImageLoadTask to the main looper, so
 * view work and request setup happen on the UI thread whatever thread calls it. It passes ORIGINAL
 * quality and a fresh ImageStrategy, so that task skips CDN resizing. The nested callbacks are
 * attached to each request and hold the ImageView weakly, so a pending load does not keep a
 * discarded view alive, and their work stops once the view is gone.
 */
package com.zalnotra.android.rocket.pha.ui.phacontainer;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.zalnotra.android.rocket.pha.core.IImageLoader;
import com.zalnotra.android.rocket.pha.core.utils.ImageBlur;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class PhenixImageLoader implements IImageLoader {
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void load(ImageView target, String imageUrl){
        ImageQuality quality = ImageQuality.ORIGINAL;
        ImageStrategy strategy = new ImageStrategy();
        mainHandler.post(new ImageLoadTask(this, target, imageUrl, quality, strategy));
    }

    /**
     * Reports a failed load to the strategy's listener through onComplete, the same call used on
     * success, but only while the view still exists; it returns false in every case.
     */
    static final class ImageFailCallback implements IPhenixListener {
        private IImageLoader.ImageStrategy strategy;
        private WeakReference<ImageView> viewRef;

        ImageFailCallback(IImageLoader.ImageStrategy strategy, ImageView target, String imageUrl) {
            this.strategy = strategy;
            this.viewRef = new WeakReference<>(target);
        }

        @Override
        public final boolean onHappen(PhenixEvent event) {
            FailPhenixEvent finishEvent = (FailPhenixEvent) event;
            ImageView image = viewRef.get();
            if (image == null) {
                return false;
            }

            if(strategy.listener != null){
                strategy.listener.onComplete();
            }

            return false;
        }
    }

    /**
     * Applies the loaded drawable to the view, blurring it first when the strategy's blur radius
     * is positive.
     */
    static final class ImageSuccessCallback implements IPhenixListener {
        private IImageLoader.ImageStrategy strategy;
        private WeakReference<ImageView> viewRef;

        ImageSuccessCallback(IImageLoader.ImageStrategy strategy, ImageView target, String imageUrl) {
            this.strategy = strategy;
            this.viewRef = new WeakReference<>(target);
        }

        @Override
        public final boolean onHappen(PhenixEvent event) {
            SuccPhenixEvent finishEvent = (SuccPhenixEvent)event;
            BitmapDrawable bitmap = finishEvent.getDrawable();
            ImageView image = viewRef.get();

            if (image == null) {
                return false;
            }

            if(bitmap != null) {
                // Animated drawables, and any blur radius of 0 or less, set the drawable directly.
                // For example, radius 5 on a still bitmap goes through ImageBlur.asyncBlur, and
                // BlurredImageCallback falls back to this drawable if showing the blurred copy
                // fails.
                if (bitmap instanceof AnimatedImageDrawable || strategy.blurRadius <= 0) {
                    image.setImageDrawable(bitmap);
                } else if (bitmap.getBitmap() != null) {
                    Bitmap recycledBmp = bitmap.getBitmap();
                    ImageBlur.asyncBlur(strategy.blurRadius, recycledBmp,
                            new BlurredImageCallback(image, bitmap));
                } else {
                    // A drawable without a bitmap is still set, and any exception is swallowed.
                    try {
                        image.setImageDrawable(bitmap);
                    } catch (Exception e) {
                        // ignore
                    }
                }

                // The listener is told only when finishEvent.b() is false and the drawable is
                // non-null; a null drawable leaves both the view and the listener untouched.
                if (!finishEvent.b() && strategy.listener != null) {
                    Map<String, Object> extras = new HashMap<>();
                    extras.put("drawable", new WeakReference<>(bitmap));

                    strategy.listener.onComplete();
                }
            }

            return false;
        }
    }
}
