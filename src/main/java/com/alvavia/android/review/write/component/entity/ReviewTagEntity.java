/*
 * Holds one selectable review tag: its type, its display text and a selected flag, each set by a
 * d_2 call given its key. selected is a public field and can be flipped after parsing.
 */
package com.alvavia.android.review.write.component.entity;

import com.alibaba.fastjson.JSONObject;
import com.taobao.highway.d_2;

public class ReviewTagEntity {
    /**
     * 标签类型
     */
    public String type;
    /**
     * 标签文案
     */
    public String text;
    /**
     * 是否选中
     */
    public boolean selected;

    public ReviewTagEntity(JSONObject tagObject) {
        this.type = d_2.i("type", "", tagObject);
        this.text = d_2.i("text", "", tagObject);
        this.selected = d_2.d(tagObject, "selected");
    }
}
