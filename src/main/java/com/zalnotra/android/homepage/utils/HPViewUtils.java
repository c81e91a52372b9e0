/*
 * View sizing and drawing helpers. The two resizeViewSize overloads write a width and height
 * derived from a ratio into the view's LayoutParams, getViewWidthOrHeight returns the same kind of
 * length instead of applying it, the padding getters turn fixed values into pixels through
 * ScreenUtils.ap2px, and drawTextByPoint positions text relative to a point. Invalid input is
 * reported as false or -1 rather than thrown.
 */
package com.zalnotra.android.homepage.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.v_2;

import com.ali.ha.fulltrace.a_2;

/**
 * View 相关工具
 */
public class HPViewUtils {

    /**
     * View 等比缩放
     *
     * @param target       View
     * @param ratioSize    宽度比例值
     * @param originalSize 高度比例值
     * @param start        起始计算长度
     * @param computeWidth true(start 作为宽, 计算高)/false(start 作为高, 计算宽)
     * @return 是否设置成功
     */
    public static boolean resizeViewSize(View target, String ratioSize, String originalSize, int start, boolean computeWidth) {
        // Null view or empty strings return false; a parse error or missing LayoutParams throws,
        // is logged and also returns false.
        if(target == null || TextUtils.isEmpty(ratioSize) || TextUtils.isEmpty(originalSize)) return false;
        try {
            int width, height;
            if(computeWidth) {
                // With computeWidth true, start is the width and height = start × originalSize /
                // ratioSize, e.g. start 375, ratioSize "750", originalSize "300" gives 150; false
                // uses start as the height and width = start × ratioSize / originalSize.
                height = (int) (start * (Integer.parseInt(originalSize) * 1.0f / Integer.parseInt(ratioSize)));
                width = start;
            } else {
                width = (int) (start * (Integer.parseInt(ratioSize) * 1.0f / Integer.parseInt(originalSize)));
                height = start;
            }
            ViewGroup.LayoutParams params = target.getLayoutParams();
            params.height = height;
            params.width = width;
            target.setLayoutParams(params);
            return true;
        } catch (Exception e) {
            v_2.c(e, a_2.a("resize view size error: "), "resizeViewSize");
        }
        return false;
    }

    /**
     * 按宽高比缩放 View
     * @param target
     * @param ratioSize ：宽:高
     * @param screenW 起始计算长度
     * @param computeW true(screenW 作为宽, 计算高)/false(screenW 作为高, 计算宽)
     * @return 是否设置成功
     */
    public static boolean resizeViewSize(View target, String ratioSize, int screenW, boolean computeW) {
        // Returns false for a null view, a non-positive screenW, an empty ratio, a parse result
        // without exactly two entries, a non-positive entry or missing LayoutParams.
        if(target == null || screenW <= 0 || TextUtils.isEmpty(ratioSize)) return false;

        int[] ratioIntArr = SafeParser.parseImageSize(ratioSize);
        if(ratioIntArr == null || (ratioIntArr != null && ratioIntArr.length != 2)) return false;

        if(ratioIntArr[0] <= 0 || ratioIntArr[1] <= 0) return false;
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if(params == null) return false;
        // Entry 0 is treated as width and entry 1 as height, and multiplying before the integer
        // division keeps precision: {16, 9} with 1080 gives 9720 / 16 = 607. Only the computed
        // dimension is written; the other keeps its current value.
        if(computeW) {
            params.height = screenW * ratioIntArr[1]/ratioIntArr[0];
        } else {
            params.width = screenW * ratioIntArr[0]/ratioIntArr[1];
        }

        target.setLayoutParams(params);

        return true;
    }

    public static boolean isViewVisible(View view) {
        return view != null ? view.getVisibility() == View.VISIBLE : false;
    }

    /**
     * Returns -1 for a null context, otherwise 15 converted through ScreenUtils.ap2px; the WithAp
     * getters follow the same rule with their own values.
     */
    public static int getComponentLeftRightPadding(Context context) {
        if(context == null) return -1;
        return ScreenUtils.ap2px(context, 15.0f);
    }

    public static int getComponentMiddlePaddingWithAp(Context context) {
        if(context == null) return -1;
        return ScreenUtils.ap2px(context, 4.5f);
    }

    public static int getComponentLeftRightPaddingWithAp(Context context) {
        if(context == null) return -1;
        return ScreenUtils.ap2px(context, 15.0f);
    }

    public static int getComponentBottomPaddingWithAp(Context context) {
        if(context == null) return -1;
        return ScreenUtils.ap2px(context, 12.0f);
    }

    /**
     * Same checks and arithmetic as the four-argument resizeViewSize but returns the computed
     * length, or -1 when any check fails; computeH true treats start as the width and returns a
     * height.
     */
    public static int getViewWidthOrHeight(View target, String ratioSize, int start, boolean computeH) {
        if(target == null || start <= 0 || TextUtils.isEmpty(ratioSize)) return -1;

        int[] ratioIntArr = SafeParser.parseImageSize(ratioSize);
        if(ratioIntArr == null || (ratioIntArr != null && ratioIntArr.length != 2)) return -1;

        if(ratioIntArr[0] <= 0 || ratioIntArr[1] <= 0) return -1;
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if(params == null) return -1;
        int finalWH;
        if(computeH) {
            finalWH = start * ratioIntArr[1]/ratioIntArr[0];
        } else {
            finalWH = start * ratioIntArr[0]/ratioIntArr[1];
        }

        target.setLayoutParams(params);

        return finalWH;
    }

    public static void drawTextByPoint(CharSequence text, float x, float y, Paint paint, Paint.Align drawAlign, Canvas canvas) {
        if (TextUtils.isEmpty(text))
            return;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textWidth = paint.measureText(text, 0, text.length());

        // Shifts y by half the sum of the top and bottom font metrics so the text is vertically
        // centred on y instead of using y as the baseline; with top -30 and bottom 8 the baseline
        // moves 11 pixels down.
        y = y - (fm.top + fm.bottom) / 2;
        // RIGHT makes x the right edge and CENTER the midpoint of the measured width; LEFT and any
        // other value leave x as the left edge.
        switch (drawAlign) {
            case RIGHT:
                x = x - textWidth;
                break;
            case CENTER:
                x = x - (textWidth / 2);
                break;
            case LEFT:
            default:
                //do nothing
                break;
        }

        canvas.drawText(text, 0, text.length(), x, y, paint);
    }
}
