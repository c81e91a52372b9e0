// Stands in for com.taobao.message.opensdk.component.panel.helper.ExtendActionHelper of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.opensdk.component.panel.helper;

public class ExtendActionHelper {
    public ExtendActionHelper() {
    }

    private com.taobao.message.opensdk.component.panel.helper.ActionHandler _fallbackHandler;

    public static class ActionRequest {
    }
    public static class ExtendAction {
    }

    public void addHandler(String p0, com.taobao.message.opensdk.component.panel.helper.ActionHandler p1) {
    }

    public void handleAction(Object p0) {
    }

    public void setFallbackHandler(com.taobao.message.opensdk.component.panel.helper.ActionHandler p0) {
        _fallbackHandler = p0;
    }
}
