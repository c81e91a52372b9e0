// Stand-in for DinamicX's DXFastTextWidgetNode: a text node; drawn as a TextView here.
package com.taobao.android.dinamicx.widget;

public class DXFastTextWidgetNode extends DXTextViewWidgetNode {
    /** the native text view, once made */
    protected android.widget.TextView h;

    public DXFastTextWidgetNode() {
    }

    @Override
    protected android.view.View onCreateView(android.content.Context context) {
        return new com.taobao.android.dinamicx.view.DXNativeFastText(context);
    }

    @Override
    public android.view.View createView(android.content.Context context) {
        android.view.View view = super.createView(context);
        if (view instanceof android.widget.TextView) {
            h = (android.widget.TextView) view;
        }
        return view;
    }

    /** the typeface for a style */
    protected android.graphics.Typeface c(int style) {
        return android.graphics.Typeface.defaultFromStyle(style);
    }
}
