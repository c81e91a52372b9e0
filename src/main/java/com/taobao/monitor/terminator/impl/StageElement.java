/*
 * Represents one recorded event and recycles instances through a bounded static pool. Because the
 * constructor is private, obtain is the way to get an instance: it reuses a pooled one or builds a
 * new one. recycle clears the descriptive fields and returns the instance to the pool when there
 * is room. A reused instance keeps some earlier values, so callers should set every field after
 * obtain.
 */
package com.taobao.monitor.terminator.impl;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 最小粒度的事件单元
 */
public class StageElement {
    /*The biz type of the message.*/
    private String bizType;

    /*The stage type of the message.*/
    private String stageType;

    /*The stage name of the message.*/
    private String stageName;
    /**
     * Held by reference; recycle drops the reference without clearing the map itself.
     */
    private Map<String, Object> values;
    private String errorCode;

    /**
     * 消息时间
     */
    private long systemTime;
    /**
     * 消息系统时钟时间
     */
    private long systemClockTime;
    private String threadName;

    /**
     * 对象池大小上限
     */
    private final static int MAX_POOL_SIZE = 200;
    /**
     * Bounded to 200 entries and shared by every thread that obtains or recycles elements.
     */
    private final static LinkedBlockingQueue pool = new LinkedBlockingQueue(MAX_POOL_SIZE);

    public static StageElement obtain() {
        // poll returns null on an empty pool instead of blocking, and a fresh instance is created
        // in that case.
        StageElement stageElement = (StageElement) pool.poll();
        return stageElement != null ? stageElement : new StageElement();
    }

    public static void recycle(StageElement stageElement) {
        if (stageElement == null) {
            return;
        }

        // When the pool already holds 200 elements, the instance is not pooled and is left to
        // garbage collection.
        if (pool.size() >= MAX_POOL_SIZE) {
            return;
        }

        //清空数据
        stageElement.bizType = null;
        stageElement.stageType = null;
        stageElement.stageName = null;
        stageElement.errorCode = null;
        stageElement.values = null;

        // systemTime, systemClockTime and threadName are not cleared above, so a reused element
        // keeps them until they are set again.
        pool.add(stageElement);
    }

    private StageElement() {
    }

    public String getBizType() {
        return bizType;
    }

    public String getErrorCode() {
        return errorCode;
    }


    public String getStageName() {
        return stageName;
    }

    public String getStageType() {
        return stageType;
    }

    public long getSystemClockTime() {
        return systemClockTime;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public String getThreadName() {
        return threadName;
    }

    public Map<String, Object> getValues() {
        return values;
    }


    /**
     * @param bizType
     */
    public void setBizType(String bizType) {
        this.bizType = bizType;
    }


    /**
     * @param errorCode
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * @param stageName
     */
    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    /**
     * @param stageType
     */
    public void setStageType(String stageType) {
        this.stageType = stageType;
    }

    /**
     * @param systemClockTime
     */
    public void setSystemClockTime(long systemClockTime) {
        this.systemClockTime = systemClockTime;
    }

    /**
     * @param systemTime
     */
    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    /**
     * @param threadName
     */
    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    /**
     * @param values
     */
    public void setValues(Map<String, Object> values) {
        this.values = values;
    }

}
