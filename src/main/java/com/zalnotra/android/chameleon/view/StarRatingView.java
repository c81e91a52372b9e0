/*
 * Shows a row of star icons, each filled by how much of the rating falls on it. The constructor
 * parses and clamps its inputs, picks the plain or white icon set, and adds one square ImageView
 * per star. It then calls setRating, which updates those children in place.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaldelio.android.R;

public final class StarRatingView extends LinearLayout {

  protected int starSize;
  protected int starSpacing;
  protected int starCount;
  protected float rating;
  protected int[] starIcons = new int[]{
          R.drawable.airse_star_icon_0,
          R.drawable.airse_star_icon_1,
          R.drawable.airse_star_icon_2,
          R.drawable.airse_star_icon_3,
          R.drawable.airse_star_icon_4
  };
  protected int defaultIcon = R.drawable.airse_star_icon_0;
  /**
   * Added to each star's difference so that values lying exactly on a threshold, such as 0.4, land
   * in the upper bucket.
   */
  protected float epsilon = 0.001f;

  public static final int DEFAULT_VALUE = 0;

  public StarRatingView(Context context, String ratingStr, String colorStr, int starSize, int starSpacing, int starCount) {
    super(context);

    this.starSize = starSize;
    this.starSpacing = starSpacing;
    this.starCount = starCount;

    float rating = 0f;
    if (!TextUtils.isEmpty(ratingStr)) {
      try {
        // Commas are accepted as decimal marks, so "4,5" parses as 4.5; text that fails to parse
        // gives 0.
        rating = Float.parseFloat(ratingStr.replace(",", "."));
      } catch(Throwable e) {
        rating = 0f;
      }
    }
    this.rating = rating;
    if (TextUtils.equals(colorStr, "white")) {
      starIcons = new int[]{
              R.drawable.airse_star_icon_white_0,
              R.drawable.airse_star_icon_white_1,
              R.drawable.airse_star_icon_white_2,
              R.drawable.airse_star_icon_white_3,
              R.drawable.airse_star_icon_white_4
      };
      defaultIcon = R.drawable.airse_star_icon_white_0;
    }

    if (this.starSize <= 0) {
      this.starSize = getContext().getResources().getDimensionPixelOffset(R.dimen.laz_ui_adapt_9dp);
    }

    if (this.starSpacing <= 0) {
      this.starSpacing = getContext().getResources().getDimensionPixelOffset(R.dimen.laz_ui_rating_star_padding);
    }

    // Counts outside 1 to 10 fall back to 5 stars.
    if (this.starCount <= 0 || this.starCount > 10) {
      this.starCount = 5;
    }

    if (this.rating < 0) {
      this.rating = 0;
    }

    setGravity(Gravity.CENTER_VERTICAL);
    for (int i=0;i<this.starCount;i++) {
      ImageView childView = new ImageView(getContext());
      childView.setScaleType(ImageView.ScaleType.FIT_XY);
      childView.setImageResource(defaultIcon);
      // Each star is starSize square with starSpacing on its right, the last star included.
      addView(childView, this.starSize, this.starSize);
      MarginLayoutParams layoutParams = (MarginLayoutParams) childView.getLayoutParams();
      layoutParams.rightMargin = this.starSpacing;
      childView.setLayoutParams(layoutParams);
    }
    setRating(this.rating);
  }

  /**
   * Expects the first starCount children to be the stars added by the constructor. Ratings above
   * starCount are clamped, and negative ratings show empty stars.
   */
  public void setRating(float rating) {
    if (rating > this.starCount) {
      rating = this.starCount;
    }

    for (int i=0;i<this.starCount;i++) {
      ImageView imageView = (ImageView) getChildAt(i);
      int resId = defaultIcon;
      if (rating < 0) {
        resId = defaultIcon;
      } else {
        // Example: rating 3.5 gives diff 4.001, 3.001 and 2.001 for stars 0 to 2 (icon 4), 0.501
        // for star 3 (icon 2) and -0.499 for star 4 (icon 0). A whole rating such as 3 leaves star
        // 3 at exactly epsilon, so it shows empty.
        float diff = rating - i + epsilon;
        int iconIndex = 0;
        if (diff <= epsilon) {
          iconIndex = 0;
        } else if (diff > 0 && diff < 0.4){
          iconIndex = 1;
        } else if (diff >= 0.4 && diff < 0.7){
          iconIndex = 2;
        } else if (diff >= 0.7 && diff < 0.9) {
          iconIndex = 3;
        } else {
          iconIndex = 4;
        }
        resId = starIcons[iconIndex];
      }
      imageView.setImageResource(resId);
    }
  }
}
