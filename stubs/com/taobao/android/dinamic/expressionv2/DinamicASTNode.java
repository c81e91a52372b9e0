// Stand-in for Dinamic's DinamicASTNode: a node of a parsed expression.
package com.taobao.android.dinamic.expressionv2;

public class DinamicASTNode {
    protected Object value;

    public DinamicASTNode() {
    }

    /** evaluates the node */
    public Object c() {
        return value;
    }
}
