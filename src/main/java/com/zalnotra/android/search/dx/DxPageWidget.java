/*
 * Builds and drives the DinamicX search results page. It owns the search bar and a DxListContainer
 * with its DxPageAdapter, and it turns each search result into list cards. Construction already
 * starts the first search; the presenter's init then calls initSearchBar and initContainer, and
 * every datasource event comes back through the presenter into adaptDxData. adaptDxData chooses
 * between the error hint, the empty hint, the footers and appended cards, lays out each card, and
 * for a new search also applies the server page layout, the title and the performance event.
 * loadMore, reload, the error listener and the empty button all feed further searches into this
 * same path.
 */
package com.zalnotra.android.search.dx;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.aios.base.dinamic.DxListContainer;
import com.zalnotra.aios.base.dinamic.IDxListContainer;
import com.zalnotra.aios.base.dinamic.IDxListController;
import com.zalnotra.aios.base.dinamic.model.DxCardItem;
import com.zalnotra.aios.base.dinamic.model.DxPageLayout;
import com.zalnotra.android.search.dx.data.DxCellBean;
import com.zalnotra.android.search.dx.searchbar.DxSearchBarIView;
import com.zalnotra.android.search.dx.searchbar.DxSearchBarWidget;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.datasource.LasPageModel;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.zalnotra.android.search.track.DxPagePerfTrackEvent;
import com.zalnotra.android.search.utils.SearchLogger;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.PageModel;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.parse.TypedBean;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DxPageWidget extends com.taobao.android.searchbaseframe.widget.f_2 implements IDxListController {

  /**
   * The presenter runs initSearchBar before initContainer, so this is set once adaptDxData gets
   * past its null check of listContainer.
   */
  private DxSearchBarWidget searchBarWidget;

  /**
   * Counts the scroll gestures that moved the list, capped at 8 by the scroll listener.
   */
  private int scrollCount = 0;
  /**
   * Vertical offset at the list's last idle state; each new idle state measures its distance from
   * this value.
   */
  private long lastScrollOffset;

  /**
   * Default layout made in initContainer; a new result's server layout later replaces it on the
   * container.
   */
  private DxPageLayout pageLayout;

  /**
   * Package-private so DxErrorListener can resume load-more on its adapter. It is null until
   * initContainer runs, which adaptDxData checks.
   */
  DxListContainer listContainer;

  public DxPageWidget(@NonNull Activity activity,
                      @NonNull IWidgetHolder holder,
                      @Nullable LasModelAdapter model,
                      @Nullable ViewGroup container,
                      @Nullable ViewSetter setter) {
    super(activity, holder, model, container, setter);
    // Starts the first search at construction, before the list exists; adaptDxData ignores any
    // result that arrives before initContainer.
    startLoad();
  }

  @Override
  protected final String C() {
    return "DxPageWidget";
  }

  /**
   * Each call builds a new param pack around this widget and its model.
   */
  public BaseSrpParamPack getCreatorParam() {
    return new BaseSrpParamPack(getActivity(), this, (WidgetModelAdapter) getModel());
  }

  @Override
  protected final IPresenter h0() {
    return new DxPagePresenter();
  }

  @Override
  protected final IView i0() {
    return new DxPageView();
  }

  public final void initSearchBar() {
    BaseSrpParamPack creatorParam = getCreatorParam();
    // The search bar is created inside this widget's view and places its own view through
    // DxPageHeaderSetter, which appends it to the content view.
    creatorParam.container = (ViewGroup) getView();
    creatorParam.setter = new DxPageHeaderSetter(this);
    searchBarWidget = DxSearchBarWidget.CREATOR.create(creatorParam);
  }

  public final void initContainer() {
    pageLayout = new DxPageLayout();
    LasModelAdapter adapter = (LasModelAdapter) getModel();
    // Without a scene type the list gets margins of 12 on the left, right and top. With a scene
    // type only the top margin is set, to 0, and left and right are not set here.
    if (TextUtils.isEmpty(adapter.getSceneType())) {
      pageLayout.marginLeft = 12.0;
      pageLayout.marginRight = 12.0;
      pageLayout.marginTop = 12.0;
    } else {
      pageLayout.marginTop = 0.0;
    }

    pageLayout.marginBottom = 0.0;

    Activity activity = getActivity();
    listContainer = new DxListContainer(activity);
    listContainer.setPageLayout(pageLayout);

    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

    ((DxPageView) getIView()).getContentView().addView(listContainer, params);

    IDxListContainer.InitConfig config = new IDxListContainer.InitConfig();

    DxPageAdapter listAdapter = new DxPageAdapter(activity);
    PageModel pageModel = adapter.getPageModel();
    // Stays null when the page model is not a LasPageModel, and the adapter then receives that
    // null.
    DxPagePerfTrackEvent pagePerfTrackEvent = null;
    if (pageModel instanceof LasPageModel) {
      pagePerfTrackEvent = ((DxPageModel) pageModel).getPerfTrackEvent();
    }
    listAdapter.setTrackEvent(pagePerfTrackEvent);

    config.bizName = "search";
    config.adapter = listAdapter;
    config.enableLoading = true;
    config.enableWaterFall = true;
    config.disableLoadMore = false;
    config.autoLayout = true;
    config.enablePrefetch = true;
    config.disablePullToRefresh = true;
    // The container calls back into loadMore and reload through this widget as its controller.
    config.controller = this;

    // The empty-state button shows the spinner again and starts a fresh first-page search.
    config.emptyBtnListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        listContainer.showLoading("");
        startLoad();
      }
    };

    listContainer.initWithConfig(config);

    // The spinner stays until adaptDxData hides it when the next result arrives.
    listContainer.showLoading("");

    listContainer.addScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only idle states are measured, so one drag or fling yields one distance from the
        // previous idle offset; for example, idle at 0 and then at 300 gives 300.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          final long offset = recyclerView.computeVerticalScrollOffset();
          final long scrollDistance = Math.abs(lastScrollOffset - offset);
          if (SearchLogger.debugEnabled) {
            SearchLogger.verbose("DxPageWidget", "onScrollStateChanged, scroll distance: " + scrollDistance);
          }
          // The offset is stored even after the cap is reached, so later distances stay relative
          // to the latest stop.
          lastScrollOffset = offset;
          // 最多埋8次
          if (scrollDistance > 0 && scrollCount < 8) {
            scrollCount ++;
            // The counter is incremented before this check, so a scroll seen while the activity is
            // finishing still uses up one of the 8.
            if (getActivity() == null || getActivity().isFinishing() ||
                    getActivity().isDestroyed()) {
              return;
            }
            getActivity().runOnUiThread(new Runnable() {
              @Override
              public final void run() {
                LasModelAdapter adapter = (LasModelAdapter) getModel();
                AbsSearchDatasource datasource = adapter.getScopeDatasource();
                String url = datasource.getParamValue("__original_url__");
                String from = datasource.getParamValue("from");
                String utData = datasource.getParamValue("params");
              }
            });
          }
        }
      }
    });
  }

  public void setSearchBarVisibility(int visibility) {
    // Does nothing before initSearchBar has created the search bar.
    if (searchBarWidget != null) {
      ((DxSearchBarIView) searchBarWidget.getIView()).getView().setVisibility(visibility);
    }
  }

  @Override
  public final void loadMore() {
    if (SearchLogger.debugEnabled) {
      SearchLogger.debug("DxPageWidget", "loadMore: this = " + this);
    }
    AbsSearchDatasource datasource = ((LasModelAdapter) getModel()).getScopeDatasource();
    BaseSearchResult result = datasource.getTotalSearchResult();
    // No next page is requested unless there is a successful accumulated result with list items;
    // otherwise the call returns with no feedback.
    if (result == null || result.isFailed() || !result.hasListResult()) return;

    // On the last page, the no-more footer is shown instead of making a request.
    if (!datasource.hasNextPage()) {
      listContainer.showNoMoreFooter();
      return;
    }

    // The next page arrives as a datasource event and reaches adaptDxData, which appends its
    // cards.
    datasource.doNextPageSearch();
  }

  @Override
  public final void reload() {
    if (SearchLogger.debugEnabled) {
      SearchLogger.debug("DxPageWidget", "reload: this = " + this);
    }
    LasModelAdapter adapter = (LasModelAdapter) getModel();
    AbsSearchDatasource datasource = adapter.getScopeDatasource();
    // Starts a new search on the scope datasource, exactly as startLoad does.
    datasource.doNewSearch();
  }

  public void setBackgroundColor(int color) {
    // Ignored before initContainer, since ColorParseTask can run before the list exists.
    if (listContainer != null) {
      listContainer.setBackgroundColor(color);
    }
  }

  public final void startLoad() {
    if (SearchLogger.debugEnabled) {
      SearchLogger.debug("DxPageWidget", "startLoad: this = " + this);
    }
    LasModelAdapter adapter = (LasModelAdapter) getModel();
    AbsSearchDatasource datasource = adapter.getScopeDatasource();
    datasource.doNewSearch();
  }

  /**
   * Fills the page performance event. It sets the server time from the current datasource's last
   * result when there is one, the display time as now, the given status, and the page name of a
   * DxPageActivity or else an empty string. It then only logs the event.
   */
  private void triggerPagePerformanceEvent(String pageStatus) {
    DxPagePerfTrackEvent pageTrackEvent = null;
    PageModel pageModel = ((LasModelAdapter) getModel()).getPageModel();
    if (pageModel instanceof LasPageModel) {
      pageTrackEvent = ((DxPageModel) pageModel).getPerfTrackEvent();
    }

    if (pageTrackEvent != null) {
      if (((LasModelAdapter) getModel()).getCurrentDatasource()
          .getLastSearchResult() != null) {
        long serverTotalRt = (((LasModelAdapter) getModel())
            .getCurrentDatasource()
            .getLastSearchResult())
            .getServerTotalRt();
        pageTrackEvent.setServerTotalRt(serverTotalRt);
      }
      pageTrackEvent.setPageFullyDisplayedTime(SystemClock.elapsedRealtime());
      pageTrackEvent.setPageStatus(pageStatus);
      pageTrackEvent.setPageType(getActivity() instanceof DxPageActivity
          ? ((DxPageActivity) getActivity()).getPageName() : "");
      SearchLogger.debug("DxPageWidget", "triggerPagePerformanceEvent: pageTrackEvent = " + pageTrackEvent);
    }
  }

  public final void adaptDxData(AbsSearchDatasource datasource) {
    DxListContainer listContainer = this.listContainer;
    // Results that arrive before initContainer are ignored.
    if (listContainer == null) return;

    // Every outcome below ends the initial spinner.
    listContainer.hideLoading();


    String pageStatus = "pageError";
    // With no datasource, or no total or last result, the page shows the full error hint and
    // reports pageError.
    if (datasource == null || datasource.getTotalSearchResult() == null || datasource.getLastSearchResult() == null) {
      listContainer.showErrorHint();
      triggerPagePerformanceEvent(pageStatus);
      return;
    }

    LasSearchResult lastResult = (LasSearchResult) datasource.getLastSearchResult();

    if (lastResult.isFailed()) {
      BaseSearchResult totalResult = datasource.getTotalSearchResult();
      // A failed page with nothing listed yet shows the full error hint. If earlier pages are
      // already listed, the footer becomes a load-more error whose click retries through
      // DxErrorListener.
      if (!totalResult.hasListResult()) listContainer.showErrorHint();
      else {
        listContainer.getListAdapter().setError(R.layout.las_dx_container_load_more_error, new DxErrorListener(this));
        listContainer.showLoadingFooter();
      }
    } else {
      List<String> listHeaders = lastResult.getMainInfo().layoutInfo.listHeaders;
      if (!listHeaders.isEmpty()) {
        // Walks the headers backwards and inserts each one at index 0, so they end up first in
        // their original order. For example, headers A, B give B at 0, then A at 0, which yields
        // A, B and then the cells. Header mods that are not a BaseCellBean are skipped.
        for (int i = listHeaders.size(); --i >= 0; ) {
          BaseTypedBean mod = lastResult.getMod(listHeaders.get(i));
          if (mod instanceof BaseCellBean) {
            lastResult.addCell((BaseCellBean) mod, 0);
          }
        }
      }
      if (lastResult.hasListResult()) {

        List<DxCardItem> items = new ArrayList<>();

        // Stays null if the model's biz params cannot be turned into a map, and the cards are
        // still filled using that null map.
        HashMap<String, Object> bizParams = null;
        try {
          JSONObject json = null;
          try {
            // A parse failure leaves json null and is only logged; the conversion below still
            // runs.
            json = JSON.parseObject(((LasModelAdapter) getModel()).getBizParams());
          } catch (Exception e) {
            SearchLogger.error("DxPageWidget", "getJumpParams: parse biz params error");
          }
          bizParams = JSON.toJavaObject(json, HashMap.class);
        } catch (Throwable t) {
          SearchLogger.error("DxPageWidget", "adaptDxData, parse jump params to java object error.");

        }
        List<BaseCellBean> cells = lastResult.getCells();

        int columnCount = lastResult.getMainInfo().column;

        for (BaseCellBean cellBean : cells) {
          // Each cell is cast to DxCellBean to reach its card item.
          DxCardItem card = ((DxCellBean) cellBean).dxCardItem;
          // Cards are added only when they have a template name.
          if (!TextUtils.isEmpty(card.templateName)) {
            TemplateBean template = ((LasModelAdapter) getModel()).getCurrentDatasource().getTemplate(card.templateName);

            // When the current datasource has the template, its name, URL and version overwrite
            // the card's own; otherwise the card keeps what it has.
            if (template != null) {
              card.template.name = template.templateName;
              card.template.url = template.url;
              card.template.version = template.version;
            }

            boolean fullSpanCard = false;
            String templateName = card.templateName;
            // 如果本次请求返回了fullspan的template,则此template展示独占的一行.
            List<String> headerKeys = lastResult.getMainInfo().layoutInfo.listHeaders;
            // A card spans the full row when its template name equals the type of any header mod
            // in this result. The check runs only when the result carries templates.
            if (lastResult.getTemplates() != null) {
              for (int i = 0; i < headerKeys.size(); i++) {
                TypedBean mod = lastResult.getMod(headerKeys.get(i));
                if (mod != null) {
                  if (!TextUtils.isEmpty(templateName) && templateName.equals(mod.type)) {
                    fullSpanCard = true;
                    break;
                  }
                }
              }
            }
            // Full-span cards get one column, left margin 0, right margin -12 and row margin 12;
            // all other cards use the result's column count through applyCardLayout.
            if (fullSpanCard) {
              // 如果返回了fullspan的template,则此template展示独占的一行.
              card.columnCount = 1;
              card.leftMargin = 0;
              card.rightMargin = 0 - 12;
              card.rowMargin = 12;
            } else {
              applyCardLayout(card, columnCount);
            }
            HashMap<String, String> cellJumpParams = new HashMap<>();
            cellJumpParams.put("similarType" , "findSimilarV1");
            // The card's index is its position in the result's cells, which includes the header
            // cells inserted at the front.
            DxCardHelper.fillCardParams(card, cells.indexOf(cellBean), bizParams, ((LasModelAdapter) getModel()).getUtParams(), cellJumpParams);
            items.add(card);
          }
        }
        listContainer.getListAdapter().addAll(items);
        int pageNo = lastResult.getPageNo();
        // Cards are always appended, and only the first page triggers a full refresh of the
        // adapter.
        if (pageNo == 1) listContainer.getListAdapter().notifyDataSetChanged();

      } else if (lastResult.isNew()) {
        // A new search with no list items shows the empty hint, while a later page with none gets
        // the no-more-result footer.
        listContainer.showEmptyHint();
      } else {
        listContainer.getListAdapter().setError(R.layout.las_dx_container_load_no_more_result, new DxErrorListener(this));
        listContainer.showLoadingFooter();
      }

    }

    // Page-level work runs only for a new search, failed ones included, which keep the pageError
    // status.
    if (lastResult.isNew()) {
      // A layout sent by the server, when present, replaces the default margins set in
      // initContainer.
      DxPageLayout pageLayout = lastResult.getMainInfoExt().pageLayout;
      if (listContainer != null && pageLayout != null) {
        listContainer.setPageLayout(pageLayout);
        listContainer.requestLayout();
      }

      String title = lastResult.getTitle();
      if (searchBarWidget.getIView() != null) {
        ((DxSearchBarIView) searchBarWidget.getIView()).setTitle(title);
      }

      // The reported status is pageSuccess only when the new result has list items; otherwise it
      // stays pageError.
      boolean isEmptyPage = !lastResult.hasListResult();
      AbsSearchDatasource currentDs = ((LasModelAdapter) getModel()).getCurrentDatasource();
      String originalUrl = currentDs.getParamValue("__original_url__");
      String from = currentDs.getParamValue("from");
      String utParams = currentDs.getParamValue("params");

      if (!isEmptyPage) {
        pageStatus = "pageSuccess";
      }
      triggerPagePerformanceEvent(pageStatus);
    }
  }

  /**
   * Standard grid layout for a card: the given column count, left margin 12, right margin 0,
   * column gap 9 and row margin 12.
   */
  public void applyCardLayout(@NonNull DxCardItem item, int colCount) {
    item.columnCount = colCount;
    item.leftMargin = 12;
    item.rightMargin = 0;
    item.columnMargin = 9;
    item.rowMargin = 12;
  }
}
