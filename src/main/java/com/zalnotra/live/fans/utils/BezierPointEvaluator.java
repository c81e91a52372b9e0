package com.zalnotra.live.fans.utils;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * Moves a point along the cubic Bezier curve from the start value to the end value through the
 * two control points given here.
 */
public final class BezierPointEvaluator implements TypeEvaluator<PointF> {
    private final PointF controlPoint1;
    private final PointF controlPoint2;

    public BezierPointEvaluator(PointF controlPoint1, PointF controlPoint2) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }

    @Override
    public PointF evaluate(float t, PointF start, PointF end) {
        float u = 1f - t;
        float a = u * u * u;
        float b = 3f * u * u * t;
        float c = 3f * u * t * t;
        float d = t * t * t;
        PointF point = new PointF();
        point.x = a * start.x + b * controlPoint1.x + c * controlPoint2.x + d * end.x;
        point.y = a * start.y + b * controlPoint1.y + c * controlPoint2.y + d * end.y;
        return point;
    }
}
