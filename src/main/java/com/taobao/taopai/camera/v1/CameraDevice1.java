/*
 * Wraps one opened android.hardware.Camera together with the HandlerThread it was opened on. The
 * preview, focus, shutter and picture callbacks are reposted as messages to a Handler on that
 * thread, so session and buffer state change in one place. Callers post work (start session,
 * capture, focus area, focus cancel, close session, release) as messages or Runnables. The handler
 * then calls static helpers that act on the current CameraSession, if there is one. Preview frames
 * land in byte arrays backed by pooled TimedImage buffers queued with queueCallbackBuffer; each
 * returned array is matched back to its image and passed to the session or released. applyRequest
 * pushes a CaptureRequest1 into Camera.Parameters and may ask for a follow-up smooth zoom.
 */
package com.taobao.taopai.camera.v1;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.SurfaceHolder;

import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.ref.PassRef;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class CameraDevice1 {

    public interface SessionCallback {
        void onOpened(CameraDevice1 device);

        void onOpenError(int error, Exception cause);
    }

    /**
     * One object is registered for all the camera callbacks and also serves as the
     * Handler.Callback: the camera-side methods only post messages, and handleMessage does the
     * work on the device thread's looper.
     */
    private final class CallbackHandler implements Handler.Callback, Camera.PreviewCallback, Camera.ErrorCallback,
            Camera.AutoFocusCallback, Camera.ShutterCallback, Camera.PictureCallback {
        CallbackHandler() {

        }

        @Override
        public final boolean handleMessage(Message message) {
            switch (message.what) {
            case MSG_FRAME_RECEIVED:
                returnCallbackBuffer(CameraDevice1.this, (byte[]) message.obj);
                break;
            case MSG_FOCUS_CANCEL:
                dispatchFocusCancel(CameraDevice1.this);
                break;
            case MSG_RELEASE:
                release(CameraDevice1.this);
                break;
            case MSG_CLOSE_SESSION:
                closeSession(CameraDevice1.this, (CameraSession)message.obj);
                break;
            case MSG_AUTO_FOCUS_COMPLETE:
                dispatchAutoFocus(CameraDevice1.this, 0 != message.arg1);
                break;
            case MSG_SHOOTER:
                onShutter2(CameraDevice1.this);
                break;
            case MSG_PICTURE:
                dispatchPicture(CameraDevice1.this, (byte[])message.obj);
                break;
            }
            // Returning false lets the Handler fall through to its own handleMessage, which does
            // nothing for a plain Handler.
            return false;
        }

        @Override
        public final void onPreviewFrame(byte[] data, Camera camera) {
            // The byte array is the callback buffer the camera filled; returnCallbackBuffer later
            // finds its owning image by array identity.
            CameraDevice1.this.handler.obtainMessage(MSG_FRAME_RECEIVED, data).sendToTarget();
        }

        @Override
        public final void onError(int error, Camera camera) {

        }

        @Override
        public final void onAutoFocus(boolean success, Camera camera) {
            // After a one-shot focus run, the focus areas are cleared and continuous-video focus
            // is restored. Any failure here is ignored so that the result is still reported.
            try {
                camera.cancelAutoFocus();
                final Camera.Parameters parameters = camera.getParameters();
                parameters.setFocusAreas(null);
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                camera.setParameters(parameters);
            }
            catch (Exception ignored) {
            }
            // arg1 carries the success flag as 1 or 0, which handleMessage turns back into a
            // boolean.
            CameraDevice1.this.handler.obtainMessage(MSG_AUTO_FOCUS_COMPLETE, success ? 1 : 0, 0).sendToTarget();
        }

        @Override
        public final void onShutter() {
            CameraDevice1.this.handler.obtainMessage(MSG_SHOOTER).sendToTarget();
        }

        @Override
        public final void onPictureTaken(byte[] data, Camera camera) {
            CameraDevice1.this.handler.obtainMessage(MSG_PICTURE, data).sendToTarget();
        }
    }

    private static final int MSG_FRAME_RECEIVED = 1;
    private static final int MSG_FOCUS_CANCEL = 2;
    private static final int MSG_RELEASE = 3;
    private static final int MSG_CLOSE_SESSION = 4;
    private static final int MSG_AUTO_FOCUS_COMPLETE = 5;
    private static final int MSG_SHOOTER = 6;
    private static final int MSG_PICTURE = 7;

    static void dispatchAutoFocus(final CameraDevice1 device, final boolean success) {
        final CameraSession session = device.session;
        if (null != session) {
            session.notifyFocusResult(success);
        }
    }

    /**
     * The session is released before the camera, so session cleanup still runs against an open
     * camera. quitSafely lets messages that are already due finish, and CameraReleaseTask then
     * runs on the main handler.
     */
    static void release(final CameraDevice1 device) {
        final CameraSession session = device.session;
        if (null != session) {
            session.release();
        }
        device.session = null;
        try {
            device.camera.release();
        } catch (Exception ignored) {
        }
        device.thread.quitSafely();
        device.mainHandler.post(new CameraReleaseTask(device));
    }

    /**
     * A close request is ignored when its session is no longer current, for example one already
     * replaced and released by startSession.
     */
    static void closeSession(final CameraDevice1 device, final CameraSession session) {
        if (device.session == session) {
            if (null != device.session)
                device.session.release();
            device.session = null;
        }
    }

    /**
     * Picture data from takePicture reaches the session through the same onPreviewFrame entry
     * point used for frames.
     */
    static void dispatchPicture(final CameraDevice1 device, byte[] data) {
        final CameraSession session = device.session;
        if (null == session) {
        } else {
            session.onPreviewFrame(data);
        }
    }

    /**
     * Finds, by reference, the pooled image whose backing array is the returned byte[] and frees
     * its slot in callbackBuffers for reuse. If a session exists, the image passes to its
     * dispatchFrame; otherwise the image goes back to its pool. A byte[] with no match, such as
     * one returned after releaseCallbackBuffers, is dropped.
     */
    static void returnCallbackBuffer(final CameraDevice1 device, byte[] data) {
        final int size = device.callbackBuffers.size();
        TimedImage<ByteBuffer> buffer = null;
        for (int i = 0; i < size; ++i) {
            final TimedImage<ByteBuffer> candidate = device.callbackBuffers.get(i);
            if (candidate != null && data == candidate.get().array()) {
                device.callbackBuffers.set(i, null);
                buffer = candidate;
                break;
            }
        }
        if (null == buffer) {
        }
        else {
            final CameraSession session = device.session;
            if (null == session) {
                Objects.toString(buffer);
                buffer.release();
            }
            else {
                session.dispatchFrame(buffer);
            }
        }
    }

    /**
     * Asks the current session to flush its frames; nothing happens when there is no session.
     */
    static void dispatchFocusCancel(final CameraDevice1 device) {
        final CameraSession session = device.session;
        if (null == session) {

        } else {
            session.flushFrames();
        }
    }

    static void onShutter2(final CameraDevice1 device) {
        final CameraSession session = device.session;
    }

    public int id;

    private final CallbackHandler callbackHandler = new CallbackHandler();

    final SessionCallback sessionCallback;

    /**
     * The thread must already be started, because the handler is bound to its looper here.
     */
    public CameraDevice1(int id, final Camera camera, final CameraCharacteristics1 characteristics, final HandlerThread thread, final SessionCallback sessionCallback, final Handler mainHandler) {
        this.id = id;
        this.camera = camera;
        this.sessionCallback = sessionCallback;
        this.mainHandler = mainHandler;
        this.characteristics = characteristics;
        this.thread = thread;
        this.handler = new Handler(thread.getLooper(), callbackHandler);
        camera.setErrorCallback(callbackHandler);
    }

    /**
     * The shutter and the picture come back through the callback handler (MSG_SHOOTER, MSG_PICTURE).
     */
    final void takePicture() {
        // No raw-data callback is requested; callbackHandler acts as both the shutter callback and
        // the JPEG callback.
        camera.takePicture(callbackHandler, null, callbackHandler);
    }

    /**
     * Closing is deferred to the device thread, where closeSession checks that this session is
     * still the current one.
     */
    final void postCloseSession(final CameraSession session) {
        handler.obtainMessage(MSG_CLOSE_SESSION, session).sendToTarget();
    }

    final void postFocusCancel() {
        handler.obtainMessage(MSG_FOCUS_CANCEL).sendToTarget();
    }

    /**
     * On the device thread, CaptureTask calls session.startPreview(request).
     */
    final void postCapture(final CameraSession session, final CaptureRequest1 request) {
        handler.post(new CaptureTask(session, request));
    }

    public final void postRelease() {
        handler.sendEmptyMessage(MSG_RELEASE);
    }

    public final CaptureRequest1.Builder newRequestBuilder() {
        return new CaptureRequest1.Builder(characteristics);
    }

    /**
     * The session start runs on the device thread through a DeviceOpenTask; handle is passed
     * through to the session.
     */
    public final void postStartSession(final ArrayList list, final CameraSession.SessionListener listener, final Handler handle) {
        this.handler.post(new DeviceOpenTask(this, list, listener, handle));
    }

    /**
     * Any previous session is released before the new one replaces it, and only then is the
     * preview surface bound.
     */
    static void startSession(final CameraDevice1 device, final List list, final CameraSession.SessionListener listener, final Handler handle) {
        final CameraSession session = new CameraSession(device, list, listener, handle);
        if (null != device.session)
            device.session.release();
        device.session = session;
        session.bindPreviewSurface();
    }

    /**
     * Takes ownership of bufferRef: if the camera refuses the array, the reference is released and
     * false is returned. On success the image goes into the last empty slot of callbackBuffers, or
     * is appended when there is none; for example, slots [A, null, B, null] place it at index 3.
     */
    final boolean queueCallbackBuffer(@PassRef TimedImage<ByteBuffer> bufferRef) {
        try {
            camera.addCallbackBuffer(bufferRef.get().array());
        } catch (Exception e) {
            bufferRef.release();
            return false;
        }

        int nullIndex = -1;
        final int length = callbackBuffers.size();
        for (int i = 0; i < length; ++i) {
            if (null == callbackBuffers.get(i))
                nullIndex = i;
        }

        if (nullIndex >= 0)
            callbackBuffers.set(nullIndex, bufferRef);
        else
            callbackBuffers.add(bufferRef);

        return true;
    }

    /**
     * Completion arrives in CallbackHandler.onAutoFocus, which restores continuous-video focus and
     * posts MSG_AUTO_FOCUS_COMPLETE.
     */
    final void startAutoFocus() {
        camera.autoFocus(callbackHandler);
    }

    /**
     * Releases every image still held for the camera and empties the list, so byte arrays the
     * camera returns afterwards find no match in returnCallbackBuffer.
     */
    final void releaseCallbackBuffers() {
        for (TimedImage<ByteBuffer> image : callbackBuffers) {
            if (image == null)
                continue;
            image.release();
        }
        callbackBuffers.clear();
    }

    /**
     * Switches to FOCUS_MODE_AUTO with the given areas, ready for startAutoFocus; failures from
     * the camera are ignored.
     */
    final void setFocusAreas(final Camera.Area... array) {
        try {
            final Camera.Parameters parameters = camera.getParameters();
            parameters.setFocusAreas(Arrays.asList(array));
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(parameters);
        } catch (Exception ignored) {
        }
    }

    final void setPreviewDisplay(final SurfaceHolder holder) throws IOException {
        camera.setPreviewDisplay(holder);
    }

    /**
     * The buffered preview callback is set before the preview starts, so frames are written only
     * into arrays queued through queueCallbackBuffer.
     */
    final void startPreview() {
        camera.setPreviewCallbackWithBuffer(callbackHandler);
        camera.startPreview();
    }

    final void stopPreview() {
        camera.stopPreview();
    }

    /**
     * Copies a request into Camera.Parameters with one setParameters call and returns a mask; bit
     * 1 of the mask means applySmoothZoom must be called afterwards. Display orientation is set on
     * the camera directly, ahead of the parameters.
     */
    final int applyRequest(final CaptureRequest1 request, boolean forcePreviewChanged) {
        final Camera.Parameters parameters = camera.getParameters();
        camera.setDisplayOrientation(request.displayOrientation);
        parameters.setPreviewSize(request.previewSize[0], request.previewSize[1]);
        parameters.setPreviewFormat(request.previewFormat);
        parameters.setPreviewFpsRange(request.previewFrameRateRange[0], request.previewFrameRateRange[1]);
        parameters.setPictureSize(request.pictureSize[0], request.pictureSize[1]);
        parameters.setPictureFormat(request.pictureFormat);
        {
            // Flash codes: 0 off, 2 torch, 3 on, 4 auto, 5 red-eye. Code 1, any other code, or a
            // camera that reports no flash modes leaves the flash mode unchanged.
            String flashMode = null;
            final int flashModeOption = request.flashMode;
            final List<String> flashModes = parameters.getSupportedFlashModes();
            if (null == flashModes || 0 == flashModes.size()) {
            }
            else if (flashModeOption == 0) {
                flashMode = Camera.Parameters.FLASH_MODE_OFF;
            }
            else if (flashModeOption == 2) {
                flashMode = Camera.Parameters.FLASH_MODE_TORCH;
            }
            else if (flashModeOption == 3) {
                flashMode = Camera.Parameters.FLASH_MODE_ON;
            }
            else if (flashModeOption == 4) {
                flashMode = Camera.Parameters.FLASH_MODE_AUTO;
            }
            else if (flashModeOption == 5) {
                flashMode = Camera.Parameters.FLASH_MODE_RED_EYE;
            }

            if (null != flashMode) {
                parameters.setFlashMode(flashMode);
            }
        }
        {
            // Focus codes: 1 auto, 2 macro, 3 continuous video, 4 continuous picture, 5 extended
            // depth of field. Any other code keeps the current mode.
            String focusMode = null;
            final int focusModeOption = request.focusMode;
            if (focusModeOption == 1) {
                focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
            }
            else if (focusModeOption == 2) {
                focusMode = Camera.Parameters.FOCUS_MODE_MACRO;
            }
            else if (focusModeOption == 3) {
                focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
            }
            else if (focusModeOption == 4) {
                focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
            }
            else if (focusModeOption == 5) {
                focusMode = Camera.Parameters.FOCUS_MODE_EDOF;
            }

            if (null != focusMode) {
                parameters.setFocusMode(focusMode);
            }
        }
        // Stabilization is only set when the characteristics report support for it.
        if (characteristics.videoStabilizationSupported) {
            parameters.setVideoStabilization(request.vidoeStabilization);
        }
        parameters.setRecordingHint(request.recordingHint);
        // bit 1: a smooth zoom has to be started once the parameters are applied
        int smoothZoomMask = 0;
        // Zoom is set directly when the preview change is forced or smooth zoom is unsupported;
        // otherwise a changed value is left for a smooth zoom. Example: current zoom 10, requested
        // 20, smooth zoom supported, not forced: the parameters keep 10 and the method returns
        // mask 1.
        if (characteristics.zoomSupported) {
            if (forcePreviewChanged || !characteristics.smoothZoomSupported) {
                parameters.setZoom(request.zoom);
            } else if (null == currentRequest || currentRequest.zoom != request.zoom) {
                smoothZoomMask = 1;
            }
        }

        camera.setParameters(parameters);
        // currentRequest is updated before cacheZoomInfo because that method reads its preview
        // size. A failure there does not change the returned mask.
        currentRequest = request;
        try {
            cacheZoomInfo();
        }
        catch (final Exception ignored) {

        }

        return smoothZoomMask;
    }

    /**
     * Preview size arrays are compared by reference. A request holding the same array counts as
     * unchanged, while a different array with equal numbers counts as changed, and the lack of any
     * earlier request always counts as changed.
     */
    final boolean previewSizeChanged(final CaptureRequest1 request) {
        if (null == currentRequest)
            return true;
        return currentRequest.previewSize != request.previewSize;
    }

    /**
     * Caches the maximum zoom and the zoom ratios per preview size, filling the entry for the
     * current size the first time, while its maxZoomList value is still 0. The size is located by
     * array reference in supportedPreviewSizeList; if it is not found, nothing is cached.
     */
    private void cacheZoomInfo() {
        if (!characteristics.zoomSupported)
            return;
        final int[][] previewList = characteristics.supportedPreviewSizeList;
        final int[] selected = currentRequest.previewSize;
        int i = 0;
        for ( ; i < previewList.length; ++i) {
            if (selected == previewList[i])
                break;
        }
        if (i >= previewList.length) {
            String.format("unexpected current preview size: %dx%d", currentRequest.previewSize[0], currentRequest.previewSize[1]);
            return;
        }
        if (0 == characteristics.maxZoomList[i]) {
            final Camera.Parameters parameters = camera.getParameters();
            characteristics.maxZoomList[i] = parameters.getMaxZoom();
            characteristics.zoomRatioList[i] = CameraTables.toIntArray(parameters.getZoomRatios());
        }
    }

    final void postFocusArea(final CameraSession session, final Camera.Area area) {
        handler.post(new FocusAreaTask(session, area));
    }

    public final CameraCharacteristics1 getCharacteristics() {
        return characteristics;
    }

    /**
     * Acts only when bit 1 of the applyRequest mask is set. A running smooth zoom is stopped
     * first, then a new one starts toward currentRequest.zoom; exceptions are ignored, so the flag
     * keeps its last value.
     */
    final void applySmoothZoom(int mask) {
        if ((mask & 1) > 0) {
            try {
                if (smoothZooming) {
                    camera.stopSmoothZoom();
                    smoothZooming = false;
                }
                final int zoomRatio = currentRequest.zoom;
                camera.startSmoothZoom(zoomRatio);
                smoothZooming = true;
            } catch (Exception ignored) {

            }
        }
    }

    private final HandlerThread thread;
    private final Handler handler;
    private final Handler mainHandler;
    private final Camera camera;
    private final CameraCharacteristics1 characteristics;
    /**
     * Holds the images whose arrays are currently queued with the camera; a null entry marks a
     * slot that is free for reuse.
     */
    private final ArrayList<TimedImage<ByteBuffer>> callbackBuffers = new ArrayList<>();
    /**
     * The current session: startSession replaces it, and closeSession and release clear it.
     */
    private CameraSession session;
    /**
     * The last request applied, read for the zoom comparison and for zoom caching.
     */
    private CaptureRequest1 currentRequest;
    /**
     * Set after startSmoothZoom succeeds, so that applySmoothZoom stops that zoom before it starts
     * another.
     */
    private boolean smoothZooming;
}
