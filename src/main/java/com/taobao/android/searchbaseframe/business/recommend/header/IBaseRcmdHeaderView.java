/*
 * Declares a recommend header view over a FrameLayout that exposes its tab container and takes one
 * tab view through setTab.
 */
package com.taobao.android.searchbaseframe.business.recommend.header;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.widget.IView;

public abstract interface IBaseRcmdHeaderView extends IView<android.widget.FrameLayout, Object>
{
  public abstract ViewGroup getTabContainer();
  
  @Override
  public abstract android.widget.FrameLayout getView();
  
  public abstract void setTab(View paramView);
}
