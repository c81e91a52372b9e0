/*
 * Presenter contract for the suggestion list: it takes suggestions either as raw JSON to be parsed
 * or as beans that are already typed.
 */
package com.zalnotra.android.search.sap.suggestion.base;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.searchbaseframe.parse.TypedBean;
import com.taobao.android.searchbaseframe.widget.IPresenter;

import java.util.List;

public interface SapSuggestPresenter extends IPresenter<SapSuggestView, BaseSapSuggestWidget> {
  void setSuggestionsJson(JSONArray jsonArray);

  void setData(List<TypedBean> data);
}
