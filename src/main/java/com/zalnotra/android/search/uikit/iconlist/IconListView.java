/*
 * Fills a horizontal, vertically centred row with one view per badge: an image loaded from the
 * style's image URL when there is one, otherwise a single-line text using the style's colours and
 * size. setIconHeight has to be called before setIcons, since the height is read only while the
 * views are built and later changes do not resize existing badges. Badges after the first are
 * spaced 4dp apart.
 */
package com.zalnotra.android.search.uikit.iconlist;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalnotra.android.search.model.IconBean;
import com.zalnotra.android.search.model.IconClassBean;
import com.zalnotra.android.uikit.view.image.TUrlImageView;

import java.util.List;

/**
 * A single row of badges (icons): image badges show their style image, text badges their text
 * in the style's colours. All badges share one height ({@link #setIconHeight(int)}).
 */
public class IconListView extends LinearLayout {

  /**
   * WRAP_CONTENT until set; only a positive height lets image badges derive their width from the
   * style's aspect ratio.
   */
  private int iconHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

  public IconListView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);
  }

  public void setIconHeight(int height) {
    this.iconHeight = height;
  }

  /** Replaces the badges shown by the given list (null or empty shows none). */
  public void setIcons(List<IconBean> icons) {
    removeAllViews();
    if (icons == null) {
      return;
    }
    // 4dp converted to pixels and truncated by the cast; for example, at density 2.0 the gap is 8
    // px.
    int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    for (IconBean icon : icons) {
      if (icon == null) {
        continue;
      }
      IconClassBean style = icon.style;
      LinearLayout.LayoutParams params;
      if (style != null && !TextUtils.isEmpty(style.image)) {
        TUrlImageView imageView = new TUrlImageView(getContext());
        imageView.setImageUrl(style.image);
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (iconHeight > 0 && style.width > 0 && style.height > 0) {
          // The width keeps the style's aspect ratio: height 30 with a 120x40 style gives 30 * 120
          // / 40 = 90. Multiplying before dividing keeps integer precision.
          width = iconHeight * style.width / style.height;
        }
        params = new LinearLayout.LayoutParams(width, iconHeight);
        addView(imageView, params);
      } else {
        String text = icon.getText();
        if (TextUtils.isEmpty(text)) {
          // A badge with neither image nor text adds no view, so it takes no gap either.
          continue;
        }
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        if (style != null) {
          applyColor(textView, style);
          if (style.textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.textSize);
          }
        }
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, iconHeight);
        addView(textView, params);
      }
      // A child count above one means the view just added is not the first; skipped badges do not
      // count. The margin goes onto params the view already holds, before the next layout pass
      // reads them.
      if (getChildCount() > 1) {
        params.leftMargin = gap;
      }
    }
  }

  /**
   * Color.parseColor throws IllegalArgumentException for a colour it cannot parse; if the text
   * colour fails, the background step is skipped as well.
   */
  private static void applyColor(TextView textView, IconClassBean style) {
    try {
      if (!TextUtils.isEmpty(style.textColor)) {
        textView.setTextColor(Color.parseColor(style.textColor));
      }
      if (!TextUtils.isEmpty(style.backgroundColor)) {
        textView.setBackgroundColor(Color.parseColor(style.backgroundColor));
      }
    } catch (IllegalArgumentException ignored) {
      // A colour the parser does not know keeps the default.
    }
  }
}
