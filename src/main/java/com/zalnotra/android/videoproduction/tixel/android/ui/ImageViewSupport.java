/*
 * Static helpers that load an image into an ImageView from a URL, or from a content URI plus a row
 * id.
 */
package com.zalnotra.android.videoproduction.tixel.android.ui;

import android.content.ContentUris;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zalnotra.android.uikit.view.image.TUrlImageView;

public class ImageViewSupport {

    public static void setImageContent(ImageView imageView, Uri uri, int id) {
        // The id is appended as the last path segment of the base content URI.
        Uri imageUri = ContentUris.withAppendedId(uri, id);
        setImageUrl(imageView, imageUri.toString());
    }

    public static void setImageUrl(ImageView v, String url) {
        // Views that are not TUrlImageView are left untouched. A URL equal to the current one
        // returns early, so rebinding does not reload the image.
        if (v instanceof  TUrlImageView) {
            TUrlImageView uriv = (TUrlImageView)v;
            String imageUrl = uriv.getImageUrl();
            if (TextUtils.equals(imageUrl, url)) {
                return;
            }
            uriv.setImageUrl(url);
        }
    }

}
