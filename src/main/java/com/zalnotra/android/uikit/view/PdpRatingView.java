/*
 * Holds a score clamped to 0..5 and sets a content description for it that accessibility services
 * read out.
 */
package com.zalnotra.android.uikit.view;

public class PdpRatingView extends android.widget.FrameLayout {
    public PdpRatingView(android.content.Context context) {
        super(context);
    }

    public PdpRatingView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public PdpRatingView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float rating;

    /** The score shown, out of 5 (also read out as "x/5"). */
    public void setRating(float rating) {
        // Clamps, e.g. 7 to 5 and -1 to 0; float-to-string gives descriptions such as "4.5/5" or
        // "5.0/5".
        this.rating = Math.max(0f, Math.min(5f, rating));
        setContentDescription(this.rating + "/5");
        invalidate();
    }
}
