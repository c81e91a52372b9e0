// Stand-in for DinamicX's SpacedLineSpan: marks a line's bounds with its extra spacing.
package com.taobao.android.dinamicx.view.richtext.span;

public class SpacedLineSpan extends LineBoundsSpan {
    public final int spacing;

    public SpacedLineSpan(int x, int y, int spacing) {
        super(x, y);
        this.spacing = spacing;
    }
}
