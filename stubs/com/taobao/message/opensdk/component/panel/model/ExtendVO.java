// Stands in for com.taobao.message.opensdk.component.panel.model.ExtendVO of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.opensdk.component.panel.model;

public class ExtendVO {
    public ExtendVO() {
    }

    public String action;
    public Object iconId;
    public int iconResId;
    public boolean isShowNewIcon;
    public String title;
}
