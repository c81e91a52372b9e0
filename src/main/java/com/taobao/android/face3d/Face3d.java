/*
 * Java front for a native head-pose estimator. initialize loads the native libraries, and
 * estimateHeadPose checks its arguments, calls native code, then adjusts the output signs by i2.
 */
package com.taobao.android.face3d;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class Face3d implements Serializable {
    private static final String TAG = "Face3d";

    private static native int nEstimateHeadPose(ByteBuffer byteBuffer, int i, int i2, float[] fArr);

    public static void initialize() {
        try {
            // Loaded in this order. Any Throwable is swallowed, so a failed load shows up only
            // later, as UnsatisfiedLinkError from a native call.
            System.loadLibrary("c++_shared");
            System.loadLibrary("AliCVKit");
            System.loadLibrary("facebeauty");
        } catch (Throwable th) {
        }
    }

    public static int kissDetector(ByteBuffer byteBuffer, int i) {
        return 0;
    }

    public static int eyesBlinkDetector(ByteBuffer byteBuffer, int i) {
        return 0;
    }

    public static int mouthOpenDetector(ByteBuffer byteBuffer, int i) {
        return 0;
    }

    public static int headShakeDetector(ByteBuffer byteBuffer, int i) {
        return 0;
    }

    public static int estimateHeadPose(@NonNull ByteBuffer byteBuffer, int i, int i2, @NonNull float[] fArr) {
        // A null buffer throws NullPointerException here, and a heap buffer is rejected next, so
        // only direct buffers reach native code.
        byteBuffer.getClass();
        if (!byteBuffer.isDirect()) {
            throw new IllegalArgumentException();
        }
        fArr.getClass();
        if (3 != fArr.length) {
            throw new IllegalArgumentException();
        }
        // The count passed is fixed at 212, the same as FaceDataLayout.LANDMARK_ARRAY_SIZE, and i2
        // never reaches native code.
        int iNEstimateHeadPose = nEstimateHeadPose(byteBuffer, i, 212, fArr);
        // For i2 of 180 or 270 the first two outputs flip sign, so [10, -5, 3] becomes [-10, 5,
        // 3]; the third is kept.
        if (i2 == 180 || i2 == 270) {
            fArr[0] = -fArr[0];
            fArr[1] = -fArr[1];
        }
        return iNEstimateHeadPose;
    }
}
