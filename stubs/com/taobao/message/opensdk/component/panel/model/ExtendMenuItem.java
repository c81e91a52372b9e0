// Stand-in for the message SDK's extend-menu entry of the remote config (parsed from JSON): title, icon
// name, action, link and format version.
package com.taobao.message.opensdk.component.panel.model;

public class ExtendMenuItem {
    public String title;
    public String icon;
    public String action;
    public String actionUrl;
    public int version;

    public ExtendMenuItem() {
    }
}
