package com.taobao.android.alinnkit.entity;

// Stands in for com.taobao.android.alinnkit.entity.FaceDetectionReport of an outside SDK, which the first commit uses but does not hold.
public class FaceDetectionReport {
    public FaceDetectionReport() {
    }

    public Object faceID;
    public Object keyPoints;
    public Object pitch;
    public Object rect;
    public Object roll;
    public Object score;
    public Object yaw;
}
