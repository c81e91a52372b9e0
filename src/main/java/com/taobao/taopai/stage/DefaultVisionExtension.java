/*
 * Runs face detection on camera preview frames and publishes the results to the host. Each preview
 * frame is posted to the detection worker's handler thread, where only the newest one is kept in
 * pendingFrames. That frame is submitted once onStart has posted an expected timestamp, and a
 * frame older than that timestamp is released instead. Results come back through onFaceDetected
 * and are posted to the host's command queue. There they are stored in the DataHost that onAttach
 * registered with the host, and the host is refreshed while vision is active. close disposes the
 * stored Disposable and shuts the worker down.
 */
package com.taobao.taopai.stage;

import android.media.Image;
import android.os.Handler;

import com.taobao.taopai.media.ImageDescriptor;
import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.recoder.FaceDetectWorker;
import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.stage.content.ResourceView;
import com.taobao.tixel.api.android.camera.PreviewReceiver;
import com.taobao.tixel.api.stage.VisionExtension;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.BiConsumerSingleObserver;

import java.io.Closeable;
import java.util.ArrayList;

public class DefaultVisionExtension extends StageExtension implements VisionExtension, Closeable, PreviewReceiver, OnFaceDetectedListener {

    private ExtensionHost extensionHost;
    /**
     * Shared with the host from onAttach; it is written only by applyResourceView, which runs from
     * the command queue.
     */
    private final DataHost dataHost = new DataHost();

    private FaceDetectWorker faceDetectWorker;
    private Handler handler;

    /**
     * Supplied to the constructor and disposed of in close.
     */
    private Disposable disposable;

    /**
     * Holds at most one frame after each enqueueFrame, and each entry carries a reference that is
     * either released here or handed to the worker.
     */
    private final ArrayList<TimedImage<?>> pendingFrames = new ArrayList<>();
    /**
     * Long.MAX_VALUE means no timestamp is expected, so frames wait until onStart posts the host's
     * schedule-in timestamp.
     */
    private long expectedTimestamp = Long.MAX_VALUE;

    /**
     * Runs on the worker handler's thread, because both callers are reached through handler.post;
     * it submits the waiting frame, drops it, or leaves it waiting.
     */
    private void dispatchPendingFrame() {
        if (Long.MAX_VALUE == expectedTimestamp) {
            return;
        }

        if (pendingFrames.isEmpty()) {
            return;
        }

        long keepTimestamp;
        boolean reorderWarn;

        TimedImage<?> image = pendingFrames.get(0);
        // Payloads that are not android.media.Image skip the timestamp check and go straight to
        // the worker.
        if (image.get() instanceof Image) {
            Image peek = (Image) image.get();

            keepTimestamp = peek.getTimestamp();

            // Drop early frames when timestamp not aligned
            boolean lower = keepTimestamp < expectedTimestamp;
            // A frame older than the expected time is released and the expectation stays in place;
            // for example, with 2000 expected, a frame stamped 1500 is dropped and the next frame
            // is checked again.
            if (lower) {
                for (AtomicRefCounted<?> frame : pendingFrames) {
                    frame.release();
                }
                pendingFrames.clear();
                reorderWarn = keepTimestamp < expectedTimestamp;
                if (reorderWarn) {
                    String.format("waiting for frame %d < %d", keepTimestamp, expectedTimestamp);
                }
                return;
            }

            // A frame later than the expected time is still submitted; for example, with 2000
            // expected, a frame stamped 2500 is sent to the worker.
            reorderWarn = keepTimestamp > expectedTimestamp;
            if (reorderWarn) {
                String.format("missed frame %d > %d", keepTimestamp, expectedTimestamp);
            }
        }

        // Resetting the expectation means one frame is submitted for each onStart, and later
        // frames only wait in pendingFrames until a new timestamp arrives.
        expectedTimestamp = Long.MAX_VALUE;
        // The list is cleared without releasing the frame, because its reference goes to
        // submitFrame with the image.
        pendingFrames.clear();

        faceDetectWorker.submitFrame(image);
    }

    /**
     * Releases any older frame first, so only the newest one waits; for example, if frames stamped
     * 100 and 133 arrive before a timestamp is set, 100 is released and 133 is kept.
     */
    final void enqueueFrame(TimedImage<?> image) {
        for (AtomicRefCounted<?> frame : pendingFrames) {
            frame.release();
        }
        pendingFrames.clear();
        pendingFrames.add(image);
        dispatchPendingFrame();
    }

    /**
     * Takes the worker's handler, so all frame queueing and dispatching runs on that one thread,
     * and registers this object as the worker's face listener.
     */
    public DefaultVisionExtension(ExtensionHost extensionHost, FaceDetectWorker worker, BiConsumerSingleObserver disposable) {
        this.extensionHost = extensionHost;
        this.faceDetectWorker = worker;
        this.disposable = disposable;
        handler = this.faceDetectWorker.getHandler();
        faceDetectWorker.setOnFaceDetectedListener(this);
    }

    final void setExpectedTimestamp(long timestamp) {
        expectedTimestamp = timestamp;
        dispatchPendingFrame();
    }

    /**
     * Runs from the command queue through onFaceDetected; when vision is inactive, the data is
     * only stored in dataHost for the host to read later.
     */
    final void applyResourceView(ResourceView data) {
        this.dataHost.set(data);
        if (extensionHost.isVisionActive()) {
            extensionHost.refreshVisionData();
        }
    }

    @Override
    public final void onImageDescriptor(final ImageDescriptor descriptor) {
        faceDetectWorker.setImageDescriptor(descriptor);
    }

    /**
     * The listener is unset before the worker is closed, so the worker no longer calls back into
     * this object.
     */
    @Override
    public final void close() {
        if (null != disposable) {
            disposable.dispose();
        }
        if (null != faceDetectWorker) {
            faceDetectWorker.setOnFaceDetectedListener(null);
            faceDetectWorker.clearCallbacks();
            faceDetectWorker.close();
        }
    }

    @Override
    public PreviewReceiver getBufferConsumer() {
        return this;
    }

    /**
     * The image arrives carrying a reference, which moves with it to the handler thread; there
     * enqueueFrame keeps it, releases it or submits it.
     */
    @Override
    public final void onPreviewImage(@PassRef TimedImage<?> image) {
        handler.post(() -> {
            enqueueFrame(image);
        });
    }

    @Override
    public void setDeviceOrientation(int orientation) {
        if (null != faceDetectWorker) {
            faceDetectWorker.setDeviceOrientation(orientation);
        }
    }

    /**
     * Posted to the command queue, so storing into dataHost and refreshing the host happen on that
     * queue, not on the thread the detector calls from.
     */
    @Override
    public final void onFaceDetected(final ResourceView data) {
        extensionHost.getCommandQueue().post(() -> {
            applyResourceView(data);
        });
    }

    /**
     * The host is given the same DataHost that later detection results are written into.
     */
    @Override
    protected final void onAttach() {
        extensionHost.setVisionData(dataHost);
    }

    /**
     * Clears stale results, reads the host's schedule-in timestamp on the calling thread, and
     * posts it to the worker thread, so the first frame at or after that time is detected.
     */
    @Override
    protected final void onStart() {
        dataHost.clear();

        final long nextTimestamp = extensionHost.getScheduleInTimestamp();
        handler.post(() -> {
            setExpectedTimestamp(nextTimestamp);
        });
    }

    /**
     * Does nothing, so a frame already waiting stays queued.
     */
    @Override
    protected final void onStop() {
    }

}
