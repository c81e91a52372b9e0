package com.taobao.message.kit.core;

// Stands in for com.taobao.message.kit.core.BaseTask2 of the message SDK, which the first commit uses but does not hold.
public class BaseTask2 {
    public BaseTask2() {
    }

    public void execute() {
    }

    public void run() {
    }
}
