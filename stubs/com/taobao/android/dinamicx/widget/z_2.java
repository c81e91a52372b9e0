// Stand-in for DinamicX's widget-node factory interface (obfuscated z_2): builds a widget node
// for the name it is registered under.
package com.taobao.android.dinamicx.widget;

public interface z_2 {
    DXWidgetNode build(Object param);
}
