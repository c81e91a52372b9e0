/*
 * Clickable span made by HtmlLinkFormatter for one HTML link. A click passes the row's context and
 * the link's URL to Dragon.fromUrl and starts it, but only while the formatter still has a
 * listener. Drawing sets the text colour to colour_link_info and underlines it. The context comes
 * from casting the formatter's listener to LinkClickHandler.
 */
package com.alvavia.android.payment.payment.portal.viewholder;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;

final class LinkClickSpan extends ClickableSpan {
  final URLSpan span;
  final HtmlLinkFormatter formatter;

  LinkClickSpan(HtmlLinkFormatter formatter, String linkText, URLSpan span, int linkPosition) {
    this.formatter = formatter;
    this.span = span;
  }

  @Override
  public void onClick(View widget) {
    span.getURL();
    HtmlLinkFormatter.LinkClickListener listener = formatter.clickListener;
    if (listener != null) {
      Dragon.fromUrl(((LinkClickHandler) listener).holder.context, span.getURL()).start();
    }
  }

  @Override
  public final void updateDrawState(@NonNull TextPaint ds) {
    super.updateDrawState(ds);
    ds.linkColor = 0;
    ds.bgColor = 0;
    // setColor overrides the colour that super.updateDrawState applied.
    ds.setColor(((LinkClickHandler) formatter.clickListener).holder.context.getResources().getColor(R.color.colour_link_info));
    formatter.clickListener.getClass();
    ds.setUnderlineText(true);
  }
}
