// Stand-in for Dinamic's DinamicASTBuilder: no expression language stands here, so building a
// tree gives null.
package com.taobao.android.dinamic.expressionv2;

import android.util.Pair;

import com.taobao.android.dinamic.model.DinamicParams;

public class DinamicASTBuilder {
    protected DinamicParams params;

    public DinamicASTBuilder() {
    }

    public void setDinamicParams(DinamicParams params) {
        this.params = params;
    }

    /** the tree of the tokens, or null */
    public DinamicASTNode a(Pair tokens) {
        return null;
    }
}
