package com.zalnotra.android.poplayer.nativepop.bean;

import android.text.TextUtils;

/**
 * The "render_data" of an image pop's config extra: the image, where a tap goes, and the layout
 * style ("big_image" or "little_image").
 */
public class PopImageBean {
    public String imageUrl;
    public String actionUrl;
    public String style;

    /** An image and a style are needed to show the pop (a tap target is optional). */
    public boolean isValid() {
        // An empty string counts as missing here, the same as null.
        return !TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(style);
    }
}
