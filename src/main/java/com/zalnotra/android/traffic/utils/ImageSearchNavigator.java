/*
 * Opens the image-search screen through Dragon URL navigation. extraParams is added as one
 * "params" query parameter only when it is non-empty; Uri.Builder encodes the value.
 */
package com.zalnotra.android.traffic.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zalnotra.nav.Dragon;

public final class ImageSearchNavigator {
    public static void openImageSearch(Context context, String extraParams) {
        Uri.Builder builder = Uri.parse("shopapp://native.m.shop.example/imagesearch").buildUpon();
        if (!TextUtils.isEmpty(extraParams)) {
            builder.appendQueryParameter("params", extraParams);
        }
        Dragon.fromUrl(context, builder.toString()).start();
    }
}
