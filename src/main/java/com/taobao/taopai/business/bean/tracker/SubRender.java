/*
 * Serializable record of one render step's running rate and time usage; the two-argument
 * constructor sets both, while the no-argument one leaves them zero.
 */
package com.taobao.taopai.business.bean.tracker;

import java.io.Serializable;

/**
 * 单个渲染步骤的运行比例与耗时
 */
public class SubRender implements Serializable {

    public SubRender() {
    }

    public SubRender(int runningRate, double timeUsage) {
        this.runningRate = runningRate;
        this.timeUsage = timeUsage;
    }

    public int runningRate;
    public double timeUsage;//统计间隔内接口调用的耗时
}
