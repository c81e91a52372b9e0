/*
 * Renders the time left until an epoch-millisecond end time into the node's TextView and counts it
 * down once a second. onRenderView builds a runnable that reschedules itself on the shared
 * main-thread handler and stores it in ticker. It cancels the previous runnable's pending post so
 * that only the latest render ticks. While the view is detached the runnable stops posting and
 * waits on an attach listener to resume, and it stops for good once the time is up. onClone copies
 * the end time, so a cloned node counts down to the same moment.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.z_2;

import java.util.Locale;

/**
 * Countdown to an end time (epoch milliseconds): shows the time left as HH:mm:ss, refreshed each
 * second while the view is attached, and 00:00:00 once the time has passed.
 */
public class CountdownWidgetNode extends CMLTextNode {

    /**
     * One handler on the main looper serves all instances, so every tick updates the TextView on
     * the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected long endTime;

    /**
     * Holds the runnable of the latest render; a stale runnable compares itself to this field
     * before restarting.
     */
    private Runnable ticker;

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Negative input clamps to zero, and hours do not wrap at 24. Example: 3725000 ms is 3725 s,
     * which gives 01:02:05.
     */
    static String formatRemaining(long remainingMs) {
        long seconds = Math.max(0L, remainingMs) / 1000L;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600L, (seconds / 60L) % 60L, seconds % 60L);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (view instanceof TextView) {
            final TextView textView = (TextView) view;
            Runnable tick = new Runnable() {
                @Override
                public void run() {
                    long remaining = endTime - System.currentTimeMillis();
                    textView.setText(formatRemaining(remaining));
                    if (remaining > 0 && textView.isAttachedToWindow()) {
                        MAIN.postDelayed(this, 1000L);
                    } else if (remaining > 0) {
                        final Runnable self = this;
                        textView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                            @Override
                            public void onViewAttachedToWindow(View v) {
                                v.removeOnAttachStateChangeListener(this);
                                if (ticker == self) {
                                    self.run();
                                }
                            }

                            @Override
                            public void onViewDetachedFromWindow(View v) {
                            }
                        });
                    }
                }
            };
            if (ticker != null) {
                MAIN.removeCallbacks(ticker);
            }
            ticker = tick;
            tick.run();
        }
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deep) {
        super.onClone(widgetNode, deep);
        if (widgetNode instanceof CountdownWidgetNode) {
            endTime = ((CountdownWidgetNode) widgetNode).endTime;
        }
    }

    @Override
    public DXWidgetNode build(Object param) {
        return new CountdownWidgetNode();
    }

    public static final class CountdownWidgetNodeFactory implements z_2 {
        @Override
        public DXWidgetNode build(Object param) {
            return new CountdownWidgetNode();
        }
    }
}
