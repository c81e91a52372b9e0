/*
 * List adapter for search history beans. It keeps its own list, reports that list's size as the
 * item count and serves items by position through v, with w casting the same item. setData swaps
 * the list reference and notifies a full change. removeAt drops one entry without notifying, so
 * the caller must send the matching removal notice itself.
 */
package com.zalnotra.android.search.sap.history;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalnotra.android.search.sap.history.data.history.SearchHistoryBean;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.list.AbsListAdapter;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends AbsListAdapter {
  private List<SearchHistoryBean> historyList = new ArrayList<>();

  public SearchHistoryAdapter(@NonNull Activity activity, @NonNull ListStyle listStyle, @NonNull IWidgetHolder widget) {
    super(SearchHistoryCells.cellFactory, listStyle, activity, widget, 0, null);
  }

  /**
   * Positions at or past the current size are ignored, so a stale index from the view does
   * nothing.
   */
  final public void removeAt(int position) {
    if (position >= historyList.size()) return;
    historyList.remove(position);
  }

  @Override
  public int getItemCount() {
    return historyList.size();
  }

  public void setData(List<SearchHistoryBean> list) {
    // Keeps the caller's list by reference rather than copying it.
    historyList = list;

    notifyDataSetChanged();
  }

  @Override
  protected final WidgetViewHolder t(ViewGroup parent) {
    return null;
  }

  @Override
  public final boolean x(Object v) {
    return false;
  }

  @Override
  public final boolean y(Object v) {
    return false;
  }

  @NonNull
  @Override
  protected final WidgetViewHolder u(ViewGroup parent) {
    return null;
  }

  @Override
  public final Object v(int position) {
    return this.historyList.get(position);
  }

  @Override
  public final BaseTypedBean w(int position) {
    return (BaseTypedBean) v(position);
  }
}
