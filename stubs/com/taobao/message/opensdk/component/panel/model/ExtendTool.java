// Stands in for com.taobao.message.opensdk.component.panel.model.ExtendTool of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.opensdk.component.panel.model;

public class ExtendTool {
    public ExtendTool() {
    }

    public Object iconId;
    public boolean isShowNewIcon;
    public String name;
    public String title;
}
