package com.alvavia.android.preference.core.basic;

import android.content.Context;

/**
 * View contract a presenter drives.
 */
public interface PageView {

  Context getViewContext();

  /**
   * show a toast
   */
  void showToast(String msg);

  /**
   * show loading
   */
  void showLoading();

  /**
   * dismiss loading
   */
  void dismissLoading();
}
