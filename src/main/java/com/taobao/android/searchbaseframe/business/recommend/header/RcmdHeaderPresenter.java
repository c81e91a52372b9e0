/*
 * Sets up the recommend header and, unless tabs are disabled, builds the tab widget inside it
 * through the recommend factory. The tab widget receives the header view as its container and a
 * setter that routes its view into the header.
 */
package com.taobao.android.searchbaseframe.business.recommend.header;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.recommend.RcmdFactory;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;

public final class RcmdHeaderPresenter extends BaseWidgetPresenter<IBaseRcmdHeaderView, RcmdHeaderWidget>
{
  public static final Creator<Void, Object> creator = new Creator<Void, Object>() {
    @NonNull
    public final RcmdHeaderPresenter create(Void paramAnonymousVoid)
    {
      return new RcmdHeaderPresenter();
    }
  };
  
  public final void init()
  {
    RcmdHeaderWidget widget = getWidget();
    // The view is created before the tab check, so the header exists even when tabs are off.
    widget.ensureView();
    if (getWidget().getModel().isTabDisabled()) {
      return;
    }
    BaseSrpParamPack tmp = widget.getCreatorParam();
    tmp.container = ((ViewGroup)widget.getView());
    tmp.setter = new RcmdHeaderViewSetter(widget);
    ((RcmdFactory)widget.getCore().factory().rcmd()).tabWidget.create(tmp);
  }
}
