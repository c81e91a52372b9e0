// Stand-in for DinamicX's DXTextViewWidgetNode: a text node drawn as a TextView (text, size,
// color, lines), the base of the project's text nodes.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class DXTextViewWidgetNode extends DXWidgetNode {
    protected CharSequence text;
    protected int textColor = Color.BLACK;
    protected float textSize;
    protected int maxLines = Integer.MAX_VALUE;
    protected int lineBreakMode;
    protected int textGravity;
    protected boolean textStyleBold;

    public DXTextViewWidgetNode() {
    }

    @Override
    protected View onCreateView(Context context) {
        return new TextView(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setText(text);
            tv.setTextColor(textColor);
            if (textSize > 0) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            tv.setMaxLines(maxLines);
            if (lineBreakMode > 0) {
                tv.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    /** applies the text style (bold...) to the native view */
    protected void setNativeTextStyle(TextView view) {
        if (view != null && textStyleBold) {
            view.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
        }
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }
}
