/*
 * Turns the filter part of a search response JSON into a FilterBean that holds one typed group
 * bean for each filter item it recognizes. Both public entry points walk the filterItems array in
 * order and hand each typed item to parseGroup. parseGroup picks a bean class from the item's type
 * string and sends the single, groupedSize and tree types to helpers for extra processing. The
 * single-type helper regroups options by the first letter of their title and records which titles
 * are selected. The tree helper searches nested options for selected route ids, and both helpers
 * attach tracking arguments taken from the scope data source held by LasSrpCacheManager.
 */
package com.zalnotra.android.search.srp.filter.bean;

import android.support.v4.media.d_2;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.srp.LasSrpCacheManager;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.zalnotra.android.search.srp.datasource.MainInfoExt;
import com.zalnotra.android.search.track.TrackUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public final class FilterBeanParser2 {
  /**
   * Handles the older response shape, where the filter node and filterPanel sit directly under
   * info and price groups take their currency from searchResult's MainInfoExt. Returns null when
   * filter or filter.filterItems is missing; otherwise returns a bean whose list may be empty.
   */
  public static FilterBean parseFilter(@NonNull JSONObject info, LasSearchResult searchResult) {
    FilterBean filterBean = new FilterBean();
    filterBean.filterItems = new ArrayList<>();
    JSONObject filter = info.getJSONObject("filter");
    if (filter == null) {
      return null;
    }
    JSONArray filterItems = filter.getJSONArray("filterItems");
    if (filterItems == null) {
      return null;
    }
    // filterPanel is read from info itself here, not from the filter node as in the new-API path,
    // and it stays unset when absent.
    if(info.getJSONArray("filterPanel") != null) {
      filterBean.filterPanel = info.getJSONArray("filterPanel");
    }
    // Null entries, entries with an empty type and types that parseGroup rejects are skipped, so
    // the result keeps input order minus those entries.
    for (int i = 0; i < filterItems.size(); i++) {
      JSONObject item = filterItems.getJSONObject(i);
      if (item != null) {
        String type = item.getString("type");
        if (!TextUtils.isEmpty(type)) {
          BaseFilterGroupBean filterGroup = parseGroup(type, item, searchResult.getMainInfoExt());
          if (filterGroup != null) {
            filterBean.filterItems.add(filterGroup);
          }
        }
      }
    }
    return filterBean;
  }
  /**
   * Handles the newer response shape, with filter under mods and the result summary under
   * mainInfo. If either node is missing, the method returns an empty FilterBean rather than null;
   * it returns null only when filterItems is absent.
   */
  public static FilterBean parseFilterNewApi(@NonNull JSONObject info) {
    FilterBean filterBean = new FilterBean();
    filterBean.filterItems = new ArrayList<>();
    JSONObject filter;
    MainInfoExt mainInfoExt;
    if(info.containsKey("mods")&&info.getJSONObject("mods") != null&&info.containsKey("mainInfo")&&info.getJSONObject("mainInfo")!=null) {
      filter = info.getJSONObject("mods").getJSONObject("filter");
      JSONObject mainInfoNode = info.getJSONObject("mainInfo");
      if( mainInfoNode != null) {
        if(!TextUtils.isEmpty(mainInfoNode.toJSONString())) {
          try {
            // mainInfo is turned back into JSON text to bind it to MainInfoExt, which then
            // supplies the currency fields for price groups.
            mainInfoExt = JSON.parseObject(mainInfoNode.toJSONString(), MainInfoExt.class);
            // getLongValue yields 0 when totalResults is absent.
            filterBean.docsFound = mainInfoNode.getLongValue("totalResults");
            JSONArray filterItems = filter.getJSONArray("filterItems");
            if (filterItems == null) {
              return null;
            }
            // Unlike parseFilter, filterPanel comes from the filter node and is assigned even when
            // it is null.
            filterBean.filterPanel = filter.getJSONArray("filterPanel");

            for (int i = 0; i < filterItems.size(); i++) {
              JSONObject item = filterItems.getJSONObject(i);
              if (item != null) {
                String type = item.getString("type");
                if (!TextUtils.isEmpty(type)) {
                  BaseFilterGroupBean filterGroup = parseGroup(type, item, mainInfoExt);
                  if (filterGroup != null) {
                    filterBean.filterItems.add(filterGroup);
                  }
                }
              }
            }
          } catch(Exception e) {
            // Any exception, for example from a missing filter node under mods, is logged here,
            // and the bean is returned with whatever groups were added before the failure.
            Logger.e("FilterBeanParserForNewApi", com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils.buildErrorMessage("onParseForFilter ",e));
          }
        }
      }
    }
    return filterBean;
  }
  /**
   * Deserializes a single-type group and, unless it is a category group whose type is not tree,
   * rebuilds its options as 27 section items holding the raw option objects. It also builds the
   * comma-joined titles of selected options and the selection count for both the group and its
   * next-entry item.
   */
  private static SingleFilterGroupBean parseSingleFilterGroup(JSONObject groupJson){
    SingleFilterGroupBean singleFilterGroupBean = groupJson.toJavaObject(SingleFilterGroupBean.class);
    HashMap params = new HashMap<>();
    // The tracking map is converted to one JSONObject, and every section item below holds a
    // reference to that same object.
    TrackUtil.fillTrackParams(LasSrpCacheManager.getInstance().getScopeDs(), params);
    singleFilterGroupBean.trackingCommonArgs = (JSONObject) JSON.toJSON(params);
    // A category group whose type is not tree keeps its options as deserialized and gets no
    // sections, nextFilterItem, selectedNum or tag.
    if(!"category".equals(singleFilterGroupBean.urlKey)|| "tree".equals(singleFilterGroupBean.type)) {
      JSONArray options = groupJson.getJSONArray("options");
      singleFilterGroupBean.options = new ArrayList<>();
      // Section "#" collects titles not starting with A-Z, followed by one section per letter.
      SingleFilterGroupBean.Item item = new SingleFilterGroupBean.Item();
      item.section = "#";
      item.urlKey = singleFilterGroupBean.urlKey;
      item.value = singleFilterGroupBean.value;
      item.type = singleFilterGroupBean.type;
      item.trackingCommonArgs = singleFilterGroupBean.trackingCommonArgs;
      singleFilterGroupBean.options.add(item);
      // Index i stands for the letter 'A'+i, so the item for letter L sits at options index
      // (L-'A')+1, leaving index 0 for '#'.
      for (int i=0 ; i < 26; i++) {
        SingleFilterGroupBean.Item currentItem = new SingleFilterGroupBean.Item();
        currentItem.section = Character.toString((char) (i + (int) 'A'));
        currentItem.urlKey = singleFilterGroupBean.urlKey;
        currentItem.value = singleFilterGroupBean.value;
        currentItem.type = singleFilterGroupBean.type;
        singleFilterGroupBean.options.add(currentItem);
        currentItem.trackingCommonArgs = singleFilterGroupBean.trackingCommonArgs;
      }
      StringBuilder selectedTitle = new StringBuilder();
      if (null != options) {
        for (Object o : options) {
          if (o instanceof JSONObject) {
            JSONObject brandObj = (JSONObject) o;
            String title = brandObj.getString("title");
            if (!TextUtils.isEmpty(title)) {
              // Example: the title "nike" uppercases to 'N' (78), and 78-65=13, so it is stored at
              // index 14. The title "3M" gives 51-65=-14 and goes to '#' at index 0, as does any
              // title whose first uppercased character lies outside A-Z.
              int section = title.toUpperCase(Locale.ROOT).charAt(0) - 65;
              JSONArray sectionOptions;
              if (section >= 0 && section < 26) {
                sectionOptions = singleFilterGroupBean.options.get(section + 1).data;
              } else {
                sectionOptions = singleFilterGroupBean.options.get(0).data;
              }
              // data arrays are created only when a section receives an option, so empty sections
              // keep data null, and the brands adapter drops them.
              if (null == sectionOptions) {
                sectionOptions = new JSONArray();
                if (section >= 0 && section < 26) {
                  singleFilterGroupBean.options.get(section + 1).data = sectionOptions;
                } else {
                  singleFilterGroupBean.options.get(0).data = sectionOptions;
                }
              }
              sectionOptions.add(o);
              // Selection is checked only when the group has a value; an option counts as selected
              // when ","+its value+"," occurs in the string built from the group's value.
              if(!TextUtils.isEmpty(singleFilterGroupBean.value)){
                String sectionValue = brandObj.getString("value");
                String  formatValue = android.taobao.windvane.cache.a_2.d(com.ali.ha.fulltrace.a_2.a(""), singleFilterGroupBean.value, ",");
                if(formatValue.contains("," + sectionValue + ",")){
                  selectedTitle.append(title).append(",");
                }
              }

            }
          }
        }
      }
      singleFilterGroupBean.nextFilterItem = new SingleFilterGroupBean.NextFilterItem();
      singleFilterGroupBean.nextFilterItem.title = singleFilterGroupBean.title;
      // Strips the trailing comma, so "Nike,Adidas," becomes "Nike,Adidas"; with no matches the
      // result is an empty string.
      singleFilterGroupBean.nextFilterItem.info = selectedTitle.length() > 0? selectedTitle.substring(0,selectedTitle.length() -1 ):"";
      // The count is built from value.split(",").length, so "12,34" yields 2 entries; an empty
      // value gives "0".
      singleFilterGroupBean.nextFilterItem.selectedNum = TextUtils.isEmpty(singleFilterGroupBean.value)?"0":android.taobao.windvane.extra.performance2.a_2.a(new StringBuilder(), singleFilterGroupBean.value.split(",").length, "");
      singleFilterGroupBean.nextFilterItem.urlKey = singleFilterGroupBean.urlKey;
      singleFilterGroupBean.nextFilterItem.tag = "nt_filter_netxentry";
      singleFilterGroupBean.nextFilterItem.tips = singleFilterGroupBean.tips;
      singleFilterGroupBean.selectedNum = TextUtils.isEmpty(singleFilterGroupBean.value)?"0":android.taobao.windvane.extra.performance2.a_2.a(new StringBuilder(), singleFilterGroupBean.value.split(",").length, "");
      singleFilterGroupBean.tag = "nt_filter_brand";
    }

    return singleFilterGroupBean;
  }

  /**
   * Deserializes a tree-type group. When the group has a selected value, it collects, for each
   * top-level option, the title of the first node in that option's subtree whose routeId is
   * selected. These titles and the selection count fill nextFilterItem in the same way as the
   * single-type path.
   */
  private static TreeFilterGroupBean parseTreeFilterGroup(JSONObject groupJson ){
    TreeFilterGroupBean treeFilterGroupBean = groupJson.toJavaObject(TreeFilterGroupBean.class);
    HashMap params = new HashMap<>();
    TrackUtil.fillTrackParams(LasSrpCacheManager.getInstance().getScopeDs(), params);
    treeFilterGroupBean.trackingCommonArgs = (JSONObject) JSON.toJSON(params);
    JSONArray options = groupJson.getJSONArray("options");
    StringBuilder selectedTitle = new StringBuilder();
    // With no options or an empty value, info ends up as an empty string and selectedNum is "0".
    if (null != options && !TextUtils.isEmpty(treeFilterGroupBean.value)) {
      for (int i = 0; i < options.size(); i++) {
        if (options.getJSONObject(i) != null) {
          String value = treeFilterGroupBean.value;
          // Each top-level option adds at most one title, even when several of its descendants are
          // selected.
          String title = FilterBeanParser2.findTitleByRouteId(options.getJSONObject(i), value);
          if (title != null) {
            selectedTitle.append(title).append(",");
          }
        }
      }


    }
    treeFilterGroupBean.nextFilterItem = new SingleFilterGroupBean.NextFilterItem();
    treeFilterGroupBean.nextFilterItem.title = treeFilterGroupBean.title;
    treeFilterGroupBean.nextFilterItem.info = selectedTitle.length() > 0? selectedTitle.substring(0,selectedTitle.length() -1 ):"";
    treeFilterGroupBean.nextFilterItem.selectedNum = TextUtils.isEmpty(treeFilterGroupBean.value)?"0":android.taobao.windvane.extra.performance2.a_2.a(new StringBuilder(), treeFilterGroupBean.value.split(",").length, "");
    treeFilterGroupBean.nextFilterItem.urlKey = treeFilterGroupBean.urlKey;
    treeFilterGroupBean.nextFilterItem.tag = "nt_filter_netxentry";
    treeFilterGroupBean.nextFilterItem.tips = treeFilterGroupBean.tips;
    treeFilterGroupBean.selectedNum = TextUtils.isEmpty(treeFilterGroupBean.value)?"0":android.taobao.windvane.extra.performance2.a_2.a(new StringBuilder(), treeFilterGroupBean.value.split(",").length, "");
    treeFilterGroupBean.tag = "nt_filter_category";
    return treeFilterGroupBean;

  }

  /**
   * Searches depth-first in pre-order: the node is tested before its "next" children, and the
   * first match wins. A node with an empty title returns null at once, so its children are never
   * searched.
   */
  private static String findTitleByRouteId(JSONObject object, String routeIds) {
    String title = object.getString("title");
    if (TextUtils.isEmpty(title)) {
      return null;
    }

    String routeId = object.getString("routeId");
    // routeId matches when ","+routeId+"," occurs in the string built from routeIds.
    if ((d_2.c(",", routeIds, ",")).contains("," + routeId + ",")) {
      return title;
    }
    JSONArray subArray = object.getJSONArray("next");
    if (subArray != null) {
      for (int i = 0; i < subArray.size(); i++) {
        if (subArray.getJSONObject(i) != null) {
          title = findTitleByRouteId(subArray.getJSONObject(i), routeIds);
          if (title != null) return title;
        }
      }
    }
    return null;
  }

  /**
   * Type names are matched exactly and case-sensitively, so only "Sort" with a capital S is
   * accepted. Unknown types return null and the callers skip them. Any exception while binding,
   * including a null info for a price group, is logged and also yields null.
   */
  private static BaseFilterGroupBean parseGroup(String type, JSONObject item, MainInfoExt info) {
    try {
      if ("single".equals(type)) {
        return parseSingleFilterGroup(item);
      }
      if ("groupedSize".equals(type)) {
        return parseGroupedSize(item);
      }
      if ("rating".equals(type)) {
        return item.toJavaObject(RatingFilterGroupBean.class);
      }
      if ("multiple".equals(type)) {
        return item.toJavaObject(MultiFilterGroupBean.class);
      }
      if ("price".equals(type)) {
        PriceFilterGroupBean priceBean = item.toJavaObject(PriceFilterGroupBean.class);
        if (priceBean != null) {
          // Price groups take currency and currencyOnRight from MainInfoExt, not from the item
          // JSON.
          priceBean.currency = info.currency;
          priceBean.currencyOnRight = info.currencyOnRight;
        }
        return priceBean;
      }
      if ("location".equals(type)) {
        return item.toJavaObject(LocationFilterGroupBean.class);
      }
      if ("chartSize".equals(type)) {
        return item.toJavaObject(ChartSizeGroupBean.class);
      }
      if ("Sort".equals(type)) {
        return item.toJavaObject(SortFilterGroupBean.class);
      }
      if("color".equals(type)) {
        return item.toJavaObject(ColorGroupBean.class);
      }
      if ("normal".equals(type)) {
        return item.toJavaObject(NormalGroupBean.class);
      }
      if ("size".equals(type)) {
        return item.toJavaObject(SizeCategoryGroupBean.class);
      }
      if ("switch".equals(type)) {
      return item.toJavaObject(QuickGroupBean.class);
    } else if ("nt_filter_selectedItems".equals(type)) {
      return item.toJavaObject(SelectedItemsGroupBean.class);
    }
      if ("tree".equals(type)) {
        return parseTreeFilterGroup(item);
      }
      return null;
    } catch (Exception e) {
      com.ali.ha.fulltrace.d_2.a.l().d("FilterBeanParser","parsing group error",e,true);
      return null;
    }

  }

  /**
   * Marks as selected each nested size option whose value equals the first selected value; later
   * selected values are not marked. value.get(0) is read only when getSelectedCount reports more
   * than zero.
   */
  private static SizeFilterContainerBean parseGroupedSize(JSONObject item) {
    SizeFilterContainerBean groupedSizeFilterContainerBean = item.toJavaObject(SizeFilterContainerBean.class);
    String valueDefault = groupedSizeFilterContainerBean.getSelectedCount()>0 ? groupedSizeFilterContainerBean.value.get(0) : "";
    // Options are walked as groups, each with its own options list; an option with a null value
    // throws here, and parseGroup then drops the whole group.
    for(int i=0 ;i<groupedSizeFilterContainerBean.options.size();i++){
      for(int j=0;j<groupedSizeFilterContainerBean.options.get(i).options.size();j++){
        if(groupedSizeFilterContainerBean.options.get(i).options.get(j).value.equals(valueDefault)){
          groupedSizeFilterContainerBean.options.get(i).options.get(j).setSelected(true);
        }
      }
    }
    return groupedSizeFilterContainerBean;
  }
}
