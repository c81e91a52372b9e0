// Stand-in for DinamicX's DXTextInputWidgetNode: a text input node.
package com.taobao.android.dinamicx.widget;

public class DXTextInputWidgetNode extends TextInputBaseWidgetNode {
    public DXTextInputWidgetNode() {
    }
}
