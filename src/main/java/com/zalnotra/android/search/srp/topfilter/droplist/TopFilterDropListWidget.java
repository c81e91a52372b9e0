/*
 * Widget that owns the top filter drop list. It creates the list's presenter and view and forwards
 * pause to the presenter, and FACTORY builds it from the search result page's param pack.
 */
package com.zalnotra.android.search.srp.topfilter.droplist;

import android.app.Activity;
import android.view.ViewGroup;

import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.BaseWidget;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public final class TopFilterDropListWidget extends BaseWidget {
  /**
   * The param pack's model adapter is cast to LasModelAdapter, the type the presenter casts
   * getModel back to for tracking; any other adapter type makes creation throw.
   */
  public static final Creator<BaseSrpParamPack, TopFilterDropListWidget>
    FACTORY =
    new Creator<BaseSrpParamPack, TopFilterDropListWidget>() {
      @Override
      public final TopFilterDropListWidget create(BaseSrpParamPack paramPack) {
        return new TopFilterDropListWidget(paramPack.activity,
          paramPack.parent,
          (LasModelAdapter) paramPack.modelAdapter,
          paramPack.container,
          paramPack.setter);
      }
    };

  public TopFilterDropListWidget(Activity activity,
                                 IWidgetHolder parent,
                                 LasModelAdapter modelAdapter,
                                 ViewGroup container,
                                 ViewSetter setter) {
    super(activity, parent, modelAdapter, container, setter);
  }

  @Override
  protected final String getWidgetName() {
    return "LasSrpTopFilterDropListWidget";
  }

  @Override
  protected final IPresenter createPresenter() {
    return new TopFilterDropListPresenterImpl();
  }

  @Override
  protected final IView createView() {
    return new TopFilterDropListViewImpl();
  }


  /**
   * Forwarding pause lets the presenter close an open list when the page goes into the background.
   */
  @Override
  protected final void onPause() {
    TopFilterDropListPresenter presenter = (TopFilterDropListPresenter) getPresenter();
    presenter.onPause();
  }

}
