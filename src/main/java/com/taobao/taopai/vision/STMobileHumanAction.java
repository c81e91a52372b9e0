/*
 * Wraps a native SenseME human-action handle that detects faces in camera frames and writes
 * per-face results into a caller-supplied ByteBuffer. The constructor builds the handle from the
 * bundled face model, and close() releases it, with finalize() as a fallback. Every detect or
 * parameter call first checks that the handle is still live. The static LAYOUT describes where the
 * face fields sit inside each result record, so the record reader and the offsets here must change
 * together.
 */
package com.taobao.taopai.vision;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import com.taobao.taopai.stage.content.ResourceLayout;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

public class STMobileHumanAction implements Closeable {

    /**
     * Native handle from nInitializeByAsset. It is zero only after close(), so zero is the
     * "released" marker that every public method tests.
     */
    private long nPtr;

    /**
     * Positions within one per-face result record of FACE_DATA_SIZE (1312). The bounding box is at
     * 0, the score at 16 and the 106 points from 20. Yaw, pitch, roll, eye distance and ID follow
     * at 1292 to 1308, leaving four units after the ID before the record ends. FACE_YAW_OFFSET and
     * FACE_ORIENTATION_OFFSET share the value 1292.
     */
    public static final int FACE_BOUNDING_BOX_OFFSET = 0;
    public static final int FACE_POSITION_OFFSET = 20;
    public static final int FACE_SCORE_OFFSET = 16;
    public static final int FACE_POINT_COUNT = 106;
    public static final int FACE_YAW_OFFSET = 1292;
    public static final int FACE_PITCH_OFFSET = 1296;
    public static final int FACE_ROLL_OFFSET = 1300;
    public static final int FACE_EYE_DISTANCE_OFFSET = 1304;
    public static final int FACE_ID_OFFSET = 1308;
    public static final int FACE_ORIENTATION_OFFSET = 1292;
    public static final int FACE_VISIBILITY_OFFSET = 868;
    public static final int FACE_DATA_SIZE = 1312;
    /**
     * Parameter type ids for nSetParameter. Of these, only ST_HUMAN_ACTION_PARAM_FACELIMIT is used
     * here, by setSingleFaceLimit.
     */
    public static final int ST_HUMAN_ACTION_PARAM_BACKGROUND_MAX_SIZE = 1;
    public static final int ST_HUMAN_ACTION_PARAM_BACKGROUND_BLUR_STRENGTH = 2;
    public static final int ST_HUMAN_ACTION_PARAM_FACELIMIT = 3;
    public static final int ST_HUMAN_ACTION_PARAM_FACE_DETECT_INTERVAL = 4;
    public static final int ST_HUMAN_ACTION_PARAM_SMOOTH_THRESHOLD = 5;
    public static final int ST_HUMAN_ACTION_PARAM_HEADPOSE_THRESHOLD = 6;
    public static final int ST_HUMAN_ACTION_PARAM_HAND_DETECT_INTERVAL = 7;
    public static final int ST_HUMAN_ACTION_PARAM_BACKGROUND_RESULT_ROTATE = 8;
    public static final int ST_HUMAN_ACTION_PARAM_BODY_LIMIT = 9;
    public static final int ST_HUMAN_ACTION_PARAM_BODY_DETECT_INTERVAL = 10;
    public static final int ST_HUMAN_ACTION_PARAM_FACE_PROCESS_INTERVAL = 11;
    public static final int ST_HUMAN_ACTION_PARAM_HAND_PROCESS_INTERVAL = 12;
    public static final int ST_HUMAN_ACTION_PARAM_BACKGROUND_PROCESS_INTERVAL = 13;
    public static final int ST_HUMAN_ACTION_PARAM_BODY_PROCESS_INTERVAL = 14;
    public static final int ST_HUMAN_ACTION_PARAM_HAND_LIMIT = 15;
    public static final int ST_HUMAN_ACTION_PARAM_HAIR_MAX_SIZE = 16;
    public static final int ST_HUMAN_ACTION_PARAM_HAIR_BLUR_STRENGTH = 17;
    public static final int ST_HUMAN_ACTION_PARAM_HAIR_RESULT_ROTATE = 18;
    public static final int ST_HUMAN_ACTION_PARAM_HAIR_PROCESS_INTERVAL = 19;

