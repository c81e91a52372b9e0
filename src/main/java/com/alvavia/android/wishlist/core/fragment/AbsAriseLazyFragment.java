/*
 * Routes fragment lifecycle and visibility callbacks into onPagePause and onPageResume. In normal
 * mode onResume and onPause drive them. When setExitViewpager(true) is used, setUserVisibleHint
 * drives them instead, and onResume and onPause fire only while the view exists and the hint is
 * visible. onPageResume runs only with a non-empty account id, and it calls onLazyLoadData on the
 * first resume that passes its checks.
 */
package com.alvavia.android.wishlist.core.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.base.LazLoadingFragment;
import com.zalnotra.android.provider.login.LazAccountProvider;

/**
 * Fragment that defers its data loading until the page becomes visible to a logged-in user.
 * Loading can be tuned with setNeedFirstLoad, setPromptLoad and setExitViewpager.
 */

public abstract class AbsAriseLazyFragment extends LazLoadingFragment {
  private static final String TAG = "AbsLazLazyFragment";
  protected boolean isViewCreated = false;
  protected boolean isMenuVisible = false;
  private boolean isUserVisible = false;
  private boolean isExitViewpager = false;
  /**
   * A false value suppresses exactly one qualifying resume, then resets to true on its own.
   */
  boolean needPromptLoad = true;
  private boolean needFirstLoad = true;
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    AppLogger.log(TAG, String.format("%s : %s", pageTagMark(), "onDestroyView"));
    isViewCreated = false;
  }
  public abstract void onLazyLoadData();

  protected void onPagePause() {
    isUserVisible = false;
    AppLogger.log(TAG, String.format("%s : %s", pageTagMark(), "onPagePause"));
  }

  protected void onPageResume() {
    String id = LazAccountProvider.getInstance().getId();
    // With no logged-in id this returns before any flag changes, so the first load stays pending
    // until a resume with an id.
    if(TextUtils.isEmpty(id)) {
      return;
    }
    isUserVisible = true;
    AppLogger.log(TAG, String.format("%s : %s : %s : %s", pageTagMark(), "onPageStart", needPromptLoad, needFirstLoad));
    // Returning here also skips clearing needFirstLoad. With setPromptLoad(false), the first
    // resume loads nothing and the second one loads.
    if (!needPromptLoad) {
      needPromptLoad = true;
      return;
    }
    if (needFirstLoad) {
      AppLogger.log(TAG, String.format("%s : %s", pageTagMark(), "onLazyLoadData"));
      onLazyLoadData();
    }
    // From here on resumes never reload; setNeedFirstLoad(true) re-arms a single load.
    needFirstLoad = false;
  }

  @Override
  public void onPause() {
    super.onPause();
    AppLogger.log(TAG, String.format("%s : %s", pageTagMark(), "onPause"));
    // In viewpager mode, a pause is forwarded only when the page is currently the visible one.
    if (!isExitViewpager || isMenuVisible) {
      onPagePause();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    AppLogger.log(TAG, String.format("%s : %s : %s : %s", pageTagMark(), "onResume", isViewCreated, isMenuVisible));
    // Viewpager mode also needs the view to exist, because a hint that arrives before
    // onViewCreated only records isMenuVisible.
    if (!isExitViewpager || (isViewCreated && isMenuVisible)) {
      onPageResume();
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    isViewCreated = true;
  }

  protected String pageTagMark() {
    return getClass().getSimpleName();
  }

  public AbsAriseLazyFragment setExitViewpager(boolean exitViewpager) {
    isExitViewpager = exitViewpager;
    return this;
  }

  public AbsAriseLazyFragment setNeedFirstLoad(boolean needFirstLoad) {
    this.needFirstLoad = needFirstLoad;
    return this;
  }

  public AbsAriseLazyFragment setPromptLoad(boolean needPromptLoad) {
    this.needPromptLoad = needPromptLoad;
    return this;
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    AppLogger.log(TAG, String.format("%s : %s : %s : %s", pageTagMark(), "setUserVisibleHint", isVisibleToUser, isViewCreated));
    this.isMenuVisible = isVisibleToUser;
    // Both hint transitions act only in viewpager mode after the view is created; otherwise
    // onResume and onPause handle them.
    if (!isVisibleToUser && isExitViewpager && isViewCreated) {
      onPagePause();
    }
    if (isVisibleToUser && isExitViewpager && isViewCreated) {
      onPageResume();
    }
  }
}
