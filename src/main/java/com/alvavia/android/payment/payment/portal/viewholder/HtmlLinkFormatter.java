/*
 * Turns an HTML snippet into styled text whose links are LinkClickSpan objects instead of plain
 * URLSpan ones. Each link keeps its range and flags. Every span made by one formatter reads the
 * listener stored in clickListener, so a later call to linkifyHtml swaps the listener for spans
 * made earlier too.
 */
package com.alvavia.android.payment.payment.portal.viewholder;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;

public final class HtmlLinkFormatter {
  /**
   * LinkClickSpan casts this to LinkClickHandler when it draws, so it must hold one by then.
   */
  LinkClickListener clickListener;

  public final SpannableStringBuilder linkifyHtml(String linkText, LinkClickListener listener) {
    clickListener = listener;
    CharSequence sequence = Html.fromHtml(linkText);
    SpannableStringBuilder linkifiedText = new SpannableStringBuilder(sequence);
    URLSpan[] spans = linkifiedText.getSpans(0, sequence.length(), URLSpan.class);
    if (spans != null) {
        for (int i = 0; i < spans.length; i++) {
            URLSpan span = spans[i];
            int spanStart = linkifiedText.getSpanStart(span);
            int spanEnd = linkifiedText.getSpanEnd(span);
            int spanFlags = linkifiedText.getSpanFlags(span);
            String linked = linkifiedText.toString().substring(spanStart, spanEnd);
            LinkClickSpan clickSpan = new LinkClickSpan(this, linked, span, i);
            // Removing before setting leaves one span on the range; the old URLSpan lives on
            // inside clickSpan, which uses it for the URL.
            linkifiedText.removeSpan(span);
            linkifiedText.setSpan(clickSpan, spanStart, spanEnd, spanFlags);
        }
    }
    return linkifiedText;
  }

  public interface LinkClickListener {

  }
}
