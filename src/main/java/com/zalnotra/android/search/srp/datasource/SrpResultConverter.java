/*
 * Turns one search-results JSON page into a BaseSearchResult: main info and header layout, typed
 * header modules, raw module strings, templates, list cells, tabs and extra modules. The header
 * layout is first adjusted from the usp layer value and from whether usp, oneSearch and
 * treasurebox modules are present. When mods exists, applyDefaultLayout then resets it, and the
 * final header lists decide which mods are parsed into beans. Each list item becomes a cell
 * stamped with its page position, and product cells of a LasSearchResult also get tracking
 * parameters.
 */
package com.zalnotra.android.search.srp.datasource;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.srp.cell.ProductCellBean;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.bean.ResultLayoutInfoBean;
import com.taobao.android.searchbaseframe.datasource.impl.bean.ResultMainInfoBean;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SrpResultConverter extends com.taobao.android.searchbaseframe.datasource.converter.a_2 {

    /**
     * Does nothing when srpJSON is null. If parsing mainInfo yields null, the default bean is used
     * instead, so a main info bean is always set before the layout is touched.
     */
    @Override
    public <RESULT extends BaseSearchResult> void a(RESULT result, JSONObject srpJSON, SCore core) {
        if(srpJSON != null) {
            JSONObject mainJSON = srpJSON.getJSONObject("mainInfo");
            ResultMainInfoBean mainInfo = ResultMainInfoBean.parse(mainJSON);
            if(mainInfo == null) {
                mainInfo = ResultMainInfoBean.createDefault();
            }
            result.setMainInfo(mainInfo);

            JSONObject mods = srpJSON.getJSONObject("mods");

            // The layer comes from mods.usp.hsExp.usp_layout_exp_layer and is "0" when that value
            // is absent. Value "2" selects the alternative ssb placement below, and values "1" and
            // "2" trigger the sortBar move near the end.
            String layer = null;
            if (mods != null && mods.containsKey("usp") && mods.getJSONObject("usp").getJSONObject("hsExp") != null) {
                layer = mods.getJSONObject("usp").getJSONObject("hsExp").getString("usp_layout_exp_layer");
            }
            if (layer == null) {
                layer = "0";
            }

            JSONObject modsForUsp = srpJSON.getJSONObject("mods");
            if (modsForUsp != null) {
                // When a usp module exists and the layer is not "2", usp is taken out of the
                // sticky and list headers and appended to the half-sticky headers. The contains
                // check prevents a duplicate. For example, layer "0" ends with usp half-sticky,
                // while layer "2" leaves usp where mainInfo put it.
                if (modsForUsp.containsKey("usp") && !"2".equals(layer)) {
                    result.getMainInfo().layoutInfo.stickyHeaders.remove("usp");
                    result.getMainInfo().layoutInfo.listHeaders.remove("usp");
                    if(!result.getMainInfo().layoutInfo.halfStickyHeaders.contains("usp")) {
                        result.getMainInfo().layoutInfo.halfStickyHeaders.add("usp");
                    }
                }

                // A oneSearch module is renamed inside mods: it is removed from its key, tagged
                // with tItemType "onesearch", and put back under "ssb".
                JSONObject modsForOneSearch = modsForUsp.getJSONObject("oneSearch");
                if (modsForOneSearch != null) {
                    modsForUsp.remove("oneSearch");
                    modsForOneSearch.put("tItemType", "onesearch");
                    modsForUsp.put("ssb", modsForOneSearch);
                    // With layer "2", ssb is inserted at the front of the list headers. Any other
                    // layer appends it to the half-sticky headers. In both cases it is added only
                    // if not already present.
                    if(!"2".equals(layer)) {
                        if(!result.getMainInfo().layoutInfo.halfStickyHeaders.contains("ssb")) {
                            result.getMainInfo().layoutInfo.halfStickyHeaders.add("ssb");
                        }
                    } else {
                        if(!result.getMainInfo().layoutInfo.listHeaders.contains("ssb")) {
                            result.getMainInfo().layoutInfo.listHeaders.add(0, "ssb");
                        }
                    }
                }
                // When a treasurebox module exists, it moves from the list headers to the
                // half-sticky headers, again without duplicates.
                if (modsForUsp.containsKey("treasurebox")) {
                    result.getMainInfo().layoutInfo.listHeaders.remove("treasurebox");
                    if(!result.getMainInfo().layoutInfo.halfStickyHeaders.contains("treasurebox")) {
                        result.getMainInfo().layoutInfo.halfStickyHeaders.add("treasurebox");
                    }
                }

                // When applyDefaultLayout completes, it clears the fold, half-sticky, sticky and
                // list headers and refills them with a fixed set, so the placements made above are
                // replaced. sceneHeaders keeps its contents. Any exception it throws is dropped
                // and parsing continues.
                try {
                    applyDefaultLayout(result);
                } catch (Exception ex) {

                }
            }

            JSONObject modsForPreFilter = srpJSON.getJSONObject("mods");
            if (modsForPreFilter != null) {
                JSONObject preposeFilter = modsForPreFilter.getJSONObject("preposeFilter");
                if (preposeFilter != null) {
                    preposeFilter.getJSONArray("data");
                }
            }

            // Builds one parse config per header key, in list order: fold, half-sticky, sticky,
            // list, scene. A key that appears in two lists gets two configs.
            final ArrayList<BaseSearchResult.ModParseConfig> modParseConfigs = new ArrayList<>();
            final ResultMainInfoBean mainStru = result.getMainInfo();
            for (String key : mainStru.layoutInfo.foldHeaders) {
                modParseConfigs.add(new BaseSearchResult.ModParseConfig(key, true));
            }
            for (String key : mainStru.layoutInfo.halfStickyHeaders) {
                modParseConfigs.add(new BaseSearchResult.ModParseConfig(key, true));
            }
            for (String key : mainStru.layoutInfo.stickyHeaders) {
                modParseConfigs.add(new BaseSearchResult.ModParseConfig(key, true));
            }
            for (String key : mainStru.layoutInfo.listHeaders) {
                modParseConfigs.add(new BaseSearchResult.ModParseConfig(key, true));
            }
            for (String key : mainStru.layoutInfo.sceneHeaders) {
                modParseConfigs.add(new BaseSearchResult.ModParseConfig(key, true));
            }
            // These four keys are parsed even when no header list names them, and logLost makes
            // their absence get reported.
            modParseConfigs.add(BaseSearchResult.ModParseConfig.create("filter").setLogLost(true));
            modParseConfigs.add(BaseSearchResult.ModParseConfig.create("restrictedAgeMessages").setLogLost(true));
            modParseConfigs.add(BaseSearchResult.ModParseConfig.create("tipsAlertMessages").setLogLost(true));
            modParseConfigs.add(BaseSearchResult.ModParseConfig.create("imageProps").setLogLost(true));

            JSONObject mainMods = srpJSON.getJSONObject("mods");
            if (mainMods != null) {
                // Each configured key whose mods entry is a JSON object is converted by the
                // framework's module parser and added under that key. Missing entries are skipped
                // and logged only for logLost configs, and null beans are dropped.
                for (BaseSearchResult.ModParseConfig modParseConfig : modParseConfigs) {
                    JSONObject modItem = mainMods.getJSONObject(modParseConfig.key);
                    if (modItem == null) {
                        if (modParseConfig.logLost) {
                            result.c().l().d("GsearchConverter", "mods lost: " + modParseConfig.key, null, false);
                        }
                        continue;
                    }
                    BaseTypedBean bean = result.c().n().b(modItem, result, null);
                    if (bean == null) {
                        continue;
                    }
                    result.addMod(modParseConfig.key, bean);
                }
                // Independently of the configs, every mods entry with a non-empty key is also
                // stored as its raw string, including entries already parsed into beans above.
                Set<String> keySet = mainMods.keySet();
                for (String key : keySet) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    String data = mainMods.getString(key);
                    result.addRawMod(key, data);
                }
            }

            // 解析模板
            result.setTemplates(com.taobao.android.searchbaseframe.nx3.util.b_2.a(srpJSON.getJSONArray("templates"), result.c()));

            // 解析listItems
            int pageSize = 0;
            JSONObject modsObj = srpJSON.getJSONObject("mods");
            if (modsObj != null) {
                JSONArray items = modsObj.getJSONArray("listItems");
                if (items != null) {
                    // pageSize is the raw size of listItems, counting null entries and items the
                    // parser rejects. It stays 0 when mods or listItems is missing.
                    pageSize = items.size();
                    for (int i = 0; i < pageSize; ++i) {
                        JSONObject item = items.getJSONObject(i);
                        if (item == null) {
                            continue;
                        }
                        // Null items and items the cell parser returns null for are skipped, but
                        // their index is still used up, so pagePos values can have gaps. For
                        // example, with items [a, null, b], b gets pagePos 2 and pageSize 3.
                        BaseCellBean cellBean = result.c().b().b(item, result, null);
                        if (cellBean == null) {
                            continue;
                        }
                        cellBean.pagePos = i;
                        cellBean.pageSize = pageSize;
                        cellBean.pageNo = result.getPageNo();
                        // Product cells also carry the page position in their data map, where the
                        // tracking block below reads the values back from the cell.
                        if (cellBean instanceof ProductCellBean) {
                            ProductCellBean c = (ProductCellBean) cellBean;
                            c.data.put("pagePos", i);
                            c.data.put("pageSize", pageSize);
                            c.data.put("pageNo", result.getPageNo());

                            // Tracking parameters are built only when the result is a
                            // LasSearchResult, because the query, pvid and scenario values come
                            // from its extended main info.
                            if (result instanceof LasSearchResult) {
                                LasSearchResult lasSearchResult = (LasSearchResult)result;
                                if (c.data != null) {
                                    try {
                                        JSONObject utParams = new JSONObject();
                                        JSONObject utLogMap = c.data.getJSONObject("utLogMap");
                                        if (utLogMap != null) {
                                            // Remote config switch srp_utlogmap_full_switch
                                            // defaults to "1", which copies the whole utLogMap.
                                            // Any other value keeps only the fixed keys below,
                                            // taking x_cluster_type from the "cluster" entry, and
                                            // a key that utLogMap lacks is put with a null value.
                                            String srpFullReportSwtch = ServiceLocator.getService(ConfigService.class).resolveConfig("search", "srp_utlogmap_full_switch", "1");
                                            if ("1".equals(srpFullReportSwtch)) {
                                                utParams.putAll(utLogMap);
                                            } else {
                                                utParams.put("x_item_ids", utLogMap.get("x_item_ids"));
                                                utParams.put("x_sku_ids", utLogMap.get("x_sku_ids"));
                                                utParams.put("x_cluster_id", utLogMap.get("x_cluster_id"));
                                                utParams.put("x_cluster_type", utLogMap.get("cluster"));
                                                utParams.put("x_object_id", utLogMap.get("x_object_id"));
                                                utParams.put("x_object_type", utLogMap.get("x_object_type"));
                                                utParams.put("current_price", utLogMap.get("current_price"));
                                                utParams.put("promotion_price", utLogMap.get("promotion_price"));
                                                utParams.put("trafficType", utLogMap.get("trafficType"));
                                                utParams.put("recommendId", utLogMap.get("recommendId"));
                                                utParams.put("data_type", utLogMap.get("data_type"));
                                                utParams.put("lower_k", utLogMap.get("lower_k"));
                                            }
                                        }
                                        // These puts run after the utLogMap copy, so they override
                                        // same-named keys copied from it, such as pageSize or
                                        // params in full-copy mode.
                                        utParams.put("pvid", lasSearchResult.getRn());
                                        utParams.put("pageIndex", c.pageNo);
                                        utParams.put("pagePos", c.pagePos);
                                        // listno is the item's position across pages of equal
                                        // size. For example, pageNo 2, pageSize 20 and pagePos 3
                                        // give (2-1)*20+3 = 23.
                                        utParams.put("listno", (c.pageNo - 1) * c.pageSize + c.pagePos);
                                        utParams.put("pageSize", c.pageSize);
                                        utParams.put("query", lasSearchResult.getMainInfoExt().q);
                                        utParams.put("srp_name", lasSearchResult.getMainInfoExt().srpName);
                                        utParams.put("searchScenario", lasSearchResult.getMainInfoExt().searchScenario);
                                        utParams.put("firstPvid", lasSearchResult.getFirstPvid());
                                        utParams.put("params", lasSearchResult.getMainInfoExt().params);
                                        utParams.put("src", lasSearchResult.getMainInfoExt().src);
                                        utParams.put("from", lasSearchResult.getMainInfoExt().from);

                                        // The cell's params entry becomes the UTF-8 URL-encoded
                                        // JSON of the main info params, and utparam-url becomes
                                        // the JSON text of the collected values. Any exception in
                                        // this block is discarded, leaving whatever entries were
                                        // already written.
                                        c.data.put("params", URLEncoder.encode(JSON.toJSONString(lasSearchResult.getMainInfoExt().params), "UTF-8"));
                                        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("GsearchConverter", "params -> " + URLEncoder.encode(JSON.toJSONString(lasSearchResult.getMainInfoExt().params), "UTF-8"));
                                        c.data.put("utparam-url", utParams.toJSONString());
                                    }catch (Exception ex){

                                    }
                                }
                            }
                        }
                        // Every converted cell is added, whether or not it is a product and
                        // whether or not its tracking step succeeded.
                        result.addCell(cellBean);
                    }
                }
            }

            // Tabs come from mods.tab. A null or empty parse falls back to the default tabs, so a
            // tab list is always set.
            List<TabBean> tabs = TabBean.parseBean(modsObj == null ? null : modsObj.getJSONObject("tab"));
            if (tabs == null || tabs.size() == 0) {
                tabs = TabBean.createDefaultTabs();
            }
            result.setTabs(tabs);

            // extMods entries are stored only as raw strings, skipping empty keys and empty
            // values. They are added after the mods entries.
            JSONObject extMods = srpJSON.getJSONObject("extMods");
            if (extMods != null) {
                Set<String> keySet = extMods.keySet();
                for (String key : keySet) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    String data = extMods.getString(key);
                    if (TextUtils.isEmpty(data)) {
                        continue;
                    }
                    result.addRawMod(key, data);
                }
            }

            // For layers "1" and "2", a sortBar entry in the sticky headers is removed from them
            // and appended to the list headers, unless the list headers already hold it.
            if("1".equals(layer) || "2".equals(layer)) {
                ResultMainInfoBean mainInfoBean = result.getMainInfo();
                if (mainInfoBean != null) {
                    for(String item : mainInfoBean.layoutInfo.stickyHeaders) {
                        if("sortBar".equals(item)) {
                            mainInfoBean.layoutInfo.stickyHeaders.remove("sortBar");
                            if(!mainInfoBean.layoutInfo.listHeaders.contains("sortBar")) {
                                mainInfoBean.layoutInfo.listHeaders.add("sortBar");
                            }
                        }
                    }
                }
            }

            // A page with a listItems count of 0, which includes a missing mods or listItems, sets
            // noMorePages on a LasSearchResult. Other result types are left unchanged.
            if (pageSize == 0 && result instanceof LasSearchResult) {
                LasSearchResult l = (LasSearchResult) result;
                l.getMainInfoExt().noMorePages = true;
            }
        }
    }

    /**
     * Resets the four header lists to a fixed layout. The fold headers get usp, didYouMean,
     * resultTips, multiRecallTips, ssb and lastReqNoResultModule, and the half-sticky headers get
     * treasurebox, sortBar and imageNavigation. The sticky and list headers stay empty, and
     * sceneHeaders is not touched.
     */
    private static void applyDefaultLayout(BaseSearchResult brSearchResult) {
        ResultLayoutInfoBean resultLayoutInfoBean = brSearchResult.getMainInfo().layoutInfo;
        resultLayoutInfoBean.foldHeaders.clear();
        resultLayoutInfoBean.halfStickyHeaders.clear();
        resultLayoutInfoBean.stickyHeaders.clear();
        resultLayoutInfoBean.listHeaders.clear();

        // Insertion order matters: the caller builds parse configs from these lists in order, so
        // fold modules are parsed and added first.
        resultLayoutInfoBean.foldHeaders.add("usp");
        resultLayoutInfoBean.foldHeaders.add("didYouMean");
        resultLayoutInfoBean.foldHeaders.add("resultTips");
        resultLayoutInfoBean.foldHeaders.add("multiRecallTips");
        resultLayoutInfoBean.foldHeaders.add("ssb");
        resultLayoutInfoBean.foldHeaders.add("lastReqNoResultModule");

        resultLayoutInfoBean.halfStickyHeaders.add("treasurebox");

        resultLayoutInfoBean.halfStickyHeaders.add("sortBar");

        resultLayoutInfoBean.halfStickyHeaders.add("imageNavigation");
    }

}
