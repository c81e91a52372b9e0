// Stand-in for androidx.core.widget.VerticalScroller (not in the served androidx.core 1.6.0): a scroller on the
// vertical axis only, over android.widget.OverScroller.
package androidx.core.widget;

import android.content.Context;
import android.widget.OverScroller;

public final class VerticalScroller {
    private final OverScroller scroller;

    private VerticalScroller(Context context) {
        scroller = new OverScroller(context);
    }

    public static VerticalScroller create(Context context) {
        return new VerticalScroller(context);
    }

    public boolean isFinished() {
        return scroller.isFinished();
    }

    public void abortAnimation() {
        scroller.abortAnimation();
    }

    /** Scrolls from startY by dy pixels in the given time (ms). */
    public void startScroll(int startY, int dy, int duration) {
        scroller.startScroll(0, startY, 0, dy, duration);
    }

    /** Advances the animation; answers whether it is still running. */
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }

    public int getCurrY() {
        return scroller.getCurrY();
    }

    public int getFinalY() {
        return scroller.getFinalY();
    }
}
