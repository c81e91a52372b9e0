/*
 * Builds five equal-width star glyphs in a horizontal row. Tapping a star lights it and all stars
 * before it through setStar, then reports the zero-based index to the callback. setStar can also
 * be called directly to show a given rating.
 */
package com.zalnotra.android.fastinbox.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row of five stars; the first {@code star} are lit, and a tap on a star reports its index (0-4). */
public class LazRatingStarView extends LinearLayout {

    public interface RatingStarCallback {
        void onRatingSelected(int star);
    }

    private static final int STAR_COUNT = 5;
    private static final int ACTIVE_COLOR = Color.parseColor("#FFC700");
    private static final int INACTIVE_COLOR = Color.parseColor("#DADADA");

    private RatingStarCallback callback;

    public LazRatingStarView(Context context) {
        this(context, null);
    }

    public LazRatingStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            TextView star = new TextView(context);
            star.setText("\u2605");
            star.setTextSize(22);
            star.setGravity(Gravity.CENTER);
            star.setTextColor(INACTIVE_COLOR);
            final int index = i;
            // The lit count is index + 1, but the callback gets the index itself: tapping the
            // third star lights three stars and reports 2.
            star.setOnClickListener(v -> {
                setStar(index + 1);
                if (callback != null) {
                    callback.onRatingSelected(index);
                }
            });
            // Zero width with weight 1 gives each star a fifth of the row.
            addView(star, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setRatingStarCallback(RatingStarCallback callback) {
        this.callback = callback;
    }

    /** Lights the first {@code count} stars. */
    public void setStar(int count) {
        // Counts below 1 light no star, and counts of 5 or more light all of them. For example,
        // setStar(3) lights indexes 0 to 2.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < count ? ACTIVE_COLOR : INACTIVE_COLOR);
        }
    }
}
