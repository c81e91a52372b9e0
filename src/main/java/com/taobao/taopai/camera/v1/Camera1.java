/*
 * Drives one legacy camera through open, configure, preview session and release, and reports each
 * stage to the CameraBase callback. start() sets started and calls tryOpen, which launches an
 * OpenCallback; its onOpened leads to handleOpened, which records the device and characteristics,
 * fills captureRequest, computes preview size, orientation and transform, and then calls
 * createSession. A session is started only once a device is open and the SurfaceHolder has
 * reported its surface. SessionCallback then hands the ready session to attachSession, which sends
 * the first request. Stale callbacks are dropped by comparing against pendingOpen, device or a
 * cancelled flag.
 */
package com.taobao.taopai.camera.v1;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.camera2.CameraMetadata;
import android.os.Build;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.alibaba.android.dingtalk.diagnosis.utils.TradeUtils;
import com.alibaba.poplayerconsole.lib.PopLayerConsole;
import com.taobao.taopai.camera.CameraBase;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.camera.PreviewReceiver;
import com.taobao.tixel.api.android.camera.VideoStrategy;

import java.util.ArrayList;

public class Camera1 extends CameraBase implements SurfaceHolder.Callback
{
    /**
     * Finishes a successful open. If the characteristics lookup fails, onError is raised only when
     * callback is still the current pendingOpen, so an open that has been superseded stays silent.
     * On success the device is recorded and pendingOpen is cleared before onOpen. The capture
     * request is then configured before onConfigure and createSession run, so both the listener
     * and the session see the final size and rotation.
     */
    static void handleOpened(Camera1 trait, OpenCallback callback, CameraDevice1 device) {
        try {
            trait.characteristics = trait.cameraManager.getCharacteristics(device.id);
        }
        catch (Exception e) {
            if (trait.pendingOpen != callback) {
                return;
            }
            trait.pendingOpen = null;
            trait.callback.onError(trait, 0, e);
            return;
        }

        trait.device = device;
        trait.pendingOpen = null;
        trait.captureRequest = trait.device.newRequestBuilder();
        trait.callback.onOpen(trait);

        // setup camera
        {
            // recordingHint is turned on for every model except those listed here, compared
            // case-insensitively with Build.MODEL.
            final String[] AVC_DISABLED_DEVICES = {"HM NOTE 1S"};

            boolean isAvcDisabled = false;
            final String model = Build.MODEL;
            for (String name : AVC_DISABLED_DEVICES) {
                if (name.equalsIgnoreCase(model)) {
                    isAvcDisabled = true;
                    break;
                }
            }

            if (!isAvcDisabled) {
                trait.captureRequest.recordingHint = true;
            }

            // With no candidates, no strategy or a null selection, previewSize keeps whatever
            // newRequestBuilder put in the request.
            final int[][] candidates = trait.characteristics.supportedPreviewSizeList;
            if (0 < candidates.length) {
                if (null != trait.strategy) {
                    final int[] selection = trait.strategy.selectPreviewSize(candidates);
                    if (null != selection) {
                        trait.captureRequest.previewSize = selection;
                    }
                }
            }
        }

        // setup preview orientation
        {
            // calculate preview orientation
            final int displayOrientation;
            // calculate preview transformation
            final int previewWidth;
            final int previewHeight;

            {
                final int sensorRotationDegrees = trait.characteristics.sensorOrientation;
                // screen -> sensor
                final int relativeRotationDegrees;
                final int facing = trait.characteristics.lensFacing;
                // Adding 720 or 360 keeps the later difference non-negative for angles in 0..360
                // before the modulo. Example: a back camera with sensor 90 and display 0 gives 450
                // % 360 = 90; a front camera with sensor 270 gives 720 - 270 = 450, which is also
                // 90.
                if (CameraMetadata.LENS_FACING_FRONT == facing) {
                    relativeRotationDegrees = 720 - sensorRotationDegrees;
                }
                else {
                    relativeRotationDegrees = 360 + sensorRotationDegrees;
                }

                // sensor -> view
                displayOrientation = (relativeRotationDegrees - trait.displayRotationDegrees) % 360;
                trait.captureRequest.displayOrientation = displayOrientation;

                // Reads the size chosen above, so this has to run after the preview size
                // selection.
                final int[] previewSize = trait.captureRequest.previewSize;
                previewWidth = previewSize[0];
                previewHeight = previewSize[1];

                // sensor -> view
                final int viewRotationDegrees = (relativeRotationDegrees - trait.displayRotationDegrees) % 360;

                final float cx = previewWidth / 2.0f;
                final float cy = previewHeight / 2.0f;

                // Builds previewMatrix from buffer to view coordinates: centre the buffer on the
                // origin, mirror horizontally for the front lens, rotate, then move back. Example:
                // a 1280x720 buffer at 90 degrees is shifted by (-640, -360), rotated, then
                // shifted by (360, 640) so that it fills a 720x1280 box.
                Matrix m = trait.previewMatrix;
                m.reset();
                m.postTranslate(-cx, -cy);
                // mirror the front camera
                if (CameraMetadata.LENS_FACING_FRONT == facing) {
                    // screen -> sensor
                    m.postScale(-1, 1);
                }
                // sensor -> screen
                m.postRotate(viewRotationDegrees);
                // At 90 or 270 degrees the width and height swap, so the re-centring offset swaps
                // too.
                if (90 == viewRotationDegrees || 270 == viewRotationDegrees) {
                    m.postTranslate(cy, cx);
                }
                else {
                    m.postTranslate(cx, cy);
                }
            }

            // The strategy's selectPictureSize is applied to the frame-rate range list here; a
            // null result keeps the builder's frame-rate range.
            if (null != trait.strategy) {
                final int[] fpsRange = trait.strategy.selectPictureSize(trait.characteristics.supportedPreviewFrameRateRangeList);
                if (null != fpsRange) {
                    trait.captureRequest.previewFrameRateRange = fpsRange;
                }
            }

            final boolean videoStabilizationSupported = trait.characteristics.videoStabilizationSupported;

            // Stored before onConfigure so that the preview getters return the new values when the
            // listener calls them during that callback.
            trait.previewBufferWidth = previewWidth;
            trait.previewBufferHeight = previewHeight;
            trait.previewRotation = displayOrientation;
            trait.callback.onConfigure(trait);

            // Returns at once if the surface is not ready yet; surfaceCreated calls it again
            // later.
            trait.createSession();
        }
    }

