/*
 * A nested RecyclerView that hands touches starting on a marked view over to another view group.
 * Both views are set from outside and held weakly. The redirect applies only while both still
 * exist and the hooker is visible. A gesture whose down event lands inside the marked view's hit
 * rect goes to the hooker. The consuming flag then routes the rest of that gesture there until up
 * or cancel.
 */
package com.zalnotra.android.logistics.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zalnotra.android.component.recommend.container.NestedRecyclerView;

import java.lang.ref.WeakReference;

public class LazLogisticsRecyclerView extends NestedRecyclerView {
    private WeakReference<View> markView;
    private WeakReference<ViewGroup> touchHooker;
    private boolean consuming = false;

    public LazLogisticsRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 在 touch 过程中，通过自动检测，转发部分 touch 事件到外面的 View。
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        ViewGroup interceptor;
        View markedV;
        boolean canConsume;
        if (markView != null && touchHooker != null && (interceptor = touchHooker.get()) != null &&
                (markedV = markView.get()) != null && interceptor.getVisibility() == VISIBLE) {
            Rect r = new Rect();
            markedV.getHitRect(r);
            // getHitRect gives the rect in the marked view's parent coordinates, while ev is in
            // this list's coordinates. So the test matches when the marked view is a direct child
            // of this list.
            boolean canDeal = r.contains((int) ev.getX(), (int) ev.getY());
            canConsume = ev.getAction() == MotionEvent.ACTION_DOWN && canDeal;
            if (canConsume) {
                interceptor.dispatchTouchEvent(ev);
                consuming = true;
                return true;
            } else {
                if (consuming) {
                    if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)
                        consuming = false;
                    return interceptor.dispatchTouchEvent(ev);
                }
            }
        }
        // The flag is cleared at every gesture end, even when the redirect no longer applies, so
        // the next gesture starts on the list.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) consuming = false;
        return super.dispatchTouchEvent(ev);
    }

    public void setMarkView(View v) {
        this.markView = new WeakReference<>(v);
    }

    public void setTouchHooker(ViewGroup v) {
        this.touchHooker = new WeakReference<>(v);
    }
}
