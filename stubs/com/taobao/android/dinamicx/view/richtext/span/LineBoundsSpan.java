// Stand-in for DinamicX's LineBoundsSpan: marks where a rich text line starts.
package com.taobao.android.dinamicx.view.richtext.span;

public class LineBoundsSpan {
    public final int x;
    public final int y;

    public LineBoundsSpan(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
