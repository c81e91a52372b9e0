/*
 * Represents a node in a directed processing graph. run on the head processes its inputs, stamps
 * the result with System.nanoTime and pushes the stamp to its children. Each child gathers its
 * parents' outputs, processes them, records the stamp and notifies its parents. A parent drops its
 * output once every child has reported that stamp. invalidate walks the same links and releases
 * each node's resources once.
 */
package com.taobao.android.alimedia.processor;

import com.alvavia.android.homepage.second.ya.controller.AgooPushReportUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public abstract class ProcessNode<INPUT extends AMProcessImageData, OUTPUT extends AMProcessImageData> {
    //true表示禁用，false表示启用
    private boolean disabled = false;

    private long updateStamp;
    private long invalidateStamp;
    private OUTPUT output;

    private final ArrayList<ProcessNode> inputs = new ArrayList<>();
    private final ArrayList<ProcessNode> outputs = new ArrayList<>();
    private final HashMap<ProcessNode, Long> arrivals = new HashMap<>();

    protected boolean released;
    
    /**
     * Links both ways and ignores a child already linked, so repeated calls add no duplicate
     * edges.
     */
    public final void link(final ProcessNode ... nodes) {//连接
        // 给inputs和outputs都添加对应的关系。
        for (final ProcessNode child : nodes) {
            if (!outputs.contains(child)) {
                outputs.add(child);
                if (!child.inputs.contains(this)) {
                    child.inputs.add(this);
                }
            }
        }
        final ProcessNode first = nodes[0];
    }

    /**
     * 子节点处理完本帧后回调; 当所有子节点都收到该stamp时清空output
     */
    private synchronized void onParentUpdated(final long stamp, final ProcessNode node) {
        if (disabled) {
            return;
        }

        if (stamp != this.updateStamp) {
            return;
        }

        // 更新.
        arrivals.put(node, stamp);
        boolean arrived = true;

        // In a single-child chain this clears a node's output right after its child processes. A
        // tail has no children, so it never gets this call and keeps its output for
        // ProcessChain.process to read.
        for (final ProcessNode child : outputs) {
            if (!Long.valueOf(stamp).equals(arrivals.get(child))) {
                arrived = false;
                break;
            }
        }

        if (arrived) {
            output = null;
        }
    }

    private synchronized void propagate(FrameInfo frameInfo, final long stamp) {
        // invalidateStamp marks nodes already visited in this pass, so a node reachable by several
        // paths runs once per frame.
        if (stamp == this.invalidateStamp) {
            return;
        }

        // A node already processed for this stamp only forwards the pass to its children.
        if (stamp != this.updateStamp) {
            final List<INPUT> inputs = new ArrayList<>();

            // 收集父节点的输出, 有父节点尚未产出时先驱动该父节点
            for (ProcessNode node : this.inputs) {
                final AMProcessImageData input = node.getOutput();

                // A parent with no output is driven first and this call returns; the parent's own
                // pass then reaches this node again through its outputs.
                if (input == null) {
                    node.propagate(frameInfo, stamp);
                    return;
                }

                inputs.add((INPUT) input);
            }
            this.output = processInputs(frameInfo, inputs);

            this.updateStamp = stamp;

            // setup arrivals.
            for (ProcessNode node : this.inputs) {
                node.onParentUpdated(stamp, this);
            }
        }

        // 传播.
        for (ProcessNode node : outputs) {
            node.propagate(frameInfo, stamp);
        }

        invalidateStamp = stamp;
    }

    protected abstract AMProcessImageData process(final List<INPUT> inputs);

    private synchronized OUTPUT processInputs(final FrameInfo frameInfo, final List<INPUT> inputs) {
        // Timing happens only with a non-null, profiling frameInfo; the elapsed milliseconds are
        // logged with the class name and hash code.
        final boolean profiling = frameInfo != null && frameInfo.isProfiling();
        final long start = profiling ? System.currentTimeMillis() : 0;
        //这里调用了子类的process方法
        final OUTPUT output = (OUTPUT) process(inputs);

        if (profiling) {
            final long elapse = System.currentTimeMillis() - start;
            AgooPushReportUtil.logDebug(getClass().getSimpleName(), this.hashCode(), elapse);
        }

        return output;
    }

    public abstract void releaseResources();

    /**
     * The released flag makes repeated invalidation harmless; releaseResources runs at most once
     * per node.
     */
    private synchronized void releaseOnce() {
        if (!released) {
            releaseResources();
            output = null;

            released = true;
        }
    }

    /**
     * Entry point for the head: the given inputs are processed directly instead of being gathered
     * from parents.
     */
    public final synchronized void run(final FrameInfo frameInfo, final INPUT ... inputs) {
        final long stamp = System.nanoTime();
        final OUTPUT output = processInputs(frameInfo, Arrays.asList(inputs));

        // 当前的输出已经是最新的.
        this.output = output;
        this.updateStamp = stamp;

        // 传播新的输出.
        final int outputCount = outputs.size();
        for (int i = 0; i < outputCount; i++) {
            outputs.get(i).propagate(frameInfo, stamp);
        }

        this.invalidateStamp = stamp;
    }

    final synchronized void invalidate(final long stamp) {
        if (stamp == this.invalidateStamp) {
            return;
        }

        // Children are released before this node, and the stamp check stops shared descendants
        // from being visited twice.
        for (ProcessNode child : outputs) {
            child.invalidate(stamp);
        }

        releaseOnce();

        this.invalidateStamp = stamp;
    }

    public final int getOutputCount() {
        return outputs.size();
    }

    public final synchronized OUTPUT getOutput() {
        return output;
    }
}
