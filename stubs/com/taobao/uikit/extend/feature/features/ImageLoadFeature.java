// Stand-in for uikit's ImageLoadFeature: the part of a TUrlImageView that loads its URL through
// Phenix, with the view's placeholder and error images, options and listeners.
package com.taobao.uikit.extend.feature.features;

import android.animation.ObjectAnimator;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.a_2;

public class ImageLoadFeature {
    private ImageView host;
    private String url;
    private int placeholderResId;
    private int errorResId;
    private boolean fadeIn = true;
    private a_2 succListener;
    private a_2 failListener;
    private PhenixTicket ticket;

    public void setHost(ImageView host) {
        this.host = host;
    }

    public ImageView getHost() {
        return host;
    }

    public String getImageUrl() {
        return url;
    }

    public void setPlaceHoldImageResId(int resId) {
        this.placeholderResId = resId;
    }

    public void setErrorImageResId(int resId) {
        this.errorResId = resId;
    }

    public void setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    public void setSuccListener(a_2 listener) {
        this.succListener = listener;
    }

    public void setFailListener(a_2 listener) {
        this.failListener = listener;
    }

    /** Loads url into the host (cancelling the load under way); an empty url shows the placeholder. */
    public void setImageUrl(String url, PhenixOptions options) {
        this.url = url;
        cancel();
        ImageView view = host;
        if (view == null) {
            return;
        }
        if (url == null || url.trim().isEmpty()) {
            if (placeholderResId != 0) {
                view.setImageResource(placeholderResId);
            } else {
                view.setImageDrawable(null);
            }
            return;
        }
        Phenix phenix = Phenix.instance();
        if (phenix.applicationContext() == null) {
            phenix.with(view.getContext());
        }
        PhenixCreator creator = phenix.load(url);
        if (placeholderResId != 0) {
            creator.z(placeholderResId);
        }
        if (errorResId != 0) {
            creator.k(errorResId);
        }
        if (options != null && options.bitmapProcessors != null) {
            creator.bitmapProcessors(options.bitmapProcessors);
        }
        final a_2 succ = succListener;
        creator.succListener(event -> {
            if (fadeIn && !((com.taobao.phenix.intf.event.SuccPhenixEvent) event).a()) {
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(200).start();
            }
            return succ != null && succ.onHappen(event);
        });
        creator.failListener(failListener);
        ticket = creator.into(view);
    }

    /** Cancels the load under way; true when there was one. */
    public boolean cancel() {
        PhenixTicket t = ticket;
        ticket = null;
        return t != null && t.cancel();
    }
}
