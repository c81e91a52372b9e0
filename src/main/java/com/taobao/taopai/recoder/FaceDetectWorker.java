/*
 * Runs face detection away from the caller's thread. Every public setter and submitFrame posts a
 * message to a private HandlerThread, and handleMessage does all the work there, so the detectors,
 * listener and orientation are only touched on that thread. Each submitted frame goes through the
 * STMobileHumanAction detector if it was set up, or else through the FaceDetectionNet. The packed
 * result reaches the OnFaceDetectedListener as a ResourceView, and FrameInferenceListener
 * callbacks run before and after each detector call. Width, height and sensor orientation come
 * from setImageDescriptor, and close frees both detectors on the worker thread before the thread
 * quits.
 */
package com.taobao.taopai.recoder;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.taobao.android.alinnkit.core.AliNNFlipType;
import com.taobao.android.alinnkit.entity.FaceDetectionReport;
import com.taobao.android.alinnkit.net.FaceDetectionNet;
import com.taobao.taopai.media.ImageDescriptor;
import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.stage.OnFaceDetectedListener;
import com.taobao.taopai.stage.content.ResourceLayout;
import com.taobao.taopai.stage.content.ResourceView;
import com.taobao.taopai.vision.STMobile;
import com.taobao.taopai.vision.STMobileHumanAction;

import java.io.Closeable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CopyOnWriteArrayList;

public class FaceDetectWorker implements Handler.Callback, Closeable {
    /**
     * Messages posted to this handler are handled by handleMessage on the worker thread.
     */
    public Handler getHandler() {
        return workerHandler;
    }

    /**
     * Called on the worker thread right before and right after each detector call, on either
     * detection path.
     */
    public interface FrameInferenceListener {
        void onInferenceStart();

        void onInferenceEnd();
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Codes are the constants in Messages; any other code is consumed and ignored.
        switch (msg.what) {
            case 0:
                try {
                    // If activation throws, humanAction is never created and inference uses the
                    // FaceDetectionNet path instead.
                    STMobile.activate(context);
                } catch (Throwable th) {
                    return true;
                }
                try {
                    // A failure here also leaves humanAction null, with the same fallback.
                    humanAction = new STMobileHumanAction(context);
                    humanAction.setSingleFaceLimit();
                } catch (Exception e) {
                }
                return true;
            case 1:
                TimedImage<?> frame = (TimedImage<?>) msg.obj;
                long timestamp = frame.getTimestamp();
                ResourceView detection = null;
                if (listener != null) {
                    // When another INFER message is already queued, this frame is skipped and
                    // EMPTY is reported for it, so the worker works on the newest frame instead of
                    // falling further behind.
                    if (!workerHandler.hasMessages(1)) {
                        // sometimes the frames are coming too fast that CPU can't handle them in time
                        // we will skim the last frame available
                        int orientation = orientationOf(sensorOrientation, deviceOrientation, frontFacing);
                        Object plane = frame.get();
                        // For a camera Image only plane 0 is used; either way the frame's content
                        // must end up as a ByteBuffer, or the cast below throws.
                        if (plane instanceof android.media.Image) {
                            android.media.Image image = (android.media.Image) plane;
                            plane = image.getPlanes()[0].getBuffer();
                        }
                        ByteBuffer buffer = (ByteBuffer) plane;
                        if (humanAction != null) {
                            int rotation = 0;
                            // Turns the degree sum from orientationOf into a quarter-turn code:
                            // 90, 180 and 270 give 1, 2 and 3, and any other value gives 0.
                            // Example: front camera, sensor 270, device 90 gives 270 - 90 = 180,
                            // so rotation is 2.
                            switch (orientation) {
                                case 90:
                                    rotation = 1;
                                    break;
                                case 180:
                                    rotation = 2;
                                    break;
                                case 270:
                                    rotation = 3;
                                    break;
                            }
                            for (FrameInferenceListener frameInferenceListener : callbacks) {
                                frameInferenceListener.onInferenceStart();
                            }
                            // Room for at most count records of the shared layout;
                            // numFacesDetected says how many of them are filled.
                            final int stride = STMobileHumanAction.LAYOUT.getStride();
                            final int count = 5;
                            final ByteBuffer results = ByteBuffer.allocateDirect(stride * count);
                            results.order(ByteOrder.nativeOrder());
                            int numFacesDetected;
                            // A heap buffer is passed as its backing array; imageWidth is given as
                            // both width and row stride, so rows are read as tightly packed.
                            if (!buffer.isDirect()) {
                                byte[] bytes = buffer.array();
                                numFacesDetected = humanAction.detectFaceFromBytes(bytes, imageWidth, imageWidth, imageHeight, rotation, results);
                            } else {
                                numFacesDetected = humanAction.detectFaceFromByteBuffer(buffer, imageWidth, imageWidth, imageHeight, rotation, results);
                            }
                            for (FrameInferenceListener frameInferenceListener : callbacks) {
                                frameInferenceListener.onInferenceEnd();
                            }
                            detection = new ResourceView(results, numFacesDetected, STMobileHumanAction.LAYOUT);
                        } else {
                            detection = detectFaces(timestamp, orientation, buffer);
                        }
                    }
                }
                // A skipped frame, a missing detector or a failed inference all give null here,
                // which becomes EMPTY, so the listener gets one result for every frame it handles.
                if (detection == null) {
                    detection = ResourceView.EMPTY;
                }
                if (this.listener != null) {
                    this.listener.onFaceDetected(detection);
                }
                // submitFrame handed this frame's reference to the worker, so it is released here
                // whether or not detection ran.
                frame.release();
                return true;
            case 2:
                FaceDetectionNet net = (FaceDetectionNet) msg.obj;
                try {
                    faceDetectionNet = net;
                } catch (Throwable th) {
                }
                if (faceDetectionNet != null) {
                    try {
                        // Each newly set net gets the 0.2 smoothing threshold; a null net turns
                        // the fallback path off.
                        faceDetectionNet.setSmoothThreshold(0.2f);
                    } catch (Throwable th2) {
                        return true;
                    }
                }
                return true;
            case 3:
                listener = (OnFaceDetectedListener) msg.obj;
                return true;
            case 4:
                deviceOrientation = msg.arg1;
                return true;
            case 5:
                // After this, later INFER messages find no detectors and no listener, so they only
                // release their frames.
                if (faceDetectionNet != null) {
                    faceDetectionNet.release();
                    faceDetectionNet = null;
                }
                if (humanAction != null) {
                    humanAction.close();
                    humanAction = null;
                }
                listener = null;
                return true;
            default:
                return true;
        }
    }

