/*
 * One split-screen segment: a start value, a count, a screen count under key "s", mask indices and
 * mask entries.
 */
package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SplitData1 implements Serializable {

    /**
     * Shared empty array that SplitScreenRes1 uses as its default.
     */
    static final SplitData1[] ARRAY = {};

    public int from;

    public int count;

    @JSONField(name = "s")
    public int screenCount;

    public int[] maskIndex;

    public SplitMaskData1[] mask;

}
