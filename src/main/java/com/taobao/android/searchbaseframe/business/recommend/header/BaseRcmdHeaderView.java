/*
 * Supplies the recommend header view: a FrameLayout inflated from a layout resource that holds at
 * most one tab view at a time. The static creator builds a new instance on each call for widgets
 * that ask for one.
 */
package com.taobao.android.searchbaseframe.business.recommend.header;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.BaseWidgetView;

public class BaseRcmdHeaderView extends BaseWidgetView<FrameLayout, Object> implements IBaseRcmdHeaderView
{
  public static final Creator<Void, ? extends IBaseRcmdHeaderView> creator = new Creator<Void, IBaseRcmdHeaderView>() {
    @NonNull
    public final IBaseRcmdHeaderView create(Void paramAnonymousVoid)
    {
      return new BaseRcmdHeaderView();
    }
  };
  private FrameLayout headerView;
  
  public ViewGroup getTabContainer()
  {
    return headerView;
  }
  
  public FrameLayout getView()
  {
    return headerView;
  }
  
  @NonNull
  public final Object createView(@NonNull Activity activity, @NonNull ViewGroup container)
  {
    // The container is passed only for layout parameters; attachToRoot is false, so the caller
    // adds the view. getView and getTabContainer return null until this runs.
    headerView = ((FrameLayout)LayoutInflater.from(activity).inflate(R.layout.libsf_rcmd_header, container, false));
    return headerView;
  }
  
  public void setTab(View tab)
  {
    // Removing first keeps a single tab, and passing null just leaves the header empty.
    headerView.removeAllViews();
    if (tab != null) {
      headerView.addView(tab);
    }
  }
}
