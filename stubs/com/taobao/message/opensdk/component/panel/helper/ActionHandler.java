// Stand-in for the message SDK's extend-panel action handler (com.taobao.message.opensdk.component.panel.helper):
// handles one tapped tool; true when it took the action.
package com.taobao.message.opensdk.component.panel.helper;

public interface ActionHandler {
    boolean handleAction(ExtendActionHelper.ExtendAction action);
}
