/*
 * One step of a Trace, holding a code, an optional payload and the wall-clock milliseconds at
 * creation; the no-argument constructor always throws.
 */
package com.taobao.message.kit.monitor;

public class TraceNode<T> {
    public String code;

    public long startTime;

    public T data;

    public TraceNode(){
        // No-arg construction is not supported
        throw null;
    }

    public TraceNode(String code, T data) {
        this.code = code;
        this.data = data;
        this.startTime = System.currentTimeMillis();
    }
}
