package com.zalnotra.android.provider.uploader;

public class ImageUploader {

    public static void upload(java.lang.String p0, java.lang.Object p1) {
        android.util.Log.d("ImageUploader", "upload " + java.util.Arrays.deepToString(new Object[]{p0, p1}));
    }
}
