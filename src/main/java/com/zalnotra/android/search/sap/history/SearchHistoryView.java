/*
 * View side of the search history panel. i0 builds a root frame holding an inflated history layout
 * with a dynamic history element, along with a header and a two-column staggered recycler view.
 * The presenter drives it through show, hide, setAdapter, setHistory, removeItem and bindHistory.
 * bindHistory hands the raw history string to the dynamic element, while setHistory only toggles
 * the visibility of the header, the list and the split line.
 */
package com.zalnotra.android.search.sap.history;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.dinamic.SearchDinamicRegistrar;
import com.zalnotra.android.search.sap.history.data.history.SearchHistoryBean;
import com.zalnotra.catalog.SearchGlobal;
import com.zaldelio.android.R;

import java.util.List;

public class SearchHistoryView extends com.taobao.android.searchbaseframe.widget.b_2<FrameLayout, SearchHistoryPresenter> implements SearchHistoryContract {
  private View headerView;
  private RecyclerView recyclerView;
  private SearchHistoryElement dinamicView;
  private String title;
  /**
   * Null until i0 runs; show, hide, getView and setVisibility all use it.
   */
  FrameLayout rootView;

  public SearchHistoryView(String title) {
    this.title = title;
  }

  @Override
  public FrameLayout getView() {
    return rootView;
  }

  @Override
  public final void show() {
    rootView.setVisibility(View.VISIBLE);
  }

  @Override
  public final void hide() {
    rootView.setVisibility(View.GONE);
  }

  /**
   * Touches on the layout, clicks on the header's clean icon and recycler scrolling go to listener
   * classes that receive this view. The dynamic element is created against the given parent but
   * added to the inflated layout.
   */
  @Override
  public final Object i0(Activity activity, ViewGroup parent) {
    rootView = new FrameLayout(activity);
    LayoutInflater layoutInflater = getPresenter().getWidget().getActivity().getLayoutInflater();
    LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.las_search_history, null);
    rootView.addView(linearLayout);

    linearLayout.setOnTouchListener(new SearchHistoryTouchListener(this));

    //头
    headerView = layoutInflater.inflate(R.layout.las_history_header, null);

    headerView.findViewById(R.id.clean_image_view).setOnClickListener(new SearchHistoryClickListener(this));
    int decorationSpacing = activity.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_55dp);
    new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, decorationSpacing);
    recyclerView = new RecyclerView(activity);
    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
    recyclerView.addOnScrollListener(new SearchHistoryScrollListener(this));
    recyclerView.setTag("sapHistoryView");

    SearchGlobal global = SearchGlobal.getInstance();
    SearchDinamicRegistrar registration = global.getOrCreateDinamic(activity);
    SearchHistoryPresenter presenter = getPresenter();
    dinamicView = new SearchHistoryElement(registration);

    View dinamicItemView = dinamicView.createView(activity, parent);
    linearLayout.addView(dinamicItemView);

    return rootView;
  }

  /**
   * Finds sibling views by tag in the root's parent. The split line changes only while the popular
   * view is visible. Nothing happens when the root is detached or either sibling is missing.
   */
  private void setSplitVisibility(int visibility) {
    if (!(rootView.getParent() instanceof ViewGroup)) {
      return;
    }

    ViewGroup viewGroup = (ViewGroup) rootView.getParent();
    View popularView = viewGroup.findViewWithTag("sapPopularView");
    View splitView = viewGroup.findViewWithTag("sapSplitView");
    if (popularView == null || splitView == null) return;
    if (popularView.getVisibility() == View.VISIBLE) {
      splitView.setVisibility(visibility);
    }
  }

  @Override
  public final void onHistoryChanged() {
  }

  @Override
  public final void removeItem(int position) {

    // Does nothing before setAdapter; any failure from the notify call is swallowed.
    if (recyclerView.getAdapter() == null) return;
    try {
      recyclerView.getAdapter().notifyItemRemoved(position);
    } catch (Throwable throwable) {
    }
  }

  @Override
  public void setAdapter(RecyclerView.Adapter adapter) {
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void setHistory(List<SearchHistoryBean> result) {
    // A non-empty list shows the header and the list. Because i0 always creates the dynamic
    // element, the split line is left as it is in that case. A null or empty list hides the
    // header, the list and the split line.
    if (result != null && !result.isEmpty()) {
      headerView.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.VISIBLE);
      if (dinamicView != null) {
        return;
      }
      setSplitVisibility(View.VISIBLE);
    } else {
      headerView.setVisibility(View.GONE);
      recyclerView.setVisibility(View.GONE);
      setSplitVisibility(View.GONE);
    }
  }

  public void setVisibility(boolean visibility) {
    // false maps to GONE rather than INVISIBLE, so the panel gives up its space.
    int visible = visibility ? View.VISIBLE : View.GONE;
    rootView.setVisibility(visible);
  }

  @Override
  public final void bindHistory(String history) {
    // Skipped until the dynamic element has a view. A null or empty history hides the whole panel.
    // Otherwise the panel is shown and bound with the title and the history parsed as a JSON
    // array. A string that is not a JSON array is logged and never reaches bindData.
    if (dinamicView == null || dinamicView.getView() == null) {
      return;
    }

    if (history == null || history.isEmpty()) {
      hide();
      return;
    }

    show();

    try {
      JSONObject viewData = new JSONObject();
      viewData.put("showTitle", title);
      viewData.put("histories", JSON.parseArray(history));
      dinamicView.bindData(viewData);
    } catch (Exception e) {
      MrvLogger.reportTryCatch("search", "SearchHistoryView.bindData", e.getMessage());
    }
  }
}
