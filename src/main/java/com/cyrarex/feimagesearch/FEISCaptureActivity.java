/*
 * The capture screen's activity. It registers the photo capture component with
 * FEISCaptureController and passes every lifecycle callback, activity result and key press to one
 * controller per activity instance. Through ActivityAdapter, the controller gets the activity, its
 * views and dispatchKeyDown as a way back to the activity's own key handling.
 */
package com.cyrarex.feimagesearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.cyrarex.feimagesearch.adapter.ActivityAdapter;
import com.cyrarex.feimagesearch.cip.capture.PhotoCaptureComponent;

/**
 * The capture page (imagesearch links): hosts {@link FEISCaptureController} and hands it the
 * activity's lifecycle. The page's one tab is the photo capture component; the camera itself is
 * the device's.
 */
public class FEISCaptureActivity extends AppCompatActivity implements ActivityAdapter {

    static {
        // Runs once at class load, before any instance's onCreate, so the controller can already
        // find the component. The factory uses only the activity and params arguments.
        FEISCaptureController.registerComponent(FEISCaptureController.defaultIndex, PhotoCaptureComponent.NAME,
                (activity, params, renderer, header, scanHint, hint, controller) -> new PhotoCaptureComponent(activity, params));
        // The capture and default component names both point to the photo capture component.
        FEISCaptureController.setCaptureComName(PhotoCaptureComponent.NAME);
        FEISCaptureController.setDefaultComName(PhotoCaptureComponent.NAME);
    }

    private FEISCaptureController controller;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller gets this activity as its ActivityAdapter; it must be created before the
        // lifecycle calls below use it.
        controller = new FEISCaptureController(this);
        controller.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        controller.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        controller.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        controller.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        controller.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key handling belongs to the controller. To fall back to normal handling it calls
        // dispatchKeyDown, not this method, which would loop back into the controller.
        return controller.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        // Calls super directly, skipping the override above, so the controller can hand a key back
        // to the activity.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findViewById(int id) {
        // Makes the activity's findViewById available to the controller through the adapter
        // interface.
        return super.findViewById(id);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
