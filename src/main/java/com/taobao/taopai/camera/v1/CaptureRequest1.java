/*
 * An immutable snapshot of preview and picture settings, which CameraDevice1.applyRequest turns
 * into Camera.Parameters. The Builder starts from the defaults in CameraCharacteristics1. The
 * request copies the builder's values and its target list, and fixes every remaining setting to
 * zero or false.
 */
package com.taobao.taopai.camera.v1;

import java.util.ArrayList;

public class CaptureRequest1 {

    public final static class Builder {
        public Builder(CameraCharacteristics1 characteristics) {
            previewSize = characteristics.defaultPreviewSize;
            previewFrameRateRange = characteristics.defaultPreviewFrameRateRange;
            previewFormat = characteristics.defaultPreviewFormat;
            previewFrameRate = characteristics.defaultPreviewFrameRate;
            pictureSize = characteristics.defaultPictureSize;
            pictureFormat = characteristics.defaultPictureFormat;
            focusMode = characteristics.defaultFocusMode;
            // Flash code 0 maps to flash off in applyRequest.
            flashMode = 0;
        }

        /**
         * The request constructor copies these targets into a new array, so later additions to the
         * builder do not affect a request already built.
         */
        final ArrayList<Object> targetList = new ArrayList<Object>();
        int previewFrameRate; // fps
        int[] previewFrameRateRange;
        int previewFormat;
        int[] previewSize;
        int pictureFormat;
        int[] pictureSize;
        /**
         * displayOrientation, recordingHint and zoom stay at 0 or false unless they are set on the
         * builder.
         */
        int displayOrientation;
        boolean recordingHint;
        int zoom;
        int flashMode;
        int focusMode;
    }

    protected CaptureRequest1(CaptureRequest1.Builder builder) {
        previewFrameRate = builder.previewFrameRate;
        previewFrameRateRange = builder.previewFrameRateRange;
        previewFormat = builder.previewFormat;
        // These arrays are shared, not copied; CameraDevice1 compares preview sizes by reference,
        // so their identity matters.
        previewSize = builder.previewSize;
        pictureFormat = builder.pictureFormat;
        pictureSize = builder.pictureSize;
        displayOrientation = builder.displayOrientation;
        recordingHint = builder.recordingHint;
        zoom = builder.zoom;
        // These settings have no builder field and are fixed here. Because vidoeStabilization is
        // false, applyRequest turns stabilization off wherever it is supported.
        colorEffect = 0;
        sceneMode = 0;
        antibanding = 0;
        exposureCompensation = 0;
        autoWhiteBalanceLock = false;
        autoExposureLock = false;
        whiteBalance = 0;
        vidoeStabilization = false;
        rotation = 0;

        flashMode = builder.flashMode;
        focusMode = builder.focusMode;

        targetList = builder.targetList.toArray();
    }

    public final int previewFrameRate; // fps
    public final int[] previewFrameRateRange;
    public final int previewFormat;
    public final int[] previewSize;
    public final int pictureFormat;
    public final int[] pictureSize;
    public final int displayOrientation;
    public final boolean recordingHint;
    public final int zoom;

    public final int colorEffect;
    public final int sceneMode;
    public final int antibanding;
    public final int exposureCompensation;
    public final boolean autoWhiteBalanceLock;
    public final boolean autoExposureLock;
    public final int whiteBalance;
    public final boolean vidoeStabilization;
    public final int rotation;

    public final int flashMode;
    public final int focusMode;
    public final Object[] targetList;
}
