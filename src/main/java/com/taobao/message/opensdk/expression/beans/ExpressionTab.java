/*
 * Serializable bean for one tab of the emoticon panel: its icon URL, name, tag, type, resource
 * URL, a bundled drawable id and the ExpressionInfo entries it shows. Both loaders build these
 * with fastjson from each object in the config's result array, so the JSON keys must match these
 * property names.
 */
package com.taobao.message.opensdk.expression.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 页卡
 */
public class ExpressionTab implements Serializable {

    private String icon;//页卡对应的icon的url

    /**
     * Null when the tab's JSON has no list; the getter hands back the stored list itself.
     */
    private List<ExpressionInfo> list;//页卡对应的表情列表

    private int localDrawableId;//本地表情tab内置的资源id

    private String name;//页卡名字

    private String resUrl;

    private String tag;//页卡的标签

    private String type;

    public String getIcon() {
        return icon;
    }

    public List<ExpressionInfo> getList() {
        return list;
    }

    public int getLocalDrawableId() {
        return localDrawableId;
    }

    public String getName() {
        return name;
    }

    public String getResUrl() {
        return resUrl;
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setList(List<ExpressionInfo> list) {
        this.list = list;
    }

    public void setLocalDrawableId(int resId) {
        this.localDrawableId = resId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(String type) {
        this.type = type;
    }
}
