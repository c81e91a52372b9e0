/*
 * Serializable battery state: whether a battery is used and its remaining charge.
 */
package com.taobao.taopai.business.bean.tracker;

import java.io.Serializable;

/**
 * 电池，当前电池信息
 */
public class Batteries implements Serializable {

    public String usage; //标识是否使用电池


    public int remain;//电池残量
}
