/*
 * Idle handler that can say which other handler it stands for.
 */
package com.alibaba.android.dingtalk.anrcanary.base.monitor;

import android.os.MessageQueue;

public interface IdleHandlerProxy extends MessageQueue.IdleHandler {
    boolean matches(MessageQueue.IdleHandler other);
}
