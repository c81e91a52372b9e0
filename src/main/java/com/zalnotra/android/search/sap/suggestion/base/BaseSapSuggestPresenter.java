/*
 * Presenter that turns suggestion JSON into typed beans and feeds them to a list adapter shown by
 * the widget's view. init builds the adapter and attaches it to the view, so it must run before
 * setSuggestionsJson or setData. Both of those methods replace the held item list and push the new
 * data to that adapter.
 */
package com.zalnotra.android.search.sap.suggestion.base;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.sap.suggestion.cells.base.BaseSapSuggestAdapter;
import com.zalnotra.android.search.sap.suggestion.cells.base.SuggestionParser;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.parse.TypedBean;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;

import java.util.ArrayList;
import java.util.List;

public final class BaseSapSuggestPresenter extends BaseWidgetPresenter<SapSuggestView, BaseSapSuggestWidget> implements SapSuggestPresenter {
  private BaseSapSuggestAdapter adapter;
  private final ArrayList items = new ArrayList();
  public static final Creator<Void, BaseSapSuggestPresenter> creator = (arg) -> new BaseSapSuggestPresenter();

  public BaseSapSuggestPresenter() {
  }

  @Override
  public final void setSuggestionsJson(JSONArray jsonArray) {
    // A null array still clears the list, so the adapter receives an empty list rather than stale
    // items.
    this.items.clear();
    if (jsonArray != null) {
      ArrayList parsed = new ArrayList();
      int size = jsonArray.size();
      for (int i = 0; i < size; i++) {
        JSONObject item = jsonArray.getJSONObject(i);
        // Null entries are skipped, so an array of three entries with one null yields two beans.
        if (item != null) {
          parsed.add(SuggestionParser.parse(item));
        }
      }
      this.items.addAll(parsed);
    }
    this.adapter.setData(this.items);
  }

  @Override
  public final void init() {
    BaseSapSuggestWidget widget = this.getWidget();
    this.adapter = new BaseSapSuggestAdapter(widget.getActivity(), ListStyle.LIST, widget);
    // Runs before getIView so that the view exists when the adapter is attached.
    widget.ensureView();
    SapSuggestView iView = this.getIView();
    iView.setAdapter(this.adapter);
  }

  @Override
  public final void setData(List<TypedBean> data) {
    this.items.clear();
    this.items.addAll(data);
    // The adapter receives the caller's list itself, not the held copy, unlike in
    // setSuggestionsJson.
    this.adapter.setData(data);
  }
}
