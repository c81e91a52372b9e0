// Stand-in for DinamicX's DXWidgetNodeFactory: a factory that builds widget nodes.
package com.taobao.android.dinamicx.widget;

public interface DXWidgetNodeFactory extends z_2 {
}
