/*
 * Turns the filter part of a search response into a FilterBean. parseFilter reads docsFound and
 * the raw filterPanel, then walks filterItems and picks a typed group bean for each entry by its
 * type string, then reads functionItems and the optional sort-bar single filter. Three types get
 * extra work: single groups are bucketed into a "#" section plus A–Z sections with a summary of
 * selected titles, groupedSize marks the chosen size option, and tree groups collect selected node
 * titles by walking the tree recursively. All three onParse overloads cast and forward to
 * parseFilter.
 */
package com.zalnotra.android.search.srp.filter.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ali.ha.fulltrace.FullTraceUtils;
import com.zalnotra.android.search.srp.LasSrpCacheManager;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.zalnotra.android.search.srp.sortbar.bean.FuncFilterBean;
import com.zalnotra.android.search.srp.sortbar.bean.SortBarSingleFilterBean;
import com.zalnotra.android.search.track.TrackUtil;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.ModCreatorParam;
import com.taobao.android.searchbaseframe.parse.TypedBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * @title 筛选数据解析
 */
public final class FilterBeanParser extends ModCreatorParam
{
    /**
     * Depth-first search of one category node and its "next" children for the first node whose
     * routeId is listed in the comma-separated routeIds; returns that node's title or null. A node
     * with an empty title ends the search for its whole subtree, because the method returns before
     * looking at its children.
     */
    private static String findTitleByRouteId(JSONObject parent, String routeIds) {
        String title;

        title = parent.getString("title");
        if (TextUtils.isEmpty(title)) {
            return null;
        }

        String routeId = parent.getString("routeId");
        // Wrapping both sides in commas makes the match whole-item: routeIds "12,345" becomes
        // ",12,345,", which contains ",345," but not ",34,". A null routeId is concatenated as the
        // text null.
        if (("," + routeIds + ",").contains("," + routeId + ",")) {
            return title;
        }

        JSONArray child = parent.getJSONArray("next");
        if (child != null) {
            for(int i = 0; i < child.size(); ++i) {
                JSONObject o = child.getJSONObject(i);
                if (o != null) {
                    // Returns on the first hit, so one top-level node contributes at most one
                    // title even when several of its descendants are selected.
                    String match = findTitleByRouteId(child.getJSONObject(i), routeIds);
                    if (match != null) {
                        return match;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Maps a "single" group; when urlKey is not "category" or type is "tree", it regroups the flat
     * options into a "#" section and 26 letter sections and builds the summary entry, otherwise
     * the group is returned as fastjson mapped it.
     */
    private static SingleFilterGroupBean parseSingleFilter(JSONObject option) {
        SingleFilterGroupBean filterGroup;

        filterGroup = option.toJavaObject(SingleFilterGroupBean.class);

        HashMap<String, String> trackingCommonArgs = new HashMap<>();
        // Tracking parameters from the current search scope are put into a map and converted once
        // to a JSONObject, which the group and every section then share.
        TrackUtil.fillTrackParams(LasSrpCacheManager.getInstance().getScopeDs(), trackingCommonArgs);
        filterGroup.trackingCommonArgs = (JSONObject) JSON.toJSON(trackingCommonArgs);

        if (!"category".equals(filterGroup.urlKey) || "tree".equals(filterGroup.type)) {
            JSONArray root = option.getJSONArray("options");
            // options is replaced outright, so whatever fastjson mapped into it is dropped; index
            // 0 is the "#" section and index i+1 is letter 'A'+i, which the lookup below relies
            // on.
            filterGroup.options = new ArrayList<>();

            // 0 is sign of #
            SingleFilterGroupBean.Item item = new SingleFilterGroupBean.Item();
            item.section = "#";
            item.urlKey = filterGroup.urlKey;
            item.value = filterGroup.value;
            item.type = filterGroup.type;
            item.trackingCommonArgs = filterGroup.trackingCommonArgs;
            filterGroup.options.add(item);

            // Builds the letter sections at indices 1 to 26, each carrying the group's urlKey,
            // value and type.
            for (int i = 0; i < 26; ++i) {
                SingleFilterGroupBean.Item group = new SingleFilterGroupBean.Item();

                group.section = Character.toString((char)('A' + i));
                group.urlKey = filterGroup.urlKey;
                group.value = filterGroup.value;
                group.type = filterGroup.type;
                filterGroup.options.add(group);
                // pass down common tracking args
                group.trackingCommonArgs = filterGroup.trackingCommonArgs;
            }

            StringBuilder selectedBrandInfo = new StringBuilder();
            if (root != null) {
                for(Object o : root) {
                    if (o instanceof JSONObject) {
                           JSONObject option_ = (JSONObject)o;

                        String title = option_.getString("title");
                        if (TextUtils.isEmpty(title)) {
                            continue;
                        }
                        // Index from the upper-cased first character: "nike" gives 'N'-'A' = 13,
                        // stored at options.get(14); "3M" gives a negative pos and goes to "#" at
                        // index 0.
                        int pos = title.toUpperCase(Locale.ROOT).charAt(0) - 'A';
                        // titles not starting with A-Z go to the "#" section
                        SingleFilterGroupBean.Item group = pos >= 0 && pos < 26
                                ? filterGroup.options.get(pos + 1) : filterGroup.options.get(0);
                        JSONArray sub = group.data;
                        // Sections start with null data and get a JSONArray only when their first
                        // option arrives, so letters with no options keep data null.
                        if (sub == null) {
                            sub = new JSONArray();
                            if(pos >= 0 && pos < 26){
                                filterGroup.options.get(pos + 1).data = sub;
                            }else{
                                filterGroup.options.get(0).data = sub;
                            }

                        }
                        sub.add(o);
                        // When the group has selected values, the option's title is added to the
                        // summary if its value is one of the comma-separated entries, matched
                        // whole by surrounding commas.
                        if(!TextUtils.isEmpty(filterGroup.value)){
                            String value = option_.getString("value");
                            StringBuilder formatValue = new StringBuilder();
                            formatValue.append(",").append(filterGroup.value).append(",");
                            if(formatValue.toString().contains("," + value + ",")){
                                selectedBrandInfo.append(title).append(", ");
                            }
                        }
                    }
                }
            }

            // The summary entry repeats the group's title, urlKey and tips alongside the
            // selected-title text and count.
            filterGroup.nextFilterItem = new SingleFilterGroupBean.NextFilterItem();
            filterGroup.nextFilterItem.title = filterGroup.title;
            // Each title was appended with ", ", so the last two characters are cut: "Adidas,
            // Nike, " becomes "Adidas, Nike"; with nothing selected info is "".
            filterGroup.nextFilterItem.info = selectedBrandInfo.length() > 1 ?
                    selectedBrandInfo.substring(0, selectedBrandInfo.length() - 2) : "";
            // Count is the number of comma-split parts of value, e.g. "a,b" gives "2";
            // String.split drops trailing empty parts, so "a,b," also gives "2".
            filterGroup.nextFilterItem.selectedNum = TextUtils.isEmpty(filterGroup.value) ? "0" : filterGroup.value.split(",").length + "";
            filterGroup.nextFilterItem.urlKey = filterGroup.urlKey;
            filterGroup.nextFilterItem.tag = "nt_filter_netxentry";
            filterGroup.nextFilterItem.tips = filterGroup.tips;
            filterGroup.selectedNum = !TextUtils.isEmpty(filterGroup.value) ? filterGroup.value.split(",").length + "" : "0";
            filterGroup.tag = "nt_filter_brand";
        }

        return filterGroup;
    }

    /**
     * Maps a groupedSize group and marks each nested option whose value equals the first selected
     * value; only value.get(0) is used, so just that one value is marked, in every group where it
     * appears.
     */
    private static SizeFilterContainerBean parseSizeFilter(JSONObject option) {
        SizeFilterContainerBean filterGroup;

        filterGroup = option.toJavaObject(SizeFilterContainerBean.class);
        String selectedSize = filterGroup.getSelectedCount() > 0 ? filterGroup.value.get(0) : "";
        for (int i = 0;i < filterGroup.options.size();i++){
            for(int j = 0; j<  filterGroup.options.get(i).options.size(); j++){
                if(filterGroup.options.get(i).options.get(j).value.equals(selectedSize)){
                    filterGroup.options.get(i).options.get(j).setSelected(true);
                }
            }
        }
        return filterGroup;
    }


    /**
     * Maps a "tree" group and builds the same summary entry as parseSingleFilter, but the selected
     * titles come from searching each top-level node's subtree for the route ids in value; options
     * stay raw JSON.
     */
    private static TreeFilterGroupBean parseTreeFilter(JSONObject option) {
        TreeFilterGroupBean filterGroup;

        filterGroup = option.toJavaObject(TreeFilterGroupBean.class);

        HashMap<String, String> trackingCommonArgs = new HashMap<>();
        TrackUtil.fillTrackParams(LasSrpCacheManager.getInstance().getScopeDs(), trackingCommonArgs);
        filterGroup.trackingCommonArgs = (JSONObject) JSON.toJSON(trackingCommonArgs);

        JSONArray root = option.getJSONArray("options");
        StringBuilder selectedCategoryInfo = new StringBuilder();

        // The tree is searched only when something is selected; otherwise info stays "" and both
        // counts are "0".
        if (root != null && !TextUtils.isEmpty(filterGroup.value)) {
            for (int i = 0; i < root.size(); ++i) {
                if (root.getJSONObject(i) != null) {
                    String title = findTitleByRouteId(root.getJSONObject(i), filterGroup.value);
                    if (title != null) {
                        selectedCategoryInfo.append(title).append(", ");
                    }
                }
            }
        }

        filterGroup.nextFilterItem = new SingleFilterGroupBean.NextFilterItem();
        filterGroup.nextFilterItem.title = filterGroup.title;
        filterGroup.nextFilterItem.info = selectedCategoryInfo.length() > 1 ?
                selectedCategoryInfo.substring(0, selectedCategoryInfo.length() - 2) : "";
        filterGroup.nextFilterItem.selectedNum = TextUtils.isEmpty(filterGroup.value) ? "0" : filterGroup.value.split(",").length + "";
        filterGroup.nextFilterItem.urlKey = filterGroup.urlKey;
        filterGroup.nextFilterItem.tag = "nt_filter_netxentry";
        filterGroup.nextFilterItem.tips = filterGroup.tips;
        filterGroup.selectedNum = !TextUtils.isEmpty(filterGroup.value) ? filterGroup.value.split(",").length + "" : "0";
        filterGroup.tag = "nt_filter_category";

        return filterGroup;
    }

    /**
     * Fills bean in place. filterItems is reset first; functionItems and sortBarSingleFilter are
     * only reached when the response has filterItems.
     */
    protected final void parseFilter(
            @NonNull JSONObject data,
            @NonNull FilterBean bean,
            LasSearchResult searchResult
    ) {
        // The base class parse runs before the filter fields are set.
        super.onParse(data, bean, searchResult);

        bean.filterItems = new ArrayList<>();
        bean.docsFound = data.getLongValue("docsFound");
        bean.filterPanel = data.getJSONArray("filterPanel");

        JSONArray filterItems = data.getJSONArray("filterItems");
        // Without filterItems the method returns here, leaving functionItems and
        // sortBarSingleFilter as they were on the bean.
        if (filterItems == null) {
            return;
        }
        for (int i = 0; i < filterItems.size(); ++i) {
            JSONObject option = filterItems.getJSONObject(i);
            if (option == null) {
                continue;
            }

            String type = option.getString("type");
            if (TextUtils.isEmpty(type)) {
                continue;
            }

            // An unknown type leaves filterGroup null and the entry is skipped; matching is
            // case-sensitive, e.g. "Sort" but "single".
            BaseFilterGroupBean filterGroup = null;
            // Any exception while building one group is logged and that group is dropped, so the
            // remaining entries are still parsed.
            try {
                if ("single".equals(type)) {
                    filterGroup = parseSingleFilter(option);
                } else if ("groupedSize".equals(type)) {
                    filterGroup = parseSizeFilter(option);
                } else if("rating".equals(type)){
                    filterGroup = option.toJavaObject(RatingFilterGroupBean.class);
                } else if ("multiple".equals(type)) {
                    filterGroup = option.toJavaObject(MultiFilterGroupBean.class);
                } else if ("price".equals(type)) {
                    filterGroup = option.toJavaObject(PriceFilterGroupBean.class);
                    // Price groups take currency and its side from the search result's main info;
                    // if searchResult is null the exception is caught below and the group is
                    // dropped.
                    if (filterGroup != null) {
                        ((PriceFilterGroupBean)filterGroup).currency =
                                searchResult.getMainInfoExt().currency;
                        ((PriceFilterGroupBean)filterGroup).currencyOnRight =
                                searchResult.getMainInfoExt().currencyOnRight;
                    }
                } else if ("location".equals(type)) {
                    filterGroup = option.toJavaObject(LocationFilterGroupBean.class);
                } else if ("chartSize".equals(type)) {
                    filterGroup = option.toJavaObject(ChartSizeGroupBean.class);
                } else if ("Sort".equals(type)) {
                    filterGroup = option.toJavaObject(SortFilterGroupBean.class);
                } else if ("color".equals(type)) {
                    filterGroup = option.toJavaObject(ColorGroupBean.class);
                } else if ("normal".equals(type)) {
                    filterGroup = option.toJavaObject(NormalGroupBean.class);
                } else if ("size".equals(type)) {
                    filterGroup = option.toJavaObject(SizeCategoryGroupBean.class);
                } else if ("switch".equals(type)) {
                    filterGroup = option.toJavaObject(QuickGroupBean.class);
                } else if ("nt_filter_selectedItems".equals(type)) {
                    filterGroup = option.toJavaObject(SelectedItemsGroupBean.class);
                } else if ("tree".equals(type)) {
                    filterGroup = parseTreeFilter(option);
                }
            } catch (Exception e) {
                FullTraceUtils.Logger.getInstance().logError("FilterBeanParser", "parsing group error", e, true);
            }
            if (filterGroup != null) {
                bean.filterItems.add(filterGroup);
            }
        }

        bean.functionItems = new ArrayList<>();

        JSONArray functionItems = data.getJSONArray("functionItems");
        if (functionItems != null) {
            for (int i = 0; i < functionItems.size(); ++i) {
                JSONObject option = functionItems.getJSONObject(i);
                if (option == null) {
                    continue;
                }

                // Every function item maps to FuncFilterBean whatever its type; this loop has no
                // catch, so a mapping exception propagates out of parseFilter.
                BaseFilterGroupBean filterGroup = option.toJavaObject(FuncFilterBean.class);
                if (filterGroup != null) {
                    bean.functionItems.add(filterGroup);
                }
            }
        }

        // sort bar
        JSONObject singleValFilterItem = data.getJSONObject("singleValFilterItem");
        if (singleValFilterItem != null) {
            // Set only when the response has the object; otherwise the bean keeps its earlier
            // value.
            bean.sortBarSingleFilter = singleValFilterItem.toJavaObject(SortBarSingleFilterBean.class);
        }
    }

    @Override
    protected final Object createBean() {
        // Each call returns a new FilterBean, the class getBeanClass reports.
        return new FilterBean();
    }

    @NonNull
    @Override
    public final String getTypeName() {
        return "nt_filter";
    }

    @NonNull
    @Override
    public final Class<FilterBean> getBeanClass() {
        return FilterBean.class;
    }

    /**
     * Casts and forwards to parseFilter; a bean that is not a FilterBean or a result that is not a
     * LasSearchResult throws ClassCastException, while null passes the cast.
     */
    @Override
    protected final void onParse(
            @NonNull JSONObject data,
            @NonNull Object bean,
            Object searchResult
    ) {
        parseFilter(data, (FilterBean)bean, (LasSearchResult)searchResult);
    }

    /**
     * Same forwarding for callers holding a TypedBean.
     */
    @Override
    protected final void onParse(
            @NonNull JSONObject data,
            @NonNull TypedBean bean,
            Object searchResult
    ) {
        parseFilter(data, (FilterBean)bean, (LasSearchResult)searchResult);
    }

    /**
     * Same forwarding for callers holding a BaseTypedBean and BaseSearchResult.
     */
    @Override
    protected final void onParse(
            @NonNull JSONObject data,
            @NonNull BaseTypedBean bean,
            BaseSearchResult searchResult
    ) {
        parseFilter(data, (FilterBean)bean, (LasSearchResult)searchResult);
    }
}
