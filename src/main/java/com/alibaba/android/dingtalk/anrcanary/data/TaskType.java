package com.alibaba.android.dingtalk.anrcanary.data;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * ANR 线程状态的分类
 */
public enum TaskType {
    /**
     * 聚合样本类事件
     */
    AGGREGATE,
    /**
     * 超过 handleMessage 超时阀值的任务
     */
    HUGE(true),
    /**
     * 方法循环耗时器检测到的卡顿，耗时不足 handleMessage 超时阀值
     */
    FREEZE(false, true),
    /**
     * 方法循环耗时器检测到的卡顿，耗时超过 handleMessage 超时阀值
     */
    HUGE_FREEZE(true, true),
    /**
     * 其他空闲状态
     */
    IDLE,
    /**
     * 耗时不足 handleMessage 超时阀值的非方法循环耗时器检测到的任务
     */
    KEY,
    /**
     * 超时 handleMessage 超时阀值的非方法循环耗时器检测到的任务
     */
    HUGE_KEY(true),
    /**
     * 消息任务队列阻塞耗时过长，超过消息处理阀值
     */
    LOOPER,
    /**
     * 耗时不足 handleMessage 超时阀值的，没有其他线程参考价值的，忽略的事件
     */
    NORMAL;

    /**
     * These flags are transient and excluded from JSON, so only the constant's name is serialized.
     */
    @JSONField(serialize = false)
    private transient boolean isHuge;

    @JSONField(serialize = false)
    private transient boolean isFreeze;

    /**
     * Constants with no arguments are neither huge nor freeze.
     */
    TaskType() {
        isHuge = false;
        isFreeze = false;
    }

    /**
     * The one-argument form always sets isFreeze to false.
     */
    TaskType(boolean isHuge) {
        this(isHuge, false);
    }

    TaskType(boolean isHuge, boolean isFreeze) {
        this.isHuge = isHuge;
        this.isFreeze = isFreeze;
    }

    /**
     * Getter method for property <tt>freeze</tt>.
     *
     * @return property value of freeze
     */
    @JSONField(serialize = false)
    public boolean isFreeze() {
        return isFreeze;
    }

    /**
     * Getter method for property <tt>huge</tt>.
     *
     * @return property value of huge
     */
    @JSONField(serialize = false)
    public boolean isHuge() {
        return isHuge;
    }
}
