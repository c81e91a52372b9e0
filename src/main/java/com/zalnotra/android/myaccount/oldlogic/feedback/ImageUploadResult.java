package com.zalnotra.android.myaccount.oldlogic.feedback;

/** Answer of the feedback image upload: model is the URL of the uploaded image. */
public class ImageUploadResult {
    /**
     * This stays null until set, so a reader of the image URL must expect null.
     */
    public String model;
}
