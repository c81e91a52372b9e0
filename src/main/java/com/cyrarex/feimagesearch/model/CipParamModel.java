package com.cyrarex.feimagesearch.model;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The capture page's parameters: the entry params and, when the page is opened to search a known
 * picture, that picture's id. Read from the intent extras, else from the deep link query.
 */
public class CipParamModel extends UniversalParamModel {

    public static final String KEY_IMAGE_ID = "imageId";

    private String imageId;

    public static CipParamModel fromIntent(Intent intent) {
        CipParamModel model = new CipParamModel();
        model.setParams(read(intent, KEY_PARAMS));
        model.imageId = read(intent, KEY_IMAGE_ID);
        return model;
    }

    static String read(Intent intent, String key) {
        if (intent == null) {
            // Without an intent, every key reads as null.
            return null;
        }
        String value = intent.getStringExtra(key);
        Uri data = intent.getData();
        // The extra wins, but an empty extra counts as missing and the deep link query is tried
        // instead. Opaque links such as "mailto:x" have no query, and getQueryParameter would
        // throw on them.
        if (TextUtils.isEmpty(value) && data != null && data.isHierarchical()) {
            value = data.getQueryParameter(key);
        }
        return value;
    }

    public String getImageId() {
        return imageId;
    }
}