    /**
     * enable hand detection
     */
    public static final int ST_MOBILE_ENABLE_HAND_DETECT = 0x00000080;
    /**
     * enable foreground segmentation
     */
    public static final int ST_MOBILE_ENABLE_SEGMENT_DETECT = 0x00000100;
    /**
     * enable extra points of face detection
     */
    public static final int ST_MOBILE_ENABLE_FACE_EXTRA_DETECT = 0x00000200;
    /**
     * enable centers of eyeball detection
     */
    public static final int ST_MOBILE_ENABLE_EYEBALL_CENTER_DETECT = 0x00000400;
    /**
     * enable contours of eyeball detection
     */
    public static final int ST_MOBILE_ENABLE_EYEBALL_CONTOUR_DETECT = 0x00000800;
    /**
     * enable skeleton detection
     */
    public static final int ST_MOBILE_ENABLE_BODY_KEYPOINTS = 0x00001000;
    /**
     * enable body contours detection
     */
    public static final int ST_MOBILE_ENABLE_BODY_CONTOUR = 0x00004000;
    /**
     * enable hair segmentation
     */
    public static final int ST_MOBILE_ENABLE_HAIR_SEGMENT = 0x00008000;
    /**
     * enable face base detection
     */
    public static final int ST_MOBILE_ENABLE_FACE_DETECT = 0x00000040;
    /**
     * produce video result
     */
    public static final int ST_MOBILE_DETECT_MODE_VIDEO = 0x00020000;
    /**
     * produce image result
     */
    public static final int ST_MOBILE_DETECT_MODE_IMAGE = 0x00040000;
    /**
     * detect brow jump
     */
    public static final long ST_MOBILE_BROW_JUMP = 0x00000020;
    /**
     * detect blink
     */
    public static final long ST_MOBILE_EYE_BLINK = 0x00000002;
    /**
     * detect mouth ah
     */
    public static final long ST_MOBILE_MOUTH_AH = 0x00000004;
    /**
     * detect head yaw
     */
    public static final long ST_MOBILE_HEAD_YAW = 0x00000008;
    /**
     * detect head pitch
     */
    public static final long ST_MOBILE_HEAD_PITCH = 0x00000010;
    /**
     * detect face
     */
    public static final long ST_MOBILE_FACE_DETECT = 0x00000001;
    /**
     * detect face and all face actions
     */
    public static final long ST_MOBILE_FACE_DETECT_FULL = 0x0000003f;
    /**
     * detect gesture ok
     */
    public static final long ST_MOBILE_HAND_OK = 0x00000200;
    /**
     * detect gesture scissor
     */
    public static final long ST_MOBILE_HAND_SCISSOR = 0x00000400;
    /**
     * detect gesture good
     */
    public static final long ST_MOBILE_HAND_GOOD = 0x00000800;
    /**
     * detect gesture palm
     */
    public static final long ST_MOBILE_HAND_PALM = 0x00001000;
    /**
     * detect gesture pistol
     */
    public static final long ST_MOBILE_HAND_PISTOL = 0x00002000;
    /**
     * detect gesture love
     */
    public static final long ST_MOBILE_HAND_LOVE = 0x00004000;
    /**
     * detect gesture holdup
     */
    public static final long ST_MOBILE_HAND_HOLDUP = 0x00008000;
    /**
     * detect gesture congratulate
     */
    public static final long ST_MOBILE_HAND_CONGRATULATE = 0x00020000;
    /**
     * detect gesture finger heart
     */
    public static final long ST_MOBILE_HAND_FINGER_HEART = 0x00040000;
    /**
     * detect gesture one finger up
     */
    public static final long ST_MOBILE_HAND_FINGER_INDEX = 0x00100000;
    /**
     * detect gesture fist
     */
    public static final long ST_MOBILE_HAND_FIST = 0x00200000;
    /**
     * detect gesture,predefined set
     */
    public static final long ST_MOBILE_HAND_DETECT_FULL = 0x001eff00;
    /**
     * detect body contour
     */
    public static final long ST_MOBILE_BODY_CONTOUR = 0x10000000;
    /**
     * full keypoints detection
     */
    public static final long ST_MOBILE_BODY_KEYPOINTS = 0x08000000;
    /**
     * detect hair segmentation
     */
    public static final long ST_MOBILE_SEG_HAIR = 0x20000000;
    /**
     * detect background segmentation
     */
    public static final long ST_MOBILE_SEG_BACKGROUND = 0x000010000;
    /**
     * detect eyeball center
     */
    public static final long ST_MOBILE_DETECT_EYEBALL_CENTER = 0x02000000;
    /**
     * detect eyeball contour
     */
    public static final long ST_MOBILE_DETECT_EYEBALL_CONTOUR = 0x04000000;
    /**
     * detect dense keypoints
     */
    public static final long ST_MOBILE_DETECT_EXTRA_FACE_POINTS = 0x01000000;
    /**
     * detect body action
     */
    public static final long ST_MOBILE_BODY_ACTION1 = 0x100000000L;
    /**
     * detect body action
     */
    public static final long ST_MOBILE_BODY_ACTION2 = 0x200000000L;
    /**
     * detect body action
     */
    public static final long ST_MOBILE_BODY_ACTION3 = 0x400000000L;
    /**
     * detect body action
     */
    public static final long ST_MOBILE_BODY_ACTION4 = 0x800000000L;
    /**
     * detect body action
     */
    public static final long ST_MOBILE_BODY_ACTION5 = 0x1000000000L;
    /**
     * detect body keypoints and contour
     */
    public static final long ST_MOBILE_BODY_DETECT_FULL = 0x18000000L;

