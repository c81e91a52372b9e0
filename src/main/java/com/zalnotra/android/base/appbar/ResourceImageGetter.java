package com.zalnotra.android.base.appbar;

import android.graphics.drawable.Drawable;
import android.text.Html;

import androidx.core.content.ContextCompat;

/**
 * Html image getter for menu titles whose img source is a drawable resource id, such as the
 * message dot. An unknown source gives no image.
 */
final class ResourceImageGetter implements Html.ImageGetter {
    private final LazToolbarViewImpl owner;

    ResourceImageGetter(LazToolbarViewImpl owner) {
        this.owner = owner;
    }

    @Override
    public Drawable getDrawable(String source) {
        try {
            // The source must be a resource id in decimal. Anything else throws and returns null,
            // so no image is shown.
            Drawable drawable = ContextCompat.getDrawable(owner.context, Integer.parseInt(source));
            if (drawable != null) {
                // Intrinsic bounds; without them the drawable has zero size in the text.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            return drawable;
        } catch (Throwable e) {
            return null;
        }
    }
}
