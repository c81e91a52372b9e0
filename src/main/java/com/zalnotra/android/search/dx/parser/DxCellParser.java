/*
 * Turns one raw JSON cell from a search response into a DxCellBean for a DX template.
 * parseBaseInfo maps the JSON onto the bean and runs the framework's base binding. It copies the
 * raw JSON in as both the card data and the product data, and reads the template, full-span and
 * immersive flags plus the main info and rn from the LasSearchResult. It then builds a badge map
 * keyed by icon group: entries under "icons" are styled from the result's dom group by
 * convertBadge, and entries under "extraInfo" become text-and-image badges in addShopTipIcons. The
 * map is attached to the card as extra data "icons", and any badge error is logged and leaves the
 * card without that extra data.
 */
package com.zalnotra.android.search.dx.parser;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.aios.base.utils.AiosTracker;
import com.zalnotra.android.search.dx.DxCardHelper;
import com.zalnotra.android.search.dx.data.DxCellBean;
import com.zalnotra.android.search.model.IconBean;
import com.zalnotra.android.search.model.IconClassBean;
import com.zalnotra.android.search.srp.cell.shop.SearchKitItem;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.zalnotra.android.search.utils.SearchLogger;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.cell.AbstractMediaNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class DxCellParser<BEAN extends DxCellBean> extends AbstractMediaNode {

    @Override
    protected final Object createBean() {
        return new DxCellBean();
    }

    @NonNull
    @Override
    public final String getTemplateName() {
        return "laz_dx_search";
    }

    @Override
    @NonNull
    public final Class<DxCellBean> getBeanClass() {
        return DxCellBean.class;
    }

    /**
     * result must be a LasSearchResult because it is cast below; any other type throws
     * ClassCastException out of this method.
     */
    protected final DxCellBean parseBaseInfo(@NonNull JSONObject rawContent, @NonNull BaseSearchResult result) {
        // 先绑定基础数据
        DxCellBean itemBean = rawContent.toJavaObject(DxCellBean.class);
        try {
            // A failure in the base binding is only logged; parsing continues with the fields
            // already mapped by toJavaObject.
            bindBaseInfo(rawContent, itemBean, result);
        } catch (Exception e) {
            SearchLogger.error("DxCellParser", "parseBaseInfo, parse error, beanObject = " + rawContent);
        }

        // getBooleanValue gives false when the key is missing, so a cell is full-span only when
        // the flag is set.
        itemBean.isFullspan = rawContent.getBooleanValue("xsearchFullspan");
        itemBean.dxCardItem.data = rawContent;
        // As a product cell, its data is the same raw content (the result converter adds the page fields to it).
        itemBean.data = rawContent;
        // The card template comes from the cell's own type field, so each cell type renders with
        // its matching DX template.
        itemBean.dxCardItem.templateName = itemBean.type;

        JSONObject style = rawContent.getJSONObject("style");
        if (style != null) {
            // When style exists, isImmersive is true only for exactly "YES" and false for any
            // other value. Without style, the field keeps the value set by toJavaObject.
            itemBean.isImmersive = TextUtils.equals("YES", style.getString("immersedStyle"));
        }

        LasSearchResult searchResult = (LasSearchResult) result;
        // Every cell parsed from the same result receives the same page-level main info.
        DxCardHelper.bindMainInfo(itemBean.dxCardItem, 0, searchResult.getMainInfoExt().rawMainInfo);
        itemBean.rn = searchResult.getRn();
        /***************** 解析badge相关信息 *****************/
        try {
            JSONArray icons = rawContent.getJSONArray("icons");
            if (icons != null && !icons.isEmpty()) {
                // 转换角标数据
                HashMap<String, ArrayList<Object>> badges = new HashMap<>();
                Map<String, IconClassBean> domGroup = searchResult.getDomGroup();
                int size = icons.size();
                for (int i = 0; i < size; i++) {
                    // Each element must be a JSON object; any other element type throws here, and
                    // the catch below then drops all badges for this cell.
                    JSONObject jsonObject = (JSONObject) (icons.get(i));
                    IconBean iconBean = jsonObject.toJavaObject(IconBean.class);
                    convertBadge(badges, domGroup, iconBean);
                }
                // Shop tip badges are added only when the cell also has a non-empty icons array,
                // because the call sits inside this branch.
                addShopTipIcons(rawContent, badges);
                // Example: two icons in group "3" and one in group "1" give {"3": [a, b], "1":
                // [c]}, serialised to JSON before it is stored.
                itemBean.dxCardItem.addExtraData("icons", JSON.toJSON(badges));
            } else {
                SearchLogger.warn("DxCellParser", "addBadges: icons is null or empty");
            }
        } catch (Throwable ex) {
            SearchLogger.error("DxCellParser", "addBadgeInfo, badge parse error.");
        }

        return itemBean;
    }

    /**
     * Looks up the icon's style by domClass in domGroup and reports a tracking error when none is
     * found. It then serialises the icon and appends it to the list for its group, creating that
     * list on first use. A null icon is logged and skipped.
     */
    private static void convertBadge(@NonNull HashMap<String, ArrayList<Object>> badges, Map<String, IconClassBean> domGroup, IconBean iconBean) {
        // valid
        if (iconBean == null) {
            SearchLogger.warn("DxCellParser", "convertBadge: icon is null");
            return;
        }
        iconBean.style = domGroup.get(iconBean.domClass);
        if (iconBean.style == null) {
            SearchLogger.warn("DxCellParser", "validBean: can not find icon " + iconBean.domClass);
            HashMap<String, String> args = new HashMap<>();
            // "noOrange" marks an empty style map, meaning no styles were loaded at all; "noBadge"
            // marks a map that simply lacks this domClass.
            args.put("reason", domGroup.size() == 0 ? "noOrange" : "noBadge");
            AiosTracker.trackError("", "noBadgeConfig", iconBean.group, iconBean.domClass, args);
        }

        // parse
        JSONObject jsonObject;
        try {
            // Group "3" badges carry only the domClass and the image URL and size from the style.
            // If the style lookup failed, the null style throws here and the catch stores an empty
            // object instead. Other groups serialise the whole bean, including its style.
            if ("3".equals(iconBean.group)) {
                jsonObject = new JSONObject();
                jsonObject.put("domClass", iconBean.domClass);
                jsonObject.put("tagIconUrl", iconBean.style.image);
                jsonObject.put("tagIconWidth", String.valueOf(iconBean.style.width));
                jsonObject.put("tagIconHeight", String.valueOf(iconBean.style.height));
            } else {
                jsonObject = (JSONObject) JSON.toJSON(iconBean);
            }
        } catch (Throwable ex) {
            SearchLogger.error("DxCellParser", "convertBadge error: " + ex.getMessage());
            jsonObject = new JSONObject();
        }
        // Even the empty object from the catch gets visible = true and is still added to the
        // group's list.
        jsonObject.put("visible", true);

        // add to array
        ArrayList<Object> badgeList = badges.get(iconBean.group);
        if (badgeList == null) {
            badgeList = new ArrayList<>();
            badges.put(iconBean.group, badgeList);
        }
        badgeList.add(jsonObject);
    }

    /**
     * Builds one badge per entry of extraInfo. It copies the click, prefix-icon and text styling
     * fields from a SearchKitItem into an IconBean of type "img_text" with a newly created style,
     * so no dom group lookup is needed. An entry whose serialisation fails is logged and skipped,
     * and the rest are still added.
     */
    private static void addShopTipIcons(JSONObject rawContent, @NonNull HashMap<String, ArrayList<Object>> badges) {
        if (rawContent == null) {
            return;
        }
        JSONArray icons = rawContent.getJSONArray("extraInfo");
        if (icons == null || icons.isEmpty()) {
            SearchLogger.debug("DxCellParser", "addShopTipIconBeans: icons is null or empty");
            return;
        }

        int size = icons.size();
        for (int i = 0; i < size; i++) {
            // A non-object element throws a ClassCastException here, which ends the loop and
            // reaches the catch in parseBaseInfo, so the cell gets no badges at all.
            JSONObject jsonObject = (JSONObject) (icons.get(i));
            SearchKitItem iconDO = jsonObject.toJavaObject(SearchKitItem.class);
            IconBean iconBean = new IconBean();
            iconBean.group = iconDO.group;
            iconBean.clickUrl = iconDO.clickUrl;
            iconBean.clickIcon = iconDO.clickIcon;
            iconBean.type = "img_text";

            IconClassBean iconClassBean = new IconClassBean();
            iconBean.style = iconClassBean;
            iconClassBean.textColor = iconDO.fontColor;
            iconClassBean.textSize = iconDO.fontSize;
            iconBean.prefixUrl = iconDO.prefixIcon;
            iconClassBean.backgroundColor = iconDO.bgColor;
            iconClassBean.text = iconDO.content;

            JSONObject iconJsonObj = null;
            try {
                iconJsonObj = (JSONObject) JSON.toJSON(iconBean);
            } catch (Throwable ex) {
                SearchLogger.error("DxCellParser", "addShopTipIconBeans, json parse error: " + iconBean);
            }
            if (iconJsonObj != null) {
                ArrayList<Object> badgeList = badges.get(iconBean.group);
                if (badgeList == null) {
                    badgeList = new ArrayList<>();
                    badges.put(iconBean.group, badgeList);
                }
                badgeList.add(iconJsonObj);
            }
        }
    }
}
