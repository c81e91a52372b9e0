// Stands in for com.taobao.message.opensdk.component.panel.c_2 of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.opensdk.component.panel;

public interface c_2 {
}
