package com.cyrarex.feimagesearch.cip.capture;

import android.graphics.Bitmap;

import com.cyrarex.feimagesearch.cip.capture.components.IPLTBaseComponent;
import com.cyrarex.feimagesearch.model.PhotoFrom;

/**
 * The capture tab of the capture page: it searches a picture (taken, or picked from the album or
 * the photo wall) and asks for the album permission it needs.
 */
public interface CaptureComponent extends IPLTBaseComponent {

    /**
     * Searches the picture at path (turned by orientation degrees); from tells the source tab,
     * bitmap is the picture already loaded, or null.
     */
    void searchImage(String path, int orientation, PhotoFrom.Values photoFrom, String from, Bitmap bitmap);

    /**
     * Asks for the storage permission that lets the album be read; the answer comes back to the
     * activity.
     */
    void requestStoragePermission();
}
