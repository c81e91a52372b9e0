// Stand-in for DinamicX's CloneableNoStyleClickSpan: a click span that keeps the text's style
// and hands clicks to its delegate (a ClickSpanDelegate of the project).
package com.taobao.android.dinamicx.view.richtext.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class CloneableNoStyleClickSpan extends ClickableSpan implements Cloneable {
    protected Object clickDelegate;
    protected View.OnClickListener listener;

    public CloneableNoStyleClickSpan() {
    }

    public Object getClickDelegate() {
        return clickDelegate;
    }

    public void setClickDelegate(Object delegate, View.OnClickListener listener) {
        this.clickDelegate = delegate;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
    }

    @Override
    public CloneableNoStyleClickSpan clone() {
        try {
            return (CloneableNoStyleClickSpan) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
