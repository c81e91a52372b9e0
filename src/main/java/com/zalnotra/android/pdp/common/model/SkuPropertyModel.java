package com.zalnotra.android.pdp.common.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One sku property of the product page, or one of its values (values nest this same type).
 * A grouped property (sizes in several systems, for example) lists its group names in groups;
 * each value then names itself per group in groupNames. The parser links each value to its
 * property (pid, parentName, parentProperty) and the sku logic keeps the name it shows in
 * nameForSkuLogic.
 */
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

    public List<SkuPropertyModel> values;

    public String sizeChartURL;

    public String sizeChartText;

    public boolean defaultSelected;

    public boolean disable;

    public String skuOutStockText;

    public String skuInactiveText;

    public List<String> imageList;

    public String sizeChartMapTitle;

    public boolean showLargerMode = false;

    public HashMap<String, List<String>> sizeChartMap;

    public List<String> selectChartInfo;

    // 是否可以切换视图
    public boolean canChangeView = false;

    /**
     * These three default to "" rather than null.
     */
    public String changeViewIcon = "";
    public String largerImageText = "";
    public String smallerImageText = "";
    public int initContentoffset;
    // pid disable
    public boolean propDisable;

    public boolean isSoldOut = false;
    /** Group names of a grouped property, the first being the default group. */
    public List<String> groups;
    /** A value's name in each group, by group name. */
    public Map<String, String> groupNames;
    /** The group tab selected on a grouped property. */
    public int selectedTabIndex;
    /** The group a value was listed under. */
    public String groupName;
    /** The name of the property a value belongs to. */
    public String parentName;
    /**
     * This links a value back to its property. toString leaves it out and prints only values, so
     * printing never follows the link back to the parent.
     */
    public SkuPropertyModel parentProperty;
    /** The name the sku logic shows for a selected value. */
    public String nameForSkuLogic;
    /** The value was the last one the user selected. */
    public boolean isLastSelected;
    /** Icons drawn over a sold-out value: the generic one, and per selected state (optional). */
    public String soldOutIcon;
    public String soldOutIconSelect;
    public String soldOutIconUnSelect;

    /** The value has an image of its own. */
    public boolean hasValueImage() {
        return !TextUtils.isEmpty(image);
    }

    /** The value's image, else the first of its image list; "" when it has none. */
    public String getImageUrl() {
        // Empty entries in the list are skipped. Example: ["", "b"] gives "b".
        if (!TextUtils.isEmpty(image)) {
            return image;
        }
        if (imageList != null) {
            for (String url : imageList) {
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            }
        }
        return "";
    }

    /** Null, empty or two or more values all give false. Only exactly one value gives true. */
    public boolean isSingleValue() {
        return values != null && values.size() == 1;
    }

    /** The "pid:vid" pair of a value, as the sku paths use it. */
    public String getPV() {
        // Example: pid "1" and vid "2" give "1:2". A null part shows as "null".
        return pid + ":" + vid;
    }

    /** The name shown for the selected value: the sku logic's name, else its own name. */
    public String getSelectedName() {
        // An empty nameForSkuLogic also falls back to name.
        return TextUtils.isEmpty(nameForSkuLogic) ? name : nameForSkuLogic;
    }

    @Override
    @NonNull
    public String toString() {
        return "SkuPropertyModel{pid='" + pid + "', vid='" + vid + "', name='" + name + "', groupName='"
                + groupName + "', defaultSelected=" + defaultSelected + ", values=" + values + "}";
    }
}
