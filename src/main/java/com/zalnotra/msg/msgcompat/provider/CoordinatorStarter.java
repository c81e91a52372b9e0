/*
 * Platform task whose only work is submitting one new NoOpCoordinatorTask to Coordinator.
 */
package com.zalnotra.msg.msgcompat.provider;

import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.platform.PlatformTask;

final class CoordinatorStarter implements PlatformTask {

    @Override
    public final void execute() {
        Coordinator.submit(new NoOpCoordinatorTask());
    }
}
