// Stands in for com.taobao.message.opensdk.component.panel.model.ExpressionBar of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.opensdk.component.panel.model;

public class ExpressionBar {
    public ExpressionBar() {
    }

    public java.lang.CharSequence getIcon() {
        return null;
    }

    public android.graphics.drawable.Drawable getIconRes() {
        return null;
    }

    public String getType() {
        return null;
    }

    public boolean isSelect() {
        return false;
    }
}
