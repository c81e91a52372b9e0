// Stand-in for com.taobao.message.opensdk.component.panel.model.ExpressionBar of the message SDK: one tab of the
// expression panel's bar (icon URL or icon resource, type 0 = small emoji grid, selected flag).
package com.taobao.message.opensdk.component.panel.model;

public class ExpressionBar {
    private String icon;
    private int iconRes;
    private int type;
    private boolean select;

    public ExpressionBar() {
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
