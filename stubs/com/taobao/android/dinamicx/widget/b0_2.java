// Stand-in for DinamicX's image node base (obfuscated b0_2).
package com.taobao.android.dinamicx.widget;

public class b0_2 extends DXImageWidgetNode {
    public b0_2() {
    }
}
