/*
 * Holds one display unit of the live channel: a LiveComponentTag, the item's data string and a
 * business type that may be null. Two components count as similar when both the tag and the
 * business type match, with two null types treated as equal.
 */
package com.zalnotra.live.channel.model;

import android.text.TextUtils;

import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.a_2;

import java.io.Serializable;

/**
 * 首页的数据显示的基本单元
 */
public class Component implements Serializable{
    /**
     * These business-type strings can be passed as the third argument of the three-argument
     * constructor; LIVE_FOLLOW_ONLINE is passed with the follow-online response to addDxModule.
     */
    public static final String LIVE_TAB_BANNER = "live_tab_banner";
    public static final String LIVE_ITEM_RECOMMEND = "live_item_recommend";
    public static final String LIVE_INFO = "live_info";
    public static final String LIVE_FOLLOW_ONLINE = "live_follow_online";
    public static volatile a_2 i$c;

    public String getBussinessType() {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38900)) {
            return (String) patch.b(38900, new Object[]{this});
        }
        return bussinessType;
    }

    private LiveComponentTag tag;
    //  保存这个item的数据源
    private String data;
    //  业务Type
    private String bussinessType;

    public String getData() {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38899)) {
            return (String) patch.b(38899, new Object[]{this});
        }
        return data;
    }

    public void setData(String data) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38898)) {
            patch.b(38898, new Object[]{this, data});
            return;
        }
        this.data = data;
    }


    public LiveComponentTag getTag() {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38897)) {
            return (LiveComponentTag) patch.b(38897, new Object[]{this});
        }
        return tag;
    }

    /**
     * The business type starts as null here, so two components built this way with the same tag
     * are similar, because TextUtils.equals(null, null) is true.
     */
    public Component(LiveComponentTag tag, String data) {
        this.data = data;
        this.tag = tag;
        this.bussinessType = null;
    }

    //  指定component的业务type
    public Component(LiveComponentTag tag, String data, String businessType) {
        // Runs the two-argument constructor first, then replaces its null business type with the
        // given one.
        this(tag,data);
        this.bussinessType=businessType;
    }

    /**
     * 两个组件的tag和业务type是否都相同。
     */
    public static boolean isSimilarComponents(Component component1, Component component2) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 38901)) {
            return (Boolean) patch.b(38901, new Object[]{component1, component2});
        }
        // Enum constants are singletons, so comparing by identity matches equals; both components
        // must be non-null, since getTag is called on each.
        if (component1.getTag() != component2.getTag()) {
            return false;
        }
        return TextUtils.equals(component1.getBussinessType(), component2.getBussinessType());
    }



}
