/*
 * Holds the DinamicX root view and the container view group. The root view is read from the
 * runtime context once, at construction, so a later change there is not reflected here.
 */
package com.zalnotra.android.ug.urender;

import android.view.ViewGroup;

import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;

public final class ViewRender {

    DXRootView rootView;
    ViewGroup container;

    public ViewRender(DXRuntimeContext dxRuntimeContext, ViewGroup container){
        this.rootView = dxRuntimeContext.getRootView();
        this.container = container;
    }

    public final DXRootView getRootView() {
        return rootView;
    }

    public final ViewGroup getContainer() {
        return container;
    }
}