    /**
     * Built once when the class loads. It tells consumers of the result buffer where the bounding
     * box, points, yaw, ID and score lie in each face record.
     */
    public static ResourceLayout LAYOUT;

    static {
        // Each addAccessor call pairs a numeric id with an element count and one of the offsets
        // above. The point accessor spans FACE_POINT_COUNT (106) elements starting at 20, and the
        // rest take one element each.
        ResourceLayout.LayoutBuilder b = new ResourceLayout.LayoutBuilder();
        b.addAccessor(
            257,
            1,
            FACE_BOUNDING_BOX_OFFSET);
        b.addAccessor(
            272,
            FACE_POINT_COUNT,
            FACE_POSITION_OFFSET);
        b.addAccessor(
            258,
            1,
            FACE_YAW_OFFSET);
        b.addAccessor(
            256,
            1,
            FACE_ID_OFFSET);
        b.addAccessor(
            259,
            1,
            FACE_SCORE_OFFSET);
        // Called after all accessors are added and before build().
        b.resetStride();

        LAYOUT = b.build();
    }

    /**
     * Of these native initializers, only nInitializeByAsset is used. Each returns 0 on failure.
     */
    private static native long nInitializeByFile(String modelPath, int modelSize);

    private static native long nInitializeByAsset(AssetManager assetCache, String modelPath, int config);

    private static native long nInitializeByData(byte[] modelData, int config);

    private static native void nRelease(long nPtr);

    private static native int nDetectFaceByByteBuffer(long nPtr, long config, ByteBuffer pixels, int pixelFormat, int width, int height, int bpr, int rotate, ByteBuffer result);

