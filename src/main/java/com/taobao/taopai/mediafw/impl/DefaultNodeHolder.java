/*
 * Wraps one media node for a DefaultMediaPipeline, turning the node's callbacks from any thread
 * into numbered messages or posted tasks that the pipeline runs back through handleMessage, and
 * driving the node's lifecycle through transitionTo. transitionTo steps LOADED, IDLE and EXECUTING
 * one hop at a time by calling the abstract do* hooks that subclasses supply, and a hook that is
 * still in progress finishes later through onStateChanged. Holders share DefaultMediaNodeLink
 * objects through their links lists. Bits in each link's state record whether end of stream was
 * produced and consumed, so an EOS that reaches a sink that is not executing is held until that
 * sink enters EXECUTING.
 */
package com.taobao.taopai.mediafw.impl;

import android.os.Handler;
import android.os.Message;

import com.taobao.taopai.exception.CalledFromWrongThreadException;
import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.tixel.api.function.Supplier;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

abstract class DefaultNodeHolder<N> extends NodeEventListener implements
        Supplier<N>,
        Handler.Callback
{
    /**
     * The pipeline receives every callback this holder posts or sends, and also takes the error,
     * progress and completion reports and supplies the thread check used by onFinish.
     */
    private final DefaultMediaPipeline pipeline;

    final int id;

    final String name;

    /**
     * Written by transitionTo for hops that complete at once, and by onStateChanged when a hook
     * that returned "in progress" finishes later.
     */
    private MediaNode.State state = MediaNode.State.LOADED;

    private N node;

    /**
     * Bit 1 is set the first time an end of stream arrives for a port with no outgoing link, so
     * reportComplete fires at most once per holder, whichever port ends first.
     */
    private int eosFlags;

    public DefaultNodeHolder(DefaultMediaPipeline pipeline, int id, String name) {
        this.pipeline = pipeline;
        this.id = id;
        this.name = name;
    }

    /**
     * Reports the holder id, not a count of frames.
     */
    @Override
    public final int getFrameCount() {
        return this.id;
    }

    final MediaNode.State getState() {
        return this.state;
    }

    final boolean isLoaded() {
        return MediaNode.State.LOADED == this.state;
    }

    final boolean isExecuting() {
        return MediaNode.State.EXECUTING == this.state;
    }

    @Override
    public final String getTag() {
        return null == this.name ? "?" : this.name;
    }

    /**
     * The priority argument becomes arg1 of message 2, which handleMessage reads as the output
     * port id whose stream ended; FFVideoEncoder calls setThreadPriority(0) to end port 0.
     */
    @Override
    public final void setThreadPriority(int priority) {
        // message 2: end of stream
        this.pipeline.sendCallback(2, priority, 0, this);
    }

    /**
     * onStart and onStop both post pipeline work tagged with this holder; they differ only in
     * whether processPending or processNow runs.
     */
    @Override
    public final void onStart() {
        this.pipeline.postToHandler(this.pipeline::processPending, this);
    }

    @Override
    public final void onStop() {
        this.pipeline.postToHandler(this.pipeline::processNow, this);
    }

    @Override
    public final void post(Runnable callback) {
        this.pipeline.postToHandler(callback, this);
    }

    @Override
    public final N get() {
        return this.node;
    }

    @Override
    public final void onCommand(int cmd, int arg) {
        // message 0: node event
        this.pipeline.sendCallback(0, cmd, arg, this);
    }

    /**
     * The failure is posted instead of being reported inline, so pipeline.onError runs through the
     * pipeline handler rather than on the caller's thread.
     */
    @Override
    public final void onFailure(int cause, Throwable error) {
        this.pipeline.postToHandler(() -> {
            this.reportError(cause, error);
        }, this);
    }

    final void reportError(int cause, Throwable error) {
        this.pipeline.onError(this, error, cause);
    }

    /**
     * Message arguments are ints, so the float travels as its raw bits, and case 1 of
     * handleMessage restores it exactly.
     */
    @Override
    public final void onProgress(float progress) {
        // message 1: progress
        this.pipeline.sendCallback(1, Float.floatToIntBits(progress), 0, this);
    }

    @Override
    public final void onFinish() {
        // throws unless called on the pipeline thread
        final Thread me = Thread.currentThread();
        final Thread pipelineThread = this.pipeline.getThread();
        if (me != pipelineThread) {
            throw new CalledFromWrongThreadException(pipelineThread);
        }
    }

    /**
     * A repeated report of the same state returns early, so tryProcess is not triggered twice for
     * one change.
     */
    @Override
    public final void onStateChanged(MediaNode.State state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        String.format("Node(%d, %s) StateChanged %s", this.id, this.getTag(), state);

        // alert the state machine
        this.pipeline.tryProcess();

        if (this.isExecuting()) {
            this.sendPendingEos();
        }
    }

    abstract int onProcess(int pid, int arg1);

    abstract void onEos(int pid);

    abstract void onFlush();

    abstract void onStop2();

    abstract void onEvent(int cmd, int arg);

    /**
     * Each do* hook returns 0 when it is done, 1 when it is still in progress (the node later
     * reports the final state through onStateChanged), and any other value on error.
     */
    abstract int doRealize();

    abstract int doStart();

    abstract int doStop() throws InterruptedException, ExecutionException;

    abstract int doUnrealize();

    /**
     * Unchecked cast: nothing here checks that the node really is an N.
     */
    final void setNode(MediaNode node) {
        this.node = (N) node;
    }

    /**
     * Both ends of a link list it, so a holder finds its peers by comparing link.sink or
     * link.source with itself.
     */
    final ArrayList<DefaultMediaNodeLink> links = new ArrayList<>();

    /**
     * Delivers EOS that upstream produced while this sink was not executing. For example,
     * link.state 1 becomes 3 and onEos(sinkIndex) runs, 3 is skipped as already consumed, and 0 is
     * left alone.
     */
    private void sendPendingEos() {
        for (final DefaultMediaNodeLink link : this.links) {
            if (link.sink == this) {
                final int state = link.state;
                // bit 1: EOS produced, bit 2: EOS consumed
                if ((1 & state) > 0) {
                    if ((2 & state) > 0) {
                        continue;
                    }
                    String.format("Node(%d, %s): sending pending EOS to port %d", this.id, this.getTag(), link.sinkIndex);
                    link.state |= 2;
                    this.onEos(link.sinkIndex);
                }
            }
        }
    }

    /**
     * Loops one hop at a time until a hop leaves the state unchanged, then stores it and returns
     * whether it moved. For example, LOADED to EXECUTING runs doRealize (0 gives IDLE), then
     * doStart (0 gives EXECUTING), then the EXECUTING no-op ends the loop. If doRealize returns 1,
     * the state becomes LOADED_TO_IDLE, the default branch leaves it there and the result is true.
     */
    public final boolean transitionTo(MediaNode.State targetState) throws InterruptedException, ExecutionException {
        final MediaNode.State initialState = this.state;
        MediaNode.State currentState = initialState;
        MediaNode.State previousState;
        for (;;) {
            previousState = currentState;
            switch (currentState) {
            case LOADED:
                switch (targetState) {
                case LOADED:
                    // noop
                    break;
                case IDLE:
                case EXECUTING: {
                    int status = this.doRealize();
                    if (0 == status) {
                        currentState = MediaNode.State.IDLE;
                    } else if (1 == status) {
                        String.format("Node(%d, %s) realize: in progress %d", this.id, this.getTag(), status);
                        currentState = MediaNode.State.LOADED_TO_IDLE;
                    } else {
                        String.format("Node(%d, %s) realize: error %d", this.id, this.getTag(), status);
                        currentState = MediaNode.State.LOADED;
                    }
                    break;
                }
                default:
                    throw new IllegalArgumentException("invalid target state: " + targetState);
                }
                break;
            case IDLE:
                switch (targetState) {
                // Unrealizing waits while any peer is executing or moving into or out of
                // EXECUTING. A blocked node stays IDLE, which ends the loop.
                case LOADED: {
                    DefaultNodeHolder<?> pickedNode = null;
                    for (final DefaultMediaNodeLink link : this.links) {
                        DefaultNodeHolder<?> peerNode = link.sink == this ? link.source : link.sink;
                        final MediaNode.State peerState = peerNode.state;
                        switch (peerState) {
                        case EXECUTING:
                        case IDLE_TO_EXECUTING:
                        case EXECUTING_TO_IDLE:
                            pickedNode = peerNode;
                            break;
                        case LOADED:
                        case LOADED_TO_IDLE:
                        case IDLE:
                        case IDLE_TO_LOADED:
                            break;
                        }
                        if (null != pickedNode) {
                            break;
                        }
                    }
                    if (null != pickedNode) {
                        String.format("Node(%d, %s) unrealize: blocked by Node(%d, %s) state=%s",
                                this.id, this.name, pickedNode.id, pickedNode.name, pickedNode.state);
                        currentState = MediaNode.State.IDLE;
                        break;
                    }
                    final int status = this.doUnrealize();
                    if (0 == status) {
                        currentState = MediaNode.State.LOADED;
                    } else if (1 == status) {
                        String.format("Node(%d, %s) unrealize: in progress %d", this.id, this.getTag(), status);
                        currentState = MediaNode.State.IDLE_TO_LOADED;
                    } else {
                        String.format("Node(%d, %s) unrealize: error %d", this.id, this.getTag(), status);
                        currentState = MediaNode.State.LOADED;
                    }
                    break;
                }
                case IDLE:
                    // noop
                    break;
                // Starting waits while any peer is not yet realized (LOADED, LOADED_TO_IDLE or
                // IDLE_TO_LOADED), so a node never executes next to an unrealized neighbour.
                case EXECUTING: {
                    DefaultNodeHolder<?> pickedNode = null;
                    for (final DefaultMediaNodeLink link : this.links) {
                        DefaultNodeHolder<?> peerNode = link.sink == this ? link.source : link.sink;
                        final MediaNode.State peerState = peerNode.state;
                        switch (peerState) {
                        case LOADED:
                        case LOADED_TO_IDLE:
                        case IDLE_TO_LOADED:
                            pickedNode = peerNode;
                            break;
                        case IDLE:
                        case IDLE_TO_EXECUTING:
                        case EXECUTING:
                        case EXECUTING_TO_IDLE:
                            break;
                        }
                        if (null != pickedNode) {
                            break;
                        }
                    }
                    if (null != pickedNode) {
                        String.format("Node(%d, %s) start: blocked by Node(%d, %s) state=%s",
                                this.id, this.name, pickedNode.id, pickedNode.name, pickedNode.state);
                        currentState = MediaNode.State.IDLE;
                        break;
                    }
                    final int status = this.doStart();
                    if (0 == status) {
                        currentState = MediaNode.State.EXECUTING;
                        // A node that starts at once never passes through onStateChanged, so EOS
                        // held for it is flushed here instead.
                        this.sendPendingEos();
                    } else if (1 == status) {
                        String.format("Node(%d, %s) start: in progress %d", this.id, this.getTag(), status);
                        currentState = MediaNode.State.IDLE_TO_EXECUTING;
                    } else {
                        String.format("Node(%d, %s) start: error %d", this.id, this.getTag(), status);
                        currentState = MediaNode.State.IDLE;
                    }
                    break;
                }
                default:
                    throw new IllegalArgumentException("invalid target state: " + targetState);
                }
                break;
            case EXECUTING:
                switch (targetState) {
                // A LOADED target first stops the node. When doStop returns 0 or an error, the
                // state is IDLE and the next hop continues with the unrealize branch; a return of
                // 1 parks it in EXECUTING_TO_IDLE.
                case LOADED:
                case IDLE:
                    final int status = this.doStop();
                    if (0 == status) {
                        currentState = MediaNode.State.IDLE;
                    } else if (1 == status) {
                        String.format("Node(%d, %s) stop: in progress %d", this.id, this.getTag(), status);
                        currentState = MediaNode.State.EXECUTING_TO_IDLE;
                    } else {
                        String.format("Node(%d, %s) stop: error %d", this.id, this.getTag(), status);
                        currentState = MediaNode.State.IDLE;
                    }
                    break;
                case EXECUTING:
                    // noop
                    break;
                default:
                    throw new IllegalArgumentException("invalid target state: " + targetState);
                }
                break;
            // Intermediate states take no step here; they wait for onStateChanged.
            default:
                break;
            }
            if (previousState == currentState) {
                break;
            }
        }
        this.state = currentState;
        return initialState != currentState;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 2: { // end of stream
            final int pid = msg.arg1;

            // Looks for the outgoing link whose sourceIndex matches the ended port.
            DefaultMediaNodeLink link = null;
            for (final DefaultMediaNodeLink e : this.links) {
                if (e.source == this) {
                    if (pid == e.sourceIndex) {
                        link = e;
                        break;
                    }
                }
            }

            if (null != link) {
                // A repeated EOS on an already ended port is ignored.
                if ((1 & link.state) > 0) {
                    return false;
                }
                link.state |= 1;
                final DefaultNodeHolder<?> sinkNode = link.sink;
                String.format("Node(%d, %s) Port %d: EOS -> Node(%d, %s) Port %d",
                        this.id, this.getTag(), pid, sinkNode.id, sinkNode.getTag(), link.sinkIndex);
                // Only an executing sink gets onEos now. Otherwise bit 2 stays clear and
                // sendPendingEos delivers it once the sink reaches EXECUTING.
                if (sinkNode.isExecuting()) {
                    link.state |= 2;
                    sinkNode.onEos(link.sinkIndex);
                }
                return false;
            }

            // A port with no outgoing link is a terminal output, so its end of stream is reported
            // to the pipeline as completion.
            if ((this.eosFlags & 1) > 0) {
                return false;
            }
            this.eosFlags |= 1;
            String.format("Node(%d, %s): EOS", this.id, this.getTag());
            this.pipeline.reportComplete(this, pid);
            return false;
        }
        case 0: // node event
            this.onEvent(msg.arg1, msg.arg2);
            return false;
        case 1: { // progress
            final float progress = Float.intBitsToFloat(msg.arg1);
            this.pipeline.reportProgress(this, progress);
            return false;
        }
        }
        return false;
    }
}
