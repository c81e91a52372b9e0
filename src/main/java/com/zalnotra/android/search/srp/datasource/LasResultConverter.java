/*
 * Fills a LasSearchResult from a search response. It sets icon classes and main info first, then
 * the optional modules under "mods": the empty-or-less and no-more result modules, the similar
 * banner, the pop layer, the pop and pendant lists, and discoveries for a DiscoveryResult. Next it
 * runs the superclass conversion and appends shop item cells. Each optional module is parsed only
 * when its JSON is present, and most of them catch their own parse errors so one bad module does
 * not stop the rest. The waterfall gap is set last.
 */
package com.zalnotra.android.search.srp.datasource;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.CompatLog;
import com.zalnotra.aios.base.core.IDataObject;
import com.zalnotra.aios.base.pendant.PendantBean;
import com.zalnotra.aios.base.utils.AiosLog;
import com.zalnotra.android.search.base.ListStyleProviderImpl;
import com.zalnotra.android.search.icon.parser.IconClassParser;
import com.zalnotra.android.search.sap.datasource.DiscoveryResult;
import com.zalnotra.android.search.sap.history.data.discovery.SearchDiscoverBean;
import com.zalnotra.android.search.srp.cell.ProductCellBean;
import com.zalnotra.android.search.srp.voucher.PopLayerBean;
import com.zalnotra.android.search.srp.fsbottombar.NoMoreResultModule;
import com.zalnotra.android.search.srp.fsnrheader.EmptyOrLessResultModule;
import com.zalnotra.android.search.srp.pop.PopBean;
import com.zalnotra.android.utils.SafeJsonUtil;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LasResultConverter extends SrpResultConverter {
  @Override
  public final <RESULT extends BaseSearchResult> void a(RESULT result,
                                                        JSONObject jsonObject,
                                                        SCore sCore) {
    // This is an unchecked cast, so any other result type throws ClassCastException before
    // anything is set.
    LasSearchResult lasSearchResult = (LasSearchResult) result;
    lasSearchResult.setDomGroup(IconClassParser.parseIconClasses());
    MainInfoExt mainInfoExt = MainInfoExt.getMainInfoExt(jsonObject);
    lasSearchResult.updateMainInfo(mainInfoExt);

    // The module is parsed only when this lookup returns an object, and a parse failure is logged
    // and leaves the module unset.
    JSONObject emptyOrLessResultModuleJson = SafeJsonUtil.getValue(jsonObject, JSONObject.class, "mods", "emptyOrLessResultModule");
    if (emptyOrLessResultModuleJson != null) {
      try {
        CompatLog.logInfo("LasConverter", "emptyOrLessResultModule parse ; json" + emptyOrLessResultModuleJson);
        EmptyOrLessResultModule emptyOrLessResultModule = JSON.parseObject(emptyOrLessResultModuleJson.toJSONString(),
                new EmptyOrLessResultModuleTypeRef());
        lasSearchResult.setEmptyOrLessResultModule(emptyOrLessResultModule);
        CompatLog.logInfo("LasConverter", "emptyOrLessResultModule:  " + emptyOrLessResultModule.toString());
      } catch (Exception e) {
        CompatLog.logError("LasConverter", "emptyOrLessResultModule parse error");
      }
    }

    JSONObject noMoreResultModuleJson = SafeJsonUtil.getValue(jsonObject, JSONObject.class, "mods", "noMoreResultModule");
    if (noMoreResultModuleJson != null) {
      try {
        CompatLog.logInfo("LasConverter", "noMoreResultModuleJson parse ; json" + noMoreResultModuleJson);
        NoMoreResultModule noMoreResultModule = JSON.parseObject(noMoreResultModuleJson.toJSONString(), new NoMoreResultModuleTypeRef());
        lasSearchResult.setNoMoreResultModule(noMoreResultModule);
        CompatLog.logInfo("LasConverter", "noMoreResultModule:  " + noMoreResultModule.toString());
      } catch (Exception e) {
        CompatLog.logError("LasConverter", "noMoreResultModuleJson parse error");
      }
    }

    if (jsonObject != null){
      JSONObject mods = jsonObject.getJSONObject("mods");
      if(mods != null){
        JSONObject bannerJsonObject = mods.getJSONObject("similarBanner");
        if(bannerJsonObject != null) {
          try {
            CompatLog.logInfo("LasConverter", "similarBannerJson parse ; json" + bannerJsonObject);
            ProductCellBean elementBean = JSON.parseObject(bannerJsonObject.toJSONString(), new ProductCellBeanTypeRef());
            // The raw banner JSON is kept in data alongside the parsed fields.
            elementBean.data = bannerJsonObject;
            lasSearchResult.setSimilarBanner(elementBean);
          } catch (Exception e) {
            CompatLog.logError("LasConverter", "similarBannerJson parse error");
          }
        }
      }
    }

    if (jsonObject != null){
      JSONObject mods = jsonObject.getJSONObject("mods");
      if(mods != null){
        JSONObject bannerJsonObject = mods.getJSONObject("popLayer");
        if(bannerJsonObject != null) {
          try {
            com.ali.ha.fulltrace.d_2.a.l().a("LasConverter", "OneSearchObject parse ; json" + bannerJsonObject);
            PopLayerBean oneSearchBean = JSON.parseObject(bannerJsonObject.toJSONString(), new PopLayerBeanTypeRef());
            lasSearchResult.setVoucherBean(oneSearchBean);
          } catch (Exception e) {
            com.ali.ha.fulltrace.d_2.a.l().d("LasConverter", "OneSearchObject parse error", e, true);
          }
        }
      }
    }

    // A missing or empty pop list leaves the result's pop beans untouched rather than setting an
    // empty list.
    List<PopBean> popBeans = parseBeanList(jsonObject, "pop", PopBean.class);
    if (!(popBeans == null || popBeans.isEmpty())) {
      lasSearchResult.setPopBeans(popBeans);
    }

    if (lasSearchResult instanceof DiscoveryResult) {
      com.ali.ha.fulltrace.d_2.a.l().a("LasConverter",
              com.ali.ha.fulltrace.a_2.a("sap search result ").append(jsonObject.toString()).toString());
      // Nothing is added to cells here, so a result with discoveries gets an empty hybrid list.
      // When searchDiscoveries is absent, both fields keep their previous values.
      ArrayList<BaseCellBean> cells = new ArrayList<BaseCellBean>();
      DiscoveryResult sapResult = (DiscoveryResult) lasSearchResult;
      JSONObject mods = jsonObject.getJSONObject("mods");

      if (mods != null){
        JSONObject discoveryJsonObj = mods.getJSONObject("searchDiscoveries");
        if(discoveryJsonObj != null){
          // Unlike the modules above, an exception from parseDiscovery is not caught here and
          // leaves this method.
          sapResult.mDiscoverys = SearchDiscoverBean.parseDiscovery(discoveryJsonObj);
          sapResult.mHybridBeans = cells;
        }
      }
    }

    List<PendantBean> pendantItems = parseBeanList(jsonObject, "pendant", PendantBean.class);
    if (!(pendantItems == null || pendantItems.isEmpty())) {
      lasSearchResult.setPendantBeans(pendantItems);
    }

    super.a(result, jsonObject, sCore);

    // Shop items are appended as extra cells after the regular result cells.
    JSONObject mods = jsonObject.getJSONObject("mods");
    if (mods != null) {
      JSONArray shopItems = mods.getJSONArray("shopItems");
      if (shopItems != null) {
        final int size = shopItems.size();
        for (int i = 0; i < size; ++i) {
          JSONObject shopItemJsonObj = shopItems.getJSONObject(i);
          if (shopItemJsonObj != null) {
            // A null entry, or a null cell returned for an entry, is skipped. For example, five
            // shop items with one null entry add at most four cells.
            BaseCellBean cellBean = result.c().b().b(shopItemJsonObj, result, null);
            if (cellBean != null) {
              result.addCell(cellBean);
            }
          }

        }
      }
    }
    // This is set after super.a, so this value takes precedence over any wfgap the superclass
    // conversion sets.
    lasSearchResult.getMainInfo().wfgap = ListStyleProviderImpl.listBoundWidth;
  }


  /**
   * Returns null when mods or the key is missing, and an empty list for an empty array. If an
   * element throws, the list holds the beans read before it, so a failure on the second of three
   * elements returns a list of one. json is read without a null check, so the jsonObject != null
   * guards in a do not cover the calls to this method.
   */
  private static <T extends IDataObject> LinkedList<T> parseBeanList(JSONObject json, String key, Class<T> clazz) {
    JSONObject mods = json.getJSONObject("mods");
    if (mods == null) {
      return null;
    }
    JSONArray array = mods.getJSONArray(key);
    if (array == null) {
      return null;
    }

    LinkedList<T> beans = new LinkedList<>();
    int size = array.size();
    try {
      for (int i = 0; i < size; ++i) {
        JSONObject beanJson = array.getJSONObject(i);
        T bean = JSON.toJavaObject(beanJson, clazz);
        beans.add(bean);
      }
    } catch (Exception e) {
      AiosLog.e("LasConverter", "Parse error", e);
    }
    return beans;
  }
}
