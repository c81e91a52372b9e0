// Stand-in for Dinamic's DinamicBase: an empty base class.
package com.taobao.android.dinamic;

public class DinamicBase {
    public DinamicBase() {
    }
}
