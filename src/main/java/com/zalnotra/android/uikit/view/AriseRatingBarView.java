/*
 * A rating bar fixed to five stars in steps of one, whose listener hears only changes the user
 * makes.
 */
package com.zalnotra.android.uikit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatRatingBar;

/**
 * A five-star rating bar in whole stars; a rating the user picks goes to the listener.
 */
public class AriseRatingBarView extends AppCompatRatingBar {

    public interface OnRatingChangedListener {
        void onRatingChanged(float rating);
    }

    public AriseRatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumStars(5);
        setStepSize(1f);
    }

    public void setOnRatingChangedListener(final OnRatingChangedListener listener) {
        // Wraps the listener so it is called only when fromUser is true; a rating set from code
        // reaches no one. A null listener clears the bar's listener.
        setOnRatingBarChangeListener(listener == null ? null : new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (fromUser) {
                    listener.onRatingChanged(rating);
                }
            }
        });
    }
}
