/*
 * Holds one sticker layer's size, scale, duration, animator and per-aspect placement offsets.
 * StickerLayerBuilder fills it.
 */
package com.taobao.taopai.stage.content;

import android.animation.ValueAnimator;

public class StickerLayer1 {
    public int action;
    public int animationOffset;
    public ValueAnimator animator;
    public int aspectModeMask;
    public float duration;
    public int height;
    public float scale = 1.0f;
    /**
     * Four x,y pairs. Slot 0 is the default; setOffset(index, ...) writes entries index*2 and
     * index*2+1.
     */
    public final float[] offsetData = new float[8];
    public int width;

    public long getDurationMillis() {
        // Converts seconds to milliseconds, truncating: 1.2345 gives 1234.
        return (long) (this.duration * 1000.0f);
    }

    public float getOffsetX() {
        return this.offsetData[0];
    }

    public float getOffsetY() {
        return this.offsetData[1];
    }

    public void setOffset(float x, float y) {
        setOffset(0, x, y);
    }

    public void setOffset(int index, float x, float y) {
        float[] offsets = this.offsetData;
        offsets[(index * 2) + 0] = x;
        offsets[(index * 2) + 1] = y;
    }
}
