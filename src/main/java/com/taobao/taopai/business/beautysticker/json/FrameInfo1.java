/*
 * One sprite-sheet frame bound by fastjson: a file name, a rectangle under key "frame" and a
 * duration under key "d".
 */
package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class FrameInfo1 implements Serializable {

    /**
     * Shared empty array that SpriteSheet1 uses as its default frame list.
     */
    static final FrameInfo1[] ARRAY = {};

    public String filename;

    @JSONField(name = "frame")
    public RectObject frame;

    /**
     * Stays 0.1 when the JSON has no "d" key.
     */
    @JSONField(name = "d")
    public float duration = 1 / 10.f;
}
