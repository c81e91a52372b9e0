/*
 * Wraps a list in a frame that turns a downward drag, begun while the list is at its top, into
 * pull-to-refresh callbacks. onInterceptTouchEvent decides when to take the gesture and sets the
 * shared dragging flag and start position. onTouchEvent then turns moves into a damped offset and,
 * on release, picks one PullingListener outcome. Nothing is intercepted unless a scroll target is
 * set and pulling is enabled.
 */
package com.taobao.android.searchbaseframe.business.srp.page.uikit;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.chameleon.ChameleonDimens;
import com.taobao.android.searchbaseframe.util.SearchLog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public final class SwipeRefreshFrameLayout extends FrameLayout {

    /**
     * Minimum downward travel, 5dp in pixels, before a move at the list top counts as a pull.
     */
    private static final float defaultDragThreshold = ChameleonDimens.dpToPx(5.0F);

    private View scrollTarget;
    /**
     * Set on down and set again when a move is intercepted, so the first reported offset starts at
     * zero rather than at the slop distance.
     */
    private float startY;
    private PullingListener listener;
    private int pullMode;
    private final float dragThreshold;
    /**
     * True while this layout owns the gesture; it gates onTouchEvent and is cleared by any event
     * the intercept step lets through.
     */
    private boolean dragging;
    private float pullOffset;
    private boolean pullEnabled;
    /**
     * Compared with the damped offset, not with raw finger travel, in pixels.
     */
    private int interceptThreshold;
    private float pullingDamping;

    public void setInterceptThreshold(int interceptThreshold) {
        this.interceptThreshold = interceptThreshold;
    }

    public void setPullingDamping(float pullingDamping) {
        this.pullingDamping = pullingDamping;
    }

    public void setPullingListener(PullingListener listener) {
        this.listener = listener;
    }

    public SwipeRefreshFrameLayout(@NonNull Activity context) {
        super(context);
        this.dragThreshold = defaultDragThreshold;
        this.pullOffset = 0;
        this.dragging = false;
        this.pullEnabled = false;
        this.interceptThreshold = 200;
        this.pullingDamping = 0.8f;
    }

    public final void setScrollTarget(RecyclerView scrollTarget) {
        this.scrollTarget = scrollTarget;
    }

    public final void setPullEnabled(boolean pullEnabled) {
        this.pullEnabled = pullEnabled;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollTarget == null || !pullEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                pullOffset = 0;
                startY = ev.getY();
                // in pull mode 10002 the drag is taken over right from the touch down
                if (pullMode == 10002) {
                    dragging = true;
                    requestDisallowInterceptTouchEvent(true);
                    return true;
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // canScrollVertically(-1) is false only when the list cannot scroll further up;
                // the gesture is taken only then, and only after the finger has moved down more
                // than dragThreshold.
                if (!scrollTarget.canScrollVertically(-1) && ev.getY() - startY > dragThreshold) {
                    startY = ev.getY();
                    dragging = true;
                    requestDisallowInterceptTouchEvent(true);
                    return true;
                }
            }
            break;
            default:
                break;
        }
        // Reached by every event not taken above, including a down outside mode 10002, so a drag
        // flag left from an earlier gesture is cleared.
        dragging = false;
        requestDisallowInterceptTouchEvent(false);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                // Example: a finger 300 px below startY with damping 0.8 gives 240, above the
                // default 200, so release calls onRefresh; 200 px gives 160 and leads to onCancel.
                pullOffset = (event.getY() - startY) * pullingDamping;
                SearchLog.e("SwipeRefreshFrameLayout", "pulling offset:" + pullOffset);
                if (listener != null) {
                    listener.onPulling(pullOffset);
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                // Mode 10002 reports a plain release whatever the distance.
                if (pullMode == 10002) {
                    notifyDirectRelease("dragHandler");
                } else {
                    if (pullOffset > interceptThreshold) {
                        notifyRefresh("dragHandler");
                    } else {
                        notifyCancel("dragHandler");
                    }
                }
                // The offset is cleared after each release; dragging is left for
                // onInterceptTouchEvent to reset.
                pullOffset = 0;
                return true;
            }
            default:
                break;
        }
        // Other actions are consumed during a drag without notifying the listener.
        return dragging;
    }


    /**
     * Also callable directly; the touch code passes "dragHandler" as the source.
     */
    public final void notifyRefresh(@Nullable String by) {
        if (listener != null) {
            listener.onRefresh(by);
        }
    }

    public final void notifyCancel(@Nullable String by) {
        if (listener != null) {
            listener.onCancel(by);
        }
    }

    public final void notifyDirectRelease(@Nullable String by) {
        if (listener != null) {
            listener.onDirectRelease(by);
        }
    }

    public final void setPullMode(int pullMode) {
        this.pullMode = pullMode;
    }

    /**
     * Source-only marker annotation with no members, allowed on parameters and fields.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    public @interface SceneLayerStatus {
    }

    /**
     * Receives pull progress and one outcome per release while dragging: refresh, cancel or direct
     * release.
     */
    public interface PullingListener {
        void onRefresh(@Nullable String by);

        void onCancel(@Nullable String by);

        void onDirectRelease(@Nullable String by);

        void onPulling(float offset);
    }
}
