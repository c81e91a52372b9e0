// Stands in for com.taobao.message.opensdk.component.panel.MessageInputStateEnum of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.opensdk.component.panel;

public enum MessageInputStateEnum {
    VIEW_NONE,
    VIEW_EXPRESSION,
    VIEW_MORE,
    VIEW_SOFTINPUT;
}
