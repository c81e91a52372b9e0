// Stands in for com.taobao.message.opensdk.component.panel.model.ExtendMenuItem of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.opensdk.component.panel.model;

public class ExtendMenuItem {
    public ExtendMenuItem() {
    }
}
