/*
 * Serializable pair of timings, with beauty held as a long and face detection as a double.
 */
package com.taobao.taopai.business.bean.tracker;

import java.io.Serializable;

/**
 * TimeUsage表示底层渲染运行情况
 */
public class TimeUsage implements Serializable {
    public long beauty;

    public double faceDetection;
}
