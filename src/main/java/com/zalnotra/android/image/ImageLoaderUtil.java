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
            view.setImageDrawable(null);
            return;
        }
        view.setImageUrl(url);
    }

    /** Loads a fixed icon URL into the view. */
    public static void b(TUrlImageView view, String url) {
        loadImage(view, url);
    }

    /** Loads the URL and sets it as the view's background once loaded. */
    public static void setBackgroundImage(View view, String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        final WeakReference<View> ref = new WeakReference<>(view);
        Phenix.instance().load(url).succListener(new com.taobao.phenix.intf.event.a_2<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                View target = ref.get();
                BitmapDrawable drawable = event == null ? null : event.getDrawable();
                if (target != null && drawable != null) {
                    target.setBackground(drawable);
                }
                return true;
            }
        }).fetch();
    }
}
