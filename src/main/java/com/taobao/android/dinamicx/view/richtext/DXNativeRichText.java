/*
 * Text view that hands drawing to a RichTextRender and turns touches into span callbacks. Each
 * event is mapped to a character offset, and the click and long-click spans at that offset are
 * looked up. ACTION_DOWN schedules a LongPressChecker when some long-click span has a delegate.
 * The checker's result in longClickHandled decides whether ACTION_UP fires the click spans or just
 * consumes the event.
 */
package com.taobao.android.dinamicx.view.richtext;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.taobao.android.dinamicx.view.richtext.span.CloneableLongClickSpan;
import com.taobao.android.dinamicx.view.richtext.span.CloneableNoStyleClickSpan;

/**
 * Android 原生富文本渲染
 *
 */
public class DXNativeRichText extends View {

    /**
     * onDraw skips drawing while this is null, but onTouchEvent uses it without a check, so it
     * must be set before the view receives touches.
     */
    private RichTextRender mRichTextRender;

    /**
     * Set by LongPressChecker. When true, the next ACTION_UP returns true without firing click
     * spans.
     */
    private boolean longClickHandled = false;
    private LongPressChecker longPressChecker;


    /**
     * Posted on ACTION_DOWN. It fires the spans only if the pressed state, the parent and the
     * window attach count still match their values when it was posted, so a cancelled press or a
     * view reattached in the meantime does nothing.
     */
    private final class LongPressChecker implements Runnable {
        private CloneableLongClickSpan[] spans;

        LongPressChecker(CloneableLongClickSpan[] spans) {
            this.spans = spans;
        }

        private int windowAttachCount;
        private boolean wasPressed;

        public final void capturePressedState() {
            wasPressed = DXNativeRichText.this.isPressed();
        }

        public final void captureWindowAttachCount() {
            windowAttachCount = DXNativeRichText.this.getWindowAttachCount();
        }

        @Override
        public final void run() {
            if (wasPressed == DXNativeRichText.this.isPressed() && DXNativeRichText.this.getParent() != null && windowAttachCount == DXNativeRichText.this.getWindowAttachCount()) {
                boolean handled = false;
                for (CloneableLongClickSpan span : spans) {
                    // Short-circuits, so once one span returns true the later spans are not
                    // called. For spans [A false, B true, C], only A and B run.
                    handled = handled || span.onLongClick(DXNativeRichText.this);
                }
                DXNativeRichText.this.longClickHandled = handled;
            }
        }
    }

    public DXNativeRichText(Context context) {
        super(context);
    }

    public RichTextRender getRichTextRender() {
        return mRichTextRender;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        RichTextRender richTextRender = this.mRichTextRender;
        if (richTextRender == null) {
            return;
        }
        richTextRender.draw(canvas);
    }

    public void setRichTextRender(RichTextRender mRichTextRender) {
        this.mRichTextRender = mRichTextRender;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Both span lookups use the range [index, index], the spans at this single offset.
        int index = mRichTextRender.getOffsetForPosition(x, y);
        CloneableNoStyleClickSpan[] clickSpans = mRichTextRender.getSpans2(index, index, CloneableNoStyleClickSpan.class);
        boolean clickable = false;
        if (clickSpans != null) {
            for (CloneableNoStyleClickSpan span : clickSpans) {
                // Stays true once any span at the offset has a click delegate. Spans without a
                // delegate are ignored.
                clickable = clickable || span.getClickDelegate() != null;
            }
        }
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Reset here so a long click from the previous gesture cannot swallow this
                // gesture's ACTION_UP.
                this.longClickHandled = false;
                CloneableLongClickSpan[] longClickSpans = mRichTextRender.getSpans2(index, index, CloneableLongClickSpan.class);
                boolean longClickable = false;
                if (longClickSpans != null && longClickSpans.length != 0) {
                    for (CloneableLongClickSpan span : longClickSpans) {
                        longClickable = longClickable || span.getLongClickSpanDelegate() != null;
                    }
                    if (longClickable) {
                        final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
                        // The pressed state is set before capturePressedState, so the checker
                        // records true. Clearing it later makes the check fail.
                        this.setPressed(true);
                        this.longClickHandled = false;
                        this.longPressChecker = new LongPressChecker(longClickSpans);
                        this.longPressChecker.capturePressedState();
                        this.longPressChecker.captureWindowAttachCount();
                        // Fires after the platform long-press timeout unless ACTION_UP removes it
                        // first.
                        this.postDelayed(this.longPressChecker, longPressTimeout);
                    }
                }
                // Returning true keeps the rest of the gesture coming to this view. Otherwise the
                // default View handling decides.
                return clickable || longClickable || super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
                // The flag is reset on every DOWN.
                if (this.longClickHandled) {
                    return true;
                }
                if (this.longPressChecker != null) {
                    // ACTION_UP before the timeout cancels the pending long-press check.
                    this.removeCallbacks(this.longPressChecker);
                }
                if (clickable) {
                    for (CloneableNoStyleClickSpan span : clickSpans) {
                        if (span.getClickDelegate() != null) {
                            // Every span at the offset that has a delegate is clicked, not only
                            // the first.
                            span.onClick(this);
                        }
                    }
                    return true;
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_CANCEL:
                // Clearing the pressed state also makes a still-pending LongPressChecker skip its
                // spans, because the state it recorded was true.
                this.setPressed(false);
                break;
        }
        return super.onTouchEvent(event);
    }
}
