// Stands in for com.taobao.android.alinnkit.entity.FaceDetectionReport of an outside SDK.
package com.taobao.android.alinnkit.entity;

public class FaceDetectionReport {
    public FaceDetectionReport() {
    }

    public int faceID;
    public float[] keyPoints;
    public float pitch;
    public android.graphics.Rect rect;
    public float roll;
    public float score;
    public float yaw;
}
