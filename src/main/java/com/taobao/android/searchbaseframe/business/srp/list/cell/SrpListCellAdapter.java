/*
 * List adapter that builds view holders for search result cells from creators registered in the
 * core factory. Plain cells use the muise cell creator and Weex cells use the list factory's Weex
 * cell creator; both are handed a BaseSrpListCellParamPack. When a creator is not registered, no
 * view holder is made and null is returned.
 */
package com.taobao.android.searchbaseframe.business.srp.list.cell;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.common.list.BaseListAdapter;
import com.taobao.android.searchbaseframe.business.srp.ListFactory;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

/**
 * Srp列表的cell渲染adapter
 *
 */

public final class SrpListCellAdapter<
    MODEL extends WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>>
    extends BaseListAdapter<MODEL> {

  public SrpListCellAdapter(int listItemSpanCount, @NonNull Activity activity,
      @NonNull WidgetModelAdapter modelAdapter, @NonNull ListStyle listStyle,
      @NonNull IWidgetHolder holder) {
    super(listItemSpanCount, activity, modelAdapter, listStyle, holder);
  }

  @Nullable
  @Override
  protected final WidgetViewHolder createCellViewHolder(BaseSrpListCellParamPack pack) {
    // Null is returned when no creator is registered, so callers of this method must handle a
    // missing view holder.
    Creator cellCreator = getCore().factory().muise.cellCreator;
    if (cellCreator == null) {
      return null;
    }
    return (WidgetViewHolder) cellCreator.create(pack);
  }

  @Nullable
  @Override
  protected final WidgetViewHolder createWeexCellViewHolder(BaseSrpListCellParamPack pack) {
    // Read from the list factory, unlike the plain cell creator, which comes from the muise
    // factory.
    Creator listWeexCellViewHolder = ((ListFactory) getCore().factory()
        .list()).listWeexCellViewHolder;
    if (listWeexCellViewHolder == null) {
      return null;
    }
    return (WidgetViewHolder) listWeexCellViewHolder.create(pack);
  }

  @Override
  public final long getItemId(int position) {
    return super.getItemId(position);
  }

}