    /**
     * Runs when a cancelled open ends in error. If that open is still the pending one, the slot is
     * cleared and tryOpen starts over with the current cameraId.
     */
    static void finishCancelledOpen(Camera1 trait, OpenCallback callback) {
        if (callback == trait.pendingOpen) {
            trait.pendingOpen = null;
            trait.tryOpen();
        }
    }

    /**
     * Errors from an open that is no longer pendingOpen are dropped.
     */
    static void failOpen(Camera1 trait, OpenCallback callback, int reason, Exception error) {
        if (trait.pendingOpen != callback) {
            return;
        }
        trait.pendingOpen = null;
        trait.callback.onError(trait, reason, error);
    }

    /**
     * Ignores closes of any device other than the current one. Clearing device and characteristics
     * lets tryOpen open cameraId again while started is true; after stop() it returns without
     * opening.
     */
    static void handleDeviceClosed(Camera1 trait, CameraDevice1 device) {
        if (trait.device != device) {
            return;
        }
        trait.device = null;
        trait.characteristics = null;
        trait.callback.onStop(trait);
        trait.tryOpen();
    }

    /**
     * One instance is created per open attempt. Its identity is compared with pendingOpen to tell
     * the current attempt from superseded ones, and cancelled makes late results release the
     * device or retry instead of being used.
     */
    final class OpenCallback implements CameraDevice1.SessionCallback
    {
        final Camera1 outer = Camera1.this;
        private final int cameraId;
        private boolean cancelled;

        public OpenCallback(int cameraId) {
            this.cameraId = cameraId;
        }

