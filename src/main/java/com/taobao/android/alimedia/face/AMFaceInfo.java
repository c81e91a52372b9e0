/*
 * Holds one face's geometry: a bounding rect, landmark points with a separate count, and yaw,
 * pitch and roll angles. Fields are protected and exposed through getters and setters that neither
 * copy nor validate.
 */
package com.taobao.android.alimedia.face;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ali.ha.fulltrace.UtTrackHelper;

import java.util.Arrays;

public class AMFaceInfo {
    protected RectF faceRect;
    /**
     * Stored apart from facePonits; no setter keeps it equal to the array length, so readers
     * should not assume the two match.
     */
    protected int facePonitCount;
    protected PointF[] facePonits;
    protected float pitch;
    protected float roll;
    protected float yaw;

    @Override
    public final String toString() {
        // Arrays.toString prints null for a missing point array instead of throwing, so logging
        // works before the points are set.
        return UtTrackHelper.startBuilder("AMFaceInfo{faceRect=").append(this.faceRect).append(", facePonits=").append(Arrays.toString(this.facePonits)).append(", facePonitCount=").append(this.facePonitCount).append(", yaw=").append(this.yaw).append(", pitch=").append(this.pitch).append(", roll=").append(this.roll).append('}').toString();
    }

    public int getFacePonitCount() {
        return this.facePonitCount;
    }

    /**
     * Returns the stored array itself, so changes made by the caller change this object.
     */
    public PointF[] getFacePonits() {
        return this.facePonits;
    }

    public RectF getFaceRect() {
        return this.faceRect;
    }

    public float getPitch() {
        return this.pitch;
    }

    public float getRoll() {
        return this.roll;
    }

    public float getYaw() {
        return this.yaw;
    }

    public void setFacePonitCount(int facePonitCount) {
        this.facePonitCount = facePonitCount;
    }

    /**
     * Keeps the caller's array by reference and leaves facePonitCount as it was.
     */
    public void setFacePonits(PointF[] pointFArr) {
        this.facePonits = pointFArr;
    }

    public void setFaceRect(RectF rectF) {
        this.faceRect = rectF;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public void setRoll(float roll) {
        this.roll = roll;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }
}
