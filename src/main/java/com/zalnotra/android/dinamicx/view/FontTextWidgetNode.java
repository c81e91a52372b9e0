/*
 * A DinamicX text widget node that renders into a FontTextView and picks its typeface through
 * FontHelper2. An integer attribute is stored in textStyle, onClone copies it to new nodes, and
 * setNativeTextStyle reads that field to choose a font. onRenderView puts the text on the view
 * before the base rendering runs. One string attribute is swallowed before it reaches the base
 * node.
 */
package com.zalnotra.android.dinamicx.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.core.view.FontTextView;
import com.taobao.android.dinamicx.widget.DXTextViewWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

/**
 * <p>
 * 自定义的字体显示 dx 组件
 *
 */
public class FontTextWidgetNode extends DXTextViewWidgetNode {
    /**
     * 文本样式
     */
    private int textStyle = 0;

    /**
     * The native view is a FontTextView, which is why onRenderView can set text on it directly.
     */
    @Override
    protected View onCreateView(Context context) {
        return new FontTextView(context);
    }

    /**
     * Returns a fresh node with default state; onClone is what carries textStyle across from
     * another node.
     */
    @Override
    public DXWidgetNode build(Object o) {
        return new FontTextWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean isClone) {
        // A source that is null or not a FontTextWidgetNode returns before super.onClone, so none
        // of the base text attributes are copied either.
        if (widgetNode == null || !(widgetNode instanceof FontTextWidgetNode)) {
            return;
        }
        super.onClone(widgetNode, isClone);
        FontTextWidgetNode fontNode = (FontTextWidgetNode) widgetNode;
        this.textStyle = fontNode.textStyle;
    }

    @Override
    public void onSetIntAttribute(long attrId, int newInt) {
        // Only this attribute id is stored in textStyle; every other integer attribute goes to the
        // base node.
        if (Long.compare(attrId, 9636910344961770L) == 0) {
            this.textStyle = newInt;
        } else {
            super.onSetIntAttribute(attrId, newInt);
        }
    }

    @Override
    protected void onBindEvent(Context context, View nativeView, long eventId) {
        super.onBindEvent(context, nativeView, eventId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public int getDefaultValueForIntAttr(long attrId) {
        // A default of 0 for this attribute makes setNativeTextStyle load font type 0.
        if (Long.compare(attrId, 9636910344961770L) == 0) {
            return 0;
        }
        return super.getDefaultValueForIntAttr(attrId);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        // The text is set here before the base rendering, which runs afterwards for any view type.
        if (view instanceof FontTextView) {
            ((FontTextView)view).setText(getText());
        }
        super.onRenderView(context, view);
    }

    @Override
    protected final void setNativeTextStyle(TextView textView, int textStyle) {
        // maps the text style attribute to a font type id; unknown styles keep the current typeface
        Typeface myTypeface = null;
        // The decision uses the field, not the textStyle parameter. For example, a field value of
        // 2 loads font type 5, while 0 loads font type 0.
        if (this.textStyle != 0) {
            switch (this.textStyle) {
                case 1:
                    myTypeface = FontHelper2.loadTypeface(textView.getContext(), 2, null);
                    break;
                case 2:
                    myTypeface = FontHelper2.loadTypeface(textView.getContext(), 5, null);
                    break;
                case 3:
                    myTypeface = FontHelper2.loadTypeface(textView.getContext(), 6, null);
                    break;
                // Returning here skips setTypeface, so the view keeps whatever typeface it already
                // has.
                default:
                    return;
            }
        } else {
            myTypeface = FontHelper2.loadTypeface(textView.getContext(), 0, null);
        }
        textView.setTypeface(myTypeface);
    }

    @Override
    protected void onSetStringAttribute(long attrId, String value) {
        if (Long.compare(attrId, -6243438449952758597L) == 0) {
            // this attribute is ignored
            return;
        }
        super.onSetStringAttribute(attrId, value);
    }
}
