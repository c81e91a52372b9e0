/*
 * Feeds one vertical category page of a RecyclerView from a JSON page payload. setMainInfo splits
 * the payload's l2Sections array into virtual-category modules, item modules and brand sections,
 * then notifies the list. Rows follow a fixed order: an optional category grid, then, when item
 * modules exist, a header row plus one row per item, then one row per brand section.
 * getItemViewType maps a position onto that order, onCreateViewHolder builds a renderer for each
 * type, and onBindViewHolder maps the position back to an index in the matching array, adding
 * tracking parameters to product items before binding.
 */
package com.zalnotra.android.category.verticalview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.dinamic.AriseDinamicEngine;
import com.zalnotra.android.category.verticalview.widget.CategoryItemRenderer;
import com.zalnotra.android.category.verticalview.widget.CategoryRenderer;
import com.zalnotra.android.category.verticalview.widget.CategoryViewHolder;
import com.zalnotra.android.dinamic.SearchDinamicRegistrar;

import java.util.HashMap;

public final class CategoryContentAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Last accepted page payload, kept so an identical payload can be skipped and so product rows
     * can read its nested mainInfo object for tracking.
     */
    private JSONObject mainInfo;
    private AriseDinamicEngine dinamicEngine;
    /**
     * These lists are cleared and refilled in place for each accepted payload, so the counts in
     * getItemCount and getItemViewType read the current data.
     */
    private JSONArray virtualCategories = new JSONArray();
    private JSONArray itemModules = new JSONArray();
    private JSONArray brandSections = new JSONArray();
    /**
     * Only the last section of each of these two types is kept, while their modules arrays are
     * concatenated, so two item_list sections give one combined product list whose header binds
     * the second section.
     */
    private JSONObject virtualCategorySection;
    private JSONObject itemListSection;

    public CategoryContentAdapter(Context context, SearchDinamicRegistrar dinamicEngine) {
        this.context = context;
        this.dinamicEngine = dinamicEngine;
        // With a null payload, updateSections only records null, so the page has zero rows until
        // setMainInfo supplies data.
        updateSections(null);
    }

    private boolean hasItemModules() {
        return itemModules.size() > 0;
    }

    private boolean hasVirtualCategories() {
        return virtualCategories.size() > 0;
    }

    private void updateSections(JSONObject mainInfo) {
        // Equal serialized JSON means the payload is unchanged, so the sections are not rebuilt
        // and no notification is sent.
        if (this.mainInfo != null && mainInfo != null && TextUtils.equals(this.mainInfo.toJSONString(),
                mainInfo.toJSONString())) {
            return;
        }
        // The payload is stored even when it has no l2Sections; in that case the old lists stay
        // and no notification is sent.
        this.mainInfo = mainInfo;
        if (mainInfo != null) {
            JSONArray l2Sections = mainInfo.getJSONArray("l2Sections");
            if (l2Sections != null) {
                virtualCategories.clear();
                itemModules.clear();
                brandSections.clear();
                for (int i = 0; i < l2Sections.size(); i++) {
                    JSONObject section = l2Sections.getJSONObject(i);
                    JSONArray modules = section.getJSONArray("modules");
                    String string = section.getString("sectionType");
                    // Sections without a modules array are ignored, brand sections included, and
                    // any other sectionType value is dropped.
                    if (modules != null) {
                        if (TextUtils.equals(string, "virtual_categories")) {
                            virtualCategorySection = section;
                            virtualCategories.addAll(modules);
                        } else if (TextUtils.equals(string, "item_list")) {
                            itemListSection = section;
                            itemModules.addAll(modules);
                        } else if (TextUtils.equals(string, "brand")) {
                            brandSections.add(section);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    public final void setMainInfo(JSONObject mainInfo) {
        updateSections(mainInfo);
    }

    @Override
    public final int getItemCount() {
        // With 3 virtual categories, 5 item modules and 2 brand sections this gives (5 + 1) + 2 +
        // 1 = 9 rows; all the virtual categories share a single grid row.
        return (hasItemModules() ? itemModules.size() + 1 : 0) + brandSections.size() + (hasVirtualCategories() ? 1 : 0);
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Type 101 wraps a plain FrameLayout in the item renderer; the other types get a view
        // built by the dynamic-template engine from a named template, and any unrecognised type
        // falls through to the brand template.
        if (i == 101 && context != null) {
            FrameLayout frameLayout = new FrameLayout(context);
            CategoryItemRenderer categoryItemRenderer = new CategoryItemRenderer(frameLayout, context);
            return new CategoryViewHolder(categoryItemRenderer, frameLayout);
        }
        if (i == 100) {
            CategoryRenderer categoryRenderer = new CategoryRenderer(dinamicEngine, "category_category_grid");
            return new CategoryViewHolder(categoryRenderer, categoryRenderer.createView(context, null), i);
        } else if (i == 102) {
            CategoryRenderer categoryRenderer2 = new CategoryRenderer(dinamicEngine, "category_product_list");
            return new CategoryViewHolder(categoryRenderer2, categoryRenderer2.createView(context, null), i);
        }
        CategoryRenderer categoryRenderer3 = new CategoryRenderer(dinamicEngine, "category_brands_new");
        return new CategoryViewHolder(categoryRenderer3, categoryRenderer3.createView(context, null), i);
    }

    // 100: virtual category grid, 101: item list header, 102: product item, 103: brand section
    @Override
    public final int getItemViewType(int i) {
        // With both a grid and 5 items, position 0 is the grid, 1 the header, 2 to 6 the products
        // and 7 onward the brands; without the grid every row moves up by one, and with no items
        // the brands start right after the grid.
        if (hasVirtualCategories() && i == 0) {
            return 100;
        }
        if ((hasVirtualCategories() && hasItemModules() && i == 1) || (!hasVirtualCategories() && hasItemModules() && i == 0)) {
            return 101;
        }
        if (((hasVirtualCategories() && hasItemModules()) && (i > 1 && i < itemModules.size() + 2)) || ((!hasVirtualCategories() && hasItemModules()) && (i > 0 && i < itemModules.size() + 1))) {
            return 102;
        }
        return 103;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
        int itemViewType = getItemViewType(i);
        if (itemViewType == 100) {
            categoryViewHolder.bindData(virtualCategorySection);
            return;
        } else if (itemViewType == 101) {
            categoryViewHolder.bindData(itemListSection);
            return;
        } else if (itemViewType == 102) {
            // Removes the grid and header rows to get a 0-based product index: with the grid,
            // position 2 becomes 0; without it, position 1 becomes 0.
            if (hasVirtualCategories()) {
                i -= 2;
            } else {
                i--;
            }
            // An index past the end binds nothing, so the holder keeps whatever it showed before.
            if (this.itemModules.size() > i) {
                JSONObject item = this.itemModules.getJSONObject(i);
                if (item != null) {
                    // indexPath is 1-based, while pagePos and listno below use the 0-based index;
                    // all of these are written into the shared module object on every bind.
                    item.put("indexPath", Integer.valueOf(i + 1));
                    item.put("count", Integer.valueOf(itemModules.size()));
                    // This is the mainInfo object nested inside the page payload; without it no
                    // tracking fields are added and the item binds as it is.
                    JSONObject mainInfoObject = com.zalnotra.android.search.utils.SearchJsonUtils.getJsonObject(mainInfo, "mainInfo");
                    if (mainInfo != null && mainInfoObject != null) {
                        item.put("pvid", mainInfoObject.getString("RN"));
                        // Builds an empty JSON object by serializing and parsing an empty map; it
                        // receives the tracking string after the try block.
                        JSONObject nextPageProperties = JSON.parseObject(JSON.toJSONString(new HashMap()));
                        try {
                            JSONObject utParams = new JSONObject();
                            JSONObject utLogMap = item.getJSONObject("utLogMap");
                            // Copies a fixed set of tracking keys from the item's own utLogMap; a
                            // key missing there is put with a null value.
                            if (utLogMap != null) {
                                utParams.put("x_item_ids", utLogMap.get("x_item_ids"));
                                utParams.put("x_sku_ids", utLogMap.get("x_sku_ids"));
                                utParams.put("x_cluster_id", utLogMap.get("x_cluster_id"));
                                utParams.put("x_cluster_type", utLogMap.get("x_cluster_type"));
                                utParams.put("x_object_id", utLogMap.get("x_object_id"));
                                utParams.put("x_object_type", utLogMap.get("x_object_type"));
                                utParams.put("current_price", utLogMap.get("current_price"));
                                utParams.put("promotion_price", utLogMap.get("promotion_price"));
                                utParams.put("trafficType", utLogMap.get("trafficType"));
                                utParams.put("recommendId", utLogMap.get("recommendId"));
                                utParams.put("data_type", utLogMap.get("data_type"));
                                utParams.put("lower_k", utLogMap.get("lower_k"));
                            }
                            utParams.put("pvid",
                                    com.zalnotra.android.search.utils.SearchJsonUtils.getJsonString(mainInfo,
                                            "mainInfo",
                                            "RN"));
                            // The paging values are constants: page index 1 and page size 40,
                            // whatever the real list length.
                            utParams.put("pageIndex", Integer.valueOf(1));
                            utParams.put("pagePos", Integer.valueOf(i));
                            utParams.put("listno", Integer.valueOf(i));
                            utParams.put("pageSize", Integer.valueOf(40));
                            utParams.put("query", "");
                            // Overwrites the x_item_ids and x_sku_ids copied from utLogMap with
                            // the item's own itemId and skuId.
                            utParams.put("x_item_ids", item.get("itemId"));
                            utParams.put("x_sku_ids", item.get("skuId"));
                            utParams.put("srp_name",
                                    com.zalnotra.android.search.utils.SearchJsonUtils.getJsonString(mainInfo,
                                            "mainInfo",
                                            "srpName"));
                            utParams.put("firstPvid",
                                    com.zalnotra.android.search.utils.SearchJsonUtils.getJsonString(mainInfo,
                                            "mainInfo",
                                            "RN"));
                            utParams.put("searchScenario",
                                    com.zalnotra.android.search.utils.SearchJsonUtils.getJsonString(mainInfo,
                                            "mainInfo",
                                            "searchScenario"));
                            utParams.put("params",
                                    com.zalnotra.android.search.utils.SearchJsonUtils.getJsonString(mainInfo,
                                            "mainInfo",
                                            "params"));
                            utParams.put("src",
                                    com.zalnotra.android.search.utils.SearchJsonUtils.getJsonString(mainInfo,
                                            "mainInfo",
                                            "src"));
                            utParams.put("from",
                                    com.zalnotra.android.search.utils.SearchJsonUtils.getJsonString(mainInfo,
                                            "mainInfo",
                                            "from"));
                            // The parameters are stored under utparam-url as one serialized JSON
                            // string, not as a nested object.
                            item.put("utparam-url", utParams.toJSONString());
                            AppLogger.info(CategoryContentAdapter.class.getSimpleName(),
                                    "appendUtParamUrl -> " + item.toJSONString());
                        } catch (Exception e) {
                        }
                        // If the try block failed before setting utparam-url, nextPageProperties
                        // stays empty, but it is still attached to the item.
                        if (item.containsKey("utparam-url")) {
                            nextPageProperties.put("utparam-url", item.get("utparam-url"));
                        }
                        item.put("nextPageProperties", nextPageProperties);
                    }
                }
                categoryViewHolder.bindData(item);
                return;
            }
            return;
        }
        // Removes the grid row, then the header and all products. With a grid and 5 items,
        // position 7 becomes 6, then 6 - 1 - 5 = 0, the first brand section.
        if (hasVirtualCategories()) {
            i--;
        }
        if (hasItemModules()) {
            i = (i - 1) - itemModules.size();
        }
        categoryViewHolder.bindData(brandSections.getJSONObject(i));
    }
}
