/*
 * Widget node that renders into a FontTextView. After the base class renders, it rebuilds the
 * view's current text as a SpannableString, runs the base class's applySpanStyles over it, and
 * sets it back. Both build and the nested factory ignore their argument and return a fresh node.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;

import com.zalnotra.core.view.FontTextView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNodeFactory;

public final class RichTextWidgetNode extends DXLazBaseRichTextWidgetNode {
    @Override
    public final DXWidgetNode build(Object o) {
        return new RichTextWidgetNode();
    }

    @Override
    protected final void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    protected final View onCreateView(Context context) {
        return new FontTextView(context);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected final  void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (view instanceof FontTextView) {
            FontTextView fontTextView = (FontTextView)view;
            // Copying into a SpannableString lets applySpanStyles attach spans whatever
            // CharSequence type the base render set. It has to run after super.onRenderView so the
            // spans go onto the newest text.
            SpannableString style = new SpannableString(fontTextView.getText());
            applySpanStyles(style);
            fontTextView.setText(style);
        }
    }

    public static final class RichTextNodeFactory implements DXWidgetNodeFactory {
        @Override
        public final DXWidgetNode build(Object o) {
            return new RichTextWidgetNode();
        }
    }
}
