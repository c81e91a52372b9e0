/*
 * Groups the CPU, memory and battery samples into one serializable record.
 */
package com.taobao.taopai.business.bean.tracker;

import java.io.Serializable;

public class Performance implements Serializable {

    public Cpu cpu;

    public Memory memory;

    public Batteries batteries;
}
