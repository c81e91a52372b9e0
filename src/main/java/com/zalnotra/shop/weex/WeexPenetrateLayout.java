/*
 * A FrameLayout that decides, per touch, whether to take a gesture from its children by looking at
 * how transparent its own drawing is at the touch point, controlled by penetrateAlpha. At 255 it
 * never intercepts and at 0 it always intercepts. In between, it compares the pixel's transparency
 * against the threshold.
 */
package com.zalnotra.shop.weex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.IpChange;
import com.zalnotra.android.utils.LazLogger;

public class WeexPenetrateLayout extends FrameLayout {
    public static volatile IpChange i$c;
    /**
     * Kept within 0 to 255 by setPenetrateAlpha; the default of 255 lets every touch reach the
     * children.
     */
    private int penetrateAlpha = 255;

    public final int getPenetrateAlpha() {
        IpChange ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 14472)) {
            return this.penetrateAlpha;
        }
        return ((Number) ipChange.b(14472, new Object[]{this})).intValue();
    }

    public final void setPenetrateAlpha(int alpha) {
        IpChange ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 14471)) {
            // Out-of-range values are clamped, so 300 becomes 255 and -5 becomes 0.
            if (alpha > 255) {
                alpha = 255;
            } else if (alpha < 0) {
                alpha = 0;
            }
            this.penetrateAlpha = alpha;
            return;
        }
        ipChange.b(14471, new Object[]{this, new Integer(alpha)});
    }

    public WeexPenetrateLayout(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        IpChange ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 14469)) {
            // Clearing the layout transition stops the adding and removing of the Weex view from
            // being animated.
            setLayoutTransition(null);
        } else {
            ipChange.b(14469, new Object[]{this});
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        IpChange ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 14473)) {
            try {
                int i = this.penetrateAlpha;
                boolean intercept = false;
                if (255 == i) {
                    return false;
                }
                if (i == 0) {
                    return true;
                }
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                // A touch at negative coordinates skips the pixel test and is intercepted.
                if (!(x < 0 || y < 0)) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        IpChange downIpChange = i$c;
                        if (downIpChange != null && B.a(downIpChange, 14474)) {
                            downIpChange.b(14474, new Object[]{this});
                        }
                    }
                    Bitmap drawingCache = getDrawingCache();
                    // Touches beyond the cached bitmap's width or height are intercepted without
                    // reading a pixel.
                    if (x > drawingCache.getWidth() || y > drawingCache.getHeight()) {
                        return true;
                    }
                    // intercept only where the drawn pixel is more opaque than the threshold allows
                    if (255 - Color.alpha(drawingCache.getPixel(x, y)) > this.penetrateAlpha) {
                        // Worked example with penetrateAlpha 100: a pixel alpha of 100 gives 255 -
                        // 100 = 155 > 100 and intercepts, while alpha 200 gives 55 and leaves
                        // intercept false, so the children get the touch.
                        intercept = true;
                    }
                    return intercept;
                }
                return true;
            } catch (Throwable th) {
                // Any Throwable while reading the cache is logged, and the touch is intercepted.
                StringBuilder message = new StringBuilder("onInterceptTouchEvent error: ");
                message.append(th.getLocalizedMessage());
                LazLogger.e("WeexPenetrateLayout", message.toString());
                return true;
            }
        } else {
            return ((Boolean) ipChange.b(14473, new Object[]{this, motionEvent})).booleanValue();
        }
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        IpChange ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 14475)) {
            super.dispatchDraw(canvas);
        } else {
            ipChange.b(14475, new Object[]{this, canvas});
        }
    }
}
