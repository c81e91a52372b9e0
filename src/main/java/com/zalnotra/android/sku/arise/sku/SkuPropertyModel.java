/*
 * A serializable public-field model whose values list holds further SkuPropertyModel instances, so
 * data can nest as a tree of the same type. Its only logic is isSingleValue, which counts entries
 * in values, and toString.
 */
package com.zalnotra.android.sku.arise.sku;

import androidx.annotation.NonNull;

import com.zalnotra.android.component.utils.CollectionUtils2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class SkuPropertyModel implements Serializable {
    public String pid;

    public String vid;

    public String name;

    public String image;

    public boolean isSizeProperty;

    public boolean isColor;

    public String priceText;

    public String hotSaleIcon;

    public boolean hotSale;

    public boolean isSelected;

    // selected value
    public String selectedVid;
    // default selected text
    public String defaultText;

    public String selectText;

    /**
     * Nested entries of this same type; isSingleValue counts them, and toString prints them
     * recursively through each element's toString.
     */
    public List<SkuPropertyModel> values;

    public String sizeChartURL;

    public String sizeChartText;

    public boolean defaultSelected;

    public boolean disable;

    public String skuOutStockText;

    public String skuInactiveText;

    public List<String> imageList;

    public String sizeChartMapTitle;

    /**
     * The explicit false and "" defaults here and below hold for any field that parsing leaves
     * unset, so these text fields start as "" rather than null.
     */
    public boolean showLargerMode = false;

    public HashMap<String, List<String>> sizeChartMap;

    public List<String> selectChartInfo;

    // 是否可以切换视图
    public boolean canChangeView = false;

    public String changeViewIcon = "";
    public String largerImageText = "";
    public String smallerImageText = "";
    public int initContentoffset;
    // pid disable
    public boolean propDisable;

    public boolean isSoldOut = false;
    /**
     * Null or empty values gives false; exactly one entry gives true, while three entries give
     * false.
     */
    public boolean isSingleValue() {
        if (CollectionUtils2.isEmpty(values)) return false;
        return values.size() == 1;
    }

    @Override
    @NonNull
    public String toString() {
        // canChangeView, changeViewIcon, largerImageText, smallerImageText, initContentoffset and
        // propDisable are not printed; values is printed in full, so the output grows with the
        // nesting.
        return "SkuPropertyModel{" +
                "pid='" + pid + '\'' +
                ", vid='" + vid + '\'' +
                ", name='" + name + '\'' +
                ", image='" + image + '\'' +
                ", isSizeProperty=" + isSizeProperty +
                ", isColor=" + isColor +
                ", showLargerMode=" + showLargerMode +
                ", priceText='" + priceText + '\'' +
                ", hotSaleIcon='" + hotSaleIcon + '\'' +
                ", hotSale=" + hotSale +
                ", isSelected=" + isSelected +
                ", selectedVid='" + selectedVid + '\'' +
                ", isSoldOut=" + isSoldOut +
                ", defaultText='" + defaultText + '\'' +
                ", selectText='" + selectText + '\'' +
                ", values=" + values +
                ", sizeChartURL='" + sizeChartURL + '\'' +
                ", sizeChartText='" + sizeChartText + '\'' +
                ", defaultSelected=" + defaultSelected +
                ", disable=" + disable +
                ", skuOutStockText='" + skuOutStockText + '\'' +
                ", skuInactiveText='" + skuInactiveText + '\'' +
                ", imageList=" + imageList +
                ", sizeChartMapTitle='" + sizeChartMapTitle + '\'' +
                ", sizeChartMap=" + sizeChartMap +
                ", selectChartInfo=" + selectChartInfo +
                '}';
    }
}
