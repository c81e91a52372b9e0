/*
 * Routes the tab widget's view into the recommend header: adding a view sets it as the header's
 * tab, and removing any view clears the tab.
 */
package com.taobao.android.searchbaseframe.business.recommend.header;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.widget.ViewSetter;

final class RcmdHeaderViewSetter
  implements ViewSetter
{
  final RcmdHeaderWidget widget;
  
  RcmdHeaderViewSetter(RcmdHeaderWidget widget)
  {
    this.widget = widget;
  }
  
  public final void onRemoveView(@NonNull View view)
  {
    ((IBaseRcmdHeaderView)widget.getIView()).setTab(null);
  }
  
  public final void onAddView(@NonNull View view)
  {
    ((IBaseRcmdHeaderView)widget.getIView()).setTab(view);
  }
}