        @Override
        public void onOpened(CameraDevice1 device) {
            if (this.cancelled) {
                // A device that arrives after cancel() is released instead of being attached.
                device.postRelease();
                return;
            }

            handleOpened(Camera1.this, this, device);
        }

        @Override
        public void onOpenError(int error, Exception cause) {
            if (this.cancelled) {
                finishCancelledOpen(Camera1.this, this);
            }
            else {
                failOpen(Camera1.this, this, error, cause);
            }
        }

        /**
         * Starts the asynchronous open on cameraManager, with results delivered through handler.
         */
        public void open() {
            Camera1.this.cameraManager.new CameraOpenTask(this.cameraId, this, Camera1.this.handler)
                    .execute();
        }

        public void cancel() {
            this.cancelled = true;
        }
    }

    /**
     * The open attempt in flight, or null; while it is set, tryOpen does not start another.
     */
    OpenCallback pendingOpen;
    private CameraDevice1 device;
    private CameraCharacteristics1 characteristics;
    private CameraSession session;
    private CaptureRequest1.Builder captureRequest;

    private Handler handler;

    /**
     * Set by handlePreviewStarted and cleared whenever a request is sent to the session; stepZoom
     * sends only while it is set.
     */
    private boolean requestPending;
    private boolean previewStarted;
    private boolean started;

    private int previewBufferWidth;
    private int previewBufferHeight;
    private int previewRotation;
    /**
     * Display rotation in degrees, read only by handleOpened, so a change takes effect at the next
     * open.
     */
    private int displayRotationDegrees;

    private final CameraManager1 cameraManager = new CameraManager1();

    /**
     * Extra session targets, added after the surface holder in createSession.
     */
    final private ArrayList<Object> previewReceivers = new ArrayList<Object>();

    private final Matrix previewMatrix = new Matrix();

    /**
     * -1 means no camera is chosen. tryOpen rejects ids outside 0..deviceCount-1, so start() opens
     * nothing until setFacing picks an id.
     */
    private int cameraId = -1;

    private boolean surfaceReady;
    private SurfaceHolder surfaceHolder;

    public Camera1(Context context, CameraClient.StateListener listener, Handler handler) {
        super(context, listener);
        this.handler = handler;
    }

    /**
     * Called when a session is ready, and sends a copy of the current captureRequest as the first
     * request. The getClass() call throws NullPointerException when captureRequest is null, before
     * any request is built.
     */
    static void attachSession(Camera1 trait, CameraSession session) {
        trait.session = session;
        if (null != session) {
            trait.requestPending = false;
            trait.captureRequest.getClass();
            session.updateRequest(new CaptureRequest1(trait.captureRequest));
        }
    }

    /**
     * Every preview-start event re-arms requestPending, but onPreviewStart fires only for the
     * first one per session because releaseSession resets previewStarted.
     */
    static void handlePreviewStarted(Camera1 trait) {
        trait.requestPending = true;
        if (!trait.previewStarted) {
            trait.previewStarted = true;
            trait.callback.onPreviewStart(trait);
        }
    }

    /**
     * Opens cameraId only when nothing is open or opening, start() has been called, and the id is
     * within the device count; otherwise it returns with no effect, so callers can call it after
     * any state change.
     */
    private void tryOpen() {
        if (null != this.pendingOpen || null != this.device) {
            return;
        }

        if (!this.started) {
            return;
        }

        if (!(0 <= this.cameraId && this.cameraId < this.cameraManager.getDeviceCount())) {
            String message = String.format("invalid camera id: %d", this.cameraId);
            return;
        }

        this.pendingOpen = new OpenCallback(this.cameraId);
        this.pendingOpen.open();
    }

    /**
     * Returns true only while a session is attached and captureRequest.focusMode is 1, 3 or 4.
     */
    public final boolean isRunning() {
        if (null == this.session) {
            return false;
        }

        final int afMode = this.captureRequest.focusMode;
        return 1 == afMode
                || 3 == afMode
                || 4 == afMode;
    }

