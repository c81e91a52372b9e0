// Stand-in for DinamicX's DXSliderLayout: a horizontal scroller layout showing one child node
// per page; keeps the current page index.
package com.taobao.android.dinamicx.widget;

public class DXSliderLayout extends DXScrollerLayout {
    public DXSliderLayout() {
        orientation = 0;
    }
}
