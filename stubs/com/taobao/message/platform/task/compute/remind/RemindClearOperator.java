// Stands in for com.taobao.message.platform.task.compute.remind.RemindClearOperator of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.platform.task.compute.remind;

public class RemindClearOperator {
    public RemindClearOperator() {
    }
}