    @Override
    public int getFacing() {
        // Returns 0 both for an out-of-range id and when the characteristics lookup throws.
        if (!(0 <= this.cameraId && this.cameraId < this.cameraManager.getDeviceCount())) {
            String message = String.format("invalid camera id: %d", this.cameraId);
            return 0;
        }

        try {
            CameraCharacteristics1 characteristics = this.cameraManager.getCharacteristics(this.cameraId);
            return characteristics.lensFacing;
        }
        catch (Exception e) {
        }
        return 0;
    }

    /**
     * Needs an open device, a ready surface and no session already being built. sessionCallback
     * serves as the in-progress marker, so a second call before releaseSession does nothing.
     */
    private void createSession() {
        if (null == this.device || null != this.sessionCallback || !this.surfaceReady) {
            return;
        }

        // The surface holder is the first target, followed by every registered preview receiver.
        ArrayList<Object> targets = new ArrayList<Object>();
        targets.add(this.surfaceHolder);
        targets.addAll(this.previewReceivers);

        this.sessionCallback = new SessionCallback();
        this.device.postStartSession(targets, this.sessionCallback, this.handler);
    }

    /**
     * Cancels the callback as well as releasing the session, so a session that becomes ready later
     * is released by SessionCallback rather than attached.
     */
    private void releaseSession() {
        this.requestPending = false;
        this.previewStarted = false;

        if (null != this.session) {
            this.session.release();
            this.session = null;
        }

        if (null != this.sessionCallback) {
            this.sessionCallback.cancel();
            this.sessionCallback = null;
        }
    }

    @Override
    public void setFacing(int facing) {
        // Picks the last device index whose lensFacing equals facing and skips devices whose
        // characteristics throw. With no match the current id is kept and nothing changes.
        int selection = this.cameraId;

        for (int i = 0, N = this.cameraManager.getDeviceCount(); i < N; i++) {
            try {
                CameraCharacteristics1 characteristics = this.cameraManager.getCharacteristics(i);
                if (characteristics.lensFacing == facing) {
                    selection = i;
                }
            }
            catch (Exception e) {
            }
        }

        if (this.cameraId == selection) {
            return;
        }

        // Teardown runs in the same order as stop(): session first, then the pending open, then
        // the device. tryOpen returns at once while a device or pending open is still recorded;
        // handleDeviceClosed and finishCancelledOpen call it again once those fields clear.
        this.releaseSession();
        if (null != this.pendingOpen) {
            this.pendingOpen.cancel();
        }
        if (null != this.device) {
            this.device.postRelease();
        }
        this.cameraId = selection;
        this.tryOpen();
    }

    @Override
    public int getPreviewBufferHeight() {
        return this.previewBufferHeight;
    }

    @Override
    public int getPreviewBufferWidth() {
        return this.previewBufferWidth;
    }

    @Override
    public int getPreviewDisplayHeight() {
        // The display size is the buffer size with width and height swapped at 90 or 270 degrees;
        // for example, a 1280x720 buffer at 90 shows as 720 wide and 1280 high.
        if (90 == this.previewRotation || 270 == this.previewRotation) {
            return this.previewBufferWidth;
        }
        return this.previewBufferHeight;
    }

    @Override
    public float[] getPreviewDisplayMatrix() {
        // Returns a new 3x3 row-major array of the matrix values, so writing to it does not change
        // previewMatrix.
        float[] m = new float[9];
        this.previewMatrix.getValues(m);
        return m;
    }

    @Override
    public int getPreviewDisplayRotation() {
        return this.previewRotation;
    }

    @Override
    public int getPreviewDisplayWidth() {
        if (90 == this.previewRotation || 270 == this.previewRotation) {
            return this.previewBufferHeight;
        }
        return this.previewBufferWidth;
    }

    @Override
    public boolean getFlashlight() {
        if (null == this.captureRequest) {
            return false;
        }

        // The codes follow the flash table in CameraCharacteristics1, where 2 is torch, 3 is on
        // and 5 is red-eye.
        final int afMode = this.captureRequest.flashMode;
        return 2 == afMode
                || 3 == afMode
                || 5 == afMode;
    }

