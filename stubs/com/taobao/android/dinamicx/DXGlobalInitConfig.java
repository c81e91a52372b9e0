// Stand-in for DinamicX's DXGlobalInitConfig: global settings given once at start (debug,
// global widgets and event handlers, the image-view factory, the monitor), made through its
// Builder.
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.widget.a0_2;
import com.taobao.android.dinamicx.widget.z_2;

public class DXGlobalInitConfig {
    final boolean isDebug;
    final DXLongSparseArray<z_2> globalWidgets;
    final DXLongSparseArray<? extends s_2> globalEventHandlers;
    final a0_2 imageViewFactory;
    final Object appMonitor;

    protected DXGlobalInitConfig(Builder builder) {
        this.isDebug = builder.isDebug;
        this.globalWidgets = builder.globalWidgets;
        this.globalEventHandlers = builder.globalEventHandlers;
        this.imageViewFactory = builder.imageViewFactory;
        this.appMonitor = builder.appMonitor;
    }

    public static class Builder {
        boolean isDebug;
        DXLongSparseArray<z_2> globalWidgets;
        DXLongSparseArray<? extends s_2> globalEventHandlers;
        a0_2 imageViewFactory;
        Object appMonitor;

        public Builder() {
        }

        /** debug */
        public Builder k(boolean debug) {
            this.isDebug = debug;
            return this;
        }

        /** the app monitor (an IDXAppMonitor) */
        public Builder j(Object monitor) {
            this.appMonitor = monitor;
            return this;
        }

        /** global event handlers */
        public Builder m(DXLongSparseArray<? extends s_2> handlers) {
            this.globalEventHandlers = handlers;
            return this;
        }

        /** global widgets */
        public Builder n(DXLongSparseArray<z_2> widgets) {
            this.globalWidgets = widgets;
            return this;
        }

        /** turns the pipeline cache on */
        public Builder p() {
            return this;
        }

        /** the remote-settings adapter */
        public Builder o(Object configAdapter) {
            return this;
        }

        /** the app's request adapter (the stand-in engine makes no requests of its own) */
        public Builder l(Object requestAdapter) {
            return this;
        }

        /** the image-view factory */
        public Builder q(a0_2 factory) {
            this.imageViewFactory = factory;
            return this;
        }

        /** build */
        public DXGlobalInitConfig i() {
            return new DXGlobalInitConfig(this);
        }
    }
}
