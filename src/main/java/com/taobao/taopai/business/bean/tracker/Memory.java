/*
 * Serializable memory sample: remaining memory, its increment and the app's own usage.
 */
package com.taobao.taopai.business.bean.tracker;

import java.io.Serializable;

public class Memory implements Serializable {


    public float remain;//剩余内存


    public float increment;  //增量

    public float appUsage;   //app占用内存
}
