/*
 * Holds the four texts of the anonymous-review hint. Each field is set by a d_2.i call that gets
 * the field's key, an empty string and the JSONObject. All fields are public and can be changed
 * afterwards.
 */
package com.alvavia.android.review.write.component.entity;

import com.alibaba.fastjson.JSONObject;
import com.taobao.highway.d_2;

public class AnonymousHintEntity {

    public String buttonText;
    public String hintAnonymousName;
    public String hintMessage;
    public String title;

    public AnonymousHintEntity(JSONObject jsonObject) {
        this.buttonText = d_2.i("buttonText", "", jsonObject);
        this.hintAnonymousName = d_2.i("hintAnonymousName", "", jsonObject);
        this.hintMessage = d_2.i("hintMessage", "", jsonObject);
        this.title = d_2.i("title", "", jsonObject);
    }
}