    @Override
    public final void close() {
        // RELEASE is queued before quitSafely, which still delivers messages already due, so the
        // detectors are freed on the worker thread before it stops; messages posted after close
        // are not handled.
        workerHandler.sendEmptyMessage(5);
        workerThread.quitSafely();
    }

    public void setOnFaceDetectedListener(OnFaceDetectedListener listener) {
        // Posting keeps this change in queue order with the frames submitted before it.
        workerHandler.obtainMessage(Messages.SET_FACE_DETECTED_LISTENER, listener).sendToTarget();
    }
    public void setFaceDetectionNet(FaceDetectionNet faceDetectionNet) {
        workerHandler.obtainMessage(Messages.SET_FACE_DETECTION_NET, faceDetectionNet).sendToTarget();
    }

    public void setDeviceOrientation(int orientation) {
        workerHandler.obtainMessage(Messages.SET_DEVICE_ORIENTATION, orientation, 0).sendToTarget();
    }

    /**
     * Shared by the posting methods and the switch in handleMessage; the values must match its
     * case labels.
     */
    static final class Messages {
        static final int SET_FACE_DETECTED_LISTENER = 3;
        static final int SET_FACE_DETECTION_NET = 2;
        static final int INFER = 1;
        static final int INIT = 0;
        static final int RELEASE = 5;
        static final int SET_DEVICE_ORIENTATION = 4;
    }

    /**
     * A front camera subtracts the device rotation and a back camera adds it; the sum is not
     * reduced modulo 360. Example: back camera, sensor 90, device 270 gives 360.
     */
    private static int orientationOf(int sensor, int device, boolean facingFront) {
        final int rotation = facingFront ? -device : device;
        final int orientation = sensor + rotation;
        return orientation;
    }

