// Stand-in for the face-action geometry (com.taobao.android.alimedia.util.FaceGeometryHelper): distances
// between landmarks (normalized points are scaled to the frame), and head turns from the pose angles
// (more than 15 degrees). Blink and eyebrow raise need a frame history that no engine keeps here:
// they answer false.
package com.taobao.android.alimedia.util;

import android.graphics.PointF;

public class FaceGeometryHelper {
    private static final float TURN_DEGREES = 15f;

    public static double distance(PointF a, PointF b, int height, int width) {
        if (a == null || b == null) {
            return 0;
        }
        boolean normalized = Math.abs(a.x) <= 1 && Math.abs(a.y) <= 1 && Math.abs(b.x) <= 1 && Math.abs(b.y) <= 1;
        double dx = (a.x - b.x) * (normalized ? width : 1);
        double dy = (a.y - b.y) * (normalized ? height : 1);
        return Math.hypot(dx, dy);
    }

    private static float degrees(float angle) {
        // angles may come in radians (|a| <= pi) or degrees
        return Math.abs(angle) <= Math.PI ? (float) Math.toDegrees(angle) : angle;
    }

    public boolean isNodHead(float pitch) {
        return degrees(pitch) > TURN_DEGREES;
    }

    public boolean isRaisedHead(float pitch) {
        return degrees(pitch) < -TURN_DEGREES;
    }

    public boolean isTurnLeft(float yaw) {
        return degrees(yaw) > TURN_DEGREES;
    }

    public boolean isTurnRight(float yaw) {
        return degrees(yaw) < -TURN_DEGREES;
    }

    public boolean isTiaoMei(PointF[] points, int height, int width) {
        return false;
    }

    public boolean isZhaYan(PointF[] points, int height, int width) {
        return false;
    }
}
