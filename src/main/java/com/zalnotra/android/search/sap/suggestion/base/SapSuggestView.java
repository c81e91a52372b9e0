/*
 * View contract for the suggestion list, rooted in a LinearLayout, that lets the presenter attach
 * the RecyclerView adapter.
 */
package com.zalnotra.android.search.sap.suggestion.base;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.widget.IView;

public interface SapSuggestView extends IView<LinearLayout, SapSuggestPresenter> {
  public void setAdapter(RecyclerView.Adapter adapter);
}
