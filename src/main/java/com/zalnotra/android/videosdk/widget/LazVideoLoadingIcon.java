/*
 * Shows a spinning loading indicator: the inflated image rotates endlessly while the view is
 * attached, restarting on attach and stopping on detach.
 */
package com.zalnotra.android.videosdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zaldelio.android.R;

public class LazVideoLoadingIcon extends FrameLayout {

    ImageView loadingImage;
    RotateAnimation rotateAnimation;

    public LazVideoLoadingIcon(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.laz_ui_loading_bar_circle, this);
        loadingImage = findViewById(R.id.loading_bar_circle);

        // Pivots at half the view's own width and height, so the image spins around its centre
        // from 0 to 360 degrees.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // The rotation never ends on its own.
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // One full turn every 700 ms; the linear interpolator keeps the speed constant, so repeats
        // join without a pause.
        rotateAnimation.setDuration(700);
        loadingImage.startAnimation(rotateAnimation);

    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadingImage.startAnimation(rotateAnimation);
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing stops the endless rotation once the view is off-screen; onAttachedToWindow
        // starts it again when the view returns.
        loadingImage.clearAnimation();
    }
}
