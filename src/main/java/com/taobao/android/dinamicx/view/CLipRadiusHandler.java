/*
 * Rounds a view's corners in one of two ways, chosen by setRadii. On API 22 and above, when the
 * four radii form a uniform, top-only, bottom-only, left-only or right-only pattern, setRadii
 * installs an outline provider and turns on outline clipping. In every other case it builds two
 * paints for canvas masking. Canvas masking needs a fixed order of calls: beginLayer opens an
 * offscreen layer, the view content is drawn into it, and drawCornerMasks erases the corner wedges
 * and then calls restore, which pops that layer. The paints exist only after setRadii has taken
 * the canvas path.
 */
package com.taobao.android.dinamicx.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 视图边角裁剪处理器
 *
 */
public class CLipRadiusHandler {

    /**
     * Radii as last passed to setRadii. drawCornerMasks masks a corner only when its radius is
     * above zero.
     */
    private float radiusTopLeft;
    private float radiusTopRight;
    private float radiusBottomLeft;
    private float radiusBottomRight;
    /**
     * White fill with DST_OUT, so each shape it draws erases the layer's pixels and leaves those
     * corners transparent.
     */
    private Paint clipPaint;
    /**
     * Used as the saveLayer paint. Its xfermode is null, so the layer is composited back normally
     * on restore.
     */
    private Paint clearPaint;
    /**
     * True while this handler has left the view clipped to an outline. setRadii reads it to undo
     * that clip before it falls back to canvas masks.
     */
    private boolean clipApplied = false;

    /**
     * 绘制边角遮罩
     */
    public final void drawCornerMasks(View view, Canvas canvas) {
        // 绘制圆角遮罩
        if (radiusTopLeft > 0) {
            // The wedge lies between the corner and the arc. For radius 20 the path runs (0,20) to
            // (0,0) to (20,0), then arcs in box (0,0,40,40) from -90° sweeping -90°, which brings
            // it back to (0,20).
            Path topLeftPath = new Path();
            topLeftPath.moveTo(0, radiusTopLeft);
            topLeftPath.lineTo(0, 0);
            topLeftPath.lineTo(radiusTopLeft, 0);
            topLeftPath.arcTo(new RectF(0, 0, radiusTopLeft * 2, radiusTopLeft * 2), -90, -90);
            topLeftPath.close();
            canvas.drawPath(topLeftPath, clipPaint);
        }

        if (radiusTopRight > 0) {
            int width = view.getWidth();
            Path topRightPath = new Path();
            topRightPath.moveTo(width - radiusTopRight, 0);
            topRightPath.lineTo(width, 0);
            topRightPath.lineTo(width, radiusTopRight);
            // In box (w-2r,0,w,2r) the arc starts at 0°, which is (w,r), the current point. It
            // sweeps -90° and ends at (w-r,0), where the path started.
            topRightPath.arcTo(new RectF(width - radiusTopRight * 2, 0, width, radiusTopRight * 2), 0, -90);
            topRightPath.close();
            canvas.drawPath(topRightPath, clipPaint);
        }

        if (radiusBottomLeft > 0) {
            int height = view.getHeight();
            Path bottomLeftPath = new Path();
            bottomLeftPath.moveTo(0, height - radiusBottomLeft);
            bottomLeftPath.lineTo(0, height);
            bottomLeftPath.lineTo(radiusBottomLeft, height);
            // In box (0,h-2r,2r,h) the arc starts at 90°, which is (r,h), and sweeps to 180°,
            // which is (0,h-r), closing the bottom-left wedge.
            bottomLeftPath.arcTo(new RectF(0, height - radiusBottomLeft * 2, radiusBottomLeft * 2, height), 90, 90);
            bottomLeftPath.close();
            canvas.drawPath(bottomLeftPath, clipPaint);
        }

        if (radiusBottomRight > 0) {
            int height = view.getHeight();
            int width = view.getWidth();
            Path bottomRightPath = new Path();
            bottomRightPath.moveTo(width - radiusBottomRight, height);
            bottomRightPath.lineTo(width, height);
            bottomRightPath.lineTo(width, height - radiusBottomRight);
            // The arc starts at 0°, which is (w,h-r), and sweeps +90° to (w-r,h), tracing the
            // inner edge of the bottom-right wedge.
            bottomRightPath.arcTo(new RectF(width - radiusBottomRight * 2, height - radiusBottomRight * 2, width, height), 0, 90);
            bottomRightPath.close();
            canvas.drawPath(bottomRightPath, clipPaint);
        }

        // 恢复Canvas
        canvas.restore();
    }

