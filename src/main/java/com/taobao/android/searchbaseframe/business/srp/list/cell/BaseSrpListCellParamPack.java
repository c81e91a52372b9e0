/*
 * Bundles what a list cell needs to be built: activity, widget holder, page model adapter, list
 * style and the width it may take.
 */
package com.taobao.android.searchbaseframe.business.srp.list.cell;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

public class BaseSrpListCellParamPack extends BaseSrpParamPack {

  /**
   * Width available to the cell, as passed by the creating adapter.
   */
  public int boundWidth;
  public ListStyle listStyle;

  public BaseSrpListCellParamPack(int boundWidth, @NonNull Activity context,
      @NonNull WidgetModelAdapter pageModelAdapter,
      ListStyle listStyle, @NonNull IWidgetHolder holder) {
    super(context, holder, pageModelAdapter);
    this.listStyle = listStyle;
    this.boundWidth = boundWidth;
  }
}
