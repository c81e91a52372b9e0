/*
 * Declares what a FrameLayout-based recommend error view must offer: showing a net error, another
 * error message or an error code, and switching its visibility.
 */
package com.taobao.android.searchbaseframe.business.recommend.error;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IView;

public abstract interface IRcmdErrorView extends IView<FrameLayout, IRcmdErrorPresenter>
{
  public abstract void showNetError(String paramString);
  
  public abstract void showError(String paramString);
  
  public abstract void showErrorCode(String paramString);
  
  public abstract void setVisibility(boolean paramBoolean);
}
