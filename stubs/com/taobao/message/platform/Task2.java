// Stands in for com.taobao.message.platform.Task2 of the message SDK.
package com.taobao.message.platform;

public interface Task2 {

    default Object execute() {
        return null;
    }
}