    /**
     * 开始画布图层
     */
    public final void beginLayer(Canvas canvas) {
        // The layer covers the whole canvas, so the DST_OUT masks erase only this view's pixels
        // and not what lies beneath. It must be paired with drawCornerMasks, whose final restore
        // pops it.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), clearPaint, Canvas.ALL_SAVE_FLAG);
    }

    /**
     * 系统是否支持用Outline来裁剪
     */
    public boolean isOutlineSupported() {
        // API 22 (Android 5.1) and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public final boolean isClipApplied() {
        return clipApplied;
    }

    /**
     * 设置一致的圆角。
     */
    public final void setRadius(View view, float radius) {
        setRadii(view, radius, radius, radius, radius);
    }

    /**
     * 设置圆角半径（可指定不同值）
     */
    public final void setRadii(View view, float topLeft, float topRight, float bottomLeft, float bottomRight) {
        // 保存圆角半径
        radiusTopLeft = topLeft;
        radiusTopRight = topRight;
        radiusBottomLeft = bottomLeft;
        radiusBottomRight = bottomRight;

        // 根据Android版本选择合适的方法
        if (isOutlineSupported()) {
            // Android 5.1+ 使用Outline裁剪
            if (radiusTopLeft == radiusTopRight &&
                    radiusTopLeft == radiusBottomLeft &&
                    radiusTopLeft == radiusBottomRight) {
                // 4个角相同
                RoundClipOutlineProvider outlineProvider = new RoundClipOutlineProvider((int) radiusTopLeft);
                // The radius is truncated to int, so 12.7f becomes 12. All-zero radii also land
                // here, with radius 0.
                view.setOutlineProvider(outlineProvider);
                view.setClipToOutline(true);
                // A later call that falls back to canvas drawing sets the flag to false again.
                clipApplied = true;
                // Returning here skips paint creation, so the paints keep whatever value an
                // earlier fallback call gave them.
                return;
            } else if (radiusTopLeft == radiusTopRight &&
                    radiusBottomLeft == 0 &&
                    radiusBottomRight == 0) {
                // 仅上方圆角
                TopCornersOutlineProvider outlineProvider = new TopCornersOutlineProvider((int) radiusTopLeft);
                // Needs both bottom radii to be exactly 0. For example, (8,8,0,0) is handled here,
                // while (8,8,4,0) falls through to canvas masks.
                view.setOutlineProvider(outlineProvider);
                view.setClipToOutline(true);
                clipApplied = true;
                return;
            } else if (radiusBottomLeft == radiusBottomRight &&
                    radiusTopLeft == 0 &&
                    radiusTopRight == 0) {
                // 仅下方圆角
                BottomCornersOutlineProvider outlineProvider = new BottomCornersOutlineProvider((int) radiusBottomLeft);
                view.setOutlineProvider(outlineProvider);
                view.setClipToOutline(true);
                clipApplied = true;
                return;
            } else if (radiusTopLeft == radiusBottomLeft &&
                    radiusTopRight == 0 &&
                    radiusBottomRight == 0) {
                // 仅左方圆角
                LeftCornersOutlineProvider outlineProvider = new LeftCornersOutlineProvider((int) radiusTopLeft);
                // Needs both right radii to be 0 and equal left radii, for example (6,0,6,0).
                view.setOutlineProvider(outlineProvider);
                view.setClipToOutline(true);
                clipApplied = true;
                return;
            } else if (radiusTopRight == radiusBottomRight &&
                    radiusTopLeft == 0 &&
                    radiusBottomLeft == 0) {
                // 仅右方圆角
                RightCornersOutlineProvider outlineProvider = new RightCornersOutlineProvider((int) radiusTopRight);
                // Needs both left radii to be 0 and equal right radii, for example (0,6,0,6).
                view.setOutlineProvider(outlineProvider);
                view.setClipToOutline(true);
                clipApplied = true;
                return;
            }
            // 其他情况使用Canvas绘制
        }

        // 使用Canvas手动绘制圆角
        if (clipApplied) {
            // Undoes the outline clip from an earlier call and restores the background-based
            // outline, so it does not stack with the canvas masks.
            view.setClipToOutline(false);
            view.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            clipApplied = false;
        }
        // The paints are rebuilt on every fallback call.
        clipPaint = new Paint();
        clipPaint.setColor(Color.WHITE);
        clipPaint.setAntiAlias(true);
        clipPaint.setStyle(Paint.Style.FILL);
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        // 创建清除背景的画笔
        clearPaint = new Paint();
        // A null xfermode gives normal source-over compositing when the layer is restored.
        clearPaint.setXfermode(null);
    }
}
