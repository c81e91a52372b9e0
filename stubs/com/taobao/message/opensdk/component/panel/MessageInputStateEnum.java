// Stands in for com.taobao.message.opensdk.component.panel.MessageInputStateEnum of the message SDK.
package com.taobao.message.opensdk.component.panel;

public enum MessageInputStateEnum {
    VIEW_NONE,
    VIEW_EXPRESSION,
    VIEW_MORE,
    VIEW_SOFTINPUT;
}
