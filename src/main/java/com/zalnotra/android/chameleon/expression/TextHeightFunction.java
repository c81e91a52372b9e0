/*
 * Computes the height a text would take when laid out with a given width, weight, size and line
 * limit, for use in DX expressions. c collects six string arguments and hands them to
 * measureTextHeight. That method builds a detached DXLazFontTextViewWidgetNode under a fresh
 * DXLayout, configures it, measures it and converts the measured pixel height. Null or empty
 * arguments give null. Fewer than six arguments, or any exception, is reported to the monitor and
 * gives 0.
 */
package com.zalnotra.android.chameleon.expression;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalnotra.aios.base.AppEnvironment;
import com.zalnotra.android.chameleon.monitor.DisplayTypeMonitor;
import com.zalnotra.android.chameleon.view.DXLazFontTextViewWidgetNode;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.widget.DXLayout;
import com.taobao.android.dinamicx.widget.utils.c_2;

import java.lang.reflect.Field;

public final class TextHeightFunction extends com.taobao.android.dinamicx.expression.parser.a_2 {
    @Override
    public final Object c(Object[] objArr, DXRuntimeContext dXRuntimeContext) {
        Object result = null;
        Context context = dXRuntimeContext.getContext();
        int length;
        if (objArr != null) {
            length = objArr.length;
            if (length != 0) {
                try {
                    Object arg = objArr[0];
                    // Non-String arguments become empty strings. For width, maxLines and
                    // heightUnit this means not set.
                    String text = arg instanceof String ? (String) arg : "";
                    arg = objArr[1];
                    String width = arg instanceof String ? (String) arg : "";
                    arg = objArr[2];
                    String fontWeight = arg instanceof String ? (String) arg : "";
                    arg = objArr[3];
                    String fontSize = arg instanceof String ? (String) arg : "";
                    arg = objArr[4];
                    String maxLines = arg instanceof String ? (String) arg : "";
                    arg = objArr[5];
                    String heightUnit = arg instanceof String ? (String) arg : "";
                    result = Float.valueOf(measureTextHeight(context, text, width, fontWeight, fontSize, maxLines, heightUnit));
                } catch (Throwable th) {
                    DisplayTypeMonitor.commitDataParserException(th.toString());
                    // On failure the result is Integer 0, while success yields a Float.
                    result = 0;
                }
            }
        }
        return result;
    }

    public static float measureTextHeight(Context context, String text, String width, String fontWeight, String fontSize, String maxLines, String heightUnit) {
        int textStyle;
        // A new node and parent are built on every call, so measurements share no state.
        DXLazFontTextViewWidgetNode dXLazFontTextViewWidgetNode = new DXLazFontTextViewWidgetNode();
        dXLazFontTextViewWidgetNode.setParentWidget(new DXLayout());
        dXLazFontTextViewWidgetNode.setText(text);
        TextView textView = null;
        // The measuring TextView is private in the superclass, so it is read reflectively
        try {
            // If the field cannot be read, textView stays null and is still passed to
            // setNativeTextStyle.
            Field declaredField = DXLazFontTextViewWidgetNode.class.getSuperclass().getDeclaredField("textViewUtilForMeasure");
            declaredField.setAccessible(true);
            textView = (TextView) declaredField.get(dXLazFontTextViewWidgetNode);
        } catch (Exception unused) {
        }
        // The weight name maps to an index and then to a native style. extraBold becomes 3, bold 2
        // and semiBold 1, while regular or any other name becomes 0.
        switch (fontWeight) {
            case "extraBold":
                textStyle = 0;
                break;
            case "bold":
                textStyle = 1;
                break;
            case "regular":
                textStyle = 2;
                break;
            case "semiBold":
                textStyle = 3;
                break;
            default:
                textStyle = -1;
                break;
        }
        // Map the weight name to the native text style
        switch (textStyle) {
            case 0:
                textStyle = 3;
                break;
            case 1:
                textStyle = 2;
                break;
            case 3:
                textStyle = 1;
                break;
            default:
                textStyle = 0;
                break;
        }
        dXLazFontTextViewWidgetNode.setNativeTextStyle(textView, textStyle);
        String str11 = "";
        if (!TextUtils.isEmpty(fontSize)) {
            if (!(fontSize.endsWith("") || fontSize.endsWith(str11))) {
                fontSize = android.taobao.windvane.embed.a_2.a(fontSize, str11);
            }
        } else {
            fontSize = "";
        }
        float b;
        if (fontSize.endsWith(str11)) {
            b = (float) c_2.b(context, Float.parseFloat(fontSize.split(str11)[0]));
        } else if (fontSize.endsWith("")) {
            b = (float) c_2.c(context, Float.parseFloat(fontSize.split("")[0]));
        } else {
            b = 0.0f;
        }
        // A size string that fails to parse throws before this point and ends in c's catch with
        // result 0.
        dXLazFontTextViewWidgetNode.setTextSize(b);
        // An empty line limit passes -1 to setMaxLines; any other value must parse as an integer
        // or the call fails.
        if (AppEnvironment.isEmpty(maxLines)) {
            dXLazFontTextViewWidgetNode.setMaxLines(-1);
        } else {
            dXLazFontTextViewWidgetNode.setMaxLines(Integer.parseInt(maxLines));
        }
        // b is reused for the width and stays -1 when no width is given.
        b = -1.0f;
        if (!AppEnvironment.isEmpty(width)) {
            if (width.endsWith("")) {
                b = (float) c_2.c(context, Float.parseFloat(width.split("")[0]));
            } else {
                if (width.endsWith(str11)) {
                    width = width.split(str11)[0];
                }
                b = (float) c_2.b(context, Float.parseFloat(width));
            }
        }
        int widthMeasureSpec;
        // A width of zero or less, including the unset -1, is measured with UNSPECIFIED so no
        // width limit applies. Otherwise the rounded width is forced with EXACTLY, so 199.6 px
        // becomes 200. Height is always unspecified, so all lines up to the limit count.
        if (b <= 0.0f) {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        } else {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.round(b), View.MeasureSpec.EXACTLY);
        }
        dXLazFontTextViewWidgetNode.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int measuredHeight = dXLazFontTextViewWidgetNode.getMeasuredHeight();
        dXLazFontTextViewWidgetNode.getMeasuredWidth();
        if (!AppEnvironment.isEmpty(heightUnit)) {
            if (heightUnit.endsWith("")) {
                int i2 = c_2.a;
                // This branch divides pixels by density and adds 0.5; for example, 90 px at
                // density 3.0 gives 30.5.
                return ((float) measuredHeight) / context.getResources().getDisplayMetrics().density + 0.5f;
            }
        }
        // Otherwise the pixel height is passed through c_2.j and widened to float.
        return (float) c_2.j(context, measuredHeight);
    }
}
