// Stands in for com.taobao.message.opensdk.component.panel.helper.ActionHandler of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.opensdk.component.panel.helper;

public interface ActionHandler {
}
