/*
 * Measures how wide a text would be drawn at a given size and weight, for use in DX expressions. A
 * throwaway FontTextView is built from the root view's context and given the size, typeface and
 * text. It is then measured without limits, and its measured width is passed through c_2.j and
 * returned. Fewer than three arguments, or any failure, gives Integer 0; a null dXRuntimeContext
 * also fails inside the try and gives 0.
 */
package com.zalnotra.android.chameleon.expression;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.zalnotra.android.chameleon.monitor.DisplayTypeMonitor;
import com.zalnotra.core.utils.FontHelper;
import com.zalnotra.core.view.FontTextView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.widget.utils.c_2;

public final class FontWidthFunction extends com.taobao.android.dinamicx.expression.parser.a_2 {
    @Override
    public final Object c(Object[] objArr, DXRuntimeContext dXRuntimeContext) {
        int i = 0;
        if (objArr != null) {
            if (objArr.length >= 3) {
                try {
                    Context context = dXRuntimeContext.getRootView().getContext();
                    // All three arguments must be Strings. Size and weight must also parse as
                    // numbers, or the catch reports the error and 0 is returned.
                    String text = (String) objArr[0];
                    String textSize = (String) objArr[1];
                    String fontWeight = (String) objArr[2];
                    FontTextView fontTextView = new FontTextView(context);
                    fontTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    // The parsed size goes through c_2.b and is then applied in pixel units.
                    fontTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, c_2.b(context, Float.valueOf(textSize).floatValue()));
                    fontTextView.setIncludeFontPadding(false);
                    // Map the requested weight to a FontHelper typeface style
                    switch (Integer.valueOf(fontWeight).intValue()) {
                        case 0:
                            // i is still 0 here, so weight 0 asks for style 0. Weights outside 0
                            // to 5 leave the view's default typeface.
                            fontTextView.setTypeface(FontHelper.getCurrentTypeface(context, i));
                            break;
                        case 1:
                            fontTextView.setTypeface(FontHelper.getCurrentTypeface(context, FontHelper.STYLE_BOLD));
                            break;
                        case 2:
                            fontTextView.setTypeface(FontHelper.getCurrentTypeface(context, FontHelper.STYLE_ITALIC));
                            break;
                        case 3:
                            fontTextView.setTypeface(FontHelper.getCurrentTypeface(context, FontHelper.STYLE_SEMI_BOLD_ITALIC));
                            break;
                        case 4:
                            fontTextView.setTypeface(FontHelper.getCurrentTypeface(context, FontHelper.STYLE_SEMI_BOLD));
                            break;
                        case 5:
                            fontTextView.setTypeface(FontHelper.getCurrentTypeface(context, 7));
                            break;
                        default:
                            break;
                    }
                    fontTextView.setText(text);
                    fontTextView.getText().toString();
                    // i is 0, and mode 0 is MeasureSpec.UNSPECIFIED, so both dimensions are
                    // measured without a limit and the width is what the text asks for.
                    int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(i, i);
                    fontTextView.measure(makeMeasureSpec, makeMeasureSpec);
                    return c_2.j(context, fontTextView.getMeasuredWidth());
                } catch (Throwable th) {
                    DisplayTypeMonitor.commitDataParserException(th.toString());
                }
            }
        }
        return Integer.valueOf(i);
    }
}
