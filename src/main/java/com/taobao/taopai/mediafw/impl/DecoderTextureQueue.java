/*
 * Turns decoded video samples into an external GL texture through a SurfaceTexture, with a
 * timestamp and a transform matrix for each frame. Samples arrive through offer, where a
 * TimeEditor may remap or drop them, and wait in a locked queue. queueSampleToTexture moves one
 * sample at a time into the pending slot and calls seekToSample on the upstream port for it. When
 * the SurfaceTexture signals a frame on the command-queue handler, frameReady is set and the
 * downstream port is pulled. updateFrame then latches the frame, makes the pending sample current
 * and queues the next one.
 */
package com.taobao.taopai.mediafw.impl;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Process;
import android.view.Surface;

import androidx.annotation.GuardedBy;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.IndexedSampleSourcePort;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.SampleConsumerPort;
import com.taobao.taopai.mediafw.SimplePullPort;
import com.taobao.taopai.mediafw.TextureProducerPort;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.util.ThreadChecks;

import java.util.ArrayDeque;
import java.util.concurrent.TimeUnit;

public class DecoderTextureQueue
	extends GlCommandNode
	implements SampleConsumerPort, TextureProducerPort, SurfaceTexture.OnFrameAvailableListener {

	/**
	 * Downstream consumer; it is pulled each time a new frame is available in the SurfaceTexture.
	 */
	private SimplePullPort sourcePort;
	/**
	 * Upstream producer; every sample, whether kept or dropped, is handed back to it through
	 * seekToSample.
	 */
	private IndexedSampleSourcePort sinkPort;

	private int flags;
	/**
	 * currentSample is the sample whose frame is in the texture; pendingSample was sent to the
	 * surface but its frame is not latched yet, and there is at most one.
	 */
	private MediaSample<?> currentSample;
	private MediaSample<?> pendingSample;

	@GuardedBy("this")
	private final ArrayDeque<MediaSample<?>> sampleQueue = new ArrayDeque<>();

	private int textureId;
	private SurfaceTexture surfaceTexture;
	private Surface inputSurface;
	/**
	 * Set by onFrameAvailable and cleared by updateFrame, so each availability callback latches at
	 * most one frame.
	 */
	private boolean frameReady;
	/**
	 * getTransformMatrix returns this same array, and each updateFrame overwrites it, so callers
	 * must copy it to keep the values.
	 */
	private final float[] transformMatrix = new float[16];

	private TimeEditor timeEditor;
	private long startTime;

	public DecoderTextureQueue(
		NodeEventListener listener,
		DefaultCommandQueue commandQueue) {

		super(listener, commandQueue);
	}

	@Override
	public final ConsumerPort getInputPort(int index) {
		return index == 0 ? this : null;
	}

	@Override
	public final ProducerPort getOutputPort(int index) {
		return index == 0 ? this : null;
	}

	@Override
	protected final void onExecute(int newState) {
		// Only one sample may be in flight; if one is pending, updateFrame queues the next sample
		// after latching it.
		if (null == pendingSample) {
			queueSampleToTexture();
		}
	}

	@Override
	protected final void onPause() {
		int[] tmp = new int[1];
		GLES20.glGenTextures(1, tmp, 0);
		this.textureId = tmp[0];

		this.surfaceTexture = new SurfaceTexture(this.textureId);
		Handler handler = this.commandQueue.getHandler();
		// The frame callback runs on the command queue's handler, the same thread that updateFrame
		// and the getters assert.
		this.surfaceTexture.setOnFrameAvailableListener(this, handler);
		Surface surface = new Surface(this.surfaceTexture);
		// getInputSurface stays null until this post runs; context.onStart is called only once the
		// surface is stored.
		this.context.post(() -> onSurfaceReady(surface));
	}

	@Override
	protected final void onCallArg(int arg) {
		// bit 0: end of stream reached
		this.flags |= 1;
		// arg is not read, so any call sets the end-of-stream bit.
		checkEndOfStream();
	}

	@Override
	protected final void onStart() {
		postArg(0);
	}

	@Override
	protected final void onStop() {

	}

	@Override
	protected final void onUnload() {
		this.surfaceTexture.release();
		GLES20.glDeleteTextures(1, new int[] { this.textureId }, 0);
	}

	@Override
	protected final int checkReady() {
		if (null == this.sinkPort || null == this.sourcePort) {
			String.format("Node(%d, %s): source or sink not connected",
				((DefaultNodeHolder) this.context).id,
				this.context.getTag());

			return -1;
		}

		return 0;
	}

	public Surface getInputSurface() {
		return this.inputSurface;
	}

	final void onSurfaceReady(Surface surface) {
		this.inputSurface = surface;
		this.context.onStart();
	}

	@Override
	public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
		String.format("Node(%d, %s): onFrameAvailable",
			((DefaultNodeHolder) this.context).id,
			this.context.getTag());

		this.frameReady = true;

		this.sourcePort.pull();
	}

	@Override
	public final boolean offer(Object item) {
		MediaSample sample = (MediaSample) item;

		long timeUs = sample.pts;
		if (null != this.timeEditor) {
			// A nonzero mapFrameIndex drops the sample: it is handed back with Long.MAX_VALUE,
			// never queued, and offer still returns true.
			if (0 != this.timeEditor.mapFrameIndex(sample.flags, timeUs)) {
				this.sinkPort.seekToSample(sample.id, Long.MAX_VALUE);

				return true;
			}

			timeUs = this.timeEditor.mapTime(timeUs);
			// Kept samples have their pts rewritten in place, so later stages see edited time.
			sample.pts = timeUs;
		}

		final boolean wakeUp;

		synchronized (this) {
			// Only the change from empty to non-empty posts a wake-up message; samples queued
			// behind it are drained one by one by updateFrame.
			wakeUp = this.sampleQueue.isEmpty();
			this.sampleQueue.addLast(sample);
		}

		String.format("Node(%d, %s): queue frame %d wakeUp=%b", ((DefaultNodeHolder) this.context).id, this.context.getTag(), sample.pts, wakeUp);

		if (wakeUp) {
			postMessage(0, 0);
		}

		return true;
	}

	@Override
	public void setSourcePortLink(int index, ConsumerPort dest) {
		if (index != 0) {
			throw new IndexOutOfBoundsException();
		}
		setSourcePortLink((SimplePullPort) dest);
	}

	public void setSourcePortLink(SimplePullPort dest) {
		this.sourcePort = dest;
	}

	@Override
	public void setSinkPortLink(int index, ProducerPort dest) {
		if (index != 0) {
			throw new IndexOutOfBoundsException();
		}
		setSinkPortLink((IndexedSampleSourcePort) dest);
	}

	public void setSinkPortLink(IndexedSampleSourcePort dest) {
		this.sinkPort = dest;
	}

	private boolean checkEndOfStream() {
		// bit 0: end of stream reached
		if (0 == (1 & this.flags)) {
			return false;
		}

		// End of stream is held back while a pending sample or queued samples remain.
		if (pendingSample != null) {
			String.format("Host(%d, %s): EOS check: sample pending",
				((DefaultNodeHolder) this.context).id,
				this.context.getTag());

			return false;
		}

		if (!sampleQueue.isEmpty()) {
			String.format("Host(%d, %s): EOS check: queue not empty",
				((DefaultNodeHolder) this.context).id,
				this.context.getTag());

			return false;
		}

		// Runs on every call that finds the stream drained, not only the first.
		context.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);

		return true;
	}

	private void queueSampleToTexture() {
		MediaSample sample;

		synchronized (this) {
			sample = sampleQueue.poll();
		}

		if (null == sample) {
			String.format("Node(%d, %s): no next sample",
				((DefaultNodeHolder) this.context).id,
				this.context.getTag());

			return;
		}

		String.format("Host(%d, %s): queue sample to SurfaceTexture: pts=%d",
			((DefaultNodeHolder) this.context).id,
			this.context.getTag(),
			sample.pts);

		this.pendingSample = sample;

		// Example: pts 1,500,000 us with startTime 500,000 us gives 1,000,000 us, sent as
		// 1,000,000,000 ns; updateFrame compares the SurfaceTexture timestamp with this value.
		final long timeNs = TimeUnit.MICROSECONDS.toNanos(sample.pts - startTime);
		this.sinkPort.seekToSample(sample.id, timeNs);
	}

	@Override
	public final boolean updateFrame() {
		ThreadChecks.assertOnHandlerThread(this.commandQueue.getHandler());

		if (checkEndOfStream()) {
			// end-of-stream
			return false;
		}

		if (!this.frameReady) {
			String.format("Node(%d, %s): next frame not ready",
				((DefaultNodeHolder) this.context).id,
				this.context.getTag());

			return false;
		}

		if (null == this.pendingSample) {
			String.format("Node(%d, %s): BUG: no pending sample",
				((DefaultNodeHolder) this.context).id,
				this.context.getTag());
		}

		// If nothing was pending, currentSample becomes null and getTimestamp returns
		// Long.MAX_VALUE.
		this.currentSample = this.pendingSample;
		this.pendingSample = null;

		this.frameReady = false;

		try {
			// A failure here goes to the context with code 513, but the next sample is still
			// queued below.
			this.surfaceTexture.updateTexImage();
			this.surfaceTexture.getTransformMatrix(this.transformMatrix);

			long tsNs = this.surfaceTexture.getTimestamp();

			if (null != this.currentSample) {
				long timeNs = TimeUnit.MICROSECONDS.toNanos(currentSample.pts - startTime);

				if (timeNs != tsNs) {
					String.format("Node(%d, %s): timestamp mismatch: %dus vs %dns",
						((DefaultNodeHolder) this.context).id,
						this.context.getTag(),
						currentSample.pts - startTime,
						tsNs);
				}
			}
		}
		catch (Throwable ex) {
			// this API does not throw checked exception
			this.context.onFailure(513, ex);
		}

		// The next sample is requested only after the latch, which keeps one frame in flight
		// through the surface.
		queueSampleToTexture();

		return true;
	}

	@Override
	public int getTexture() {
		ThreadChecks.assertOnHandlerThread(this.commandQueue.getHandler());
		return this.textureId;
	}

	@Override
	public long getTimestamp() {
		ThreadChecks.assertOnHandlerThread(this.commandQueue.getHandler());

		if (null == this.currentSample) {
			return Long.MAX_VALUE;
		}

		return this.currentSample.pts;
	}

	@Override
	public float[] getTransformMatrix() {
		ThreadChecks.assertOnHandlerThread(this.commandQueue.getHandler());
		return this.transformMatrix;
	}

	public void setStartTime(long us) {
		this.startTime = us;
	}

	public void setTimeEditor(TimeEditor timeEditor) {
		this.timeEditor = timeEditor;
	}
}
