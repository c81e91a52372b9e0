/*
 * Drives a camera through the Android camera2 API so one preview feeds a display surface and a YUV
 * ImageReader whose frames go to registered preview receivers. start creates a camera thread,
 * picks the device for the requested facing, sizes the preview and opens the device. Device,
 * session and autofocus callbacks run on that thread and post their results to the client's
 * callback handler. The preview session is built there once the device is open and the surface
 * exists. One shared CaptureRequest.Builder holds zoom, focus, flash and exposure settings, and
 * updateRepeatingRequest resends it. stop closes everything and cancels pending callbacks so late
 * results are dropped.
 */
package com.taobao.taopai.camera.v2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Range;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.d0;
import androidx.core.content.ContextCompat;

import android.taobao.windvane.cache.CacheUtils2;
import com.alibaba.android.dingtalk.diagnosis.utils.TradeUtils;
import com.taobao.taopai.android.media.PreviewImageSource;
import com.taobao.taopai.camera.CameraBase;
import com.taobao.taopai.graphics.SurfaceTextureHolder;
import com.taobao.taopai.media.ImageDescriptor;
import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.CameraTracking;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.camera.ImageDescriptorProvider;
import com.taobao.tixel.api.android.camera.PreviewReceiver;
import com.taobao.tixel.api.function.Consumer;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Registers itself on the preview SurfaceHolder, so surfaceCreated can build the session when the
 * device opened first, and surfaceDestroyed blocks building new sessions.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2 extends CameraBase implements SurfaceHolder.Callback {
    // maps the client's facing value to CameraCharacteristics.LENS_FACING
    private static final SparseIntArray lensFacingMap = new SparseIntArray();

    static {
        // An unknown key read with SparseIntArray.get yields 0, which is LENS_FACING_FRONT, so
        // selectCamera treats any facing value other than 1 as front.
        lensFacingMap.put(1, CameraCharacteristics.LENS_FACING_BACK);
        lensFacingMap.put(0, CameraCharacteristics.LENS_FACING_FRONT);
    }

    private final Tracker tracker;
    /**
     * True only between surfaceCreated and surfaceDestroyed of the current holder;
     * createPreviewSession does nothing while it is false.
     */
    private boolean surfaceReady = false;

    /**
     * Client-supplied handler; every device, session and autofocus event is reposted here, so most
     * state changes happen on its thread. onDisconnected and onClosed are the exceptions, because
     * they clear cameraDevice directly on the camera thread.
     */
    private Handler callbackHandler;

    /**
     * Created by start and quit by stop; camera2 callbacks and image-available events run on its
     * looper through cameraHandler.
     */
    private HandlerThread cameraThread;
    private Handler cameraHandler;

    /**
     * Width and height chosen by strategy in configurePreviewSize; they size the ImageReader, the
     * texture buffer and the descriptors.
     */
    private int[] previewSize = new int[2];
    /**
     * Display rotation in degrees as last accepted by setDisplayRotation; it is subtracted from
     * the sensor-based rotation.
     */
    private int displayRotation;
    private int sensorOrientation;
    /**
     * Degrees the buffer turns for display; 90 or 270 swaps the reported display width and height.
     */
    private int previewDisplayRotation = 0;
    /**
     * Digital zoom factor kept between 1.0 and the sensor's maximum by adjustZoom, and reset to
     * 1.0 by stop.
     */
    private float zoomLevel = 1.0f;
    /**
     * Rebuilt in configurePreviewSize from the sensor orientation and the lens facing; the display
     * rotation does not enter it.
     */
    private final Matrix previewMatrix = new Matrix();

    /**
     * Wraps the YUV ImageReader; it is replaced on each start and released in stop.
     */
    private PreviewImageSource imageReader;
    private ArrayList<PreviewReceiver> previewReceivers = new ArrayList<>();

    private String cameraId;
    private CameraCharacteristics characteristics;
    private CameraManager cameraManager;

    private SurfaceHolder surfaceHolder;
    private DeviceStateCallback deviceCallback;
    /**
     * Created per session in createPreviewSession; every control method writes into it and
     * updateRepeatingRequest sends it.
     */
    CaptureRequest.Builder requestBuilder;
    private SessionStateCallback sessionCallback;

    /**
     * Holds the client facing value (1 back, 0 front), which equals the matching LENS_FACING
     * constant, so the direct comparisons with LENS_FACING_FRONT below hold.
     */
    private int facing;
    /**
     * Read by applyFlashMode; setFlashlight stores FLASH_MODE_OFF or FLASH_MODE_TORCH here.
     */
    private int flashMode;
    private boolean flashlight;

    private CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;

    /**
     * Callback of the latest focus request; a new focusAt cancels the old one so only the newest
     * tap reaches its listener.
     */
    private Camera2.AutoFocusCaptureCallback autoFocusCallback;

    /**
     * The camera counts as open from handleDeviceOpened until stop, onDisconnected or onClosed
     * clears the device.
     */
    private boolean isCameraReady() {
        return null != cameraDevice;
    }

    /**
     * @note API level 21
     */
    public final boolean isAutoFocusSupported() {
        if (null == characteristics) {
            return false;
        }

        // Autofocus counts as supported unless the list is missing or empty, or holds nothing but
        // CONTROL_AF_MODE_OFF.
        int[] afModeList = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        return (null != afModeList && 0 != afModeList.length && !(1 == afModeList.length && afModeList[0] == CameraMetadata.CONTROL_AF_MODE_OFF));
    }

    public final void adjustZoom(boolean isZoomIn) {
        if (isCameraReady() && null != characteristics) {
            float maxZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
            Rect m = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            if (null == m) {
                return;
            }
            float zStep = 0.05f;
            float bufferSize = 0;
            if (isZoomIn) {
                // Each call moves by 0.05, but near the limits the step shrinks to the remainder.
                // For example, at 3.98 with a maximum of 4.0, zooming in adds 0.02, and zooming
                // out from 1.03 subtracts 0.03.
                bufferSize += (maxZoom - zoomLevel <= 0.05f) ? (maxZoom - zoomLevel) : zStep;
                zoomLevel += bufferSize;
            } else {
                bufferSize += (zoomLevel - zStep >= 1.0f) ? zStep : (zoomLevel - 1.0f);
                zoomLevel -= bufferSize;
            }
            // The crop keeps 1/zoomLevel of each side, centred. At zoom 1.05 on a 4000x3000 array,
            // round(4000/1.05)=3810 gives cropW 95 and round(3000/1.05)=2857 gives cropH 71, so
            // the region is (95,71)-(3905,2929).
            float ratio = (float) 1 / zoomLevel;
            int cropW = (m.width() - Math.round((float) m.width() * ratio)) / 2;
            int cropH = (m.height() - Math.round((float) m.height() * ratio)) / 2;
            Rect zoom = new Rect(cropW, cropH, m.width() - cropW, m.height() - cropH);
            zoom.toString();

            // The crop stays in the builder, so every later repeating request keeps the zoom until
            // a new session creates a new builder.
            requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoom);
            updateRepeatingRequest();
        }
    }

    /**
     * @note API level 21
     */
    @Override
    public final void focusAt(float x, float y, CameraClient.AutoFocusListener callback) {
        // Needs a configured session, because the focus sweep is sent as a one-shot capture on it.
        if (!isCameraReady() || null == captureSession) {
            return;
        }

        Rect rect = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        // x is scaled by the array height and becomes the top edge, and y is scaled by the array
        // width and becomes the left edge. For a 4000x3000 array and a tap at (0.5,0.5), rectW is
        // 1500 and rectH is 2000, giving a 300x300 region at left 1850, top 1350.
        int rectW = (int) (rect.height() * x);
        int rectH = (int) (rect.width() * y);
        int diameter = 150;
        // The square is 2*diameter wide, and its left and top are clamped at 0 for taps near the
        // origin.
        MeteringRectangle focusRect = new MeteringRectangle(Math.max(rectH - diameter, 0),
                Math.max(rectW - diameter, 0),
                diameter + diameter,
                diameter + diameter,
                MeteringRectangle.METERING_WEIGHT_MAX);
        MeteringRectangle[] rectArr = {focusRect};
        // AE and AF regions are each set only if the device allows at least one region of that
        // kind.
        boolean mixedMode = (characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) >= 1);

        requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);

        // AUTO mode makes the lens do one scan on the trigger instead of focusing continuously.
        requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO);

        if (mixedMode) {
            requestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, rectArr);
        }

        boolean withinLimit = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) >= 1;
        if (withinLimit) {
            requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, rectArr);
        }

        // This START overwrites the CANCEL set earlier in the same builder, so the built request
        // carries START, together with an AE precapture start.
        requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);

        requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CameraMetadata.CONTROL_AE_PRECAPTURE_TRIGGER_START);

        // Cancelling the earlier callback stops its completion from calling its listener or
        // resetting the builder after this newer request.
        if (null != autoFocusCallback) {
            autoFocusCallback.cancel();
            autoFocusCallback = null;
        }
        autoFocusCallback = new Camera2.AutoFocusCaptureCallback(callback);

        try {
            // Sent once rather than as a repeating request; its completion reaches applyAutoFocus
            // through callbackHandler.
            captureSession.capture(requestBuilder.build(), autoFocusCallback, cameraHandler);
        } catch (CameraAccessException ignored) {
        }
    }

    /**
     * @note API level 21
     */
    static void applyAutoFocus(Camera2 thiz, CameraCaptureSession session, CameraClient.AutoFocusListener callback) {
        // The listener always receives true; the capture result is not examined.
        callback.onAutoFocus(true, thiz);
        // A session replaced or cleared since the capture leaves the builder untouched.
        if (thiz.captureSession == session) {
            // Resets the triggers and returns to continuous focus, so the repeating request does
            // not refire the scan.
            thiz.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
            thiz.requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CameraMetadata.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);
            // Restores the same focus mode that handleSessionConfigured chooses: continuous video
            // where autofocus exists, otherwise OFF.
            if (thiz.isAutoFocusSupported()) {
                thiz.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
            } else {
                thiz.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_OFF);
            }
            thiz.updateRepeatingRequest();
        }
    }

    @Override
    public int getFacing() {
        return facing;
    }

    @Override
    public boolean getFlashlight() {
        return flashlight;
    }

    @Override
    public int getPreviewBufferHeight() {
        return previewSize[1];
    }

    @Override
    public int getPreviewBufferWidth() {
        return previewSize[0];
    }

    @Override
    public int getPreviewDisplayHeight() {
        // For a quarter turn the displayed height is the buffer width. A 1920x1080 buffer at 90
        // degrees is shown 1920 high and, in getPreviewDisplayWidth, 1080 wide.
        switch (previewDisplayRotation) {
            case 90:
            case 270:
                return previewSize[0];
            default:
                return previewSize[1];
        }
    }

    @Override
    public float[] getPreviewDisplayMatrix() {
        // getValues copies the 3x3 matrix row-major into the new array, so callers get a snapshot.
        float[] values = new float[9];
        previewMatrix.getValues(values);
        return values;
    }

    @Override
    public int getPreviewDisplayRotation() {
        return previewDisplayRotation;
    }

    @Override
    public int getPreviewDisplayWidth() {
        switch (previewDisplayRotation) {
            case 90:
            case 270:
                return previewSize[1];
            default:
                return previewSize[0];
        }
    }

    public boolean isFrontFacing() {
        return CameraCharacteristics.LENS_FACING_FRONT == facing;
    }

    @Override
    public void setDisplayRotation(int rotation) {
        // The TradeUtils.toDegrees result is compared and subtracted as degrees; repeating the
        // same rotation does nothing.
        int candidate = TradeUtils.toDegrees(rotation);

        if (displayRotation == candidate) {
            return;
        }
        displayRotation = candidate;

        // Back lens: sensor + 360 - display; front lens: 720 - sensor - display, then modulo 360.
        // For example, a back lens with sensor 90 at display 0 gives 90, and a front lens with
        // sensor 270 at display 90 gives 360 % 360 = 0.
        int visible = sensorOrientation;
        if (CameraCharacteristics.LENS_FACING_FRONT != facing) {
            visible += 360;
        } else {
            visible = 360 * 2 - visible;
        }
        visible -= candidate;
        previewDisplayRotation = visible % 360;

        // Descriptors are resent only once a session exists; before that, start and
        // handleSessionConfigured send them.
        if (null != captureSession) {
            notifyPreviewDescriptor();
        }
    }

    /**
     * Builds a fresh descriptor on each call. It goes first to the holder's consumer, if the
     * holder provides one, then to every receiver in registration order.
     */
    private void notifyPreviewDescriptor() {
        ImageDescriptor imageDescriptor = new ImageDescriptor();
        imageDescriptor.lensFacing = facing;
        imageDescriptor.sensorOrientation = sensorOrientation;
        imageDescriptor.width = previewSize[0];
        imageDescriptor.height = previewSize[1];
        // Stored negated, so a display rotation of 90 is sent as -90.
        imageDescriptor.previewSurfaceRotation = -displayRotation;
        if (surfaceHolder instanceof ImageDescriptorProvider) {
            final ImageDescriptorProvider d = (ImageDescriptorProvider) surfaceHolder;
            final Consumer<ImageDescriptor> c = d.getImageDescriptorConsumer();
            if (null != c) {
                c.accept(imageDescriptor);
            }
        }
        for (PreviewReceiver listener : previewReceivers) {
            listener.onImageDescriptor(imageDescriptor);
        }
    }

    private void configurePreviewSize() {
        StreamConfigurationMap configurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        // Reads characteristics, so it must follow selectCamera. A missing stream map leaves
        // previewSize, the rotation and the matrix as they were.
        if (null == configurationMap) {
            return;
        }

        ArrayList<int[]> filteredSizes = new ArrayList<>();
        for (android.util.Size s : configurationMap.getOutputSizes(SurfaceTexture.class)) {
            int width = s.getWidth();
            int height = s.getHeight();
            // Only output sizes up to 1920x1080 reach strategy; for example, 3840x2160 is dropped
            // while 1920x1080 and 1280x720 stay.
            if (width <= 1920 && height <= 1080) {
                filteredSizes.add(new int[]{width, height});
            }
        }
        int list = filteredSizes.size();
        previewSize = strategy.selectPreviewSize(filteredSizes.toArray(new int[list][2]));

        sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        // Same formula as setDisplayRotation, recomputed here because sensorOrientation may have
        // changed with the newly selected camera.
        previewDisplayRotation = facing != CameraCharacteristics.LENS_FACING_FRONT ? (360 + sensorOrientation) : (0 + (720 - sensorOrientation));
        previewDisplayRotation -= displayRotation;
        previewDisplayRotation %= 360;

        // the display matrix ignores the display rotation
        int cameraRotation = (facing != CameraCharacteristics.LENS_FACING_FRONT ? (360 + sensorOrientation) : (720 - sensorOrientation)) % 360;

        final int[] s = previewSize;
        final float W = s[0];
        final float H = s[1];

        float centerX = W / 2.0f;
        float centerY = H / 2.0f;

        // These offsets move the buffer centre to the origin. For 90 and 270 the x and y offsets
        // trade places, so a 1280x720 buffer shifts by (-360,-640) instead of (-640,-360).
        float shiftX = -centerX;
        float shiftY = -centerY;
        switch (cameraRotation) {
            case 90:
            case 270:
                shiftX = -centerY;
                shiftY = -centerX;
                break;
        }

        // Post-operations apply in this order: shift to the origin, turn by -cameraRotation,
        // mirror x for the front lens, then move by (centerX, centerY).
        previewMatrix.reset();
        previewMatrix.postTranslate(shiftX, shiftY);
        previewMatrix.postRotate(-cameraRotation);
        if (facing == CameraCharacteristics.LENS_FACING_FRONT) {
            previewMatrix.postScale(-1, 1);
        }
        previewMatrix.postTranslate(centerX, centerY);

        Range<Integer>[] ranges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
    }

    @Override
    public void setFacing(int camera) {
        // Changing facing on an open camera restarts it fully so selectCamera picks the new lens;
        // on a closed camera the value is only recorded for the next start.
        if (facing == camera) {
            return;
        }
        facing = camera;

        if (isCameraReady()) {
            stop();
            try {
                start();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void setFlashlight(boolean enable) {
        if (flashlight == enable) {
            return;
        }
        flashlight = enable;
        // FLASH_MODE_OFF and FLASH_MODE_TORCH have the values 0 and 2, which select the plain and
        // torch branches of applyFlashMode.
        flashMode = flashlight ? CameraCharacteristics.FLASH_MODE_TORCH : CameraCharacteristics.FLASH_MODE_OFF;

        // Both calls return early until the device and session exist; handleSessionConfigured
        // applies flashMode then.
        applyFlashMode();
        updateRepeatingRequest();
    }

    @Override
    public final void setPreviewDisplay(SurfaceHolder holder) {
        // Unhooks from the previous holder; no session can be built until the new holder reports
        // surfaceCreated.
        if (null != surfaceHolder) {
            surfaceHolder.removeCallback(this);
            surfaceReady = false;
        }
        surfaceHolder = holder;
        holder.addCallback(this);
    }

    @Override
    public final void setPreviewReceiver(PreviewReceiver callback) {
        // Duplicates are ignored, so a receiver never gets the same frame twice from
        // dispatchPreviewImages.
        if (previewReceivers.contains(callback)) {
            return;
        }
        previewReceivers.add(callback);
    }

    /**
     * Picks the first camera id whose LENS_FACING equals the mapped facing and stores its id and
     * characteristics. It returns false on an empty id list, on a camera reporting no facing, or
     * on any thrown error.
     */
    private boolean selectCamera() {
        try {
            int facingFlag = lensFacingMap.get(facing);
            String[] cameraIdList = cameraManager.getCameraIdList();

            if (cameraIdList.length == 0) {
                return false;
            }

            for (String id : cameraIdList) {
                CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(id);

                Integer cameraFacing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                if (null == cameraFacing) {
                    return false;
                }

                if (cameraFacing == facingFlag) {
                    this.cameraId = id;
                    this.characteristics = cameraCharacteristics;
                    return true;
                }
            }
        } catch (Throwable e) {
            return false;
        }

        return true;
    }

    @Override
    public final boolean isOpened() {
        return isCameraReady();
    }

    @Override
    public final boolean isFlashlightSupported() {
        if (null == characteristics) {
            return false;
        }
        // Boolean.TRUE.equals treats a missing FLASH_INFO_AVAILABLE entry as unsupported.
        return Boolean.TRUE.equals(characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE));
    }

    @Override
    public final void setAutoExposureLock(boolean enable) {
        if (!isCameraReady() || null == requestBuilder) {
            return;
        }
        // The lock stays in the builder and goes out with this and every later repeating request.
        requestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, enable);
        updateRepeatingRequest();
    }

    @Override
    public final void start() {
        try {
            // A fresh thread is created on every call; stop is what quits it.
            cameraThread = new HandlerThread("Camera2");
            cameraThread.start();
            cameraHandler = new Handler(cameraThread.getLooper());

            // Selection fills cameraId and characteristics, which configurePreviewSize and
            // openCamera need next.
            boolean cameraSelected = selectCamera();

            if (!cameraSelected) {
                return;
            }

            configurePreviewSize();

            {
                // Any earlier reader is released before a new one matching the newly chosen
                // preview size is made.
                if (null != imageReader) {
                    imageReader.release();
                    imageReader = null;
                }

                // YUV_420_888 frames with at most 2 held at once; the listener runs on the camera
                // thread.
                ImageReader imageReader2 = ImageReader.newInstance(previewSize[0], previewSize[1], ImageFormat.YUV_420_888, 2);
                imageReader2.setOnImageAvailableListener(new ImageAvailableListener(this), cameraHandler);
                imageReader = new PreviewImageSource(imageReader2);
            }

            // A non-null deviceCallback means an open is already pending, so no second open is
            // issued.
            if (null == deviceCallback) {
                boolean permission = PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);

                // Without camera permission, a CAMERA_DISABLED error is posted instead of calling
                // openCamera.
                if (!permission) {
                    final CameraAccessException e = new CameraAccessException(CameraAccessException.CAMERA_DISABLED);
                    callbackHandler.post(new CameraErrorNotifier(this, e));
                } else {
                    deviceCallback = new DeviceStateCallback();
                    cameraManager.openCamera(cameraId, deviceCallback, cameraHandler);
                }
            }
            // Receivers get the new size and orientation now, before the device finishes opening.
            notifyPreviewDescriptor();
        } catch (Exception e) {
            // Any failure here, including from openCamera, reaches the client as error code 1
            // through CameraErrorNotifier.
            callbackHandler.post(new CameraErrorNotifier(this, e));
        }
    }

    /**
     * Receives device events on the camera thread and hands them to callbackHandler, where the
     * cancelled flag set by stop decides whether they still count.
     */
    final class DeviceStateCallback extends CameraDevice.StateCallback {
        @Override
        public final void onDisconnected(CameraDevice camera) {
            // Cleared at once on the camera thread; a disconnect produces no client callback.
            cameraDevice = null;
        }

        @Override
        public final void onError(@NonNull CameraDevice camera, int error) {
            // Reports the error and camera id to CameraTracking before posting it to the callback
            // thread.
            CameraTracking.onCameraError(d0.a("", error), camera.getId());
            camera.getId();

            final DeviceStateCallback cb = this;
            Camera2.this.callbackHandler.post(new DeviceErrorRunnable(cb, camera, error));
        }

        @Override
        public final void onOpened(CameraDevice cameraDevice) {
            // The device is adopted only on the callback thread, so cameraDevice stays null until
            // the posted task runs.
            Camera2.this.callbackHandler.post(() -> handleOpened(cameraDevice));
        }

        @Override
        public final void onClosed(CameraDevice camera) {
            Camera2.this.cameraDevice = null;
            Camera2.this.callbackHandler.post(() -> handleClosed(camera));
        }

        private boolean cancelled;

        public final void cancel() {
            cancelled = true;
        }

        final Camera2 getCamera() {
            return Camera2.this;
        }

        final void handleClosed(CameraDevice camera) {
            if (!cancelled) {
                Camera2.handleDeviceStopped(Camera2.this, camera);
            }
        }

        final void handleOpened(CameraDevice camera) {
            // A device that opens after stop cancelled this callback is closed at once instead of
            // being adopted.
            if (cancelled) {
                camera.close();
                return;
            }
            Camera2.handleDeviceOpened(Camera2.this, camera);
        }
    }

    static void handleDeviceOpened(Camera2 camera, CameraDevice cameraDevice) {
        // Clearing deviceCallback lets a later start open again. createPreviewSession returns
        // early if the surface is not ready, and surfaceCreated then builds the session.
        camera.deviceCallback = null;
        camera.cameraDevice = cameraDevice;
        camera.createPreviewSession();
        camera.callback.onOpen(camera);
    }

    static void handleDeviceStopped(Camera2 camera, CameraDevice cameraDevice) {
        // Identity comparison ignores events from any device other than the current one.
        if (camera.cameraDevice == cameraDevice) {
            camera.deviceCallback = null;
            camera.cameraDevice = null;
            camera.callback.onStop(camera);
        }
    }

    static void handleDeviceError(Camera2 camera, CameraDevice cameraDevice, int error) {
        if (camera.cameraDevice == cameraDevice) {
            camera.callback.onError(camera, error, new Exception());
        }
    }

    final class SessionStateCallback extends CameraCaptureSession.StateCallback {
        /**
         * Set by stop; pending configure results from this callback are then dropped, or their
         * session closed.
         */
        private boolean cancelled;

        public final void cancel() {
            cancelled = true;
        }

        final void handleConfigureFailed() {
            if (!cancelled) {
                Camera2.handleSessionConfigureFailed(Camera2.this);
            }
        }

        final void handleConfigured(CameraCaptureSession captureSession) {
            // A session configured after stop is closed rather than adopted.
            if (cancelled) {
                captureSession.close();
                return;
            }
            Camera2.handleSessionConfigured(Camera2.this, captureSession);
        }

        @Override
        public final void onConfigured(CameraCaptureSession session) {
            Camera2.this.callbackHandler.post(() -> handleConfigured(session));
        }

        @Override
        public final void onConfigureFailed(CameraCaptureSession session) {
            Camera2.this.callbackHandler.post(new ConfigureFailedRunnable(this, session));
        }
    }

    /**
     * The session is stored first because updateRepeatingRequest needs it. Focus and flash are
     * written before the first repeating request, and the client hears onConfigure, the descriptor
     * and onPreviewStart only after preview is running. Any throwable goes to tracker, not to the
     * client.
     */
    static void handleSessionConfigured(Camera2 camera, CameraCaptureSession session) {
        try {
            camera.sessionCallback = null;
            camera.captureSession = session;
            if (camera.isAutoFocusSupported()) {
                camera.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
            } else {
                camera.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_OFF);
            }
            camera.applyFlashMode();
            camera.updateRepeatingRequest();
            camera.callback.onConfigure(camera);
            camera.notifyPreviewDescriptor();
            camera.callback.onPreviewStart(camera);
        } catch (Throwable e) {
            camera.tracker.report(e);
        }
    }

    static void handleSessionConfigureFailed(Camera2 camera) {
        camera.sessionCallback = null;
        // Configure failures reach the client as error code 0 with a plain Exception.
        camera.callback.onError(camera, 0, new Exception());
    }

    final void createPreviewSession() {
        // Called from both handleDeviceOpened and surfaceCreated, so whichever of device open and
        // surface creation comes last builds the session.
        if (!isCameraReady() || null == imageReader || !surfaceReady || null == surfaceHolder) {
            return;
        }

        boolean permission = PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);

        if (!permission) {
            return;
        }

        final Surface previewSurface;
        final SurfaceHolder holder = this.surfaceHolder;
        // A texture-backed holder gets its default buffer size set to previewSize so the display
        // stream matches the reader; a missing texture aborts.
        if (holder instanceof SurfaceTextureHolder) {
            final SurfaceTexture surface = ((SurfaceTextureHolder) holder).getSurfaceTexture();
            if (null == surface) {
                return;
            }

            surface.setDefaultBufferSize(previewSize[0], previewSize[1]);
            previewSurface = new Surface(surface);
        } else {
            previewSurface = holder.getSurface();
        }

        try {
            String cameraId = cameraDevice.getId();
            CameraCharacteristics chars = cameraManager.getCameraCharacteristics(cameraId);

            // A new builder per session, so zoom, focus and exposure-lock settings written earlier
            // are not carried over; flash is reapplied in handleSessionConfigured.
            requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);

            // Both surfaces are request targets and session outputs, so each preview frame also
            // reaches the reader for the receivers.
            requestBuilder.addTarget(previewSurface);
            requestBuilder.addTarget(imageReader.get().getSurface());

            int[] stabQuery = chars.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
            boolean stabilizationSupported = false;
            if (null != stabQuery) {
                for (int i : stabQuery) {
                    if (CameraMetadata.LENS_OPTICAL_STABILIZATION_MODE_ON == i) {
                        stabilizationSupported = true;
                        break;
                    }
                }
            }

            // Optical stabilization is turned on only when the lens lists that mode.
            if (stabilizationSupported) {
                requestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CameraMetadata.LENS_OPTICAL_STABILIZATION_MODE_ON);
            }
            requestBuilder.set(CaptureRequest.SENSOR_SENSITIVITY, 1600);
            // Kept so stop can cancel it; the configure result arrives on cameraHandler.
            sessionCallback = new SessionStateCallback();
            cameraDevice.createCaptureSession(Arrays.asList(previewSurface, imageReader.get().getSurface()), sessionCallback, cameraHandler);
        } catch (Exception e) {
            // Failures here are silent: no session is created and the client gets no error.
            return;
        }
    }

    @Override
    public final void stop() {
        // Pending callbacks are cancelled before closing so their posted results are dropped. The
        // session closes before the device, then the reader is released, zoom reset and the thread
        // quit with quitSafely, which lets messages already due finish.
        if (null != sessionCallback) {
            sessionCallback.cancel();
            sessionCallback = null;
        }

        if (null != captureSession) {
            captureSession.close();
            captureSession = null;
        }

        if (null != deviceCallback) {
            deviceCallback.cancel();
            deviceCallback = null;
        }

        if (null != cameraDevice) {
            cameraDevice.close();
            cameraDevice = null;
        }

        if (null != imageReader) {
            imageReader.release();
            imageReader = null;
        }
        zoomLevel = 1.0f;

        if (null != cameraThread) {
            cameraThread.quitSafely();
            cameraThread = null;
            cameraHandler = null;
        }
    }

    void applyFlashMode() {
        // Only writes the builder; callers send it with updateRepeatingRequest. A flashMode
        // outside 0-4 leaves the AE and flash entries unchanged.
        if (!isCameraReady()) {
            return;
        }

        switch (flashMode) {
            case 0:
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON);
                requestBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_OFF);
                break;
            case 1:
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                requestBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_OFF);
                break;
            case 2:
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON);
                requestBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_TORCH);
                break;
            case 3:
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH);
                requestBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_OFF);
                break;
            case 4:
                requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE);
                requestBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_OFF);
                break;
        }

    }

    private void updateRepeatingRequest() {
        // Does nothing until a session exists. CONTROL_MODE_AUTO is set on every send so the
        // individual AE, AF and flash controls in the builder take effect.
        if (!isCameraReady() || null == captureSession) {
            return;
        }
        if (null == requestBuilder) {
            return;
        }
        requestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);

        try {
            // No capture callback is attached, and access errors are dropped.
            captureSession.setRepeatingRequest(requestBuilder.build(), null, cameraHandler);
        } catch (CameraAccessException ignored) {
        }
    }

    @Override
    public final String toString() {
        return "Camera2";
    }

    /**
     * @param context a context
     * @param stateListener a state listener
     */
    public Camera2(Context context,
                   CameraClient.StateListener stateListener,
                   Handler handler) {
        super(context, stateListener);
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        this.callbackHandler = handler;
        tracker = CacheUtils2.createTracker();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Size or format changes only resend the descriptor; the session keeps its surfaces.
        notifyPreviewDescriptor();
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // If the device is already open, this call builds the session; otherwise it returns early
        // and handleDeviceOpened builds it later.
        createPreviewSession();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // A running session is not stopped; only building a new one is blocked.
        surfaceReady = false;
    }

    /**
     * @note API level 21
     */
    final class AutoFocusCaptureCallback extends CameraCaptureSession.CaptureCallback {
        private final CameraClient.AutoFocusListener callback;
        /**
         * Set by focusAt when a newer tap replaces this one; a cancelled callback skips
         * applyAutoFocus.
         */
        private boolean cancelled;

        AutoFocusCaptureCallback(CameraClient.AutoFocusListener callback) {
            this.callback = callback;
        }

        public final void cancel() {
            this.cancelled = true;
        }

        final void handleCaptureCompleted(CameraCaptureSession session) {
            if (cancelled) {
                return;
            }

            Camera2.applyAutoFocus(Camera2.this, session, callback);
        }

        @Override
        public final void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            // Posted so applyAutoFocus edits the shared builder on the callback thread rather than
            // the camera thread.
            Camera2.this.callbackHandler.post(new CaptureCompletedRunnable(this, session, request, result));
        }
    }

    final void dispatchPreviewImages() {
        TimedImage<Image> image = null;
        // Runs on the camera thread for each image-available event and drains every queued image,
        // treating an acquire failure like an empty queue.
        while (true) {
            try {
                image = imageReader.acquireNextImage();
            } catch (Exception e) {
                image = null;
            }
            if (null == image) {
                break;
            }
            // One retain precedes each handoff, so each receiver holds its own reference. The
            // release after the loop matches the acquire, and with no receivers the image is
            // released straight away.
            for (PreviewReceiver receiver : previewReceivers) {
                image.retain();
                receiver.onPreviewImage(image);
            }
            image.release();
        }
    }
}
