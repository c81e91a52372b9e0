/*
 * Implements the page-level retry: retryNewSearch reads the widget's model and asks its init
 * datasource to run a new search, not the scope datasource that the child error view uses. CREATOR
 * hands out a new instance on each call.
 */
package com.zalnotra.android.search.srp.error;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.srp.error.page.a_2;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;

public final class SrpErrorPagePresenterImpl extends a_2 implements SrpErrorPagePresenter {

  // region static

  public static final Creator<Void, SrpErrorPagePresenterImpl> CREATOR
    = new Creator<Void, SrpErrorPagePresenterImpl>() {
    @NonNull
    @Override
    public final SrpErrorPagePresenterImpl create(Void param) {
      return new SrpErrorPagePresenterImpl();
    }
  };

  // endregion

  @Override
  public final void retryNewSearch() {
    WidgetModelAdapter widgetModelAdapter = getWidget().getModel();
    widgetModelAdapter.getInitDatasource().doNewSearch();
  }
}
