/*
 * Serializable bean describing one emoticon: its display name, text key, owning pack id, original
 * and small image URLs, a bundled drawable resource id and an emoticon id. It holds no logic. When
 * the loaders parse a tab with fastjson, the entries of the tab's list are built as this type
 * through these setters.
 */
package com.taobao.message.opensdk.expression.beans;

import java.io.Serializable;

/**
 * 表情信息
 */
public class ExpressionInfo implements Serializable {

    private String name;//表情名字

    private String imgUrl;//原图的url

    private String key;//表情的key，用text表示

    private String packId;//表情包id

    private String smallImgUrl;//小图url

    /**
     * Bundled drawable resource id; stays 0 unless a setter or the parsed JSON supplies one.
     */
    private int localDrawableId;

    private String emoticonId;

    public String getEmoticonId() {
        return emoticonId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getKey() {
        return key;
    }

    public int getLocalDrawableId() {
        return localDrawableId;
    }

    public String getName() {
        return name;
    }

    public String getPackId() {
        return packId;
    }

    public String getSmallImgUrl() {
        return smallImgUrl;
    }

    public void setEmoticonId(String emoticonId) {
        this.emoticonId = emoticonId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLocalDrawableId(int mResId) {
        this.localDrawableId = mResId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String mName) {
        this.name = mName;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public void setSmallImgUrl(String smallImgUrl) {
        this.smallImgUrl = smallImgUrl;
    }
}
