/*
 * A frame layout that stores a rating and a white-style flag from its setters; neither setter
 * checks the value or redraws the view.
 */
package com.zalnotra.android.uikit.view;

public class LazRatingView extends android.widget.FrameLayout {
    private float ratingValue;
    private boolean whiteStyleValue;

    public LazRatingView(android.content.Context context) {
        super(context);
    }

    public LazRatingView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public LazRatingView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRating(float p0) {
        this.ratingValue = p0;
    }

    public void setWhiteStyle(boolean p0) {
        this.whiteStyleValue = p0;
    }
}
