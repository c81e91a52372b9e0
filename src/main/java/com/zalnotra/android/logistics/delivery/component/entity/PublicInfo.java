/*
 * Copies seven string fields from a JSON object once, at construction, and exposes them through
 * getters. Later changes to that JSON object are therefore not seen here.
 */
package com.zalnotra.android.logistics.delivery.component.entity;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class PublicInfo implements Serializable{

    private String backgroundColor;
    private String contentText;
    private String detailLink;
    private String hintIcon;
    private String infoType;
    private String linkIcon;
    /**
     * The color fields are kept as raw strings; nothing here parses them or checks their format.
     */
    private String textColor;

    /**
     * The JSON object must be non-null. Any absent key leaves its field null, so every getter may
     * return null.
     */
    public PublicInfo(@NonNull JSONObject jsonObject) {
        infoType = jsonObject.getString("infoType");
        contentText = jsonObject.getString("contentText");
        detailLink = jsonObject.getString("detailLink");
        textColor = jsonObject.getString("textColor");
        backgroundColor = jsonObject.getString("backgroundColor");
        hintIcon = jsonObject.getString("hintIcon");
        linkIcon = jsonObject.getString("linkIcon");
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getContentText() {
        return contentText;
    }

    public String getDetailLink() {
        return detailLink;
    }

    public String getHintIcon() {
        return hintIcon;
    }

    public String getInfoType() {
        return infoType;
    }

    public String getLinkIcon() {
        return linkIcon;
    }

    public String getTextColor() {
        return textColor;
    }
}
