/*
 * Contract that ViewEngine uses to build component views. attachEngine is called once when the
 * engine is constructed. For each view, prepare runs first, then createView, and bindView only
 * when createView returned a View.
 */
package com.zalnotra.android.ug.urender;

import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zalnotra.android.ug.ultron.common.model.IDMComponent;

public interface ComponentViewAdapter {
    void attachEngine(ViewEngine viewEngine);
    void prepare();
    @Nullable
    Object createView(IDMComponent component, ViewGroup parent, int viewType);
    void bindView(IDMComponent component, Object viewObj);
}
