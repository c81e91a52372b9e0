/*
 * Wraps one native portrait-beauty object. Its handle nativePtr is created with each instance, the
 * setters and ModifyKeyPoints act on it, and destroy or finalize frees it. GetTriangleIndices
 * differs: it calls a static native method that takes no handle.
 */
package com.taobao.android.face3d;

import java.io.Serializable;

public class PortraitBeauty implements Serializable {
    private static native float[] modifyKeyPointsNative(long j, float[] fArr, int i);

    public static native long initNativePortraitBeauty();

    public static native void destroyNativePortraitBeauty(long j);

    public static native boolean initNativeData(long j, String str, float[] fArr, int[] iArr);

    private static native void SetDefaultFaceShapeParamsNative(long j);

    private static native void SetFaceParamNative(long j, float f, int i);

    public static native short[] getTriangleIndicesNative(float[] fArr, float[] fArr2, int i, int i2);

    private long nativePtr = initNativePortraitBeauty();

    static {
        Face3d.initialize();
    }

    public float[] ModifyKeyPoints(float[] fArr, int i) {
        return modifyKeyPointsNative(this.nativePtr, fArr, i);
    }

    public void SetDefaultFaceShapeParams() {
        SetDefaultFaceShapeParamsNative(this.nativePtr);
    }

    public void SetFaceParam(float f, int i) {
        SetFaceParamNative(this.nativePtr, f, i);
    }

    public short[] GetTriangleIndices(float[] fArr, float[] fArr2, int i, int i2) {
        return getTriangleIndicesNative(fArr, fArr2, i, i2);
    }

    public boolean initPoseData(String str, float[] fArr, int[] iArr) {
        return initNativeData(this.nativePtr, str, fArr, iArr);
    }

    public void destroy() {
        destroyNativePortraitBeauty(this.nativePtr);
        // Zeroed so that a later finalize passes 0 instead of the released handle.
        this.nativePtr = 0L;
    }

    @Override // java.lang.Object
    public void finalize() {
        destroyNativePortraitBeauty(this.nativePtr);
        this.nativePtr = 0L;
    }
}
