/*
 * Maps a touch point to the nearest of nine anchors on a rectangle: the four edge midpoints, the
 * center and the four corners. A touch counts only if it falls strictly inside the rectangle grown
 * by a fixed padding on every side; otherwise NULL is returned. Anchors are checked in a fixed
 * order, and only a strictly smaller distance replaces the current pick, so ties go to the earlier
 * anchor.
 */
package com.zalnotra.android.search.similar.detect;

import android.graphics.RectF;

import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.aios.base.AppEnvironment;

public final class DetectRegion {
    /**
     * Computed once when the class loads, from the application context, so the application must be
     * available before DetectRegion is first used.
     */
    private final static int padding = ScreenUtils2.getAdaptDimensionPixelSize(AppEnvironment.getApplication(), 12);

    // 返回离触点最近的锚点，触点不在扩展后的区域内时返回NULL
    public static Point locatePoint(RectF viewRect, final float x, final float y) {
        Point regionPoint = Point.NULL;
        float minDistance = Float.MAX_VALUE;
        RectF newRectF = new RectF();
        newRectF.left = viewRect.left - padding;
        newRectF.right = viewRect.right + padding;
        newRectF.top = viewRect.top - padding;
        newRectF.bottom = viewRect.bottom + padding;

        // Strict comparisons leave a point exactly on the padded border outside. Example: for rect
        // (100,100)-(300,200) with 12 px padding, touch (90,150) is inside; the left midpoint
        // (100,150) is 10 away, closer than the top midpoint at about 120.8, so LEFT wins.
        if (x > newRectF.left && x < newRectF.right && y > newRectF.top && y < newRectF.bottom) {
            // The first candidate always wins here because minDistance still holds
            // Float.MAX_VALUE.
            float distance = distance(viewRect.left, viewRect.top + viewRect.height() / 2, x, y);
            if (distance < minDistance) {
                minDistance = distance;
                regionPoint = Point.LEFT;
            }
        } else {
            return regionPoint;
        }

        float distance11 = distance(viewRect.left + viewRect.width() / 2, viewRect.top, x, y);
        if (distance11 < minDistance) {
            minDistance = distance11;
            regionPoint = Point.TOP;
        }

        float distance2 = distance(viewRect.right, viewRect.top + viewRect.height() / 2, x, y);
        if (distance2 < minDistance) {
            minDistance = distance2;
            regionPoint = Point.RIGHT;
        }

        float distance3 = distance(viewRect.left + viewRect.width() / 2, viewRect.top + viewRect.height(), x, y);
        if (distance3 < minDistance) {
            minDistance = distance3;
            regionPoint = Point.BOTTOM;
        }

        float distance4 = distance(viewRect.left + viewRect.width() / 2, viewRect.top + viewRect.height() / 2, x, y);
        if (distance4 < minDistance) {
            minDistance = distance4;
            regionPoint = Point.CENTER;
        }

        float distance5 = distance(viewRect.left, viewRect.top, x, y);
        if (distance5 < minDistance) {
            minDistance = distance5;
            regionPoint = Point.LEFT_TOP;
        }

        float distance6 = distance(viewRect.left, viewRect.top + viewRect.height(), x, y);
        if (distance6 < minDistance) {
            minDistance = distance6;
            regionPoint = Point.LEFT_BOTTOM;
        }

        float distance7 = distance(viewRect.right, viewRect.top, x, y);
        if (distance7 < minDistance) {
            minDistance = distance7;
            regionPoint = Point.RIGHT_TOP;
        }

        // minDistance is not updated because no candidate follows.
        float distance8 = distance(viewRect.right, viewRect.top + viewRect.height(), x, y);
        if (distance8 < minDistance) {
            regionPoint = Point.RIGHT_BOTTOM;
        }
        return regionPoint;
    }

    /**
     * Euclidean distance between the two points.
     */
    private static float distance(float startX, float startY, float endX, float endY) {
        float distance;
        float x = endX - startX;
        float y = endY - startY;
        distance = (float) Math.sqrt((Math.pow(x, 2) + Math.pow(y, 2)));
        return distance;
    }

    public enum Point {
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
        CENTER,
        LEFT_TOP,
        LEFT_BOTTOM,
        RIGHT_TOP,
        RIGHT_BOTTOM,
        NULL;
    }
}
