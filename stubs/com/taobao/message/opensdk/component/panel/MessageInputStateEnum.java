package com.taobao.message.opensdk.component.panel;

// Stands in for com.taobao.message.opensdk.component.panel.MessageInputStateEnum of the message SDK, which the first commit uses but does not hold.
public class MessageInputStateEnum {
    public MessageInputStateEnum() {
    }

    public static final int VIEW_EXPRESSION = 1;
    public static final int VIEW_MORE = 2;
    public static final String VIEW_NONE = "VIEW_NONE";
    public static final int VIEW_SOFTINPUT = 3;
}