    /**
     * Starts the worker thread and queues INIT first, so detector setup runs before any message
     * posted later.
     */
    public FaceDetectWorker(Context context) {
        this.context = context;
        workerThread = new HandlerThread("FaceWorker", 1);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper(), this);
        workerHandler.sendEmptyMessage(0);
    }

    private final Context context;
    private FaceDetectionNet faceDetectionNet;
    private STMobileHumanAction humanAction;
    private final HandlerThread workerThread;
    private final Handler workerHandler;
    private int imageWidth;
    private int imageHeight;
    private boolean frontFacing;
    private int sensorOrientation;
    private int deviceOrientation;
    /**
     * Copy-on-write, so callbacks can be added or cleared from any thread while the worker
     * iterates over them.
     */
    private final CopyOnWriteArrayList<FrameInferenceListener> callbacks = new CopyOnWriteArrayList<>();
    private OnFaceDetectedListener listener;

    /**
     * Returns null when no net is set or inference throws; the caller turns that into EMPTY. The
     * degree value is passed for both rotation arguments with no flip, and a direct buffer is
     * described as Y-only pixels.
     */
    private ResourceView detectFaces(long time, int rotationDegrees, ByteBuffer data) {
        FaceDetectionReport[] reports;
        if (faceDetectionNet == null) return null;
        try {
            for (FrameInferenceListener frameInferenceListener : callbacks) {
                frameInferenceListener.onInferenceStart();
            }
            if (!data.isDirect()) {
                byte[] array = data.array();
                reports = faceDetectionNet.inference(array, imageWidth, imageHeight, rotationDegrees, 0, rotationDegrees, AliNNFlipType.FLIP_NONE, true, null);
            } else {
                reports = faceDetectionNet.inferenceByteBuffer(data, FaceDetectionNet.FacePixelFormat.FACE_PIXEL_FORMAT_Y, imageWidth, imageHeight, rotationDegrees, 0, rotationDegrees, AliNNFlipType.FLIP_NONE, true, null);
            }
            for (FrameInferenceListener frameInferenceListener : callbacks) {
                frameInferenceListener.onInferenceEnd();
            }
            return toResourceView(reports);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Packs reports into a direct native-order buffer with the same layout as the human action
     * path, so listeners read one format. Example: 2 reports give 2 * stride bytes holding records
     * 0 and 1. Roll is stored negated, and the rect is stored as four ints.
     */
    static ResourceView toResourceView(FaceDetectionReport[] reports) {
        if (reports == null || reports.length == 0) {
            return ResourceView.EMPTY;
        }
        ResourceLayout layout = STMobileHumanAction.LAYOUT;
        ByteBuffer buffer = ByteBuffer.allocateDirect(reports.length * layout.getStride());
        buffer.order(ByteOrder.nativeOrder());
        ResourceView view = new ResourceView(buffer, reports.length, layout);
        int faceSlot = view.indexOfSemantic(256);
        int scoreSlot = view.indexOfSemantic(259);
        int positionSlot = view.indexOfSemantic(257);
        int poseSlot = view.indexOfSemantic(258);
        int keypointSlot = view.indexOfSemantic(272);
        float[] pose = new float[3];
        for (int i = 0; i < reports.length; i++) {
            FaceDetectionReport detection = reports[i];
            view.putInt(faceSlot, i, detection.faceID);
            view.putFloatArray(keypointSlot, i, detection.keyPoints);
            view.putFloat(scoreSlot, i, detection.score);
            view.putInts(positionSlot, i, detection.rect.left, detection.rect.top, detection.rect.right, detection.rect.bottom);
            pose[0] = detection.yaw;
            pose[1] = detection.pitch;
            pose[2] = -detection.roll;
            view.putFloatArray(poseSlot, i, pose);

        }
        return view;
    }

    public final void addCallback(FrameInferenceListener callback) {
        this.callbacks.add(callback);
    }

    public final void clearCallbacks() {
        this.callbacks.clear();
    }

    /**
     * These fields are read later on the worker thread; frames submitted before this call are
     * processed with zero width and height and sensor orientation 0.
     */
    public final void setImageDescriptor(ImageDescriptor descriptor) {
        this.imageWidth = descriptor.width;
        this.imageHeight = descriptor.height;
        this.sensorOrientation = descriptor.sensorOrientation;
        this.frontFacing = descriptor.lensFacing == CameraCharacteristics.LENS_FACING_FRONT;
    }

    /**
     * The caller hands its reference to the worker, which releases it once after handling the
     * frame.
     */
    public final void submitFrame(@PassRef TimedImage<?> frame) {
        workerHandler.obtainMessage(FaceDetectWorker.Messages.INFER, frame).sendToTarget();
    }
}
