/*
 * Parses the top filter module of a search response into a LasSrpTopFilterBean. After the base
 * parsing, each object in the module's "data" array becomes a TopFilterItemBean, with its nested
 * sub-list, and is appended to topFilters in array order.
 */
package com.zalnotra.android.search.srp.topfilter.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.mod.ModCreatorParam;

public final class TopFilterBeanParser extends ModCreatorParam<LasSrpTopFilterBean, LasSearchResult> {

  @Override
  public final Class<LasSrpTopFilterBean> getBeanClass() {
    return LasSrpTopFilterBean.class;
  }

  @Override
  protected final Object createBean() {
    return new LasSrpTopFilterBean();
  }

  @Override
  public final String getModName() {
    return "nt_prepose_filter";
  }

  @Override
  protected final void parseFilters(JSONObject level0Obj, LasSrpTopFilterBean outBean, LasSearchResult searchResult) {
    super.parseFilters(level0Obj, outBean, searchResult);

    JSONArray itemsArray = level0Obj.getJSONArray("data");
    // A missing or empty "data" array is logged and leaves topFilters empty rather than failing
    // the parse.
    if(itemsArray == null || itemsArray.isEmpty()){
      com.ali.ha.fulltrace.d_2.a.log().error("LasSrpTopFilterBeanParser", "onParse: itemsArray is null or empty");
      return;
    }

    int count = itemsArray.size();
    for (int i = 0; i < count; i++) {
      // Each element must be a JSON object; any other kind of element makes this cast throw.
      JSONObject itemObj = (JSONObject) itemsArray.get(i);
      TopFilterItemBean item = itemObj.toJavaObject(TopFilterItemBean.class);
      outBean.topFilters.add(item);
    }
  }

}