    private static native int nDetectFaceBitmap(long nPtr, long config, Bitmap bitmap, int rotate, ByteBuffer result);

    private static native int nDetectFace(long nPtr, long config, byte[] pixels, int pixelFormat, int width, int height, int bpr, int rotate, ByteBuffer result);

    private static native int nSetParameter(long nPtr, int type, int value);

    /**
     * The model is read through the AssetManager. The config is ST_MOBILE_DETECT_MODE_VIDEO |
     * ST_MOBILE_ENABLE_FACE_DETECT, that is 0x20000 | 0x40 = 0x20040.
     */
    public STMobileHumanAction(Context context) throws IOException {
        this.nPtr = nInitializeByAsset(
            context.getAssets(),
            STMobile.FACE_VIDEO_MODEL,
            ST_MOBILE_DETECT_MODE_VIDEO
                | ST_MOBILE_ENABLE_FACE_DETECT);

        // A zero handle means the native side could not load the model, so the object is never
        // left half-built.
        if (0 == nPtr) {
            throw new IOException("failed to initialize");
        }
    }

    /**
     * Runs face detection on a pixel ByteBuffer and returns the native result code, with results
     * written into buffer. The pixels are always declared as ST_PIX_FMT_GRAY8, and width, height,
     * bpr and rotate are passed through unchanged. Throws IllegalStateException after close().
     */
    public final int detectFaceFromByteBuffer(ByteBuffer pixel, int width, int height, int bpr, int rotate, ByteBuffer buffer) {
        long p = this.nPtr;
        if (0 == p) {
            throw new IllegalStateException();
        }
        // Detect config is ST_MOBILE_DETECT_MODE_VIDEO | ST_MOBILE_FACE_DETECT, that is 0x20000 |
        // 0x1 = 0x20001.
        return nDetectFaceByByteBuffer(p, STMobileHumanAction.ST_MOBILE_DETECT_MODE_VIDEO | STMobileHumanAction.ST_MOBILE_FACE_DETECT, pixel, STMobile.ST_PIX_FMT_GRAY8, width, height, bpr, rotate, buffer);
    }

    /**
     * release the resource
     */
    @Override
    public final void close() {
        // Idempotent: once nRelease has run, the handle is zeroed, so a second close() or the
        // later finalize() returns early instead of releasing it twice.
        long p = this.nPtr;
        if (0 == p) {
            return;
        }
        nRelease(p);
        this.nPtr = 0;
    }

    /**
     * Releases the native handle if it was never closed before garbage collection. The zero check
     * in close() keeps this harmless after an explicit close.
     */
    @Override
    protected final void finalize() {
        this.close();
    }

    /**
     * Same as detectFaceFromByteBuffer, but for a byte array declared as ST_PIX_FMT_NV21 with the
     * same 0x20001 config. A closed handle throws IllegalStateException, and a null array throws
     * NullPointerException before any native call.
     */
    public final int detectFaceFromBytes(byte[] pixel, int width, int height, int bpr, int rotate, ByteBuffer buffer) {
        long p = this.nPtr;
        if (0 == p) {
            throw new IllegalStateException();
        }
        if (null == pixel) {
            throw new NullPointerException();
        }
        return nDetectFace(nPtr, ST_MOBILE_DETECT_MODE_VIDEO | ST_MOBILE_FACE_DETECT, pixel, STMobile.ST_PIX_FMT_NV21, width, height, bpr, rotate, buffer);
    }

    /**
     * Sets ST_HUMAN_ACTION_PARAM_FACELIMIT to 1 on the live handle and ignores the native return
     * code. Throws IllegalStateException once closed.
     */
    public final void setSingleFaceLimit() {
        long p = this.nPtr;
        if (0 == p) {
            throw new IllegalStateException();
        }

        nSetParameter(nPtr, STMobileHumanAction.ST_HUMAN_ACTION_PARAM_FACELIMIT, 1);
    }
}
