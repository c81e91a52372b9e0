/*
 * A text view that, on each draw, fits its text into maxLines with room for a trailing ellipsis
 * text (default "More") and rewrites the text with that suffix as a span, optionally coloured.
 * onDraw first strips any suffix it appended earlier, so each pass works from the text without it.
 * Package-private fields are shared with EllipsisLayoutListener, which rewrites the suffix after
 * layout when ellipsisApplied is 1.
 */
package com.zalnotra.android.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.zalnotra.core.view.FontTextView;

public final class EllipsisTextView extends FontTextView {

    /**
     * The visible word; ellipsisSuffix is what is currently appended to the text ("More" or
     * "…More") and is used to strip it off again.
     */
    String ellipsisText = "More";
    String ellipsisSuffix = "More";
    private int drawCount = 0;
    private String ellipsisColor = "";
    SpannableStringBuilder ellipsisBuilder;
    SpannableString ellipsisSpan;
    /**
     * Set to 1 by onDraw when the text fitted and the plain suffix was appended;
     * EllipsisLayoutListener resets it to 0.
     */
    int ellipsisApplied = 0;

    public EllipsisTextView(Context context) {
        super(context);
        getViewTreeObserver().addOnGlobalLayoutListener(new EllipsisLayoutListener(this));
    }


    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Total width budget across all lines: for example, a width of 300 px and 2 max lines give
        // 600 px.
        int widthText = getMaxLines() * width;
        CharSequence sequence = getText();
        if(getText().toString().endsWith(ellipsisSuffix)) {
            // Cuts at the first occurrence of the suffix, so a suffix word that also appears
            // earlier in the text truncates there.
            sequence = getText().subSequence(0, getText().toString().indexOf(ellipsisSuffix));
        }

        int start = 0;
        int end = 0;

        if (!TextUtils.isEmpty(this.ellipsisText)) {
            if (this.drawCount == 0) {
                this.drawCount++;
            }
            CharSequence newSequence = TextUtils.ellipsize(sequence, getPaint(), (float) widthText, getEllipsize());
            if (!newSequence.toString().equals(sequence)) {
                // Leaves room for the ellipsis text on each line: with a width of 300, "More"
                // measuring 40 and 2 lines, the new budget is (300 − 40) × 2 = 520 px.
                int moreOffset = (int) ((width - getPaint().measureText(this.ellipsisText)) * ((float) getMaxLines()));
                newSequence = TextUtils.ellipsize(newSequence, getPaint(), (float) moreOffset, getEllipsize());
                int lastCharIndex = newSequence.toString().indexOf('…');
                if (lastCharIndex > -1) {
                    // Example: for "abcdefgh…" with "More", the '…' is at index 8, the sequence
                    // becomes "abcde", and start 4 to end 5 replaces 'e' with "…More", giving
                    // "abcd…More".
                    sequence = newSequence.subSequence(0, newSequence.length() - this.ellipsisText.length());
                    start = lastCharIndex - this.ellipsisText.length();
                    end = start +  1;
                    this.ellipsisSuffix = "…" + this.ellipsisText;
                }
            } else {
                // The text fits: a "." placeholder is appended and replaced by the suffix with no
                // separator, so "Hi" becomes "HiMore".
                this.ellipsisSuffix = "" + this.ellipsisText;
                this.ellipsisApplied = 1;
                sequence = sequence + ".";
                start = sequence.length() - 1;
                end = sequence.length();
            }

            // Skips the rewrite when no '…' was found, since start and end both stay 0.
            if (end > start && end <= sequence.length()) {
                applyEllipsisSpan(this.ellipsisSuffix);
                // setText makes the view lay out and draw again, and that pass strips the suffix
                // before measuring.
                setText(this.ellipsisBuilder.append(sequence).replace(start, end, this.ellipsisSpan));
                this.ellipsisBuilder.clear();
            }
        }

    }

    public final void setEllipsisText(String text) {
        this.ellipsisText = text;
    }

    /**
     * Builds a fresh builder and span on each call, so appends always start from empty text.
     */
    public final void applyEllipsisSpan(String ellipsisTextSpan) {
        this.ellipsisBuilder = new SpannableStringBuilder();
        this.ellipsisSpan = new SpannableString(ellipsisTextSpan);
        // Without a set colour the ellipsis keeps the text's own colour.
        if (!TextUtils.isEmpty(this.ellipsisColor)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            this.ellipsisSpan.setSpan(new ForegroundColorSpan(Color.parseColor(this.ellipsisColor)), 0, ellipsisTextSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    protected final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            this.drawCount = 0;
        }
    }

    public void setEllipsisColor(String ellipsisColor) {
        this.ellipsisColor = ellipsisColor;
    }
}
