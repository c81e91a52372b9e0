/*
 * Models one top-bar filter button as deserialized from the server: icons, style colors, mode, and
 * a subList of child items of the same type that the drop list shows and toggles. selected carries
 * the server's initial state. clickSelected is the working state that the drop list seeds from
 * selected and then edits.
 */
package com.zalnotra.android.search.srp.topfilter.bean;

import android.text.TextUtils;

import com.zalnotra.android.search.srp.filter.bean.BaseFilterGroupBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class TopFilterItemBean extends BaseFilterGroupBean {

    public String activeIcon;                 // 选中时按钮图片
    public String normalIcon;
    public String mode;                       // 多选或单选
    public int num;
    public Style style = new Style();         // 按照服务器返回的样式
    public SubList subList;                   // 子列表
    public List<Params> params;
    public HashMap<String, String> traceMap;  // 埋点上报使用
    public boolean selected;                  // 初始选中状态
    public boolean clickSelected;             // 点击后的选中状态
    public String showText;
    public String value;
    public String singleShowText;             // 选中后的文字替换，单选模式下只展示数据项中，"选中"的文字

    public static class SubList implements Serializable {
        public List<TopFilterItemBean> data; // 展示数据
        public String tItemType;             // 样式类型
    }

    /**
     * Default colors remain for any field the data leaves unset.
     */
    public static class Style implements Serializable {
        public String normalTextColor = "#111111";          // 正常状态字体颜色
        public String normalBorderColor = "#E4E4E4";        // 正常状态边框颜色
        public String selectedTextColor = "#1B5EE2";        // 选中状态字体颜色
        public String selectedBorderColor = "#1B5EE2";      // 选中状态边框颜色
        public String normalBgColor = "#F3F3F3";            // 正常状态背景颜色
        public String selectedBgColor = "#F2F7FF";          // 选中状态背景颜色
        public boolean bold;                                // 字体是否加粗
    }

    public static class Params implements Serializable {
        public String key;
        public String value;
    }

    /**
     * Counts this button as one active filter exactly when value is non-null and non-empty: null
     * or "" gives 0, and any other string gives 1.
     */
    @Override
    public int getSelectedCount() {
        return !TextUtils.isEmpty(value) ? 1 : 0;
    }

}
