// Stand-in for Dinamic's DinamicParams: what an expression or view binding sees (module,
// view result, data), made through its builder a_2.
package com.taobao.android.dinamic.model;

import com.taobao.android.dinamic.view.ViewResult;

/**
 * Fields are copied once from the builder a_2 when f() builds; each builder setter returns the
 * builder for chaining, any field left unset stays null, and h() changes nothing.
 */
public class DinamicParams {
    protected final String module;
    protected final ViewResult viewResult;
    protected final Object originalData;
    protected final Object currentData;

    protected DinamicParams(a_2 b) {
        this.module = b.module;
        this.viewResult = b.viewResult;
        this.originalData = b.originalData;
        this.currentData = b.currentData;
    }

    public String getModule() {
        return module;
    }

    public ViewResult getViewResult() {
        return viewResult;
    }

    public Object getOriginalData() {
        return originalData;
    }

    public Object getCurrentData() {
        return currentData;
    }

    /** builder */
    public static class a_2 {
        String module;
        ViewResult viewResult;
        Object originalData;
        Object currentData;

        public a_2() {
        }

        /** the dinamic context (none here) */
        public a_2 h() {
            return this;
        }

        /** module */
        public a_2 i(String module) {
            this.module = module;
            return this;
        }

        /** view result */
        public a_2 k(ViewResult viewResult) {
            this.viewResult = viewResult;
            return this;
        }

        /** original data */
        public a_2 j(Object data) {
            this.originalData = data;
            return this;
        }

        /** current data */
        public a_2 g(Object data) {
            this.currentData = data;
            return this;
        }

        /** build */
        public DinamicParams f() {
            return new DinamicParams(this);
        }
    }
}
