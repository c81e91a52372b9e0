/*
 * A RecyclerView that caps the fling speed on both axes before the normal fling runs; all other
 * behaviour is inherited.
 */
package com.zalnotra.android.share.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class SpeedRecyclerView extends RecyclerView {


    public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * SpeedRecyclerView中主要是在Fling方法做了处理, 把速度限制在 ±8000 以内
     *
     * @param velocityX 放手时X的速度
     * @param velocityY 放手时Y的速度
     * @return 是否消耗 fling 事件
     */
    @Override
    public final boolean fling(int velocityX, int velocityY) {
        // For example, a velocity of 12000 becomes 8000, -9500 becomes -8000, and 3000 passes
        // through unchanged.
        int newVelocityX = velocityX > 0 ? Math.min(velocityX, 8000) : Math.max(velocityX, -8000);
        int newVelocityY = velocityY > 0 ? Math.min(velocityY, 8000) : Math.max(velocityY, -8000);
        return super.fling(newVelocityX, newVelocityY);
    }
}
