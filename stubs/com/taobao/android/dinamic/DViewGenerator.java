// Stand-in for Dinamic's DViewGenerator: one per module. It holds no templates, so making a
// view gives a failed ViewResult (no view, with the error) that callers handle.
package com.taobao.android.dinamic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamic.view.ViewResult;

import java.util.HashMap;
import java.util.Map;

public class DViewGenerator {
    private static final Map<String, DViewGenerator> GENERATORS = new HashMap<>();

    protected final String module;

    protected DViewGenerator(String module) {
        this.module = module;
    }

    /** the generator of a module */
    public static synchronized DViewGenerator h(String module) {
        return GENERATORS.computeIfAbsent(module, DViewGenerator::new);
    }

    /** makes the view of a template: fails, no template is held here */
    public ViewResult g(Context context, ViewGroup parent, DinamicTemplate template) {
        ViewResult result = new ViewResult(module);
        result.getDinamicError().a("templateNotFound", "no Dinamic template renderer: " + template);
        return result;
    }

    /** binds data to a made view */
    public ViewResult b(View view, Object data) {
        ViewResult result = new ViewResult(module);
        result.setView(view);
        if (view == null) {
            result.getDinamicError().a("viewIsNull", "no view to bind");
        }
        return result;
    }
}
