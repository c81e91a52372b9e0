/*
 * Coordinator task whose execute is empty; CoordinatorStarter submits it.
 */
package com.zalnotra.msg.msgcompat.provider;

import com.taobao.message.kit.core.BaseTask2;

final class NoOpCoordinatorTask extends BaseTask2 {
    @Override
    public final void execute() {
    }
}
