package com.zalnotra.userauthorize;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

/**
 * Turns the text of an authorize item or privacy notice, whose links are HTML anchors
 * ({@code <a href="url">title</a>}), into text whose links are drawn in the callback's color and
 * report their clicks (with their index among the links, title and URL).
 */
public class AuthorizeTextFormatter {

    /** Styles and receives the links of a formatted text. */
    public interface LinkCallback {

        int getLinkColor();

        void onLinkClicked(int index, String title, String url);

        /** Called once the links have been styled. */
        default void onLinkStyled() {
        }
    }

    public SpannableStringBuilder linkify(String text, final LinkCallback callback) {
        if (text == null) {
            // Null text gives an empty text with no links, and onLinkStyled is not called.
            return new SpannableStringBuilder();
        }
        Spanned spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        URLSpan[] urls = builder.getSpans(0, builder.length(), URLSpan.class);
        // index is the span's position in the getSpans result. title is the anchor's visible text.
        for (int i = 0; i < urls.length; i++) {
            URLSpan span = urls[i];
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            int flags = builder.getSpanFlags(span);
            final int index = i;
            final String url = span.getURL();
            final String title = builder.subSequence(start, end).toString();
            // The URLSpan is swapped for a ClickableSpan over the same range with the same flags.
            // A click then goes only to the callback and never opens the URL itself.
            builder.removeSpan(span);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // With no callback, the links still take clicks but do nothing and keep the
                    // default link color.
                    if (callback != null) {
                        callback.onLinkClicked(index, title, url);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    if (callback != null) {
                        // The color is read at each draw, so a changed color shows on the next
                        // redraw.
                        ds.setColor(callback.getLinkColor());
                    }
                    ds.setUnderlineText(false);
                }
            }, start, end, flags);
        }
        if (callback != null) {
            // Called even when the text has no links.
            callback.onLinkStyled();
        }
        return builder;
    }
}
