// Stand-in for Dinamic's DinamicViewAdvancedConstructor: makes a template's native view; the
// project's constructors override initializeView and set attributes by DinamicAttr methods.
package com.taobao.android.dinamic.dinamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.android.dinamic.model.DinamicParams;

import java.util.ArrayList;
import java.util.Map;

public class DinamicViewAdvancedConstructor {
    public DinamicViewAdvancedConstructor() {
    }

    public View initializeView(String name, Context context, AttributeSet attrs) {
        return new View(context);
    }

    public void setAttributes(View view, Map<String, Object> elementData, ArrayList<String> attrNames,
            DinamicParams params) {
    }
}
