/*
 * A Callable that passes its RenderDevice, command queue and setup FutureTask to device.initQueue;
 * the device does the waiting and the context work.
 */
package com.taobao.taopai.opengl;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/*
 * Missing class of the TaoPai render device, named NodeHolderImpl by its caller (it takes the
 * project's RenderDevice and DefaultCommandQueue). The task each command queue after the first runs
 * on its own thread: it waits for the device to be set up and then makes that queue's context
 * current there.
 */
final class NodeHolderImpl implements Callable<Object> {

    private final RenderDevice device;
    private final DefaultCommandQueue queue;
    private final FutureTask<?> initTask;

    NodeHolderImpl(RenderDevice device, DefaultCommandQueue queue, FutureTask<?> initTask) {
        this.device = device;
        this.queue = queue;
        this.initTask = initTask;
    }

    @Override
    public Object call() throws Exception {
        // Exceptions from initQueue pass out of call to whoever runs the task; the result is
        // always null.
        device.initQueue(queue, initTask);
        return null;
    }
}
