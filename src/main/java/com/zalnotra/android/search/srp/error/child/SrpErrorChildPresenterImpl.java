/*
 * Handles actions from the child no-result and error view. u0 first checks whether the scope
 * datasource's result carries a full one-search payload and, if so, hides the view instead of
 * delegating to the base class. isCategoryDatasource classifies a request from its from,
 * fromFilter, categoryAsc and search_scenario parameters. retrySearch here and n in
 * LasSrpErrorView both use it to tell filter-caused empty results apart from category entries.
 */
package com.zalnotra.android.search.srp.error.child;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.dinamic.parser.LinkListFormatParser;
import com.zalnotra.android.search.srp.datasource.LasDatasource;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.zalnotra.android.search.srp.error.SrpErrorEvent;
import com.zalnotra.android.search.srp.event.CardEvents;
import com.zalnotra.android.search.srp.onesearch.OneSearchBean;
import com.zalnotra.android.search.track.SearchTrackHelper;
import com.zalnotra.android.search.track.TrackUtil;
import com.zalnotra.nav.Dragon;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;

import java.util.HashMap;

public final class SrpErrorChildPresenterImpl
    extends com.taobao.android.searchbaseframe.business.srp.error.childpage.a_2 implements SrpErrorChildPresenter {

  // region static

  public static final Creator<Void, SrpErrorChildPresenterImpl> CREATOR
    = new Creator<Void, SrpErrorChildPresenterImpl>() {
    @NonNull
    @Override
    public final SrpErrorChildPresenterImpl create(Void param) {
      return new SrpErrorChildPresenterImpl();
    }
  };

  // endregion

  @Override
  protected final void u0(boolean isEmpty) {
    // A null search result, or a converted bean that is null or not full, falls through to the
    // base handling.
    LasDatasource ds = (LasDatasource) getWidget().getModel().getScopeDatasource();
    LasSearchResult searchResult = ds.getTotalSearchResult();
    OneSearchBean oneSearchBean = null;
    if (searchResult != null) {
      oneSearchBean = OneSearchBean.convertFromSFOnesearchBean(searchResult.getOnesearchBean());
      if (oneSearchBean != null && oneSearchBean.isFull) {
        getIView().setVisibility(false);
        return;
      }
    }
    super.u0(isEmpty);
  }

  @Override
  public final void openImageSearch() {
    LasDatasource lasSearchDatasource = (LasDatasource) getWidget().getModel().getScopeDatasource();

    // start the image search page
    Dragon.navigation(LazGlobal.application.getApplicationContext(),
            Uri.parse("shopapp://native.m.shop.example/imagesearch").buildUpon().toString()).start();

    // Stores an spm-url built from four fixed segments as next-page tracking data, then records
    // the no-result click against the current datasource.
    HashMap<String, String> ext = new HashMap<>();
    ext.put("spm-url",  TrackUtil.joinSpm("a2a4p", "searchlist", "emptyresultpage", "photosearch"));
    TrackUtil.updateNextPage(ext);

    SearchTrackHelper.clickNoResultAction(lasSearchDatasource);
  }

  protected static boolean isCategoryDatasource(LasDatasource lds) {
    String fromParam = lds.getParamStr("from");
    String fromFilterParam = lds.getParamStr("fromFilter");
    String categoryAscParam = lds.getParamStr("categoryAsc");
    String scenario = lds.getParamStr("search_scenario");

    // Because && binds tighter than ||, the lastFromParam match applies only to the
    // categoryAsc/scenario clause. A null "from" value does not match in that clause.
    boolean isHomeEntryOrAggrEntryPath = "hp_category".equals(fromParam)
            || "category".equals(fromParam)
            || ((!TextUtils.isEmpty(categoryAscParam)) || "category".equals(scenario))
            && fromParam != null && fromParam.equals(LinkListFormatParser.lastFromParam);
    return isHomeEntryOrAggrEntryPath && TextUtils.isEmpty(fromFilterParam);

  }

  @Override
  public final void retrySearch(){
    LasDatasource lasSearchDatasource = (LasDatasource) getWidget().getModel().getScopeDatasource();
    // isFilterEmpty is true only when filters exist and the request is not a category entry. For
    // example, a category entry with filters still sends SrpErrorEvent.
    boolean isFilterEmpty = false;
    if (lasSearchDatasource.hasFilters()
      && !isCategoryDatasource(lasSearchDatasource)) {
      isFilterEmpty = true;
    }

    Object event;
    if (isFilterEmpty) {
      event = new CardEvents();
    } else {
      event = new SrpErrorEvent();
    }

    // The click is tracked before the event is passed to x on the widget.
    SearchTrackHelper.clickNoResultAction(lasSearchDatasource);

    getWidget().x(event);
  }

  @Override
  public final void reloadSearch() {
    // Reloads through the scope datasource, not the init datasource that SrpErrorPagePresenterImpl
    // uses.
    getWidget().getModel().getScopeDatasource().doNewSearch();
  }

  @Override
  public final void trackNoResult() {
    LasDatasource lasSearchDatasource = (LasDatasource) getWidget().getModel().getScopeDatasource();
    // Sends the empty-result exposure with the "_no_result" suffix. LasSrpErrorView calls this at
    // the end of every n.
    SearchTrackHelper.exposeEmptyResultAction("_no_result", lasSearchDatasource);
  }
}
