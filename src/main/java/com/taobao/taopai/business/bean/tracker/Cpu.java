/*
 * Serializable CPU sample holding a usage figure and its increment.
 */
package com.taobao.taopai.business.bean.tracker;

import java.io.Serializable;

/**
 * CPU
 */

public class Cpu implements Serializable {

    public float use;

    public float increment;//增量


}
