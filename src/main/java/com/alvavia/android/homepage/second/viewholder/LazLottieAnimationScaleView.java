/*
 * Lottie view that sets an image matrix before each draw, scaling the drawable evenly to the
 * view's width and shifting it so its bottom meets the view's bottom.
 */
package com.alvavia.android.homepage.second.viewholder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;

import com.zalnotra.android.lottie.LazLottieAnimationView;

public class LazLottieAnimationScaleView extends LazLottieAnimationView {
    private Matrix scaleMatrix = new Matrix();

    public LazLottieAnimationScaleView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        if (getDrawable() != null) {
            // scale to the view width and align the drawable to the bottom
            scaleMatrix.reset();
            int intrinsicWidth = getDrawable().getIntrinsicWidth();
            int intrinsicHeight = getDrawable().getIntrinsicHeight();
            // For a view 200 wide and 300 high with a 100x100 drawable, scale is 2.0 and yOffset
            // is 300 - 200 = 100, so the image fills rows 100 to 300. A taller drawable gives a
            // negative offset and is cut off at the top.
            float scale = ((float) getWidth()) / ((float) intrinsicWidth);
            int yOffset = getHeight() - ((int) (((float) intrinsicHeight) * scale));
            scaleMatrix.postScale(scale, scale);
            scaleMatrix.postTranslate(0.0f, (float) yOffset);
            setImageMatrix(scaleMatrix);
        }
        super.onDraw(canvas);
    }
}
