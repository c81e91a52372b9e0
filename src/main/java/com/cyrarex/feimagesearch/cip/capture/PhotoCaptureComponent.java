/*
 * Searches a picture by packing its location, rotation, source and the page's entry params into a
 * result-page model and opening the result page with it. The storage permission is requested from
 * the same activity. The lifecycle callbacks below do nothing.
 */
package com.cyrarex.feimagesearch.cip.capture;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.core.app.ActivityCompat;

import com.cyrarex.feimagesearch.adapter.HelpNavigator;
import com.cyrarex.feimagesearch.model.CipParamModel;
import com.cyrarex.feimagesearch.model.IrpParamModel;
import com.cyrarex.feimagesearch.model.PhotoFrom;
import com.cyrarex.feimagesearch.util.TrackUtil;

import java.util.Map;

/**
 * The capture tab: a picture taken or picked is searched by opening the image result page with
 * it and the page's entry params.
 */
public class PhotoCaptureComponent implements CaptureComponent {

    public static final String NAME = "capture";

    /**
     * Request code that comes back with the permission result in the activity's
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_STORAGE = 307;

    private final Activity activity;
    private final CipParamModel params;

    public PhotoCaptureComponent(Activity activity, CipParamModel params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void searchImage(String path, int orientation, PhotoFrom.Values photoFrom, String from, Bitmap bitmap) {
        // A new model for each search, so nothing carries over from an earlier pick.
        IrpParamModel model = new IrpParamModel(null);
        // When the page has no params model, the result page gets no params.
        model.setParams(params == null ? null : params.getParams());
        model.setPicUrl(path);
        model.setOrientation(orientation);
        model.setPhotoFrom(photoFrom);
        model.setFrom(from);
        // No extras are passed, so the result page gets only what openResultPage appends as query
        // parameters.
        HelpNavigator.openResultPage(activity, model, null);
    }

    @Override
    public void requestStoragePermission() {
        // Asks for the single storage permission named by TrackUtil.
        ActivityCompat.requestPermissions(activity, new String[]{TrackUtil.getStoragePermissionName()}, REQUEST_STORAGE);
    }

    @Override
    public void setParams(Map<String, String> params) {
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onShowing() {
    }

    @Override
    public void onHidden() {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRelease() {
    }
}
