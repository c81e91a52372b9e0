/*
 * LinearSmoothScroller whose calculateTimeForScrolling ignores the distance dx and returns 320
 * milliseconds for every call.
 */
package com.zalnotra.android.homepage.main.view.hot;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

 final class TargetPositionScroller extends LinearSmoothScroller {

        TargetPositionScroller(Context context) {
            super(context);
        }

        @Override
        protected final int calculateTimeForScrolling(int dx) {
            // 固定的滚动时间（毫秒）
            return 320;
        }
    }
