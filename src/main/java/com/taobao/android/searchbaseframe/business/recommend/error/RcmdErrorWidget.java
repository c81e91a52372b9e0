/*
 * Hosts the recommend error view and presenter as an SRP widget. Both are built through the
 * recommend factory taken from the core, so replacing the factory's errorPresenter or errorView
 * creators changes them without touching this class.
 */
package com.taobao.android.searchbaseframe.business.recommend.error;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.recommend.RcmdFactory;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public final class RcmdErrorWidget extends BaseSrpWidget
{
  public RcmdErrorWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter widgetModel, @Nullable ViewGroup container, @Nullable ViewSetter setter)
  {
    super(activity, parent, widgetModel, container, setter);
  }
  
  @NonNull
  protected final IPresenter onCreatePresenter()
  {
    // The factory's rcmd() result is cast to RcmdFactory, and the creator is called with null
    // because no parameter is passed.
    return (IPresenter)((RcmdFactory)getCore().factory().rcmd()).errorPresenter.create(null);
  }
  
  @NonNull
  protected final IView onCreateView()
  {
    return (IView)((RcmdFactory)getCore().factory().rcmd()).errorView.create(null);
  }
  
  protected final String getLogTag()
  {
    // Fixed tag string used for logging.
    return "BaseSrpErrorWidget";
  }
}
