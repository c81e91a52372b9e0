/*
 * Rating view variant whose setup adds one fixed-size star image in place of a rating. Taps on the
 * star go through UpgradeClickListener to whatever listener was set with setListener. setRating is
 * a no-op, so the star never changes.
 */
package com.zalnotra.android.search.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.zaldelio.android.R;

public class LasRatingViewUpgrade extends LasRatingView {

  public interface OnUpgradeClickListener {
    void onUpgradeClick();
  }

  /**
   * Package-visible so UpgradeClickListener can read it at click time; while null, taps are
   * ignored.
   */
  OnUpgradeClickListener upgradeListener;

  public LasRatingViewUpgrade(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs, 0);
    initView();
  }

  @Override
  protected final void initView() {
    ImageView imageView = new ImageView(getContext());
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    imageView.setImageResource(R.drawable.laz_icon_star_1);
    // One dimension resource sets both width and height, so the star is square.
    int sizePx = getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_13dp);
    addView(imageView, sizePx, sizePx);
    imageView.setOnClickListener(new UpgradeClickListener(this));
  }

  public void setListener(OnUpgradeClickListener listener) {
    this.upgradeListener = listener;
  }

  @Override
  public void setRating(float rating) {
  }
}
