package com.alibaba.android.dingtalk.anrcanary.data;

import java.util.List;

/**
 * Holds the result for one thread's slow message queue: the thread name, a flattened stack, a
 * total count, and optionally how often one signature repeats.
 */
public class SlowMessageQueueInfo {
    String threadName;
    List<String> stack;
    int totalCount;
    float repeatRate;
    String repeatSignature;

    /**
     * Leaves repeatRate at 0 and repeatSignature null; set them later through the chained setters.
     */
    public SlowMessageQueueInfo(String threadName, List<String> stack, int totalCount) {
        this.threadName = threadName;
        this.stack = stack;
        this.totalCount = totalCount;
    }

    /**
     * Stores the stack list by reference, so later changes made by the caller show up here.
     */
    public SlowMessageQueueInfo(String threadName, List<String> stack, int totalCount, float repeatRate, String repeatSignature) {
        this.threadName = threadName;
        this.stack = stack;
        this.totalCount = totalCount;
        this.repeatRate = repeatRate;
        this.repeatSignature = repeatSignature;
    }

    /**
     * Getter method for property <tt>repeatRate</tt>.
     *
     * @return property value of repeatRate
     */
    public float getRepeatRate() {
        return repeatRate;
    }

    /**
     * Getter method for property <tt>repeatSignature</tt>.
     *
     * @return property value of repeatSignature
     */
    public String getRepeatSignature() {
        return repeatSignature;
    }

    /**
     * Getter method for property <tt>stack</tt>.
     *
     * @return property value of stack
     */
    public List<String> getStack() {
        return stack;
    }

    /**
     * Getter method for property <tt>threadName</tt>.
     *
     * @return property value of threadName
     */
    public String getThreadName() {
        return threadName;
    }

    /**
     * Getter method for property <tt>totalCount</tt>.
     *
     * @return property value of totalCount
     */
    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Setter method for property <tt>repeatRate</tt>.
     *
     * @param repeatRate value to be assigned to property repeatRate
     */
    public SlowMessageQueueInfo setRepeatRate(float repeatRate) {
        this.repeatRate = repeatRate;
        return this;
    }

    /**
     * Setter method for property <tt>repeatSignature</tt>.
     *
     * @param repeatSignature value to be assigned to property repeatSignature
     */
    public SlowMessageQueueInfo setRepeatSignature(String repeatSignature) {
        this.repeatSignature = repeatSignature;
        return this;
    }

    /**
     * Setter method for property <tt>stack</tt>.
     *
     * @param stack value to be assigned to property stack
     */
    public SlowMessageQueueInfo setStack(List<String> stack) {
        this.stack = stack;
        return this;
    }

    /**
     * Setter method for property <tt>threadName</tt>.
     *
     * @param threadName value to be assigned to property threadName
     */
    public SlowMessageQueueInfo setThreadName(String threadName) {
        this.threadName = threadName;
        return this;
    }

    /**
     * Setter method for property <tt>totalCount</tt>.
     *
     * @param totalCount value to be assigned to property totalCount
     */
    public SlowMessageQueueInfo setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        return this;
    }
}
