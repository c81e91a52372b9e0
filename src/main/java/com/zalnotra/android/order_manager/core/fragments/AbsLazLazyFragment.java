/*
 * Decides when a fragment counts as shown to the user and runs onLazyLoadData the first time it
 * is. With isExitViewpager false, onResume and onPause alone drive onPageResume and onPagePause.
 * With it true, setUserVisibleHint drives them once the view exists, and the lifecycle callbacks
 * act only while the fragment is hinted visible. Values from the chained setters take effect from
 * the next onPageResume.
 */
package com.zalnotra.android.order_manager.core.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.base.LazLoadingFragment;

public abstract class AbsLazLazyFragment extends LazLoadingFragment {
  private static final String TAG = "AbsLazLazyFragment";

  protected boolean isViewCreated = false;
  protected boolean isMenuVisible = false;
  private boolean isUserVisible = false;
  private boolean isExitViewpager = false;
  /**
   * When false, the next onPageResume only resets it to true and skips loading, so loading moves
   * to the resume after that.
   */
  boolean needPromptLoad = true;
  /**
   * Cleared by every onPageResume that gets past the prompt check. So onLazyLoadData runs at most
   * once unless setNeedFirstLoad(true) is called again.
   */
  private boolean needFirstLoad = true;

  @Override public void onDestroyView() {
    super.onDestroyView();
    AppLogger.logInfo(TAG, String.format("%s : %s", pageTagMark(), "onDestroyView"));
    // Clearing it stops setUserVisibleHint and pager-mode onResume from firing page callbacks
    // while no view exists.
    isViewCreated = false;
  }

  /**
   * 懒加载。当页面可本Fragment可见时，调用本抽象方法进行数据的加载操作。
   */
  public abstract void onLazyLoadData();

  /**
   * 页面暂停
   */
  protected void onPagePause() {
    isUserVisible = false;
    AppLogger.logInfo(TAG, String.format("%s : %s", pageTagMark(), "onPagePause"));
  }

  /**
   * 页面可见
   */
  protected void onPageResume() {
    isUserVisible = true;
    AppLogger.logInfo(TAG, String.format("%s : %s", pageTagMark(), "onPageStart"));

    if (!needPromptLoad) {
      needPromptLoad = true;
      return;
    }

    if (needFirstLoad) {
      AppLogger.logInfo(TAG, String.format("%s : %s", pageTagMark(), "onLazyLoadData"));
      onLazyLoadData();
    }
    needFirstLoad = false;
  }

  @Override public void onPause() {
    super.onPause();
    AppLogger.logInfo(TAG, String.format("%s : %s", pageTagMark(), "onPause"));

    // In pager mode a pause counts only while the page is hinted visible; a hidden page gets its
    // pause from setUserVisibleHint instead.
    if (!isExitViewpager || isMenuVisible) {
      onPagePause();
    }
  }

  @Override public void onResume() {
    super.onResume();
    AppLogger.logInfo(TAG, String.format("%s : %s : %s : %s", pageTagMark(), "onResume", isViewCreated, isMenuVisible));

    if (!isExitViewpager || (isViewCreated && isMenuVisible)) {
      onPageResume();
    }
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    isViewCreated = true;
  }

  /** Whether the page is shown to the user (between onPageResume and onPagePause). */
  public final boolean isUserVisible() {
    return isUserVisible;
  }

  protected String pageTagMark() {
    return getClass().getSimpleName();
  }

  public AbsLazLazyFragment setExitViewpager(boolean b) {
    isExitViewpager = b;
    return this;
  }

  public AbsLazLazyFragment setNeedFirstLoad(boolean needFirstLoad) {
    this.needFirstLoad = needFirstLoad;
    return this;
  }

  public AbsLazLazyFragment setPromptLoad(boolean prompt) {
    this.needPromptLoad = prompt;
    return this;
  }

  /**
   * 显/隐的状态的回调
   *
   * @param menuVisible 是否显示
   */
  @Override public void setUserVisibleHint(boolean menuVisible) {
    super.setUserVisibleHint(menuVisible);
    AppLogger.logInfo(TAG,
        String.format("%s : %s : %s : %s", pageTagMark(), "setUserVisibleHint", menuVisible, isViewCreated));
    this.isMenuVisible = menuVisible;

    if (!menuVisible && isExitViewpager && isViewCreated) {
      onPagePause();
    }

    if (menuVisible && isExitViewpager && isViewCreated) {
      onPageResume();
    }
  }
}
