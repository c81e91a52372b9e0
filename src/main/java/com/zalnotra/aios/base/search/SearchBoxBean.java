/*
 * Search box style and switches read from JSON: colours as strings, sizes and counts as ints, and
 * flags for the box, the camera button, the placeholder and the rolling hint. toString gives a
 * one-line dump for logs.
 */
package com.zalnotra.aios.base.search;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.zalnotra.aios.base.core.IDataObject;

public class SearchBoxBean implements IDataObject {

    /**
     * 内部搜索框背景色
     */
    public String innerColor;

    /**
     * 字体大小
     */
    public int fontSize;

    /**
     * 内部搜索框占位符是否显示
     */
    public boolean placeholderDisplay;

    /**
     * 占位文案
     */
    public String placeholderText;

    /**
     * 占位符颜色
     */
    public String placeholderColor;

    /**
     * 轮播词数量
     */
    public int carouselNum;

    /**
     * 外边框背景色
     */
    public String borderColor;

    /**
     * 是否显示搜索框
     */
    @JSONField(name = "isDisplay")
    public boolean showSearchBox;

    /**
     * 是否显示相机按钮
     */
    @JSONField(name = "isImgSearchBtnDisplay")
    public boolean showCameraButton;

    /**
     * 是否显示搜索提示词
     */
    @JSONField(name = "searchhintDisplay")
    public boolean showSearchHint;

    /**
     * 输入框无内容时的推荐词
     */
    public String recommendQuery;

    /**
     * searchBox滚动的文案颜色
     */
    public String searchHintTextColor;

    /***
     * 多样性场景使用的滚动文案颜色
     */
    public String diversitySearchHintTextColor;

    /**
     * 搜索按钮文字颜色
     */
    public String searchBtnTextColor;

    /**
     * 搜索按钮背景颜色
     */
    public String searchBtnBgColor;

    /**
     * searchBox整体的圆角角度
     */
    public int cornerRadius;

    /**
     * Strings are appended unquoted, so a null colour prints as null.
     */
    @Override
    @NonNull
    public String toString() {
        final StringBuilder sb = new StringBuilder("SearchBoxBean{");
        sb.append("innerColor=").append(innerColor);
        sb.append(",showSearchBox=").append(showSearchBox);
        sb.append(",borderColor=").append(borderColor);
        sb.append(",showCameraButton=").append(showCameraButton);
        sb.append(",fontSize=").append(fontSize);
        sb.append(",placeholderDisplay=").append(placeholderDisplay);
        sb.append(",placeholderText=").append(placeholderText);
        sb.append(",placeholderColor=").append(placeholderColor);
        sb.append(",recommendQuery=").append(recommendQuery);
        sb.append(",showSearchHint=").append(showSearchHint);
        sb.append(",searchHintTextColor=").append(searchHintTextColor);
        sb.append(",searchBtnTextColor=").append(searchBtnTextColor);
        sb.append(",searchBtnBgColor=").append(searchBtnBgColor);
        sb.append(",cornerRadius=").append(cornerRadius);
        sb.append('}');
        // Ends with '@' and hashCode() in hex, the same suffix Object.toString uses.
        sb.append('@').append(Integer.toHexString(hashCode()));
        return sb.toString();
    }
}
