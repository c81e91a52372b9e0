/*
 * View layer of DxPageWidget: it inflates the las_dynamicx_content layout and keeps it, so the
 * widget can add the search bar and the list container into it.
 */
package com.zalnotra.android.search.dx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zalnotra.android.search.SearchLayoutRes;

public final class DxPageView extends com.taobao.android.searchbaseframe.widget.b_2<ViewGroup, DxPagePresenter> {

  private ViewGroup contentView;

  /**
   * Returns null until i0 has run.
   */
  public final ViewGroup getContentView() {
    return contentView;
  }

  @Override
  public final ViewGroup i0(Context context, @Nullable ViewGroup container) {
    contentView = (ViewGroup) LayoutInflater.from(context).inflate(SearchLayoutRes.las_dynamicx_content, null);
    return contentView;
  }
}
