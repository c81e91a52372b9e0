// Stand-in for DinamicX's frame layout node (obfuscated f_2): a layout node drawn as a
// FrameLayout.
package com.taobao.android.dinamicx.widget;

public class f_2 extends DXLayout {
    public f_2() {
    }
}
