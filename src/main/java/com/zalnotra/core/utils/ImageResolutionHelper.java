package com.zalnotra.core.utils;

public class ImageResolutionHelper {

    /**
     * The image path to load for this device. No resolution table is configured in the app, so the
     * path is kept as the server sent it (null stays null).
     */
    public static String replaceResolution(String url) {
        // The argument comes back as the same reference, so nothing here depends on the device.
        return url;
    }
}
