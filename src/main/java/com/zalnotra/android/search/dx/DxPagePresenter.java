/*
 * Presenter that connects the search datasource to DxPageWidget. init subscribes it to the model's
 * init datasource, and only on its first call does it build the search bar and the list; destroy
 * removes the subscription. Each search event it receives sets the page background (first page
 * only) and hands the datasource to the widget for rendering.
 */
package com.zalnotra.android.search.dx;

import android.text.TextUtils;

import com.zalnotra.aios.base.utils.UiUtils;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.zalnotra.android.search.srp.datasource.PageStyleInfo;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;

public final class DxPagePresenter extends com.taobao.android.searchbaseframe.widget.a_2<DxPageView, DxPageWidget> {

  private boolean initialized;

  @SuppressWarnings("unused")
  public void onEventMainThread(com.taobao.android.searchbaseframe.event.f_2 event) {
    AbsSearchDatasource datasource = event.b();
    // The background colour is taken only from a successful first-page LasSearchResult with a
    // non-empty bgColor. Parsing and applying happen in ColorParseTask on the UI thread.
    if (datasource != null
        && datasource.getCurrentPage() == 1
        && datasource.getLastSearchResult() instanceof LasSearchResult
        && !datasource.getLastSearchResult().isFailed()) {
      LasSearchResult result = (LasSearchResult) datasource.getLastSearchResult();
      PageStyleInfo pageStyleInfo = result.getPageStyleInfo();
      if (pageStyleInfo != null) {
        String bgColor = pageStyleInfo.bgColor;
        if (!TextUtils.isEmpty(bgColor)) {
          UiUtils.runOnUiThread(new ColorParseTask(this, bgColor));
        }
      }
    }

    // Runs for every event, including failures and a null datasource, which adaptDxData turns into
    // an error hint.
    getWidget().adaptDxData(event.b());
  }

  @Override
  public final void destroy() {
    getWidget().v();
    getWidget().Z(this);
    getWidget().a0(this);
    ((LasModelAdapter) getWidget().getModel()).getInitDatasource().unsubscribe(this);
  }

  @Override
  public final void init() {
    getWidget().m();
    getWidget().X(this);
    ((LasModelAdapter) getWidget().getModel()).getInitDatasource().subscribe(this);
    getWidget().Y(this);

    // The flag keeps a repeated init from creating a second search bar and list container.
    if (!initialized) {
      initialized = true;
      getWidget().initSearchBar();
      getWidget().initContainer();
    }
  }
}
