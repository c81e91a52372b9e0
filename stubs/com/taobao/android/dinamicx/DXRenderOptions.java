// Stand-in for DinamicX's DXRenderOptions: measure specs and user context of one render, made
// through its builder a_2.
package com.taobao.android.dinamicx;

import android.view.View;

public class DXRenderOptions {
    public static final DXRenderOptions DEFAULT_RENDER_OPTIONS = new a_2().i();

    protected int widthSpec;
    protected int heightSpec;
    protected DXUserContext userContext;
    protected Object objectUserContext;

    protected DXRenderOptions(a_2 builder) {
        this.widthSpec = builder.widthSpec;
        this.heightSpec = builder.heightSpec;
        this.userContext = builder.userContext;
        this.objectUserContext = builder.objectUserContext;
    }

    public int getWidthSpec() {
        return widthSpec;
    }

    public int getHeightSpec() {
        return heightSpec;
    }

    public DXUserContext getUserContext() {
        return userContext;
    }

    public Object getObjectUserContext() {
        return objectUserContext;
    }

    /** builder */
    public static class a_2 {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        DXUserContext userContext;
        Object objectUserContext;

        public a_2() {
        }

        /** width measure spec */
        public a_2 q(int widthSpec) {
            this.widthSpec = widthSpec;
            return this;
        }

        /** height measure spec */
        public a_2 k(int heightSpec) {
            this.heightSpec = heightSpec;
            return this;
        }

        /** user context */
        public a_2 p(DXUserContext userContext) {
            this.userContext = userContext;
            return this;
        }

        /** an object user context */
        public a_2 m(Object userContext) {
            this.objectUserContext = userContext;
            return this;
        }

        /** build */
        public DXRenderOptions i() {
            return new DXRenderOptions(this);
        }
    }
}
