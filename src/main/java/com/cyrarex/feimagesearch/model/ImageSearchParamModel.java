package com.cyrarex.feimagesearch.model;

import android.content.Intent;

/** The parameters of an image search started from the capture page (the entry params). */
public class ImageSearchParamModel extends UniversalParamModel {

    public static ImageSearchParamModel fromIntent(Intent intent) {
        ImageSearchParamModel model = new ImageSearchParamModel();
        // Reads "params" the same way as the capture page: the intent extra first, then the deep
        // link query.
        model.setParams(CipParamModel.read(intent, KEY_PARAMS));
        return model;
    }
}
