// Stand-in for Dinamic's DTextViewConstructor: makes a TextView and sets its text attributes
// (text, color, size) from the element's data.
package com.taobao.android.dinamic.constructor;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.ArrayList;
import java.util.Map;

/**
 * Applies only attributes named in attrNames: null text shows empty, an unparsable color or size
 * leaves the current one, and size strips "np" before reading dp, so "12np" sets 12 dp.
 */
public class DTextViewConstructor extends DinamicViewAdvancedConstructor {
    public DTextViewConstructor() {
    }

    @Override
    public View initializeView(String name, Context context, AttributeSet attrs) {
        return new TextView(context, attrs);
    }

    @Override
    public void setAttributes(View view, Map<String, Object> elementData, ArrayList<String> attrNames,
            DinamicParams params) {
        if (!(view instanceof TextView) || elementData == null || attrNames == null) {
            return;
        }
        TextView tv = (TextView) view;
        if (attrNames.contains("dText")) {
            Object text = elementData.get("dText");
            tv.setText(text != null ? String.valueOf(text) : "");
        }
        if (attrNames.contains("dTextColor")) {
            Object color = elementData.get("dTextColor");
            try {
                tv.setTextColor(Color.parseColor(String.valueOf(color)));
            } catch (IllegalArgumentException ignored) {
                // keeps the current color
            }
        }
        if (attrNames.contains("dTextSize")) {
            Object size = elementData.get("dTextSize");
            try {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(String.valueOf(size).replace("np", "")));
            } catch (NumberFormatException ignored) {
                // keeps the current size
            }
        }
    }
}
