/*
 * Runs a node's lifecycle as a state machine driven by posted messages: the public entry points
 * only post, and handleMessage on the subclass's thread runs the matching hook, updates the
 * LOADED, IDLE or EXECUTING state and reports completion through context.onCommand. Subclasses
 * supply postMessage and postOnce to choose the queue; what packs an opcode in the high 16 bits
 * above a message type in the low 16. Execute, tick and run messages are dropped unless the state
 * is EXECUTING, and each hook's exception is reported with its own failure code instead of
 * propagating.
 */
package com.taobao.taopai.mediafw.impl;

import android.os.Handler;
import android.os.Message;

import com.taobao.taopai.mediafw.NodeEventListener;

import java.io.IOException;

abstract class StateMachineNode extends BaseMediaNode implements Handler.Callback {
    private State state;

    public StateMachineNode(final NodeEventListener context) {
        super(context);
        // Nodes begin LOADED; only a start message whose onStart succeeds moves them to EXECUTING.
        this.state = State.LOADED;
    }

    @Override
    public int getNodeId() {
        // A negative onBeforeStart result is returned without posting; otherwise type 4 runs
        // onPause and reports onCommand(0, ...).
        final int onBeforeStart = this.onBeforeStart();
        if (onBeforeStart < 0) {
            return onBeforeStart;
        }
        this.postMessage(4, 0);
        return 1;
    }

    protected int onBeforeStart() {
        return 0;
    }

    abstract void postMessage(int optype, int arg);

    @Override
    public final int dispatchCommand(final int opcode, final int n) {
        // Opcode 3 packs as (3 << 16) + 10 = 196618; handleMessage splits it back into opcode 3
        // and type 10 and passes n as arg1 to handleCommandWithArgs.
        this.postMessage((opcode << 16) + 10, n);
        return 0;
    }

    @Override
    protected final void dispatchSignal(final int n) {
        this.postMessage(3, n);
    }

    abstract void postOnce(int optype);

    @Override
    public final int start() {
        // A negative checkReady result is returned and nothing is posted; otherwise the start
        // result comes later through onCommand(1, ...).
        final int ready = this.checkReady();
        if (ready < 0) {
            return ready;
        }
        this.postMessage(1, 0);
        return 1;
    }

    protected int checkReady() {
        return 0;
    }

    @Override
    public final int stop() {
        // Posts type 2 in any state; onStop runs and the node ends IDLE even if onStop throws.
        this.postMessage(2, 0);
        return 1;
    }

    @Override
    public void setPortBuffers(final int n, final int n2) {
        switch (n) {
            case 3:
                this.context.onStateChanged(State.LOADED);
                break;
            case 2:
                this.context.onStateChanged(State.IDLE);
                break;
            case 1: {
                final State state = (n2 == 0) ? State.EXECUTING : State.IDLE;
                this.context.onStateChanged(state);
                break;
            }
            case 0: {
                final State state2 = (n2 == 0) ? State.IDLE : State.LOADED;
                this.context.onStateChanged(state2);
                break;
            }
        }
    }

    protected final void postArg(final int n) {
        // Type 0 reaches onExecute with n, but only while EXECUTING.
        this.postMessage(0, n);
    }

    /**
     * Posts a run message carrying op, unless one with the same op is already pending.
     */
    protected final void postDelayed(final int op) {
        // For op 2 the packed value is (2 << 16) + 9 = 131081, which handleMessage routes to
        // onRun(2).
        this.postOnce((op << 16) + 9);
    }

    protected void onPause() {
    }

    protected void onStart() throws IOException {
    }

    protected void onStop() throws IOException {
    }

    protected void onUnload() {
    }

    protected void onExecute(final int n) {
    }

    protected void onCallArg(final int n) {
    }

    protected void onCommand(final Object o) {
    }

    protected void onMessage(final int n, final Object o) {
    }

    protected void onTick() {
    }

    protected void onRun(final int n) {
    }

    @Override
    public boolean handleMessage(final Message message) {
        final int what = message.what;
        int startResult = 0;
        // high 16 bits carry the opcode, low 16 bits the message type
        final int n = (what & ~0xffff) >> 16;
        int n2 = -1;
        // For what = 196618, n is 3 and this selects case 10; plain types 0 to 9 carry n = 0
        // unless packed by postDelayed.
        switch ((what & 0xffff) >> 0) {
            case 0: {
                final int arg1 = message.arg1;
                // Execute requests arriving while LOADED or IDLE are dropped, not held for later.
                if (State.EXECUTING != this.state) {
                    break;
                }
                try {
                    this.onExecute(arg1);
                    break;
                } catch (final Throwable t) {
                    this.context.onFailure(261, t);
                    break;
                }
            }
            case 3: {
                final int arg2 = message.arg1;
                try {
                    this.onCallArg(arg2);
                    break;
                } catch (final Throwable t2) {
                    this.context.onFailure(272, t2);
                    break;
                }
            }
            case 7: {
                final int arg3 = message.arg1;
                final Object obj = message.obj;
                try {
                    this.onMessage(arg3, obj);
                    break;
                } catch (final Throwable t3) {
                    this.context.onFailure(263, t3);
                    break;
                }
            }
            case 6: {
                final Object obj2 = message.obj;
                try {
                    this.onCommand(obj2);
                    break;
                } catch (final Throwable t4) {
                    this.context.onFailure(262, t4);
                    break;
                }
            }
            case 1: {
                try {
                    this.onStart();
                    // The state changes only when onStart returns normally; on failure the
                    // previous state stays and -1 is reported.
                    this.state = State.EXECUTING;
                } catch (final Throwable t5) {
                    this.context.onFailure(257, t5);
                    startResult = -1;
                }
                this.context.onCommand(1, startResult);
                break;
            }
            case 8: {
                if (State.EXECUTING != this.state) {
                    break;
                }
                try {
                    this.onTick();
                    break;
                } catch (final Throwable t6) {
                    this.context.onFailure(264, t6);
                    break;
                }
            }
            case 2: {
                try {
                    this.onStop();
                } catch (final Throwable t7) {
                    this.context.onFailure(258, t7);
                }
                // Set regardless of onStop's outcome.
                this.state = State.IDLE;
                this.context.onCommand(2, 0);
                break;
            }
            case 4: {
                try {
                    this.onPause();
                    // On success the node moves to IDLE and reports 0; if onPause throws the state
                    // is unchanged and -1 is reported.
                    this.state = State.IDLE;
                    n2 = 0;
                } catch (final Throwable t8) {
                    this.context.onFailure(259, t8);
                }
                this.context.onCommand(0, n2);
                break;
            }
            case 5: {
                try {
                    this.onUnload();
                } catch (final Throwable t9) {
                    this.context.onFailure(260, t9);
                }
                // Unload ends LOADED and reports command 3 even after a failed onUnload.
                this.state = State.LOADED;
                this.context.onCommand(3, 0);
                break;
            }
            case 9: {
                if (State.EXECUTING != this.state) {
                    break;
                }
                try {
                    this.onRun(n);
                    break;
                } catch (final Throwable t10) {
                    this.context.onFailure(265, t10);
                    break;
                }
            }
            case 10: {
                // The hook's return value is discarded; only its side effects matter here.
                this.handleCommandWithArgs(n, message.arg1, message.arg2);
                break;
            }
        }
        // Returns true for every message, unknown types included, so the Handler does not fall
        // back to its own handleMessage.
        return true;
    }
}
