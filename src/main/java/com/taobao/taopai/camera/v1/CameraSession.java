/*
 * Runs one preview session on a CameraDevice1: the constructor sorts the session parameters into a
 * surface holder, preview receivers and a release callback, and the session then drives preview
 * start, focus and frame delivery through the device. Frame buffers come from a RefPool of
 * TimedImage byte buffers; drainImages keeps up to three of them queued with the device, and
 * dispatchFrame passes each returned frame to every receiver before topping the queue up again.
 * Listener notifications are posted to the given Handler rather than called directly.
 * pendingFrames, imagePool and closed are shared state, reset by release and by a preview size
 * change.
 */
package com.taobao.taopai.camera.v1;

import android.hardware.Camera;
import android.os.Handler;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.taobao.taopai.media.ImageDescriptor;
import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.ref.RefPool;
import com.taobao.tixel.api.android.camera.PreviewReceiver;
import com.taobao.tixel.api.android.camera.Releasable2;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class CameraSession {
    public interface SessionListener {
        void onSessionReady(CameraSession session);

        void onPreviewStarted();
    }

    /**
     * Consumers of preview frames; a buffer pool is created in startPreview only when this array
     * is non-empty.
     */
    private final PreviewReceiver[] receivers;
    private final CameraDevice1 device;
    final SessionListener listener;

    private final Handler handler;
    private final SurfaceHolder surfaceHolder;

    private Camera.AutoFocusCallback autoFocusCallback;
    /**
     * Buffers currently queued with the device; drainImages keeps it at most 3, and it is reset to
     * 0 whenever the device's callback buffers are released.
     */
    private int pendingFrames = 0;
    /**
     * Null until startPreview creates it; set back to null on release or on a size change, which
     * also makes flushFrames do nothing.
     */
    private RefPool<ByteBuffer, TimedImage<ByteBuffer>> imagePool;
    private final Releasable2 previewCallback;
    private boolean closed;

    /**
     * If several objects of the same kind are passed, the last SurfaceHolder and the last
     * Releasable2 win; an object that is both a PreviewReceiver and a Releasable2 is taken only as
     * a receiver, and objects of any other type are ignored.
     */
    public CameraSession(CameraDevice1 d, List<Object> sessionParams, SessionListener l, Handler h) {
        SurfaceHolder holder = null;
        Releasable2 callback = null;
        final ArrayList<PreviewReceiver> previewReceivers = new ArrayList<>();
        for (final Object object : sessionParams) {
            if (object instanceof SurfaceHolder) {
                holder = (SurfaceHolder) object;
            } else if (object instanceof PreviewReceiver) {
                previewReceivers.add((PreviewReceiver) object);
            } else if (object instanceof Releasable2) {
                callback = (Releasable2) object;
            }
        }

        this.device = d;
        this.listener = l;
        this.handler = h;
        this.surfaceHolder = holder;
        this.receivers = previewReceivers.toArray(new PreviewReceiver[0]);
        this.previewCallback = callback;
    }

    /**
     * Stops early when the pool has no free image or the device refuses the buffer; e.g. with
     * pendingFrames at 1 and a pool that yields one image, one buffer is queued, the count becomes
     * 2 and the next acquire returns null.
     */
    private void drainImages() {
        while (pendingFrames < 3) {
            final TimedImage<ByteBuffer> image = this.imagePool.acquire();
            if (null == image) {
                break;
            }
            if (!this.device.queueCallbackBuffer(image)) {
                break;
            }

            ++pendingFrames;
        }
    }

    private void reportError(Exception ex) {
        this.handler.post(new Runnable(){

            @Override
            public void run() {
                CameraSession.this.listener.getClass();
            }

        });
    }

    public final void autoFocus(Camera.Area focusArea, Camera.AutoFocusCallback callback) {
        // A stored callback means a focus request is still outstanding; only notifyFocusResult
        // clears it.
        if (null != this.autoFocusCallback) {
            // ignore repeated focus requests
            return;
        }

        this.autoFocusCallback = callback;

        device.postFocusArea(this, focusArea);
    }

    /**
     * Runs on the device thread: the device then flushes this session's frames.
     */
    final void cancelFocus() {
        device.postFocusCancel();
    }

    final void takePicture() {
        device.takePicture();
    }

    final void bindPreviewSurface() {
        try {
            this.device.setPreviewDisplay(this.surfaceHolder);
        } catch (Exception e) {
            reportError(e);
            return;
        }
        // The listener is told the surface is bound only when setPreviewDisplay succeeded.
        this.handler.post(new SessionListenerNotifier(this));
    }
    public final void attach() {
        device.postCloseSession(this);
    }

    final void release() {
        try {
            this.device.stopPreview();
        } catch (Exception e) {
            reportError(e);
        }
        // Preview is stopped before the buffers are released; the count goes back to 0 so a later
        // startPreview can queue three fresh buffers.
        this.pendingFrames = 0;
        this.device.releaseCallbackBuffers();
        this.imagePool = null;

        // An outstanding autofocus caller is told the focus failed, so it is not left waiting
        // after release.
        notifyFocusResult(false);

        // Once closed, onPreviewFrame stops restarting preview.
        this.closed = true;
        handler.post(new IdleNotifier(this));
    }

    final void setFocusArea(Camera.Area focusArea) {
        try {
            // Focus areas are set only on devices that report at least one; autofocus starts
            // either way.
            if (device.getCharacteristics().maxNumFoucsAreas > 0) {
                device.setFocusAreas(focusArea);
            }

            device.startAutoFocus();
        } catch (Exception ex) {
            reportError(ex);
        }
    }

    /**
     * The stored callback is cleared before it is invoked, so the callback itself may start a new
     * autoFocus, and a second call without a new request does nothing.
     */
    final void notifyFocusResult(boolean success) {
        final Camera.AutoFocusCallback callback;
        if (null == this.autoFocusCallback) {
            return;
        }
        callback = this.autoFocusCallback;
        this.autoFocusCallback = null;
        callback.onAutoFocus(success, null);
    }

    final void onPreviewFrame(byte[] data) {
        // The release callback runs for every frame, before the closed check.
        final Releasable2 clean = this.previewCallback;
        if (null != clean) {
            clean.release();
        }

        if (this.closed) {
            // session is closed
            return;
        }

        try {
            device.startPreview();
        } catch (Exception e) {
            reportError(e);
        }
    }

    final void flushFrames() {
        // Without a pool (no receivers, or after release) there is nothing to queue.
        if (null == this.imagePool) {
            return;
        }

        drainImages();
    }

    public final void updateRequest(CaptureRequest1 request) {
        this.device.postCapture(this, request);
    }

    /**
     * The frame arrives with one reference owned by this method: each receiver gets its own
     * retain, and the finally drops the owned reference even if a receiver throws.
     */
    final void dispatchFrame(@PassRef final TimedImage<ByteBuffer> frame) {
        // The frame came back from the device, so one fewer buffer is queued.
        --this.pendingFrames;

        final long now = SystemClock.elapsedRealtimeNanos();
        frame.setTimestamp(now);

        String.format("preview frame %d", now);

        try {
            for (final PreviewReceiver receiver : this.receivers) {
                frame.retain();
                receiver.onPreviewImage(frame);
            }
        } finally {
            frame.release();
        }

        // A queue slot is now free, so the queue is refilled.
        drainImages();
    }

    final void startPreview(CaptureRequest1 request) {
        final boolean sizeChanged = this.device.previewSizeChanged(request);

        // The queued buffers are sized from the preview size, so a size change stops preview
        // (failures ignored here) and drops the pool so it is rebuilt below.
        if (sizeChanged) {
            try {
                this.device.stopPreview();
            }
            catch (Exception e) {
            }
            this.pendingFrames = 0;
            this.device.releaseCallbackBuffers();
            this.imagePool = null;
        }

        final int zoom;
        try {
            // The returned zoom is applied with smooth zoom only after preview has started.
            zoom = this.device.applyRequest(request, sizeChanged);
        }
        catch (Exception ex) {
            reportError(ex);
            return;
        }

        if (this.receivers.length > 0 && null == this.imagePool) {
            final int[] previewSize = request.previewSize;
            // One and a half bytes per pixel, with 16 pixels of padding on each dimension:
            // 1280x720 gives 1296 * 736 * 3 / 2 = 1430784 bytes.
            final int bytesInOneFrame = (previewSize[0] + 16) * (previewSize[1] + 16) * 3 / 2;

            // Images released by their users come back through SessionReleaseListener.
            this.imagePool = new RefPool<ByteBuffer, TimedImage<ByteBuffer>>(new ByteBufferImageFactory(bytesInOneFrame), new SessionReleaseListener(this));
            this.pendingFrames = 0;

            drainImages();

            // inform listeners about the image format they are getting
            final CameraCharacteristics1 characteristics = device.getCharacteristics();
            final ImageDescriptor descriptor = new ImageDescriptor();
            descriptor.sensorOrientation = characteristics.sensorOrientation;
            descriptor.lensFacing = characteristics.lensFacing;
            descriptor.width = request.previewSize[0];
            descriptor.height = request.previewSize[1];

            // Receivers get the size and orientation only when a new pool is made, that is on the
            // first start or after a size change.
            for (final PreviewReceiver receiver : this.receivers) {
                receiver.onImageDescriptor(descriptor);
            }
        }

        try {
            this.device.startPreview();
        }
        catch (Exception ex) {
            reportError(ex);
            return;
        }

        try {
            this.device.applySmoothZoom(zoom);
        }
        catch (Exception ex) {
            reportError(ex);
            return;
        }

        // ListenerNotifier calls onPreviewStarted on the handler's thread.
        this.handler.post(new ListenerNotifier(this));
    }
}
