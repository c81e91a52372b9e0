package com.taobao.message.platform.task.action;

// Stands in for com.taobao.message.platform.task.action.DefaultNodeTaskHandler of the message SDK, which the first commit uses but does not hold.
public class DefaultNodeTaskHandler {
    public DefaultNodeTaskHandler() {
    }
}
