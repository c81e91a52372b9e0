package com.alvavia.android.login.core.basic;

import android.content.Context;

/**
 * Description: View
 */
public interface IView {

  /**
   * 显示 Dialog
   */
  void showLoading();

  /**
   * 不显示 Dialog
   */
  void dismissLoading();

  /**
   * 显示 Toast
   */
  void showToast(String message);

  /**
   * Context used for dialogs, models and routers.
   */
  Context getViewContext();

  /**
   * 关闭
   */
  void close();

  /**
   * Closes the screen and reports RESULT_OK to its caller.
   */
  void closeWithResultOk();
}
