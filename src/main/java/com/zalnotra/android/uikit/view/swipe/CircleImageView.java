package com.zalnotra.android.uikit.view.swipe;

public class CircleImageView extends android.widget.ImageView {
    private android.view.animation.Animation.AnimationListener animationListenerValue;

    public CircleImageView(android.content.Context context) {
        super(context);
    }

    public CircleImageView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimationListener(android.view.animation.Animation.AnimationListener p0) {
        this.animationListenerValue = p0;
    }
}
