/*
 * Shows a badge image, loaded through Phenix, as an inline image in front of a label, falling back
 * to the plain label if building the span throws.
 */
package com.alvavia.android.trade.widget;

import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.alvavia.android.trade.widget.span.CenteredImageSpan;
import com.zalnotra.core.view.FontTextView;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

final class BadgeDrawableCallback implements IPhenixListener {

  final AriseTradeItemBadgeView badgeView;
  final TextView textView;
  final String text;

  BadgeDrawableCallback(AriseTradeItemBadgeView badgeView, FontTextView textView, String text) {
    this.badgeView = badgeView;
    this.textView = textView;
    this.text = text;
  }

  @Override
  public final boolean onHappen(PhenixEvent event) {
    SuccPhenixEvent drawableEvent = (SuccPhenixEvent) event;
    // Returns false and leaves the text alone when the event or its drawable is null, and true
    // once the text has been set, with or without the badge.
    if (drawableEvent != null && drawableEvent.getDrawable() != null) {
      BitmapDrawable drawable = drawableEvent.getDrawable();
      try {
        // Scale the badge image to the text height, keeping its aspect ratio
        float textSize = textView.getTextSize();
        // For example, a 60x20 image with a 40px text size gets bounds 0,0,120,40.
        drawable.setBounds(0, 0,
            (int) (drawable.getIntrinsicWidth() * textSize / drawable.getIntrinsicHeight()), (int) textSize);
        // The image span covers the first of the two leading spaces and the second one separates
        // badge from text; null text becomes an empty label.
        SpannableStringBuilder builder = new SpannableStringBuilder(String.format("  %s", text != null ? text : ""));
        builder.setSpan(new CenteredImageSpan(drawable), 0, 1, 1);
        textView.setText(builder);
      } catch (Throwable e) {
        textView.setText(text);
      }
      return true;
    }
    return false;
  }

}
