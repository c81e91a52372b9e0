// Stands in for com.taobao.message.platform.Task2 of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.platform;

public interface Task2 {

    default Object execute() {
        return null;
    }
}
