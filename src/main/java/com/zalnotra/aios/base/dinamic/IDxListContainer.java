/*
 * Contract that DxListContainer implements: it exposes the first visible position, the adapter and
 * root view, and accepts background and page-layout settings. InitConfig carries everything
 * initWithConfig reads, including the adapter and controller, feature flags, hint texts and
 * prefetch tuning.
 */
package com.zalnotra.aios.base.dinamic;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.aios.base.dinamic.model.DxPageLayout;
import com.zalnotra.aios.base.uikit.AiosHintView;

public interface IDxListContainer {



  int getFirstVisiblePosition();
  DxListAdapter getListAdapter();
  View getView();
  void setBackgroundImageUrl(String url);

  void setPageLayout(DxPageLayout layout);

  public void setDxBackgroundColor(@ColorInt int color);


  /**
   * A plain holder filled by the caller and passed once to initWithConfig; unset booleans default
   * to false.
   */
  class InitConfig {

    // data
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView.ItemDecoration itemDecoration;
    public DxListAdapter adapter;
    public IDxListController controller;

    public String bizName;

    // config
    public boolean disablePullToRefresh;
    /**
     * Selects the container layout without the refresh view, unlike disablePullToRefresh, which
     * only toggles the gesture.
     */
    public boolean disableRefresh;

    public boolean autoLayout;
    public boolean enableAnim;

    public AiosHintView.HintInfo emptyHintInfo;
    public AiosHintView.HintInfo errorHintInfo;
    public boolean enableWaterFall;
    public View.OnClickListener errorBtnListener;
    public boolean disableLoadMore;
    public boolean hideLoadEndFooter;

    public int footerColor;
    public String footerFinishLoadText;
    public View.OnClickListener emptyBtnListener;

    public boolean enableLoading;

    // Prefetch
    public boolean enablePrefetch = false;
    /**
     * How many items before the end a downward scroll starts loadMore; used only when
     * enablePrefetch is true.
     */
    public int advancedPrefetchCount = 6;
  }
}
