// Stand-in for DinamicX's DXLayoutParamAttribute: the layout values last given to a native
// view's LayoutParams.
package com.taobao.android.dinamicx.model;

public class DXLayoutParamAttribute {
    public int widthAttr;
    public int heightAttr;
    public float weightAttr;
    public int layoutGravityAttr;
    public int oldGravity = -1;

    public DXLayoutParamAttribute() {
    }
}
