/*
 * Holds one full-size TUrlImageView anchored with FIT_START and fades it as heights change.
 * updateAlpha computes the fade, setBgAnimation decides whether it is shown, and the URL and
 * resource setters pass straight to the image view.
 */
package com.taobao.android.searchbaseframe.xsl.page.uikit;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

public final class FadeImageLayout extends FrameLayout implements BackgroundImageView {
    private TUrlImageView imageView;
    private float alpha = 1f;
    private boolean bgAnimationEnabled = true;

    public FadeImageLayout(@NonNull Activity activity) {
        super(activity);
        imageView = new TUrlImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_START);
        addView(imageView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * The fade is the share of the filledHeight to maxHeight span covered by startHeight, e.g.
     * start 150, filled 100, max 200 gives 50 / 100 = 0.5; a span of zero or less yields 1 instead
     * of dividing.
     */
    public final void updateAlpha(int startHeight, int maxHeight, int filledHeight) {
        alpha = maxHeight <= filledHeight ? 1.0f :
                (1.0f * (startHeight - filledHeight)) / (maxHeight - filledHeight);
        if (bgAnimationEnabled) {
            imageView.setAlpha(alpha);
        }
    }

    @Override
    public void setBgAnimation(boolean animation) {
        bgAnimationEnabled = animation;
        // The computed alpha is kept while animation is off, so turning it back on restores the
        // last fade rather than full opacity.
        imageView.setAlpha(animation ? alpha : 1.0f);
    }

    @Override
    public void setImageUrl(String url) {
        imageView.setImageUrl(url);
    }

    @Override
    public void setResource(String res) {
        imageView.setImageResource(Integer.parseInt(res));
    }
}
