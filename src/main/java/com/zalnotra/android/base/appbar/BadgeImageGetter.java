package com.zalnotra.android.base.appbar;

import android.graphics.drawable.Drawable;
import android.text.Html;

import androidx.core.content.ContextCompat;

/**
 * Html image getter for the message menu title with a number: wraps the resource drawable in a
 * NumBubbleDrawable showing the count, and keeps it on the view so later counts only update the
 * bubble.
 */
final class BadgeImageGetter implements Html.ImageGetter {
    private final LazToolbarViewImpl owner;
    private final int count;

    BadgeImageGetter(LazToolbarViewImpl owner, int count) {
        this.owner = owner;
        this.count = count;
    }

    @Override
    public Drawable getDrawable(String source) {
        try {
            // The img source must be a resource id in decimal. Anything else throws, and no image
            // is shown.
            Drawable base = ContextCompat.getDrawable(owner.context, Integer.parseInt(source));
            if (base == null) {
                return null;
            }
            NumBubbleDrawable bubble = new NumBubbleDrawable(base);
            bubble.setNumber(count);
            // Without bounds the drawable has zero size and does not show.
            bubble.setBounds(0, 0, base.getIntrinsicWidth(), base.getIntrinsicHeight());
            // Kept on the toolbar so a later count updates this bubble.
            owner.numBubbleDrawable = bubble;
            return bubble;
        } catch (Throwable e) {
            return null;
        }
    }
}
