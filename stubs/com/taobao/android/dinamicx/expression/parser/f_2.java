// Stand-in for DinamicX's expression-tree node (obfuscated f_2): no template expressions are
// parsed here, so it evaluates to null.
package com.taobao.android.dinamicx.expression.parser;

public class f_2 extends e_2 {
    public f_2() {
    }
}
