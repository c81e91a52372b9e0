/*
 * Builds the suggestion list screen: a vertical LinearLayout holding a two-column staggered
 * RecyclerView that hides the keyboard when the user drags it. onCreateView must run before
 * setAdapter, getView or setVisibility, because those methods read the fields it sets and would
 * otherwise find null.
 */
package com.zalnotra.android.search.sap.suggestion.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.util.ViewBackgrounds;
import com.taobao.android.searchbaseframe.widget.BaseWidgetView;

public class BaseSapSuggestView extends BaseWidgetView<LinearLayout, SapSuggestPresenter> implements SapSuggestView {
  /**
   * Static, so one value serves as the list background for every instance at the time onCreateView
   * runs.
   */
  public static int recyclerId;
  private RecyclerView recyclerView;
  /**
   * Package-private so that KeyboardHideScrollListener can read this layout's context.
   */
  LinearLayout root;
  public static final Creator<Void, BaseSapSuggestView> creator = (arg) -> new BaseSapSuggestView();

  public BaseSapSuggestView() {
  }

  @Override
  public LinearLayout getView() {
    return this.root;
  }

  @Override
  public final Object onCreateView(Activity activity, @Nullable ViewGroup parent) {
    this.root = new LinearLayout(activity);
    root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    root.setOrientation(LinearLayout.VERTICAL);

    this.recyclerView = new RecyclerView(activity);
    // Two spans laid out vertically, so items flow into two columns whose heights can differ.
    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    this.recyclerView.setLayoutManager(layoutManager);
    this.recyclerView.addOnScrollListener(new KeyboardHideScrollListener(this));

    ViewBackgrounds.apply(recyclerId, recyclerView);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    // Leaves a fixed gap, given as a dimension resource, between the top of the root and the list.
    layoutParams.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_12_5dp);
    root.addView(this.recyclerView, layoutParams);

    return root;
  }

  @Override
  public void setAdapter(RecyclerView.Adapter adapter) {
    this.recyclerView.setAdapter(adapter);
  }

  /**
   * Passing false uses GONE, so the hidden list takes no layout space.
   */
  public void setVisibility(boolean visibility) {
    this.root.setVisibility(visibility ? View.VISIBLE : View.GONE);
  }
}
