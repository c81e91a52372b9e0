// Stand-in for Phenix's AnimatedImageDrawable: an animated image's drawable. The stand-in loader
// decodes no animations (animated images load as their first frame), so it never makes one; the
// class keeps the loop settings and start/stop state its callers set.
package com.taobao.phenix.animate;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.taobao.phenix.cache.memory.f_2;

public class AnimatedImageDrawable extends f_2 {
    private int maxLoopCount;
    private AnimatedLoopListener loopListener;
    private boolean running;

    public AnimatedImageDrawable(Resources res, Bitmap firstFrame, String cacheKey) {
        super(res, firstFrame, cacheKey);
    }

    public void setMaxLoopCount(int count) {
        this.maxLoopCount = count;
    }

    public int getMaxLoopCount() {
        return maxLoopCount;
    }

    public void setAnimatedLoopListener(AnimatedLoopListener listener) {
        this.loopListener = listener;
    }

    /** Starts the animation. */
    public void j() {
        running = true;
    }

    /** Stops the animation. */
    public void k() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
