// Stand-in for DinamicX's recycler layout node (obfuscated p_2): a linear layout node whose
// native view is a list.
package com.taobao.android.dinamicx.widget;

public class p_2 extends DXLinearLayoutWidgetNode {
    public p_2() {
    }
}
