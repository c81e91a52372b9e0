// Stand-in for the message SDK's extend-panel tool: a request (action name, link) with its title and
// icon-font text.
package com.taobao.message.opensdk.component.panel.model;

import com.taobao.message.opensdk.component.panel.helper.ExtendActionHelper;

public class ExtendTool extends ExtendActionHelper.ActionRequest {
    public String title;
    public String iconId;
    public boolean isShowNewIcon;

    public ExtendTool() {
    }

    public ExtendTool(String title, String iconId, String name, String actionUrl) {
        this.title = title;
        this.iconId = iconId;
        this.name = name;
        this.actionUrl = actionUrl;
    }
}
