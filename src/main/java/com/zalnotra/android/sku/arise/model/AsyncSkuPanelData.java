/*
 * Builds the variation, price and bottom-bar data the sku panel shows for one AriseSkuPanelModel,
 * doing all the work in the constructor. It keys the sku list by id, takes the price and
 * bottom-bar sections of the global selected sku, and collects each sku's "price" object. It then
 * clears the flags of every variation value a sku uses, marks the values in the selected sku's
 * propPath, and, for one or two properties, sets sold-out and disabled flags by matching built
 * prop paths against the sku list. JSON objects read from the model are written to directly, and
 * getSkuModel packs the resulting fields into a PdpPanelModel.
 */
package com.zalnotra.android.sku.arise.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.sku.arise.sku.SkuPropertyModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class AsyncSkuPanelData {

    private AriseSkuPanelModel panelModel;
    private String selectedSkuId;
    private String itemId;
    private JSONObject priceSection;
    private JSONObject variationSection;
    /**
     * Sku infos keyed by skuId, built once in the constructor; getSkuInfoModels returns this same
     * map.
     */
    private HashMap skuInfoModels;
    private JSONObject bottombarSection;

    private SkuInfoModel selectedSkuInfo = null;
    /**
     * Urls of the gallery's item images, in payload order.
     */
    private JSONArray imageUrls = new JSONArray();
    private JSONArray props = new JSONArray();
    private JSONArray skuInfos = new JSONArray();
    /**
     * Each sku id from the price section mapped to that sku's "price" object; every entry later
     * also gets noSelectedText and selectedText.
     */
    private JSONObject priceSections = new JSONObject();
    private JSONObject skuPanelExternal = new JSONObject();
    private JSONObject extendMaps = new JSONObject();
    /**
     * The "from" value of the selected sku's bottom-bar tracking; "cart" keeps the quantity
     * untouched, and setFrom can overwrite it.
     */
    private String from;

    /**
     * Preconditions: globalExternal, galleryExternal, variationsExternal, skuPanelExternal,
     * priceExternal and bottombarExternal are all present, the global skuId occurs in the sku list
     * and has a bottom-bar entry, and extendMaps is present when any price entry exists; otherwise
     * an exception ends construction.
     */
    public AsyncSkuPanelData(AriseSkuPanelModel panelModel) {
        this.panelModel = panelModel;

        this.selectedSkuId = panelModel.globalExternal.skuId;
        this.itemId = panelModel.globalExternal.itemId;
        this.variationSection = panelModel.variationsExternal;

        // Every element of itemImages must be a JSON object; its "url" string, possibly null, is
        // appended.
        JSONArray imgjic = this.panelModel.galleryExternal.getJSONArray("itemImages");
        if (imgjic != null) {
            for (Object obj : imgjic) {
                imageUrls.add(((JSONObject) obj).getString("url"));
            }
        }
        // props and skuInfos hold the arrays from the model itself, so the flag changes below land
        // in variationsExternal's props.
        props = this.panelModel.variationsExternal.getJSONArray("props");
        skuInfos = this.panelModel.skuPanelExternal.getJSONArray("skuInfo");
        //build sku panel data
        skuPanelExternal = this.panelModel.skuPanelExternal;
        extendMaps = this.panelModel.globalExternal.extendMaps;

        JSONObject panelExternal = panelModel.skuPanelExternal;
        selectedSkuId = selectedSkuId;
        if (panelExternal == null)
            throw new IllegalArgumentException("skuPanelExternal can't be null or empty");

        JSONArray skuList = panelExternal.getJSONArray("skuInfo");
        if (skuList == null || skuList.isEmpty())
            throw new IllegalArgumentException("skuInfo can't be null or empty");
        //step.1 update skuInfoMap
        HashMap skuInfoModels = new HashMap();
        // Every sku is parsed into a SkuInfoModel; with duplicate skuIds the later entry wins the
        // map slot, and selectedSkuInfo ends as the last entry whose skuId equals the selected id.
        for (int i = 0, c = skuList.size(); i < c; i++) {
            SkuInfoModel model = skuList.getObject(i, SkuInfoModel.class);
            if (TextUtils.equals(selectedSkuId, model.skuId)) {
                selectedSkuInfo = model;
            }
            skuInfoModels.put(model.skuId, model);
        }
        this.skuInfoModels = skuInfoModels;
        //step.2
        JSONObject priceExternal = this.panelModel.priceExternal;
        if (priceExternal == null)
            throw new IllegalArgumentException("priceExternal can't be null or empty");

        JSONObject priceSkuMap = priceExternal.getJSONObject("skuInfo");
        if (priceSkuMap == null)
            throw new IllegalArgumentException("price skuInfo can't be null or empty");

        // Null when the price skuInfo map has no entry for the selected id.
        JSONObject currentPriceSection = priceSkuMap.getJSONObject(selectedSkuId);
        priceSection = currentPriceSection;
        //step.3
        JSONObject bottombarExternal = this.panelModel.bottombarExternal;
        if (bottombarExternal == null)
            throw new IllegalArgumentException("bottombarExternal can't be null or empty");
        JSONObject bottombarSkuMap = bottombarExternal.getJSONObject("skuInfo");
        if (bottombarSkuMap == null)
            throw new IllegalArgumentException("bottombar skuInfo can't be null or empty");
        JSONObject currentBottomBarSection = bottombarSkuMap.getJSONObject(selectedSkuId);
        bottombarSection = currentBottomBarSection;
        // tracking may be absent; then from stays null and each button below gets a null tracking.
        JSONObject tracking = bottombarSection.getJSONObject("tracking");
        if (tracking != null) {
            from = tracking.getString("from");
        }

        JSONObject skuInfo = this.panelModel.priceExternal.getJSONObject("skuInfo");
        Set<String> skuInfoSet = skuInfo.keySet();
        // Only JSONObject values are collected, so an entry holding another type is left out of
        // priceSections.
        for (String key : skuInfoSet) {
            Object valueObject = skuInfo.get(key);
            if(valueObject instanceof JSONObject) {
                JSONObject valueObj = (JSONObject) valueObject;
                JSONObject skuFinalPriceObj = valueObj.getJSONObject("price");
                //非购物车入口时，选中sku的数量默认为1
                if (TextUtils.equals(key,selectedSkuId)){
                    // Any from other than "cart", including null, resets the variations qtyInfo
                    // quantity to 1 and attaches that qtyInfo to the selected sku's price object
                    // only.
                    if (!TextUtils.equals("cart",from)){
                        JSONObject qtyInfo = this.panelModel.variationsExternal.getJSONObject("qtyInfo");
                        if (qtyInfo != null){
                            qtyInfo.put("quantity",1);
                            skuFinalPriceObj.put("qtyInfo",qtyInfo);
                        }
                    }
                }
                priceSections.put(key, skuFinalPriceObj);
            }
        }
        //把外层的tracking注入到每个btn对象
        JSONArray btnList = bottombarSection.getJSONArray("btnList");
        // Every button must be a JSON object; each receives the same tracking object, and the list
        // is put back under btnList.
        if (btnList != null){
            for (int i=0; i<btnList.size(); i++){
                JSONObject jsonObject = (JSONObject) btnList.get(i);
                jsonObject.put("tracking",tracking);
                btnList.set(i,jsonObject);
            }
            bottombarSection.put("btnList",btnList);
        }
        // Same marker value that getSkuModel passes to setSkupannelSource.
        bottombarSection.put("skupannelSource","asyncSkupannel");//区分入口来源
        //reset all selected vids and restore vids
        JSONArray skuInfos = this.skuInfos;
        JSONArray props = this.props;
        int skuSize = skuInfos.size();
        // propPath has the form pid:vid pairs joined by ';'. For "10:1;20:5" the value with vid 1
        // under pid 10 and vid 5 under pid 20 lose isSelected, isSoldOut and disable, and both
        // properties have selectText, selectedVid and selectChartInfo set to null. Pairs that do
        // not split into exactly two parts are skipped, and values used by no sku keep their
        // flags.
        for (int i = 0; i < skuSize; i++) {
            String string = skuInfos.getObject(i, SkuInfoModel.class).propPath;
            if (TextUtils.isEmpty(string)) {
                continue;
            }
            String[] strings = string.split(";");//保存对应的sku的所有属性ID
            for (String s : strings) {
                String[] ids = s.split(":");
                if (ids.length == 2) {
                    String ridString = ids[0];
                    String vidString = ids[1];
                    for (int j = 0; j < props.size(); j++) {
                        JSONObject propertyObject = (JSONObject) props.get(j);
                        String ridString2 = propertyObject.getString("pid");
                        if (ridString.equals(ridString2)) {
                            JSONArray values = propertyObject.getJSONArray("values");
                            for (int k = 0; k < values.size(); k++) {
                                JSONObject valueObject = (JSONObject) values.get(k);
                                String vidString2 = valueObject.getString("vid");
                                if (vidString.equals(vidString2)) {
                                    valueObject.put("isSelected", false);
                                    valueObject.put("isSoldOut", false);
                                    valueObject.put("disable", false);
                                    propertyObject.put("selectText", null);
                                    propertyObject.put("selectedVid", null);
                                    propertyObject.put("selectChartInfo", null);
                                }
                            }
                        }
                    }
                }
            }

        }
        //handle current product selected sku info
        JSONArray skuInfos1 = this.skuInfos;
        String propPath = this.selectedSkuInfo.propPath;
        JSONArray props1 = this.props;
        // An empty propPath on the selected sku skips both the marking and the stock flags,
        // leaving props as reset above. Otherwise each pid:vid pair marks its value selected and
        // writes the value's name and vid into the property's selectText and selectedVid.
        if (!TextUtils.isEmpty(propPath)) {
            String[] strings = propPath.split(";");
            for (String s : strings) {
                String[] ids = s.split(":");
                if (ids.length == 2) {
                    String ridString = ids[0];
                    String vidString = ids[1];
                    for (int j = 0; j < props1.size(); j++) {
                        JSONObject propertyObject = (JSONObject) props1.get(j);
                        String ridString2 = propertyObject.getString("pid");
                        if (ridString.equals(ridString2)) {
                            JSONArray values = propertyObject.getJSONArray("values");
                            JSONObject sizeChartMap = propertyObject.getJSONObject("sizeChartMap");
                            for (int k = 0; k < values.size(); k++) {
                                JSONObject valueObject = (JSONObject) values.get(k);
                                String vidString2 = valueObject.getString("vid");
                                if (vidString.equals(vidString2)) {
                                    valueObject.put("isSelected", true);
                                    propertyObject.put("selectText", valueObject.getString("name"));
                                    propertyObject.put("selectedVid", vidString);
                                }
                            }
                        }
                    }
                }
            }

            // Stock flags are set on typed copies parsed from props, not on props itself; they are
            // written back at the end.
            List<SkuPropertyModel> propertyModels = JSON.parseArray(props1.toString(), SkuPropertyModel.class);
            ScreenUtils2.logInfo("handleLogicOfStock");
            //处理库存逻辑，只处理最多两个属性的情况
            stockLogic:
            if (!CollectionUtils2.isEmpty(propertyModels)) {
                // With more than two properties no stock flags are set at all.
                int s = propertyModels.size();
                if (s <= 2) {
                    SkuPropertyModel firstSkuPropertyModel = getPropertyModel(0, propertyModels);
                    if (firstSkuPropertyModel == null) {
                        ScreenUtils2.logInfo("firstSkuPropertyModel is null");
                    } else {
                        SkuPropertyModel secondSkuPropertyModel = null;
                        // First property has no selection. If the second has one, the first's
                        // values are checked against "firstPid:vid;secondPid:secondVid", then the
                        // second is checked against the first's selection if one remains, else its
                        // values are cleared. With a single property the code goes on to the
                        // per-value check below; otherwise every value of every property is
                        // cleared of isSoldOut and disable.
                        singleProp:
                        if (TextUtils.isEmpty(firstSkuPropertyModel.selectedVid)) {
                            secondSkuPropertyModel = getPropertyModel(1, propertyModels);
                            if (secondSkuPropertyModel != null) {
                                if (!TextUtils.isEmpty(secondSkuPropertyModel.selectedVid)) {
                                    String pp = buildPropPath(secondSkuPropertyModel.pid, secondSkuPropertyModel.selectedVid);
                                    applyMultiplePropPath(pp, firstSkuPropertyModel, false, skuInfos1);
                                    if (!TextUtils.isEmpty(firstSkuPropertyModel.selectedVid)) {
                                        String pp1 = buildPropPath(firstSkuPropertyModel.pid, firstSkuPropertyModel.selectedVid);
                                        applyMultiplePropPath(pp1, secondSkuPropertyModel, true, skuInfos1);
                                    } else {
                                        resetOutOfStock(secondSkuPropertyModel);
                                    }
                                    break stockLogic;
                                }
                            } else if (s == 1) {
                                break singleProp;
                            }
                            if (CollectionUtils2.isEmpty(propertyModels)) {
                                break stockLogic;
                            }
                            //如果一进页面没有默认选中直接置为isSoldOut=false，disable=false
                            for (SkuPropertyModel propertyModel : propertyModels) {
                                if (CollectionUtils2.isEmpty(propertyModel.values)) continue;
                                for (SkuPropertyModel values : propertyModel.values) {
                                    if (values == null) continue;
                                    values.isSoldOut = false;
                                    values.disable = false;
                                }
                            }
                            break stockLogic;
                        } else {
                            // First property selected and a second exists: the second's values are
                            // checked first, so a second selection with no matching sku is dropped
                            // before it is used. Example: skus "10:1;20:5" (maxBuyQuantity 3) and
                            // "10:2;20:5" (0), selection 10:1 and 20:5; vid 5 gives "10:1;20:5",
                            // found and buyable, and back on the first property vid 2 gives
                            // "10:2;20:5", found but sold out while staying enabled.
                            secondSkuPropertyModel = getPropertyModel(1, propertyModels);
                            if (secondSkuPropertyModel != null) {
                                String pp = buildPropPath(firstSkuPropertyModel.pid, firstSkuPropertyModel.selectedVid);
                                applyMultiplePropPath(pp, secondSkuPropertyModel, true, skuInfos1);
                                if (!TextUtils.isEmpty(secondSkuPropertyModel.selectedVid)) {
                                    String pp1 = buildPropPath(secondSkuPropertyModel.pid, secondSkuPropertyModel.selectedVid);
                                    applyMultiplePropPath(pp1, firstSkuPropertyModel, false, skuInfos1);
                                } else {
                                    resetOutOfStock(firstSkuPropertyModel);
                                }
                                break stockLogic;
                            }
                        }
                        // Reached with one property, or with a selected first property and no
                        // second. Each value's path "pid:vid" must equal a sku's whole propPath.
                        ScreenUtils2.logInfo("handleSinglePropPathSku");
                        if (!CollectionUtils2.isEmpty(firstSkuPropertyModel.values)) {
                            //根据属性vid生成属性Path PropPath
                            String pp = firstSkuPropertyModel.pid;
                            for (SkuPropertyModel child : firstSkuPropertyModel.values) {
                                String p = buildPropPath(pp, child.vid);
                                ScreenUtils2.logInfo("propPath:" + p);
                                SkuInfoModel skuInfoModel = findSkuByPropPath(skuInfos1, p);
                                if (skuInfoModel == null) {
                                    child.disable = true;
                                    child.isSoldOut = true;

                                    if (child.isSelected) {
                                        //当前选中的属性值没有对应的sku，则取消选中
                                        child.isSelected = false;
                                        firstSkuPropertyModel.selectedVid = null;
                                        firstSkuPropertyModel.selectText = null;
                                        firstSkuPropertyModel.selectChartInfo = null;
                                    }
                                } else {
                                    // A matching sku with maxBuyQuantity below 1 counts as sold
                                    // out but stays enabled; no matching sku means sold out,
                                    // disabled and deselected.
                                    if (skuInfoModel.maxBuyQuantity < 1) {
                                        child.isSoldOut = true;
                                    } else {
                                        child.isSoldOut = false;
                                    }
                                    child.disable = false;
                                }
                            }
                        }
                    }
                }
            }

            try {
                // props is cleared and refilled rather than replaced, so it stays the same array
                // instance; a null result or a failed round trip leaves the selection marks
                // without stock flags.
                JSONArray newProps = JSON.parseArray(JSON.toJSONString(propertyModels));
                if (newProps != null) {
                    this.props.clear();
                    this.props.addAll(newProps);
                }
            } catch (Exception e) {
            }
        }
        // Every price object gets the same two texts from extendMaps.
        if (priceSections != null) {
            Set<String> skuIdSet = this.priceSections.keySet();
            for (String skuId : skuIdSet) {
                JSONObject skuObj = this.priceSections.getJSONObject(skuId);
                skuObj.put("noSelectedText", extendMaps.getString("noSelectedText"));
                skuObj.put("selectedText", extendMaps.getString("selectedText"));
            }
        }
        // 对于只有一个属性类目，并且只有维度的，底栏价格显示默认价格
        if (props.size() == 1) {
            // Only for a single property: each value gets the priceText of the first sku whose
            // propPath equals "pid:vid". For pid 10 and vid 1, a sku with propPath "10:1" and
            // skuId s1 gives the value priceSections["s1"].priceText. That sku must have a price
            // entry.
            JSONObject propertyObject = props.getJSONObject(0);
            JSONArray skuInfoArray = skuInfos;
            JSONObject priceArray = priceSections;
            if (propertyObject != null) {
                String ridString = propertyObject.getString("pid");
                // 获取属性类目下所有key
                JSONArray values = propertyObject.getJSONArray("values");
                // 遍历所有属性
                for (int i = 0; i < values.size(); i++) {
                    JSONObject valueObject = values.getJSONObject(i);
                    // 每一个属性拼起字符串
                    String sb = ridString + ":" +
                            valueObject.getString("vid") + "";
                    // 关联sku列表，判断propath是否在关联列表里
                    for (int j = 0; j < skuInfoArray.size(); j++) {
                        if (sb.equals(skuInfoArray.getJSONObject(j).getString("propPath"))) {
                            String skuId = skuInfoArray.getJSONObject(j).getString("skuId");
                            JSONObject priceObj = priceArray.getJSONObject(skuId);
                            String priceText = priceObj.getString("priceText");
                            valueObject.put("priceText", priceText);
                            String name = valueObject.getString("name");
                            break;
                        }
                    }
                }

            }
        }
        Objects.toString(bottombarSection);
    }


    /**
     * Rebuilds a skuId map from the array on each call, so duplicate skuIds keep only the later
     * entry, then scans it for a propPath equal to the given one as a whole string. Returns null
     * for an empty propPath, an empty array or no match; if two skus share a propPath, HashMap
     * order decides which one is returned.
     */
    public static SkuInfoModel findSkuByPropPath(JSONArray skuInfos, String propPath) {
        HashMap skuInfoModels = new HashMap();
        for (int i = 0, c = skuInfos.size(); i < c; i++) {
            SkuInfoModel model = skuInfos.getObject(i, SkuInfoModel.class);
            skuInfoModels.put(model.skuId, model);
        }
        if (TextUtils.isEmpty(propPath) || CollectionUtils2.isEmpty(skuInfoModels)) {
            return null;
        }
        Set<Map.Entry> entrySet = skuInfoModels.entrySet();
        for (Map.Entry entry : entrySet) {
            if (entry == null) continue;
            SkuInfoModel value = (SkuInfoModel) entry.getValue();
            if (value == null) continue;
            if (TextUtils.equals(propPath, value.propPath)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Joins two ids as "pid:vid", so "10" and "1" give "10:1"; a null part is written as "null".
     * On an exception the error is reported and "" is returned.
     */
    private static String buildPropPath(String ridString, String vidString) {
        try {
            StringBuffer sb = new StringBuffer();
            sb.append(ridString).append(":").append(vidString);
            return sb.toString();
        } catch (Exception e) {
            MrvLogger.reportException("sku_panel", "AsyncSkuPanelData.buildSinglePropPath", e);
            return "";
        }
    }

    /**
     * Null for an empty list or an index past the end.
     */
    private static SkuPropertyModel getPropertyModel(int index, List<SkuPropertyModel> propertyModels) {
        if (CollectionUtils2.isEmpty(propertyModels)) return null;
        if (index >= propertyModels.size()) return null;
        return propertyModels.get(index);
    }

    /**
     * Sets every value of model from the sku found by a two-pair path. propPathFirst puts the
     * given path before the value's own pair, else after it: with propPath "20:5" and false, value
     * vid 1 of pid 10 gives "10:1;20:5". No sku disables the value, marks it sold out and, if it
     * was selected, clears the model's selection; a found sku enables it and marks it sold out
     * only when maxBuyQuantity is below 1.
     */
    private static void applyMultiplePropPath(String propPath, SkuPropertyModel model,
                                              boolean propPathFirst, JSONArray skuInfos) {
        ScreenUtils2.logInfo("handleMultiplePropPath");
        if (CollectionUtils2.isEmpty(model.values)) return;
        String pp = model.pid;
        for (SkuPropertyModel child : model.values) {
            StringBuffer sb = new StringBuffer();
            if (propPathFirst) {
                sb.append(propPath);
                sb.append(";");
                sb.append(buildPropPath(pp, child.vid));
            } else {
                sb.append(buildPropPath(pp, child.vid));
                sb.append(";");
                sb.append(propPath);
            }
            SkuInfoModel model1 = findSkuByPropPath(skuInfos, sb.toString());
            if (model1 == null) {
                child.disable = true;
                if (child.isSelected) {
                    child.isSelected = false;//取消选中
                    model.selectedVid = null;
                    model.selectText = null;
                    model.selectChartInfo = null;
                }
                child.isSoldOut = true;
            } else {
                if (model1.maxBuyQuantity < 1) {
                    child.isSoldOut = true;
                } else {
                    child.isSoldOut = false;
                }
                child.disable = false;
            }
        }
    }

    /**
     * Clears isSoldOut and disable on every non-null value but leaves selection untouched.
     */
    private static void resetOutOfStock(SkuPropertyModel model) {
        ScreenUtils2.logInfo("resetOutOfStockStatusForSingleProperty");
        if (CollectionUtils2.isEmpty(model.values)) return;
        for (SkuPropertyModel children : model.values) {
            if (children == null) continue;
            children.isSoldOut = false;
            children.disable = false;
        }
    }

    public JSONObject getCurrentPriceSection() {
        return priceSection;
    }

    public String getCurrentSelectedSkuId() {
        return selectedSkuId;
    }

    public JSONObject getCurrentVariationSection() {
        return variationSection;
    }

    /**
     * Bottom-bar tracking's from, unless setFrom has replaced it.
     */
    public String getFrom() {
        return from;
    }

    public String getItemId() {
        return itemId;
    }

    public SkuInfoModel getSelectedSkuInfo() {
        return selectedSkuInfo;
    }

    public void setFrom(String s) {
        from = s;
    }

    public Map<String, SkuInfoModel> getSkuInfoModels() {
        return skuInfoModels;
    }

    /**
     * Packs the constructor's results into a fresh PdpPanelModel, with the global selected id
     * serving as sku id, default id and selected id. setSkuInfoMap receives the per-sku price
     * objects, not the SkuInfoModel map, and setToastMsg receives the whole skuPanelExternal.
     * loadSkuProps runs after props, sku list and price map are set, and before the current
     * selected id and buttons.
     */
    public PdpPanelModel getSkuModel() {
        PdpPanelModel pdpPanelModel = PdpPanelModel.create();
        String globalItemId = itemId;
        pdpPanelModel.setItemId(globalItemId);
        String globalSelectedSkuId = selectedSkuId;
        pdpPanelModel.setSkuId(globalSelectedSkuId);
        pdpPanelModel.setDefaultSkuId(globalSelectedSkuId);
        pdpPanelModel.setSelectedSkuId(globalSelectedSkuId);
        pdpPanelModel.setImageList(imageUrls);
        pdpPanelModel.setProps(props);
        pdpPanelModel.setSkuInfoList(skuInfos);

        pdpPanelModel.setSkuInfoMap(priceSections);
        pdpPanelModel.setReady(false);
        pdpPanelModel.setExtendMaps(extendMaps);
        pdpPanelModel.setToastMsg(skuPanelExternal);

        pdpPanelModel.loadSkuProps();

        pdpPanelModel.setCurrentSelectedSkuId(globalSelectedSkuId);
        pdpPanelModel.setButtonInfo(bottombarSection);
        pdpPanelModel.setSkupannelSource("asyncSkupannel");
        return pdpPanelModel;
    }


}
