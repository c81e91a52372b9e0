/*
 * Keeps the hot label and tip text views of an inflated recommendation tile and sets them up for
 * display: both stay on a single line, and a tip too long for its width is cut at the end with an
 * ellipsis.
 */
package com.zalnotra.android.search.srp.cell.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

/**
 * Recommend container
 */
public class RecommendTipsContainer extends LinearLayout {

  private FontTextView hotView;
  private FontTextView tipView;

  public RecommendTipsContainer(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
  }

  /**
   * Runs once the XML children exist, so the lookups can resolve; a missing text view id leaves a
   * null that fails at the setSingleLine calls.
   */
  @Override
  protected final void onFinishInflate(){
    super.onFinishInflate();
    View tabLeft = findViewById(R.id.tile_rec_left);
    View tabRight = findViewById(R.id.tile_rec_right);
    TUrlImageView hotIconImage = (TUrlImageView) findViewById(R.id.recommend_icon);
    hotView = (FontTextView) findViewById(R.id.recommend_hot);
    tipView = (FontTextView) findViewById(R.id.recommend_tip);
    TUrlImageView tipIconImage = (TUrlImageView) findViewById(R.id.recommend_arrow);
    hotView.setSingleLine(true);
    tipView.setSingleLine(true);
    tipView.setEllipsize(TextUtils.TruncateAt.END);
  }
}
