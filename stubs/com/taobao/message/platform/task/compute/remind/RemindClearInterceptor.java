// Stands in for com.taobao.message.platform.task.compute.remind.RemindClearInterceptor of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.platform.task.compute.remind;

public class RemindClearInterceptor {
    public RemindClearInterceptor() {
    }
}
