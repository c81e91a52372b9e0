// Stand-in for DinamicX's DXTemplateWidgetNode: a node that embeds another template; with no
// templates here it draws an empty FrameLayout.
package com.taobao.android.dinamicx.widget;

public class DXTemplateWidgetNode extends DXLayout {
    public DXTemplateWidgetNode() {
    }
}
