package com.zalnotra.android.search.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zaldelio.android.R;

/**
 * A row of five stars for the rating filter: stars up to the rating are opaque, the others faded.
 * A tap on a star reports that star's rating (1-5) to the {@link RatingChangeListener}.
 */
public class LasRatingView extends LinearLayout {

  private static final int STAR_COUNT = 5;
  private static final float UNSELECTED_ALPHA = 0.3f;

  public interface RatingChangeListener {
    void onRatingChanged(int rating);
  }

  RatingChangeListener ratingListener;

  public LasRatingView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
    // Only this constructor adds the stars; the three-argument one leaves the row empty.
    initView();
  }

  /** Builds the container only; the caller adds the stars with {@link #initView()}. */
  public LasRatingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setOrientation(HORIZONTAL);
  }

  protected void initView() {
    int sizePx = getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_13dp);
    // Stars start faded; each gets its own 0-based index for its click listener.
    for (int i = 0; i < STAR_COUNT; i++) {
      ImageView star = new ImageView(getContext());
      star.setScaleType(ImageView.ScaleType.FIT_XY);
      star.setImageResource(R.drawable.laz_icon_star_1);
      star.setAlpha(UNSELECTED_ALPHA);
      star.setOnClickListener(new RatingStarClickListener(this, i));
      // Each star is a square, sizePx wide and high.
      addView(star, sizePx, sizePx);
    }
  }

  public void setListener(RatingChangeListener listener) {
    this.ratingListener = listener;
  }

  /** Marks the stars up to the rating (rounded to the nearest whole star). */
  public void setRating(float rating) {
    // Math.round rounds halves up. For example, 3.4 lights 3 stars and 3.5 lights 4; 0 or less
    // lights none, and 5 or more lights all.
    int selected = Math.round(rating);
    // This loops over the current children, so calling it before the stars exist changes nothing.
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).setAlpha(i < selected ? 1f : UNSELECTED_ALPHA);
    }
  }
}
