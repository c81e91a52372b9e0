/*
 * RippleManager.init submits this task through Coordinator.runTask, and its run body performs no
 * work.
 */
package com.taobao.message.ripple;

import com.taobao.message.kit.core.BaseTask2;

final class RippleInitTask extends BaseTask2 {
    @Override
    public final void run() {
    }
}
