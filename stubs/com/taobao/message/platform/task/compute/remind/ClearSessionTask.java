package com.taobao.message.platform.task.compute.remind;

// Stands in for com.taobao.message.platform.task.compute.remind.ClearSessionTask of the message SDK, which the first commit uses but does not hold.
public class ClearSessionTask {
    public ClearSessionTask() {
    }
}
