package com.alvavia.android.compat.dinamic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;

/**
 * A native view that stands for the dinamic element named by getElementName: createView makes the
 * view once (onCreateView) and keeps it, bindData fills it. The engine may be null when the view
 * renders without templates.
 */
public abstract class BaseDinamicView {

    protected final AriseDinamicEngine engine;
    private View view;

    public BaseDinamicView(AriseDinamicEngine engine) {
        this.engine = engine;
    }

    public abstract String getElementName();

    protected abstract View onCreateView(Context context, ViewGroup parent);

    public abstract void bindData(JSONObject data);

    public final View createView(Context context, ViewGroup parent) {
        // Each call makes a new view and replaces the one kept before; getView returns the latest.
        view = onCreateView(context, parent);
        return view;
    }

    /** The view made by createView; null before. */
    public View getView() {
        return view;
    }
}
