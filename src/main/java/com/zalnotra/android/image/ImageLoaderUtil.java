package com.zalnotra.android.image;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.zalnotra.android.uikit.view.image.TUrlImageView;

import java.lang.ref.WeakReference;

/**
 * Image loading helpers of the cart and trade pages: loads a URL into an image view, or as the
 * background of any view.
 */
public final class ImageLoaderUtil {

    /** A listener of image loads, implemented by the callback adapters of the trade pages. */
    public interface ImageLoadListener {
    }

    private ImageLoaderUtil() {
    }

    /** Loads the URL into the view; an empty URL clears it. */
    public static void loadImage(TUrlImageView view, String url) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // Clearing the image keeps a reused view from showing its previous image.
            view.setImageDrawable(null);
            return;
        }
        view.setImageUrl(url);
    }

    /**
     * Loads the URL into the view as an image made for the given screen density (dpi, e.g. 480),
     * so it is scaled to the device's density like a resource of that density. The density is
     * read from the callers (320/480 for fixed icon URLs).
     */
    public static void loadImage(android.widget.ImageView view, String url, final int densityDpi) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(null);
            return;
        }
        // A weak reference lets a pending load finish without keeping a destroyed view, and its
        // activity, alive.
        final WeakReference<android.widget.ImageView> ref = new WeakReference<>(view);
        Phenix.instance().load(url).succListener(new com.taobao.phenix.intf.event.a_2<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                android.widget.ImageView target = ref.get();
                BitmapDrawable drawable = event == null ? null : event.getDrawable();
                if (target != null && drawable != null && drawable.getBitmap() != null) {
                    android.graphics.Bitmap bitmap = drawable.getBitmap();
                    // A BitmapDrawable scales its intrinsic size by the device density over the
                    // bitmap's density. Example: a 96 px bitmap marked 480 is 64 px on a 320 dpi
                    // device.
                    bitmap.setDensity(densityDpi);
                    // The target's resources supply the device density used for that scaling.
                    target.setImageDrawable(new BitmapDrawable(target.getResources(), bitmap));
                }
                return true;
            }
        }).fetch();
    }

    /** Loads a fixed icon URL into the view. */
    public static void b(TUrlImageView view, String url) {
        loadImage(view, url);
    }

    /** Loads the URL and sets it as the view's background once loaded. */
    public static void setBackgroundImage(View view, String url) {
        // Unlike loadImage, an empty URL leaves the current background in place.
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        final WeakReference<View> ref = new WeakReference<>(view);
        Phenix.instance().load(url).succListener(new com.taobao.phenix.intf.event.a_2<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                View target = ref.get();
                BitmapDrawable drawable = event == null ? null : event.getDrawable();
                // Here only the drawable is checked, not its bitmap.
                if (target != null && drawable != null) {
                    target.setBackground(drawable);
                }
                return true;
            }
        }).fetch();
    }

    /** Loads the URL and hands the loaded image to the listener; an empty URL loads nothing. */
    public static void loadImage(String url, com.taobao.phenix.intf.event.a_2<SuccPhenixEvent> listener) {
        // The listener is never called for an empty URL.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Phenix.instance().load(url).succListener(listener).fetch();
    }
}
