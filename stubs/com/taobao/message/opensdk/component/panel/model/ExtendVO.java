// Stand-in for the message SDK's extend-panel item as shown: title, icon-font text or icon resource,
// "new" badge, action name.
package com.taobao.message.opensdk.component.panel.model;

public class ExtendVO {
    public String action;
    public String title;
    public String iconId;
    public int iconResId;
    public boolean isShowNewIcon;

    public ExtendVO() {
    }
}
