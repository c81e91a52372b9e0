/*
 * Recomputes which SKU property values are selected, disabled and sold out for a mini-checkout
 * picker, then writes the result back into the given JSON. applySkuProps reads the "pdpSKUData"
 * object, indexes its "skuInfo" entries and builds the property list through
 * VariationsSectionModel. It then applies a "pid:vid;pid:vid" selection string, and for one or two
 * properties tests each candidate value by building the prop path it would form and looking it up
 * with findSkuByPropPath. The helpers all mutate the shared SkuPropertyModel objects in place, so
 * the order of calls decides which flags survive.
 */
package com.alvavia.android.trade.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.alvavia.android.trade.core.dinamic.event.MiniCheckOutSkuInfoModel;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.sku.arise.sku.SkuPropertyModel;
import com.zalnotra.android.sku.arise.sku.VariationsSectionModel;
import com.zalnotra.android.utils.SafeJsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SkuPropertyHelper {
    /**
     * Mutates chooseSkuId in place and returns nothing; the recomputed list is left in pdpSKUData
     * under "props". chooseSkuId must contain "pdpSKUData" with a "skuInfo" array.
     */
    public static void applySkuProps(JSONObject chooseSkuId, String selectedSkuStr) {
        JSONObject chooseSkuIdDesc = chooseSkuId.getJSONObject("pdpSKUData");
        JSONArray chooseSkuIdSkuInfos = chooseSkuIdDesc.getJSONArray("skuInfo");
        HashMap<String, MiniCheckOutSkuInfoModel> allSkuIds = new HashMap<String, MiniCheckOutSkuInfoModel>();
        // Each skuInfo entry is keyed by its skuId, so a later entry with the same skuId replaces
        // an earlier one. Lookups below search the values by propPath, not by this key.
        for(int i=0,n=chooseSkuIdSkuInfos.size(); i<n; i++) {
            MiniCheckOutSkuInfoModel skuInfo = chooseSkuIdSkuInfos.getObject(i, MiniCheckOutSkuInfoModel.class);
            allSkuIds.put(skuInfo.skuId, skuInfo);
        }

        VariationsSectionModel mVariationsSectionModel = new VariationsSectionModel(chooseSkuIdDesc);

        List<SkuPropertyModel> skuPropertyModelList = mVariationsSectionModel.getProps();

        //先都置为可选
        resetSelectionState(skuPropertyModelList);

        // 填充文案字段
        String[] path = {"extendMaps"};
        JSONObject extendMaps = SafeJsonUtil.getValue(chooseSkuIdDesc, JSONObject.class, path);
        if (skuPropertyModelList != null && extendMaps != null) {
            for (int i = 0; i < skuPropertyModelList.size(); i++) {
                SkuPropertyModel property = skuPropertyModelList.get(i);
                if (property == null || property.values == null) {
                    continue;
                }

                for (int j = 0; j < property.values.size(); j++) {
                    SkuPropertyModel skuItem = property.values.get(j);

                    // The two texts are copied onto every value of every property, but only when
                    // extendMaps has the key with a non-null string; otherwise a value keeps
                    // whatever text the parsed model gave it.
                    if (extendMaps.containsKey("skuInactiveText") && extendMaps.getString("skuInactiveText") != null) {
                        skuItem.skuInactiveText = extendMaps.getString("skuInactiveText");
                    }
                    if (extendMaps.containsKey("skuOutStockText") && extendMaps.getString("skuOutStockText") != null) {
                        skuItem.skuOutStockText = extendMaps.getString("skuOutStockText");
                    }
                }
            }
        }

        // Selection is applied only when both the property list and the selection string are
        // non-empty. An empty string with exactly one property falls to the else branch further
        // down, and the other empty cases are only serialized.
        if (skuPropertyModelList !=null && !skuPropertyModelList.isEmpty() && !TextUtils.isEmpty(selectedSkuStr)) {
            if (!TextUtils.isEmpty(selectedSkuStr)) {
                // Pairs are joined by semicolons, so "10:1;20:5" gives propId "10" with propValue
                // "1", then propId "20" with propValue "5".
                String[] skuIdArrays = selectedSkuStr.split(";");
                for(int arrayIndex=0,size=skuIdArrays.length; arrayIndex <size; arrayIndex++) {
                    String propItem = skuIdArrays[arrayIndex];
                    String[] items = propItem.split(":");
                    String propId = items[0];
                    String propValue = items[1];

                    if (CollectionUtils2.isEmpty(skuPropertyModelList)) {
                        continue;
                    }

                    SkuPropertyModel selectSkuPropertyModel = null;
                    if (!CollectionUtils2.isEmpty(skuPropertyModelList)) {
                        for (SkuPropertyModel skuPropertyModel : skuPropertyModelList) {
                            // The first property whose pid equals propId takes the selection; a
                            // pair whose pid matches nothing, or whose property has no values, is
                            // skipped.
                            if (skuPropertyModel != null && TextUtils.equals(skuPropertyModel.pid, propId)) {
                                selectSkuPropertyModel = skuPropertyModel;
                                break;
                            }
                        }
                    }
                    if (selectSkuPropertyModel == null || CollectionUtils2.isEmpty(selectSkuPropertyModel.values)) {
                        continue;
                    }
                    // In the matched property, values whose vid equals propValue become selected
                    // and record their name, their vid and, when a sizeChartMap exists, the chart
                    // entry for that vid; all other values are marked unselected.
                    for (SkuPropertyModel item : selectSkuPropertyModel.values) {
                        String vid = item.vid;
                        if (TextUtils.equals(vid, propValue)) {
                            item.isSelected = true;
                            selectSkuPropertyModel.selectText = item.name;
                            selectSkuPropertyModel.selectedVid = vid;
                            if (selectSkuPropertyModel.sizeChartMap != null) {
                                selectSkuPropertyModel.selectChartInfo = selectSkuPropertyModel.sizeChartMap.get(vid);
                            }
                        } else {
                            item.isSelected = false;
                        }
                    }
                }
            }
            
            if (!CollectionUtils2.isEmpty(skuPropertyModelList)) {
                int mSkuPropertySize = skuPropertyModelList.size();
                // Availability is worked out only for one or two properties. With three or more,
                // every value stays enabled and not sold out from the reset, and only the
                // selection is applied.
                if (mSkuPropertySize <= 2) {
                    SkuPropertyModel firstSkuPropertyModel = getPropAt(0, skuPropertyModelList);
                    if (firstSkuPropertyModel == null) {
                        ScreenUtils2.log("firstSkuPropertyModel is null");
                    } else {
                        String firstSelectedVid = firstSkuPropertyModel.selectedVid;
                        if (TextUtils.isEmpty(firstSelectedVid)) {
                            //第一种属性未选中，假如第二种有选中，则先判断第一种，后判断第二种
                            SkuPropertyModel secondSkuPropertyModel = getPropAt(1, skuPropertyModelList);
                            if (secondSkuPropertyModel == null) {
                                // A single property is checked value by value against single-pair
                                // paths; a two-entry list whose second element is null is cleared
                                // back to the reset state instead.
                                if (mSkuPropertySize == 1) {
                                    updateSinglePropStock(firstSkuPropertyModel, allSkuIds);
                                } else {
                                    resetSelectionState(skuPropertyModelList);
                                }
                            } else {
                                String secondSelectedVid = secondSkuPropertyModel.selectedVid;
                                if (TextUtils.isEmpty(secondSelectedVid)) {
                                    //第一种和第二种都未选中
                                    resetSelectionState(skuPropertyModelList);
                                } else {
                                    // Only the second property is selected, so each first-property
                                    // value is tested in the path
                                    // "firstPid:vid;secondPid:secondVid"; values with no matching
                                    // SKU become disabled and sold out.
                                    String secondPropPath = buildPropPath(secondSkuPropertyModel.pid, secondSelectedVid);
                                    //先处理第一种的变化
                                    updateMultiPropStock(secondPropPath, firstSkuPropertyModel, false, allSkuIds);
                                    String firstVid = firstSkuPropertyModel.selectedVid;
                                    if (TextUtils.isEmpty(firstVid)) {
                                        // While the first property is still unselected, the stock
                                        // flags on the second property are cleared, so all of its
                                        // values show as available.
                                        resetOutOfStockStatus(secondSkuPropertyModel);
                                    } else {
                                        //再处理第二种的变化
                                        String firstPropPath = buildPropPath(firstSkuPropertyModel.pid, firstSkuPropertyModel.selectedVid);
                                        updateMultiPropStock(firstPropPath, secondSkuPropertyModel, true, allSkuIds);
                                    }
                                }
                                
                            }
                        } else {
                            //第一项选中
                            SkuPropertyModel secondSkuPropertyModel = getPropAt(1, skuPropertyModelList);
                            if (secondSkuPropertyModel == null) {
                                // With no usable second property, the first property's values are
                                // matched against single-pair paths such as "10:1".
                                updateSinglePropStock(firstSkuPropertyModel, allSkuIds);
                            } else {
                                String firstPropPath = buildPropPath(firstSkuPropertyModel.pid, firstSkuPropertyModel.selectedVid);
                                // Each second-property value is tested with the first pair in
                                // front. With first pid "10" at vid "1" and second pid "20"
                                // offering "5" and "6", the paths are "10:1;20:5" and "10:1;20:6".
                                // If only the first path matches a SKU, value "6" becomes disabled
                                // and sold out, and had it been selected, the second property
                                // loses its selection.
                                updateMultiPropStock(firstPropPath, secondSkuPropertyModel, true, allSkuIds);
                                String selectedVid = secondSkuPropertyModel.selectedVid;
                                // When the second property ends up unselected, either from the
                                // start or because the previous call cleared it, the first
                                // property's stock flags are cleared. Otherwise the first
                                // property's values are tested against the second selection with
                                // the candidate pair placed first, keeping the first-then-second
                                // order of propPath.
                                if (TextUtils.isEmpty(selectedVid)) {
                                    resetOutOfStockStatus(firstSkuPropertyModel);
                                } else {
                                    //第二种一处变化
                                    String secondPropPath = buildPropPath(secondSkuPropertyModel.pid, secondSkuPropertyModel.selectedVid);
                                    updateMultiPropStock(secondPropPath, firstSkuPropertyModel, false, allSkuIds);
                                }
                            }
                        }
                    }

                }
            }
        } else if (TextUtils.isEmpty(selectedSkuStr) && skuPropertyModelList != null && skuPropertyModelList.size() == 1) {
            //没有选中的属性且只有一种属性时，直接刷新该属性的库存状态
            updateSinglePropStock(skuPropertyModelList.get(0), allSkuIds);
        }
        
        // Replaces any existing "props" entry with the serialized list, which carries every flag
        // set above.
        chooseSkuIdDesc.put("props", JSON.toJSON(skuPropertyModelList));
    }

    /**
     * Joins pid and vid as "pid:vid"; StringBuffer writes a null argument as the text "null", so a
     * null id yields a path containing "null".
     */
    private static String buildPropPath(String pid, String vid) {
        try {
            StringBuffer sb = new StringBuffer();
            sb.append(pid);
            sb.append(":");
            sb.append(vid);
            return sb.toString();
        } catch (Exception e) {
        }
        
        return "";
    } 

    /**
     * Returns null for a null or empty list or for an index at or past its end, which the
     * two-property logic uses to detect a missing second property.
     */
    private static SkuPropertyModel getPropAt(int index, List<SkuPropertyModel> skuSkuPropertyModelList) {
        if (CollectionUtils2.isEmpty(skuSkuPropertyModelList)) {
            return null;
        } else if (index >= skuSkuPropertyModelList.size()) {
            return null;
        }
        
        return skuSkuPropertyModelList.get(index);
    }

    /**
     * Scans linearly, comparing each SKU's propPath to the whole path by exact string equality, so
     * pair order matters: "10:1;20:5" does not match "20:5;10:1". An empty path or an empty map
     * gives null. If several SKUs share a path, the one returned depends on HashMap iteration
     * order.
     */
    public static MiniCheckOutSkuInfoModel findSkuByPropPath(String propPath, HashMap<String, MiniCheckOutSkuInfoModel> skuInfoMap) {
        if (TextUtils.isEmpty(propPath) || CollectionUtils2.isMapEmpty(skuInfoMap)) {
            return null;
        }
        
        for(Map.Entry<String, MiniCheckOutSkuInfoModel> entry : skuInfoMap.entrySet()) {
            if (entry == null) {
                continue;
            }
            MiniCheckOutSkuInfoModel skuInfov2Bean = entry.getValue();
            if (skuInfov2Bean != null && TextUtils.equals(propPath, skuInfov2Bean.propPath)) {
                return skuInfov2Bean;
            }
        }
        return null;
    }

    /**
     * Tests each value of one property against the path "pid:vid". With no matching SKU, the value
     * is disabled and sold out, and a selected value is deselected, clearing the property's
     * selection. A match enables the value and takes sold-out from isOutOfStock().
     */
    private static void updateSinglePropStock(SkuPropertyModel firstSkuPropertyModel, HashMap<String, MiniCheckOutSkuInfoModel> skuInfov2BeanMap) {
        ScreenUtils2.log("handleSinglePropPathSku");
        if (firstSkuPropertyModel != null && !CollectionUtils2.isEmpty(firstSkuPropertyModel.values)) {
            String pid = firstSkuPropertyModel.pid;
            for(SkuPropertyModel item : firstSkuPropertyModel.values) {
                String vid = item.vid;
                String propPath = buildPropPath(pid, vid);
                ScreenUtils2.log("propPath:" + propPath);
                MiniCheckOutSkuInfoModel skuInfov2Bean = findSkuByPropPath(propPath, skuInfov2BeanMap);
                if (skuInfov2Bean == null) {
                    item.disable = true;
                    item.isSoldOut = true;
                    if (item.isSelected) {
                        item.isSelected = false;
                        firstSkuPropertyModel.selectedVid = null;
                        firstSkuPropertyModel.selectText = null;
                    }
                } else {
                    if (skuInfov2Bean.isOutOfStock()) {
                        item.isSoldOut = true;
                    } else {
                        item.isSoldOut = false;
                    }
                    item.disable = false;
                }
            }
        }
    }

    /**
     * Works like updateSinglePropStock, but each candidate pair is joined with propPath by a
     * semicolon: the candidate goes after propPath when addBefore is true and before it otherwise.
     * mProperty must not be null, since its values are read without a check.
     */
    private static void updateMultiPropStock(String propPath, SkuPropertyModel mProperty, boolean addBefore, HashMap<String, MiniCheckOutSkuInfoModel> skuInfov2BeanMap) {
        ScreenUtils2.log("handleMultiplePropPath");
        if (!CollectionUtils2.isEmpty(mProperty.values)) {
            String pid = mProperty.pid;
            for (SkuPropertyModel item : mProperty.values) {
                String vid = item.vid;
                StringBuffer fullPropPath = new StringBuffer();
                if (addBefore) {
                    fullPropPath.append(propPath);
                    fullPropPath.append(";");
                    fullPropPath.append(buildPropPath(pid, vid));
                } else {
                    fullPropPath.append(buildPropPath(pid, vid));
                    fullPropPath.append(";");
                    fullPropPath.append(propPath);
                }
                MiniCheckOutSkuInfoModel skuInfov2Bean = findSkuByPropPath(fullPropPath.toString(), skuInfov2BeanMap);
                if (skuInfov2Bean == null) {
                    item.disable = true;
                    if (item.isSelected) {
                        item.isSelected = false;
                        mProperty.selectedVid = null;
                        mProperty.selectText = null;
                    }
                    item.isSoldOut = true;
                } else {
                    if (skuInfov2Bean.isOutOfStock()) {
                        item.isSoldOut = true;
                    } else {
                        item.isSoldOut = false;
                    }
                    item.disable = false;
                }
            }
        }
    }

    /**
     * Marks every non-null value of one property enabled and in stock while leaving its selection
     * as it is.
     */
    private static void resetOutOfStockStatus(SkuPropertyModel mProperty) {
        ScreenUtils2.log("resetOutOfStockStatusForSingleProperty");
        if (!CollectionUtils2.isEmpty(mProperty.values)) {
            for (SkuPropertyModel item : mProperty.values) {
                if (item == null) {
                    continue;
                }
                item.isSoldOut = false;
                item.disable = false;
            }
        }
    }

    /**
     * Clears selectedVid and selectText on every property and the selected, sold-out and disabled
     * flags on every non-null value; the copied inactive and out-of-stock texts are not touched.
     */
    private static void resetSelectionState(List<SkuPropertyModel> skuPropertyModelList) {
        if (!CollectionUtils2.isEmpty(skuPropertyModelList)) {
            for (SkuPropertyModel skuPropertyModel : skuPropertyModelList) {
                skuPropertyModel.selectedVid = null;
                skuPropertyModel.selectText = null;
                if (CollectionUtils2.isEmpty(skuPropertyModel.values)) {
                    continue;
                }
                for (SkuPropertyModel skuItem : skuPropertyModel.values) {
                    if (skuItem == null) {
                        continue;
                    }
                    skuItem.isSelected = false;
                    skuItem.isSoldOut = false;
                    skuItem.disable = false;
                }
            }
        }
        
    }


}
