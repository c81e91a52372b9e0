/*
 * Supplies the presenter that pairs SearchBrandView with SearchBrandWidget; init is empty, so the
 * presenter adds no setup.
 */
package com.zalnotra.android.search.srp.filter.brands.searchbrand;

import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;

public final class SearchBrandPresenter extends BaseWidgetPresenter<SearchBrandView, SearchBrandWidget> {

  @Override
  public void init() {
  }
}
