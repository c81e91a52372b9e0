/*
 * Wraps one native face-algorithm object. Its handle nativePtr is created as each instance is
 * constructed and freed by destroy or finalize. initPoseData works on that handle, while GetPose,
 * GetSmilePose and InitData take one from the caller. No static block here loads libraries, so
 * initialize must run before the first constructor call.
 */
package com.taobao.android.face3d;

import java.io.Serializable;

public class FaceAlgorithm implements Serializable {
    private static native float[] ReturnPose(long j, float[] fArr, float[] fArr2, int i, int i2, int i3);

    private static native float[] ReturnSmilePose(long j, float[] fArr, float[] fArr2, int i, int i2, int i3);

    public static void initialize() {
        Face3d.initialize();
    }

    public native void destroyNativeFaceAlgorithm(long j);

    @Override // java.lang.Object
    public void finalize() {
        destroyNativeFaceAlgorithm(this.nativePtr);
        // Zeroing after release means finalize passes 0 rather than the freed handle once destroy
        // has run.
        this.nativePtr = 0L;
    }

    public native boolean initNativeData(long j, String str);

    public native long initNativeFaceAlgorithm();

    /**
     * Runs during construction even though it sits below the methods, because field initializers
     * run as part of the constructor.
     */
    private long nativePtr = initNativeFaceAlgorithm();

    public float[] GetPose(long j, float[] fArr, float[] fArr2, int i, int i2, int i3) {
        return ReturnPose(j, fArr, fArr2, i, i2, i3);
    }

    public float[] GetSmilePose(long j, float[] fArr, float[] fArr2, int i, int i2, int i3) {
        return ReturnSmilePose(j, fArr, fArr2, i, i2, i3);
    }

    public boolean InitData(long j, String str) {
        return initNativeData(j, str);
    }

    public boolean initPoseData(String str) {
        return initNativeData(this.nativePtr, str);
    }

    public void destroy() {
        destroyNativeFaceAlgorithm(this.nativePtr);
        this.nativePtr = 0L;
    }
}
