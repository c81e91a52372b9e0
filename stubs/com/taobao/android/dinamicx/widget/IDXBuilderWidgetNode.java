// Stand-in for DinamicX's IDXBuilderWidgetNode: a factory that builds widget nodes.
package com.taobao.android.dinamicx.widget;

public interface IDXBuilderWidgetNode extends z_2 {
}
