// Stand-in for Dinamic's ViewResult: a made view, or the error that stopped it.
package com.taobao.android.dinamic.view;

import android.view.View;

public class ViewResult {
    protected final String module;
    protected View view;
    protected final DinamicError dinamicError = new DinamicError();

    public ViewResult(String module) {
        this.module = module;
    }

    /** whether it succeeded */
    public boolean b() {
        return view != null && dinamicError.isEmpty();
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public DinamicError getDinamicError() {
        return dinamicError;
    }

    public String getModule() {
        return module;
    }
}
