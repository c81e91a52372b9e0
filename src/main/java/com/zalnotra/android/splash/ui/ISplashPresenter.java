/*
 * Declares splash control: building the UI with a listener for show, action-URL and stop events,
 * start and stop, the shrink animation, and state queries.
 */
package com.zalnotra.android.splash.ui;

import android.app.Activity;

public interface ISplashPresenter {

  interface OnSplashListener {

    void onSplashShow();

    void onSplashAction(String url);

    void onSplashStop(boolean stopPlay);
  }

  /**
   * 开屏页生命周期控制
   */
  void onCreateSplashUI(Activity activity, OnSplashListener listener);

  void onStart();

  void onStop();

  /**
   * 放大到小图的动画控制
   */
  void splashScreenScaleAnimation();

  boolean isShowedSplash();

  boolean    useAnimation();

  float getStartFrom();

  ISplashView getSplashView();
}
