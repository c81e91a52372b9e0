/*
 * Adapts search-result items into list cells for the Xsl list, with stable item ids and its own
 * way of building Muise and Weex cells. Both cell hooks look up a Creator at call time and return
 * null when none is configured, leaving that case to BaseListAdapter; item ids come from each
 * item's hashCode.
 */
package com.taobao.android.searchbaseframe.xsl.list.cell;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.common.list.BaseListAdapter;
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.xsl.XslFactoryHolder;

/**
 * Xsl 列表流适配器
 */
public final class XslListCellAdapter<MODEL extends WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>> extends BaseListAdapter<MODEL> {

  /**
   * Passes everything to BaseListAdapter unchanged; turning on stable ids lets RecyclerView match
   * items across updates through getItemId below.
   */
  public XslListCellAdapter(int cacheSize, @NonNull Activity activity, @NonNull WidgetModelAdapter model, @NonNull ListStyle listStyle, @NonNull IWidgetHolder dxWidgetHolder) {
    super(cacheSize, activity, model, listStyle, dxWidgetHolder);

    //item id 取自数据对象的 hashCode
    setHasStableIds(true);
  }

  @Nullable
  @Override
  protected final WidgetViewHolder onCreateMuiseViewHolder(BaseSrpListCellParamPack e) {
    // The Muise cell creator comes from the adapter core's config, not from the Xsl list factory
    // that supplies the Weex cell creator.
    final Creator creator = getAdapterCore().config().muise.cellCreator;
    return creator == null ? null : (WidgetViewHolder) creator.create(e);
  }

  @Nullable
  @Override
  protected final WidgetViewHolder onCreateWeexViewHolder(BaseSrpListCellParamPack baseListCellParamPack) {
    // The weex cell creator is the one SFXslConfig.install copied into the XSL list factory.
    final Creator creator =
        ((XslFactoryHolder) getAdapterCore().factory().getXslFactory()).getListFactory().listWeexCellViewHolder;

    return creator == null ? null : (WidgetViewHolder) creator.create(baseListCellParamPack);
  }

  @Override
  public final long getItemId(int position) {
    Object model = getItemData(position);
    // A position with no data gets -1; otherwise the int hashCode is widened to long, so two items
    // with equal hash codes share an id.
    return model == null ? -1L : model.hashCode();
  }
}