    /**
     * If none of the desired flash modes is supported, flash is turned off.
     *
     * @param enabled true to turn on flash.
     */
    @Override
    public void setFlashlight(boolean enabled) {
        // Without a session nothing changes, not even captureRequest.flashMode.
        if (null == this.session) {
            return;
        }

        // pick the first supported flash mode
        int flashMode = 0;
        final int[] support = this.device.getCharacteristics().supportedFlashModeList;
        if (enabled) {
            // The preference order is torch, red-eye, on, off, and the first listed mode the
            // device supports wins. Example: support {0, 3} gives 3; if none match, flashMode
            // stays 0, and disabling always sends 0.
            final int[] modes = new int[] {
                2,
                5,
                3,
                0,
            };
            outer:
            for (int mode : modes) {
                for (int m : support) {
                    if (m == mode) {
                        flashMode = mode;
                        break outer;
                    }
                }
            }
        }

        this.captureRequest.flashMode = flashMode;
        if (null != this.session) {
            this.requestPending = false;
            this.captureRequest.getClass();
            this.session.updateRequest(new CaptureRequest1(this.captureRequest));
        }
    }

    @Override
    public final void focusAt(float x, float y, final CameraClient.AutoFocusListener listener) {
        // Builds a 300-unit square centred on the touch point in the -1000..1000 area space, with
        // x and y expected in 0..1. Example: x = y = 0.5 gives -150..150 on both axes; x = 1.0
        // gives left 850 and right 1150, which is clamped to 1000.
        final int radius = Float.valueOf(150 * 2.0f).intValue();

        final int l = (int) ((x * 2000) - 1000);
        final int t = (int) ((y * 2000) - 1000);
        float left = l - radius / 2;
        if (left > 1000) {
            left = 1000;
        }
        else if (left < -1000) {
            left = -1000;
        }
        float top = t - radius / 2;
        if (top > 1000) {
            top = 1000;
        }
        else if (top < -1000) {
            top = -1000;
        }
        float right = l + radius / 2;
        if (right > 1000) {
            right = 1000;
        }
        else if (right < -1000) {
            right = -1000;
        }
        float bottom = t + radius / 2;
        if (bottom > 1000) {
            bottom = 1000;
        }
        else if (bottom < -1000) {
            bottom = -1000;
        }

        final RectF rectF = new RectF(left, top, right, bottom);
        final Rect b = new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));

        if (null != this.session) {
            // The single area gets weight 1000. Without a session the request is dropped and
            // listener is never called.
            final Camera.Area area = new Camera.Area(b, 1000);
            this.session.autoFocus(area, new FocusCallbackAdapter(this, listener));
        }
    }

    @Override
    public void setDisplayRotation(int rotation) {
        // Only stores degrees; the preview orientation and matrix are recomputed on the next
        // handleOpened, not here.
        this.displayRotationDegrees = TradeUtils.toDegrees(rotation);
    }

    /**
     * This method has no effect until the preview has started.
     */
    public final void stepZoom(boolean zoomIn) {
        if (null == this.session || !this.previewStarted) {
            return;
        }

        // Moves zoom one step, kept between 0 and the limit for the current preview size.
        final int increment = zoomIn ? 1 : -1;
        final int current = this.captureRequest.zoom;
        final int zoomLimit;
        if (null != this.characteristics) {
            int index = -1;
            // The lookup compares array references, so an index is found only when previewSize is
            // the same array object as one of the candidate rows.
            final int[] previewSize = this.captureRequest.previewSize;
            final int[][] candidates = this.characteristics.supportedPreviewSizeList;
            for (int i = 0; i < candidates.length; i++) {
                if (previewSize == candidates[i]) {
                    index = i;
                    break;
                }
            }
            zoomLimit = this.characteristics.maxZoomList[index];
        }
        else {
            zoomLimit = 0;
        }
        // Example: with current 0 and limit 0, stepping in leaves zoom at 0.
        final int next = PopLayerConsole.clamp(current + increment, 0, zoomLimit);
        this.captureRequest.zoom = next;

        // Sends only after a preview start has re-armed requestPending; otherwise the new zoom
        // stays in captureRequest and goes out with the next update.
        if (null != this.session && this.requestPending) {
            this.requestPending = false;
            this.captureRequest.getClass();
            this.session.updateRequest(new CaptureRequest1(this.captureRequest));
        }
    }

    /**
     * Uses the same range check and lookup as getFacing, but returns false for invalid ids or
     * failed lookups.
     */
    public final boolean isFrontCamera() {
        if (!(0 <= this.cameraId && this.cameraId < this.cameraManager.getDeviceCount())) {
            String message = String.format("invalid camera id: %d", this.cameraId);
            return false;
        }
        try {
            CameraCharacteristics1 characteristics = this.cameraManager.getCharacteristics(this.cameraId);
            return CameraMetadata.LENS_FACING_FRONT == characteristics.lensFacing;
        }
        catch (Exception e) {
        }
        return false;
    }

    @Override
    public final void setPreviewReceiver(PreviewReceiver receiver) {
        // Duplicates are ignored. A new receiver forces a session rebuild so that it becomes a
        // target, which only takes place if the device and surface are ready.
        if (this.previewReceivers.contains(receiver)) {
            return;
        }

        this.previewReceivers.add(receiver);
        this.releaseSession();
        this.createSession();
    }

    @Override
    public final boolean isOpened() {
        return null != this.device;
    }

    @Override
    public final boolean isFlashlightSupported() {
        if (null == this.characteristics) {
            return false;
        }
        for (int mode : this.characteristics.supportedFlashModeList) {
            // 2 is torch in the CameraCharacteristics1 flash table, the first mode that
            // setFlashlight prefers.
            if (2 == mode) {
                return true;
            }
        }
        return false;
    }

    /**
     * The legacy path does not expose the exposure lock: CaptureRequest1 always sends it off.
     */
    @Override
    public final void setAutoExposureLock(boolean enable) {
    }

    @Override
    public final void start() {
        // Sets started before calling tryOpen, which refuses to open while it is false.
        this.started = true;
        this.tryOpen();
    }

    @Override
    public final void stop() {
        // Clearing started first keeps handleDeviceClosed and finishCancelledOpen from reopening
        // after the release.
        this.started = false;
        this.releaseSession();
        if (null != this.pendingOpen) {
            this.pendingOpen.cancel();
        }
        if (null != this.device) {
            this.device.postRelease();
        }
    }

    @Override
    public final String toString() {
        return "Camera1";
    }

    @Override
    public final void setPreviewDisplay(SurfaceHolder holder) {
        // Detaching the old holder marks the surface not ready, so createSession waits for the new
        // holder's surfaceCreated; a session that is already running is left as it is.
        if (null != this.surfaceHolder) {
            this.surfaceHolder.removeCallback(this);
            this.surfaceReady = false;
        }

        this.surfaceHolder = holder;

        if (null != this.surfaceHolder) {
            this.surfaceHolder.addCallback(this);
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // Covers both orders: if the device is already open, createSession starts the session now;
        // otherwise tryOpen opens it and handleOpened creates the session.
        this.surfaceReady = true;
        this.tryOpen();
        this.createSession();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Releases the session but keeps the device open, so a later surfaceCreated only has to
        // build a new session.
        this.surfaceReady = false;
        this.releaseSession();
    }

    /**
     * One instance is created per session build. releaseSession sets cancelled, so a session
     * delivered late is released and its preview events are ignored.
     */
    final class SessionCallback implements CameraSession.SessionListener
    {
        private boolean cancelled;

        @Override
        public void onSessionReady(CameraSession session) {
            if (this.cancelled) {
                session.release();
                return;
            }

            attachSession(Camera1.this, session);
        }

        @Override
        public void onPreviewStarted() {
            if (this.cancelled) {
                return;
            }
            handlePreviewStarted(Camera1.this);
        }

        public void cancel() {
            this.cancelled = true;
        }
    }

    /**
     * Non-null from createSession until releaseSession, and also serves as the guard against
     * building two sessions.
     */
    private SessionCallback sessionCallback;
}
