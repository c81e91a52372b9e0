// Stands in for com.taobao.android.alinnkit.entity.FaceDetectionReport of an outside SDK, which the first commit uses but does not hold.
package com.taobao.android.alinnkit.entity;

public class FaceDetectionReport {
    public FaceDetectionReport() {
    }

    public int faceID;
    public float[] keyPoints;
    public float pitch;
    public Object rect;
    public Object roll;
    public float score;
    public float yaw;
}
