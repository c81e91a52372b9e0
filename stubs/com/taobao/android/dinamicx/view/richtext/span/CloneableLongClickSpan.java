// Stand-in for DinamicX's CloneableLongClickSpan: a span that hands long clicks to its
// delegate (a LongClickSpanDelegate of the project).
package com.taobao.android.dinamicx.view.richtext.span;

import android.view.View;

public class CloneableLongClickSpan implements Cloneable {
    protected Object longClickSpanDelegate;
    protected View.OnLongClickListener listener;

    public CloneableLongClickSpan() {
    }

    public Object getLongClickSpanDelegate() {
        return longClickSpanDelegate;
    }

    public void setLongClickSpanDelegate(Object delegate, View.OnLongClickListener listener) {
        this.longClickSpanDelegate = delegate;
        this.listener = listener;
    }

    public boolean onLongClick(View widget) {
        return listener != null && listener.onLongClick(widget);
    }

    @Override
    public CloneableLongClickSpan clone() {
        try {
            return (CloneableLongClickSpan) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
