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
        Object obj = null;
        Context context = dXRuntimeContext.getContext();
        int length;
        if (objArr != null) {
            length = objArr.length;
            if (length != 0) {
                try {
                    Object obj2 = objArr[0];
                    String str = obj2 instanceof String ? (String) obj2 : "";
                    obj2 = objArr[1];
                    String str2 = obj2 instanceof String ? (String) obj2 : "";
                    obj2 = objArr[2];
                    String str3 = obj2 instanceof String ? (String) obj2 : "";
                    obj2 = objArr[3];
                    String str4 = obj2 instanceof String ? (String) obj2 : "";
                    obj2 = objArr[4];
                    String str5 = obj2 instanceof String ? (String) obj2 : "";
                    obj2 = objArr[5];
                    String string = obj2 instanceof String ? (String) obj2 : "";
                    obj = Float.valueOf(measureTextHeight(context, str, str2, str3, str4, str5, string));
                } catch (Throwable th) {
                    DisplayTypeMonitor.commitDataParserException(th.toString());
                    obj = 0;
                }
            }
        }
        return obj;
    }

    public static float measureTextHeight(Context context, String str, String str2, String str3, String str4, String str5, String str6) {
        int i;
        DXLazFontTextViewWidgetNode dXLazFontTextViewWidgetNode = new DXLazFontTextViewWidgetNode();
        dXLazFontTextViewWidgetNode.setParentWidget(new DXLayout());
        dXLazFontTextViewWidgetNode.setText(str);
        TextView textView = null;
        // The measuring TextView is private in the superclass, so it is read reflectively
        try {
            Field declaredField = DXLazFontTextViewWidgetNode.class.getSuperclass().getDeclaredField("textViewUtilForMeasure");
            declaredField.setAccessible(true);
            textView = (TextView) declaredField.get(dXLazFontTextViewWidgetNode);
        } catch (Exception unused) {
        }
        switch (str3) {
            case "extraBold":
                i = 0;
                break;
            case "bold":
                i = 1;
                break;
            case "regular":
                i = 2;
                break;
            case "semiBold":
                i = 3;
                break;
            default:
                i = -1;
                break;
        }
        // Map the weight name to the native text style
        switch (i) {
            case 0:
                i = 3;
                break;
            case 1:
                i = 2;
                break;
            case 3:
                i = 1;
                break;
            default:
                i = 0;
                break;
        }
        dXLazFontTextViewWidgetNode.setNativeTextStyle(textView, i);
        String str11 = "";
        if (!TextUtils.isEmpty(str4)) {
            if (!(str4.endsWith("") || str4.endsWith(str11))) {
                str4 = android.taobao.windvane.embed.a_2.a(str4, str11);
            }
        } else {
            str4 = "";
        }
        float b;
        if (str4.endsWith(str11)) {
            b = (float) c_2.b(context, Float.parseFloat(str4.split(str11)[0]));
        } else if (str4.endsWith("")) {
            b = (float) c_2.c(context, Float.parseFloat(str4.split("")[0]));
        } else {
            b = 0.0f;
        }
        dXLazFontTextViewWidgetNode.setTextSize(b);
        if (AppEnvironment.isEmpty(str5)) {
            dXLazFontTextViewWidgetNode.setMaxLines(-1);
        } else {
            dXLazFontTextViewWidgetNode.setMaxLines(Integer.parseInt(str5));
        }
        b = -1.0f;
        if (!AppEnvironment.isEmpty(str2)) {
            if (str2.endsWith("")) {
                b = (float) c_2.c(context, Float.parseFloat(str2.split("")[0]));
            } else {
                if (str2.endsWith(str11)) {
                    str2 = str2.split(str11)[0];
                }
                b = (float) c_2.b(context, Float.parseFloat(str2));
            }
        }
        int widthMeasureSpec;
        if (b <= 0.0f) {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        } else {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.round(b), 1073741824);
        }
        dXLazFontTextViewWidgetNode.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, 0));
        int measuredHeight = dXLazFontTextViewWidgetNode.getMeasuredHeight();
        dXLazFontTextViewWidgetNode.getMeasuredWidth();
        if (!AppEnvironment.isEmpty(str6)) {
            if (str6.endsWith("")) {
                int i2 = c_2.a;
                return ((float) measuredHeight) / context.getResources().getDisplayMetrics().density + 0.5f;
            }
        }
        return (float) c_2.j(context, measuredHeight);
    }
}
