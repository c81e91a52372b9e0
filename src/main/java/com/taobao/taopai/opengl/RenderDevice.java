/*
 * Owns one handler thread and command queue per context of the EGL manager. Queue 0 makes the
 * first context and publishes a DeviceDescription. Every other queue is given the same init task,
 * so its context is made only after that one finishes. close releases each context on its own
 * thread before the threads stop.
 */
package com.taobao.taopai.opengl;

import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.io.Closeable;
import java.util.concurrent.FutureTask;

public final class RenderDevice implements Closeable {

	private final ContextManager backend;
	private final HandlerThread[] threads;
	private final DefaultCommandQueue[] queues;

	private DeviceDescription deviceDescription;

	RenderDevice(EglContextManager backend, EglConfigChooser config) {
		this.backend = backend;

		final int context_count = backend.getContextCount();
		threads = new HandlerThread[context_count];
		queues = new DefaultCommandQueue[context_count];

		// start threads
		for (int i = 0; i < threads.length; ++i) {
			threads[i] = new HandlerThread("DefaultCommandQueue" + i);
			threads[i].start();
		}
		// create queues
		for (int i = 0; i < queues.length; ++i) {
			// getLooper blocks until the thread's looper exists, which is why every thread is
			// started before any queue is built.
			Looper looper = threads[i].getLooper();
			queues[i] = new DefaultCommandQueue(i /* contextId */, looper, this.backend, this);
		}

		FutureTask<?> init_task = new FutureTask(new DeviceInitTask(this, config));
		queues[0].post(init_task);
		for (int contextId = 1; contextId < queues.length; ++contextId) {
			DefaultCommandQueue queue = queues[contextId];
			queue.post(new FutureTask(new NodeHolderImpl(this, queue, init_task)));
		}
	}


	final void initQueue(DefaultCommandQueue queue, FutureTask<?> init_task)
		throws Exception
	{
		// get blocks until the init task on queue 0 has finished, and rethrows any failure from it
		// wrapped in ExecutionException.
		Object config = init_task.get();
		backend.makeContext(queue.contextId, config);
	}

	@NonNull
	public final EglSurfaceOutput createSurface(Object surface) {
		return backend.createSurface(surface);
	}

	@Override
	public final void close() {
		for (int i = 0; i < queues.length; ++i) {
			DefaultCommandQueue queue = queues[i];
			queues[i] = null;
			// Each context is destroyed on the thread that owns it, and quitSafely below still
			// runs messages already due, so these release tasks run before the loops end.
			queue.handler.post(() -> releaseQueue(queue));
		}

		for (HandlerThread thread : threads) {
			thread.quitSafely();
		}
	}

	public final DefaultCommandQueue getQueue(int index) {
		return queues[index];
	}

	public final int getQueueCount() {
		return queues.length;
	}

	public final synchronized DeviceDescription getDeviceDescription() {
		return deviceDescription;
	}

	public final synchronized DeviceDescription awaitDeviceDescription() {
		while (null == deviceDescription) {
			try {
				// Waits in 100 ms slices and rechecks the field after each; an interrupt ends the
				// wait, and the result may then be null.
				wait(100);
			} catch (InterruptedException e) {
				break;
			}
		}
		return deviceDescription;
	}

	final void releaseQueue(DefaultCommandQueue queue) {
		backend.destroyContext(queue.contextId);
	}

	final void initDevice(Object config)
		throws Exception
	{
		final int version = backend.makeContext(0, config);
		final DeviceDescription d = new DeviceDescription(version);
		synchronized (this) {
			this.deviceDescription = d;
			this.notifyAll();
		}
	}
}
