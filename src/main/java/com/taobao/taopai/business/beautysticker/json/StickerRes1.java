/*
 * Top-level sticker document bound by fastjson. It holds an id, a name, sub-resources, sounds and
 * split-screen entries, an action value and a size under keys "sw" and "sh".
 */
package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tixel.api.content.StickerDocument1;

import java.io.File;
import java.io.Serializable;

public class StickerRes1 implements StickerDocument1, Serializable {

    @JSONField(name = "id")
    public int id;

    @JSONField(name = "name")
    public String name;

    /**
     * The three arrays default to shared empty arrays, so a key missing from the JSON leaves them
     * empty rather than null.
     */
    public StickerSubRes1[] res = StickerSubRes1.ARRAY;

    public SoundRes1[] music = SoundRes1.ARRAY;

    public SplitScreenRes1[] splitScreen = SplitScreenRes1.ARRAY;

    public int action;

    @JSONField(name = "sw")
    public int width;

    @JSONField(name = "sh")
    public int height;

    /**
     * Excluded from both JSON and Java serialization, so it is null after either kind of
     * deserializing.
     */
    @JSONField(serialize = false)
    public transient File dir;
}
