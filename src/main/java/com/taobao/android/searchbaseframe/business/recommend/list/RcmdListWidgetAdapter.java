/*
 * List adapter for recommend results that extends BaseListAdapter and supplies view holders for
 * two kinds of cell. Muise cells use the creator in the shared factory's muise group, while Weex
 * cells use the recommend factory's creator. Either path returns null when no creator is
 * registered.
 */
package com.taobao.android.searchbaseframe.business.recommend.list;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.common.list.BaseListAdapter;
import com.taobao.android.searchbaseframe.business.recommend.RcmdFactory;
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

public final class RcmdListWidgetAdapter<MODEL extends WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>>
  extends BaseListAdapter<MODEL>
{
  /**
   * Passes every argument unchanged to BaseListAdapter, including the activity hash code.
   */
  public RcmdListWidgetAdapter(int activityHashCode, @NonNull Activity activity, @NonNull WidgetModelAdapter model, @NonNull ListStyle listStyle, @NonNull IWidgetHolder parentWidget)
  {
    super(activityHashCode, activity, model, listStyle, parentWidget);
  }
  
  @Nullable
  protected final WidgetViewHolder onCreateMuiseViewHolder(@NonNull BaseSrpListCellParamPack params)
  {
    Creator creator = getCore().factory().muise.cellCreator;
    // When no creator is registered, no holder is made and null is returned instead of calling
    // create.
    if (creator == null) {
      return null;
    }
    return (WidgetViewHolder)creator.create(params);
  }
  
  @Nullable
  protected final WidgetViewHolder onCreateWeexViewHolder(@NonNull BaseSrpListCellParamPack params)
  {
    // Unlike the Muise path, this creator comes from the RcmdFactory obtained by casting the
    // factory's rcmd() result.
    Creator creator = ((RcmdFactory)getCore().factory().rcmd()).listWeexCellViewHolder;
    if (creator == null) {
      return null;
    }
    return (WidgetViewHolder)creator.create(params);
  }
}
