// Stand-in for DinamicX's IDXBuilder: a widget-node factory.
package com.taobao.android.dinamicx.widget;

public interface IDXBuilder extends z_2 {
}
