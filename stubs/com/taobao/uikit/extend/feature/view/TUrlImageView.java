// Stand-in for uikit's TUrlImageView: an ImageView that loads its image URL through Phenix (see
// the Phenix stand-in for the sources this machine reaches), showing its placeholder image while
// loading and its error image when the load fails. The loading is done by its ImageLoadFeature.
package com.taobao.uikit.extend.feature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taobao.phenix.intf.event.a_2;
import com.taobao.uikit.extend.feature.features.ImageLoadFeature;
import com.taobao.uikit.extend.feature.features.PhenixOptions;

public class TUrlImageView extends ImageView {
    private ImageLoadFeature imageLoadFeature = new ImageLoadFeature();

    public TUrlImageView(Context context) {
        super(context);
        imageLoadFeature.setHost(this);
    }

    public TUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageLoadFeature.setHost(this);
    }

    public TUrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        imageLoadFeature.setHost(this);
    }

    public void setImageUrl(String url) {
        imageLoadFeature.setImageUrl(url, null);
    }

    public void setImageUrl(String url, PhenixOptions options) {
        imageLoadFeature.setImageUrl(url, options);
    }

    public String getImageUrl() {
        return imageLoadFeature.getImageUrl();
    }

    public void setPlaceHoldImageResId(int resId) {
        imageLoadFeature.setPlaceHoldImageResId(resId);
    }

    public void setErrorImageResId(int resId) {
        imageLoadFeature.setErrorImageResId(resId);
    }

    public void setFadeIn(boolean fadeIn) {
        imageLoadFeature.setFadeIn(fadeIn);
    }

    /** Sets the success listener of the loads to come. */
    public TUrlImageView l(a_2 listener) {
        imageLoadFeature.setSuccListener(listener);
        return this;
    }

    /** Sets the failure listener of the loads to come. */
    public TUrlImageView e(a_2 listener) {
        imageLoadFeature.setFailListener(listener);
        return this;
    }

    /**
     * Puts another image-loading feature in place of the current one (the current load is
     * cancelled); true when the feature changed.
     */
    public boolean c(ImageLoadFeature feature) {
        if (feature == null || feature == imageLoadFeature) {
            return false;
        }
        imageLoadFeature.cancel();
        imageLoadFeature = feature;
        feature.setHost(this);
        return true;
    }

    public ImageLoadFeature getImageLoadFeature() {
        return imageLoadFeature;
    }
}
