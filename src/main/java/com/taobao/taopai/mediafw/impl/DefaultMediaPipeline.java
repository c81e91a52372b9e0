/*
 * Drives a graph of media nodes through starting and stopping on one handler thread. start and
 * stop only record a pipeline state. processIfIdle then runs processState, which steps every node
 * holder toward EXECUTING, or down to IDLE and then LOADED, and runs the NodeStep between rounds.
 * addNode creates the nodes, and connect wires their ports on both sides and records a
 * DefaultMediaNodeLink in each holder. An error becomes a MediaPipelineException that is stored,
 * sent to the listener and the tracker, and blocks starting until reset clears it.
 */
package com.taobao.taopai.mediafw.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import android.taobao.windvane.cache.CacheUtils2;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.taopai.mediafw.NodeFactory;
import com.taobao.taopai.mediafw.NodeStep;
import com.taobao.taopai.mediafw.PipelineHandle;
import com.taobao.taopai.mediafw.PipelineListener;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.taopai.mediafw.StepContext;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.util.ThreadChecks;
import com.taobao.tixel.api.function.Supplier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public final class DefaultMediaPipeline
	implements PipelineHandle, StepContext, Handler.Callback {

	private final Handler handler;
	private final Tracker tracker;

	/**
	 * STARTING and STOPPING last across passes until every node reaches the target, and only then
	 * does the state become STARTED or STOPPED.
	 */
	enum State {
		STOPPED,
		STARTING,
		STARTED,
		STOPPING,
		DEAD,
	}

	private State state = State.STOPPED;
	/**
	 * Once close has set this, reaching STOPPED also flushes every loaded node.
	 */
	private boolean closed;

	private NodeStep nodeStep;

	private final ArrayList<DefaultNodeHolder<?>> holders = new ArrayList<>();


	private PipelineListener listener;

	/**
	 * Re-entrancy guard: a processing pass requested from inside another pass is skipped.
	 */
	private boolean processing;

	/**
	 * Kept until reset; while set, a pipeline in STARTING is not processed.
	 */
	private MediaPipelineException error;

	/** Set when a node reports the end of its output; cleared by reset. */
	private boolean complete;

	public final void setListener(PipelineListener listener) {
		this.listener = listener;
	}

	public final void setNodeStep(NodeStep nodeStep) {
		this.nodeStep = nodeStep;
	}

	public final void start() {
		ThreadChecks.assertOnHandlerThread(this.handler);
		this.state = State.STARTING;
		processIfIdle();
	}

	public final boolean isStopped() {
		return State.STOPPED == this.state;
	}

	@Override
	public final void close() {
		ThreadChecks.assertOnHandlerThread(this.handler);

		this.closed = true;

		// Every holder is forced to LOADED whatever the pipeline state; exceptions are swallowed
		// so one failing node does not stop the others from unloading.
		for (DefaultNodeHolder<?> holder : this.holders) {
			try {
				holder.transitionTo(MediaNode.State.LOADED);
			}
			catch (Throwable ex) {
			}
		}

		flushLoadedNodes();
	}

	public final void stop() {
		ThreadChecks.assertOnHandlerThread(this.handler);

		if (State.STOPPED == this.state) {
			return;
		}

		this.state = State.STOPPING;
		processIfIdle();
	}

	public final void stopNodes() {
		ThreadChecks.assertOnHandlerThread(this.handler);

		for (DefaultNodeHolder<?> holder : this.holders) {
			// Only holders that are never the sink of a link, meaning nodes without inputs, get
			// onStop2.
			boolean sink = true;

			for (DefaultMediaNodeLink link : holder.links) {
				if (link.sink == holder) {
					sink = false;
				}
			}

			if (sink) {
				holder.onStop2();
			}
		}
	}

	public final <N extends MediaNode> Supplier<N> addNode(int nodeId, String nodeTag, NodeFactory<N> factory) throws IOException {
		ThreadChecks.assertOnHandlerThread(this.handler);

		DefaultNodeHolder<N> holder = new MediaNodeHolder<>(this, nodeId, nodeTag);
		final N node = factory.createNode(holder);
		holder.setNode(node);
		this.holders.add(holder);
		// Adding a node to a running pipeline puts it back to STARTING, so a later pass brings the
		// new node to EXECUTING; no pass starts here.
		switch (this.state) {
			case STARTED:
				setState(State.STARTING);
				break;
		}

		return holder;
	}

	private DefaultNodeHolder<?> findNode(int nodeId) {
		ThreadChecks.assertOnHandlerThread(this.handler);

		for (DefaultNodeHolder<?> holder : this.holders) {
			if (nodeId == holder.id) {
				return holder;
			}
		}

		return null;
	}

	public final <N extends MediaNode> Supplier<N> getNode(int nodeId) {
		return (Supplier<N>) findNode(nodeId);
	}

	public final void connect(
		Supplier<?> source, int sourceIndex,
		Supplier<?> sink, int sinkIndex) {

		// Both suppliers must be holders returned by addNode, or these casts throw
		// ClassCastException.
		final MediaNodeHolder<?> sourceHolder = (MediaNodeHolder<?>) source;
		final MediaNodeHolder<?> sinkHolder = (MediaNodeHolder<?>) sink;

		final ProducerPort producerPort = sourceHolder.get().getOutputPort(sourceIndex);
		final ConsumerPort consumerPort = sinkHolder.get().getInputPort(sinkIndex);

		// The source node learns its consumer and the sink node its producer, so each side can
		// call the other.
		sourceHolder.get().setSourcePortLink(sourceIndex, consumerPort);
		sinkHolder.get().setSinkPortLink(sinkIndex, producerPort);

		final DefaultMediaNodeLink link = new DefaultMediaNodeLink(
			sourceHolder, sourceIndex,
			sinkHolder, sinkIndex
		);
		sourceHolder.links.add(link);
		sinkHolder.links.add(link);
	}

	public final boolean hasOutputLink(Supplier<?> node) {
		final DefaultNodeHolder<?> holder = (MediaNodeHolder) node;
		for (DefaultMediaNodeLink link : holder.links) {
			// Only output port 0 counts, so a node linked only from port 1 reports false.
			if (link.source == holder && link.sourceIndex == 0) {
				return true;
			}
		}

		return false;
	}

	private void processState() throws IOException, InterruptedException, ExecutionException {
		switch (this.state) {
			case STARTING:
			case STARTED:
				// The step runs before any state work, so a STARTED pipeline still advances its
				// nodes on every pass.
				this.nodeStep.execute(this, this);
				break;
		}

		switch (this.state) {
			case STARTING:
				for (; ; ) {
					// invoke state transitions on all nodes
					int pendingCount = 0;

					for (DefaultNodeHolder<?> holder : this.holders) {
						try {
							// Holders whose transitionTo returns true count as pending; the rounds
							// end when none does, or when the step throws (source 1); a node
							// failure uses source 257.
							if (holder.transitionTo(MediaNode.State.EXECUTING)) {
								pendingCount += 1;
							}
						}
						catch (Throwable ex) {
							onError(holder, ex, 257);
						}
					}

					if (0 == pendingCount) {
						break;
					}

					try {
						this.nodeStep.execute(this, this);
					}
					catch (Throwable ex) {
						onError(null, ex, 1);
						break;
					}
				}

				{
					boolean allReady = true;

					for (DefaultNodeHolder<?> holder : this.holders) {
						if (!holder.isExecuting()) {
							allReady = false;
							break;
						}
					}

					// If any holder is not executing, the state stays STARTING and a later pass
					// retries.
					if (allReady) {
						setState(State.STARTED);
					}
				}
				break;

			case STOPPING:
				boolean allIdle = true;

				// First stage: a node at EXECUTING or moving to or from it is sent to IDLE and
				// clears allIdle; a node at or near LOADED is sent to LOADED.
				for (DefaultNodeHolder<?> holder : this.holders) {
					MediaNode.State nodeState = holder.getState();

					switch (nodeState) {
						case IDLE_TO_EXECUTING:
						case EXECUTING_TO_IDLE:
						case EXECUTING:
							holder.transitionTo(MediaNode.State.IDLE);
							allIdle = false;
							break;

						case IDLE:
							holder.transitionTo(MediaNode.State.IDLE);
							break;

						case IDLE_TO_LOADED:
						case LOADED_TO_IDLE:
						case LOADED:
							holder.transitionTo(MediaNode.State.LOADED);
							break;

						default:
							String.format("unexpected node state in EXECUTING_TO_IDLE: (%d, %s) %s",
								holder.id,
								holder.getTag(),
								nodeState);
					}
				}

				// The second stage runs only in a pass where no node was active; STOPPED is
				// reached in a pass that finds every holder already LOADED.
				if (allIdle) {
					boolean allLoaded = true;

					for (DefaultNodeHolder<?> holder : this.holders) {
						MediaNode.State nodeState = holder.getState();

						switch (nodeState) {
							case IDLE_TO_LOADED:
							case LOADED_TO_IDLE:
							case IDLE:
								holder.transitionTo(MediaNode.State.LOADED);
								allLoaded = false;
								break;

							case LOADED:
								// continue skips to the next holder, not just out of the switch.
								continue;

							default:
								String.format("unexpected node state in IDLE_TO_LOADED: (%d, %s) %s",
									holder.id,
									holder.getTag(),
									nodeState);
						}
					}

					if (allLoaded) {
						setState(State.STOPPED);

						if (this.closed) {
							flushLoadedNodes();
						}
					}
				}
				break;
		}
	}

	private void flushLoadedNodes() {
		for (DefaultNodeHolder<?> holder : this.holders) {
			if (holder.isLoaded()) {
				holder.onFlush();
			}
		}
	}

	private void setState(State newState) {
		final State oldState = this.state;

		if (oldState == newState) {
			return;
		}

		String.format("state change: %s -> %s", oldState, newState);
		this.state = newState;

		for (DefaultNodeHolder<?> holder : this.holders) {
			for (DefaultMediaNodeLink link : holder.links) {
				if (link.source == holder) {
					DefaultNodeHolder<?> peer = link.sink;
					String.format("  Node(%d, %s) Port %d -> Node(%d, %s) Port %d",
						holder.id, holder.getTag(), link.sourceIndex,
						peer.id, peer.getTag(), link.sinkIndex);
				}
			}
		}

		// STARTED, STOPPED and DEAD all reach the listener through onPipelineStart, so the
		// listener has to read the state to tell them apart.
		switch (this.state) {
			case STARTED:
			case STOPPED:
			case DEAD:
				PipelineListener listener = this.listener;
				if (null != listener) {
					listener.onPipelineStart(this);
				}
				break;
		}
	}

	public DefaultMediaPipeline(Looper looper) {
		// sendCallback messages come back to handleMessage on this looper's thread, the thread
		// that every assertOnHandlerThread check expects.
		this.handler = new Handler(looper, this);
		this.tracker = CacheUtils2.createTracker();
	}

	@Override
	public boolean handleMessage(Message msg) {
		final Object obj = msg.obj;

		// sendCallback puts the target callback in obj; any other message returns false.
		if (obj instanceof Handler.Callback) {
			return ((Handler.Callback) obj).handleMessage(msg);
		}

		return false;
	}

	final Thread getThread() {
		return this.handler.getLooper().getThread();
	}

	private void processIfIdle() {
		if (this.processing) {
			return;
		}

		// A stored error blocks only starting; stopping still proceeds.
		if (this.state == State.STARTING && null != this.error) {
			return;
		}

		this.processing = true;

		try {
			processState();
		}
		catch (Throwable ex) {
			// Errors escaping processState are reported with source 0 and no node, and processing
			// is cleared either way.
			onError(null, ex, 0);
		}

		this.processing = false;
	}

	final void onError(DefaultNodeHolder<?> holder, Throwable ex, int state) {
		ThreadChecks.assertOnHandlerThread(this.handler);

		this.error = new MediaPipelineException(ex);
		// Without a holder the node id is -1 and the name is empty; state becomes the source code
		// (0, 1 or 257 from this class).
		this.error.nodeId = null != holder ? holder.id : -1;
		this.error.nodeName = null != holder ? holder.getTag() : "";
		this.error.source = state;

		String.format("Node(%d, %s) onError source=0x%x",
			this.error.nodeId,
			this.error.nodeName,
			this.error.source);

		final PipelineListener listener = this.listener;
		if (null != listener) {
			listener.onPipelineError(this.error);
		}

		this.tracker.report(this.error);
	}

	final void sendCallback(int what, int arg1, int arg2, Handler.Callback callback) {
		this.handler.obtainMessage(what, arg1, arg2, callback).sendToTarget();
	}

	final void postToHandler(Runnable runnable, Object token) {
		// Posting with a token at the current uptime runs the task as soon as possible and lets
		// that token remove it later.
		this.handler.postAtTime(runnable, token, SystemClock.uptimeMillis());
	}

	final void tryProcess() {
		ThreadChecks.assertOnHandlerThread(this.handler);

		if (this.processing) {
			return;
		}

		processIfIdle();
	}

	final void processPending() {
		ThreadChecks.assertOnHandlerThread(this.handler);
		processIfIdle();
	}

	final void processNow() {
		ThreadChecks.assertOnHandlerThread(this.handler);
		processIfIdle();
	}

	public final void reset() {
		for (DefaultNodeHolder<?> holder : this.holders) {
			// All or nothing: if any holder is not LOADED, nothing is flushed or cleared.
			if (!holder.isLoaded()) {
				String.format("Reset blocked: Node(%d, %s): state=%s", holder.id, holder.name, holder.getState());
				return;
			}
		}

		for (DefaultNodeHolder<?> holder : this.holders) {
			holder.onFlush();
		}

		this.holders.clear();
		this.error = null;
		this.complete = false;
	}

	public final int processNode(int nodeId, int arg1, int arg2) {
		DefaultNodeHolder<?> holder = findNode(nodeId);
		if (null == holder) {
			String.format("node not found: %d", nodeId);
			// -3 marks an unknown id; otherwise the holder's onProcess result is returned.
			return -3;
		}

		return holder.onProcess(arg1, arg2);
	}

	final void reportProgress(DefaultNodeHolder<?> holder, float value) {
		ThreadChecks.assertOnHandlerThread(this.handler);

		final PipelineListener listener = this.listener;

		if (null != listener) {
			listener.onPipelineProgress(this, holder, value);
		}
	}

	final void reportComplete(DefaultNodeHolder<?> holder, int arg1) {
		ThreadChecks.assertOnHandlerThread(this.handler);
		this.complete = true;

		final PipelineListener listener = this.listener;

		if (null != listener) {
			listener.onPipelineComplete(this, holder);
		}
	}

	/** True once the pipeline has stopped after its output ended, with no error. */
	public final boolean isComplete() {
		return State.STOPPED == this.state && this.complete && null == this.error;
	}

	/** 1 while the node is executing, else 0. */
	public final int getNodeState(Supplier<?> node) {
		return ((DefaultNodeHolder<?>) node).isExecuting() ? 1 : 0;
	}

	public final int getNodeId(Supplier<?> node) {
		return ((DefaultNodeHolder<?>) node).id;
	}
}
