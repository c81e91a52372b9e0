/*
 * Page widget for the panel that keeps the column count requested by the page but lays every card
 * out flush, with no side, column or row margins.
 */
package com.zalnotra.android.search.dx.panel;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.aios.base.dinamic.model.DxCardItem;
import com.zalnotra.android.search.dx.DxPageWidget;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

/**
 * Page widget shown inside the panel; its cards are laid out without margins.
 * */
public final class DxPanelWidget extends DxPageWidget {

  public DxPanelWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @Nullable LasModelAdapter modelAdapter, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
    super(activity, parent, modelAdapter, container, setter);
  }

  @Override
  public final void applyCardLayout(@NonNull DxCardItem card, int columns) {
    // Only the column count is kept and each margin is forced to 0. For example, columns = 2 gives
    // two cards side by side with no gap between them or around them.
    card.columnCount = columns;
    card.leftMargin = 0;
    card.rightMargin = 0;
    card.columnMargin = 0;
    card.rowMargin = 0;
  }

}
