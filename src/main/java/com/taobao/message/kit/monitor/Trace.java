/*
 * Records a run of timestamped steps that begins with a built-in "#" node, reports the gaps
 * between steps, and ends once with success or failure. The record overloads append nodes in call
 * order. formatTime, relativeTime and totalTime read the nodes' startTime stamps, and success or
 * fail sets isFinish and notifies the listener.
 */
package com.taobao.message.kit.monitor;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Keep
public class Trace implements Serializable{
    private static final long serialVersionUID = 1L;

    public static final String KEY_START_NODE = "#";

    public String id;

    public boolean isFinish = false;

    public List<TraceNode> traceNodes = new ArrayList<>();

    public Set<String> successTriggers = new HashSet<>();

    public Set<String> failTriggers = new HashSet<>();

    public TraceListener listener;

    public interface TraceListener {
        void onFail();

        void onSuccess();
    }

    public Trace(TraceListener traceListener) {
        this.traceNodes.add(new TraceNode(KEY_START_NODE, null));
        listener = traceListener;
    }

    public void record(String code) {
        record(new TraceNode(code, null));
    }

    /**
     * Whichever of fail or success runs first wins, and later calls of either return without
     * notifying; the listener is given no id, code or message.
     */
    public void fail(String id,String errorCode,String errorMsg) {
        if (isFinish) {
            return;
        }
        isFinish=true;
        if(listener!=null){
            listener.onFail();
        }
    }

    public String formatTime() {
        StringBuilder builder = new StringBuilder();
        // Each adjacent pair of nodes gives one line: nodes #@100, A@150 and B@210 give
        // "[#-A]50\n[A-B]60\n", and a trace holding only the start node gives an empty string.
        for (int i = 1; i < traceNodes.size(); i++) {
            builder.append('[');
            builder.append(traceNodes.get(i - 1).code);
            builder.append('-');
            builder.append(traceNodes.get(i).code);
            builder.append(']');
            builder.append(String.valueOf(traceNodes.get(i).startTime - traceNodes.get(i - 1).startTime));
            builder.append('\n');
        }
        return builder.toString();
    }

    public void record(TraceNode traceNode) {
        if (traceNode == null) {
            return;
        }
        traceNodes.add(traceNode);
    }

    public <T> void record(String key, T data) {
        record(new TraceNode<T>(key, data));
    }

    public void record(List<TraceNode> traceNode) {
        if (traceNode == null) {
            return;
        }
        traceNodes.addAll(traceNode);
    }

    public long relativeTime(int position) {
        // The constructor always adds the start node, so -1 appears only when a caller has emptied
        // the public list; position must lie inside the list.
        if (traceNodes.isEmpty()) {
            return -1;
        }
        return traceNodes.get(position).startTime - traceNodes.get(0).startTime;
    }

    public void success() {
        if (isFinish) {
            return;
        }
        isFinish=true;
        if(listener!=null){
            listener.onSuccess();
        }
    }

    public long totalTime() {
        return traceNodes.isEmpty() ? -1 : traceNodes.get(traceNodes.size() - 1).startTime - traceNodes.get(0).startTime;
    }
}
