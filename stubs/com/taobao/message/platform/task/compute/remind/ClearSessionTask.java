// Stands in for com.taobao.message.platform.task.compute.remind.ClearSessionTask of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.platform.task.compute.remind;

public class ClearSessionTask {
    public ClearSessionTask() {
    }
}
