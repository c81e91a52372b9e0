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
            setNativeTextStyle(tv, textStyleBold ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
        }
    }

    /** applies the text style (a Typeface style: normal, bold, italic) to the native view */
    protected void setNativeTextStyle(TextView view, int textStyle) {
        if (view != null && textStyle != android.graphics.Typeface.NORMAL) {
            view.setTypeface(view.getTypeface(), textStyle);
        }
    }

    protected int maxWidth = -1;

    /** at most that many lines (0 or less: no limit) */
    protected void setNativeMaxLines(TextView view, int lines) {
        if (view != null) {
            view.setMaxLines(lines > 0 ? lines : Integer.MAX_VALUE);
        }
    }

    /** how text that does not fit ends: 0 none, 1 start, 2 middle, 3 end */
    protected void setNativeEllipsize(TextView view, int mode) {
        if (view == null) {
            return;
        }
        switch (mode) {
            case 1:
                view.setEllipsize(TextUtils.TruncateAt.START);
                break;
            case 2:
                view.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                break;
            case 3:
                view.setEllipsize(TextUtils.TruncateAt.END);
                break;
            default:
                view.setEllipsize(null);
                break;
        }
    }

    /** at most that wide in pixels (less than 0: no limit) */
    protected void setNativeMaxWidth(TextView view, int width) {
        if (view != null) {
            view.setMaxWidth(width >= 0 ? width : Integer.MAX_VALUE);
        }
    }

    /** the text's gravity (an android Gravity value) */
    protected void setNativeTextGravity(TextView view, int gravity) {
        if (view != null) {
            view.setGravity(gravity);
        }
    }

    public int getLineBreakMode() {
        return lineBreakMode;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getTextGravity() {
        return textGravity;
    }

    /** sets up a TextView like this node's own, to measure the text with it */
    protected void onBeforeMeasure(TextView view) {
        if (view == null) {
            return;
        }
        view.setText(text);
        if (textSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        view.setMaxLines(maxLines);
        if (lineBreakMode > 0) {
            view.setEllipsize(TextUtils.TruncateAt.END);
        }
        setNativeTextStyle(view, textStyleBold ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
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
