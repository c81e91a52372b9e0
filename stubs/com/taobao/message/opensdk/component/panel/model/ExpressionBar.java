package com.taobao.message.opensdk.component.panel.model;

// Stands in for com.taobao.message.opensdk.component.panel.model.ExpressionBar of the message SDK, which the first commit uses but does not hold.
public class ExpressionBar {
    public ExpressionBar() {
    }

    public boolean getIcon() {
        return false;
    }

    public android.graphics.drawable.Drawable getIconRes() {
        return null;
    }

    public Object getType() {
        return null;
    }

    public void isSelect() {
    }
}
