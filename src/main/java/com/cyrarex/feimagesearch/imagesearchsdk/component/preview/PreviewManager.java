package com.cyrarex.feimagesearch.imagesearchsdk.component.preview;

/** The picture the capture page was opened to search (by id), kept for the preview until the page closes. */
public final class PreviewManager {

    public static String imageId;

    private PreviewManager() {
    }

    public static void release() {
        // Cleared when the page closes, so a page opened later shows no preview of the old
        // picture.
        imageId = null;
    }
}
