// Stands in for com.taobao.android.searchbaseframe.business.common.list.BaseListAdapter of the search base frame: the
// result list adapter: its items are the cells of the scope datasource's result so far; holders come from the core's
// cell factory, dynamic cells from createCellViewHolder/createWeexCellViewHolder (given a BaseSrpListCellParamPack, a
// type in src/main/java: so this class stands there too).
package com.taobao.android.searchbaseframe.business.common.list;

import android.app.Activity;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.list.AbsListAdapter;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

import java.util.Collections;
import java.util.List;

/**
 * Reads its items afresh on every call instead of caching them, so count and items follow the
 * datasource's current total result. Any model that is not a WidgetModelAdapter, or a missing
 * datasource or result, gives an empty list.
 */
public class BaseListAdapter<MODEL> extends AbsListAdapter<MODEL> {
    /**
     * Kept for callers only; nothing in this class uses it for layout.
     */
    private final int spanCount;

    @SuppressWarnings("unchecked")
    public BaseListAdapter(int spanCount, Activity activity, WidgetModelAdapter modelAdapter, ListStyle listStyle,
                           IWidgetHolder holder) {
        // With no holder or no core, the base gets a null cell factory. The WidgetModelAdapter is
        // cast to MODEL unchecked and becomes the base's model field, which cells() and cellPack()
        // expect.
        super(holder != null && holder.getCore() != null ? holder.getCore().getCellFactory() : null, listStyle, activity,
                holder, 0, (MODEL) modelAdapter);
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }

    /** The core the list runs in. */
    public SCore getCore() {
        // Null when the adapter was built without a holder.
        return widgetHolder != null ? widgetHolder.getCore() : null;
    }

    private List<?> cells() {
        // A null model also fails instanceof, giving an empty list.
        if (!(model instanceof WidgetModelAdapter)) {
            return Collections.emptyList();
        }
        BaseSearchDatasource ds = ((WidgetModelAdapter) model).getScopeDatasource();
        Object result = ds != null ? ds.getTotalSearchResult() : null;
        // A total result of any other type also yields an empty list.
        return result instanceof BaseSearchResult ? ((BaseSearchResult) result).getCells() : Collections.emptyList();
    }

    @Override
    public int getItemCount() {
        // Recomputed per call, so the count can grow between calls as more results arrive.
        return cells().size();
    }

    /** The cell at the position (null outside the list). */
    public Object getItem(int position) {
        List<?> cells = cells();
        // Example: with 10 cells, positions 0 to 9 return a cell, while 10 or −1 return null
        // instead of throwing.
        return position >= 0 && position < cells.size() ? cells.get(position) : null;
    }

    public Object getItemData(int position) {
        return getItem(position);
    }

    public Object getCellAt(int position) {
        return getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position, not the cell, so a cell that moves gets a new id.
        return position;
    }

    /** Holder of a muise cell; none in the base. */
    protected WidgetViewHolder createCellViewHolder(BaseSrpListCellParamPack pack) {
        // Subclasses may override either this method or the onCreate hook; in this class both give
        // null.
        return onCreateMuiseViewHolder(pack);
    }

    /** Holder of a weex cell; none in the base. */
    protected WidgetViewHolder createWeexCellViewHolder(BaseSrpListCellParamPack pack) {
        return onCreateWeexViewHolder(pack);
    }

    protected WidgetViewHolder onCreateMuiseViewHolder(BaseSrpListCellParamPack pack) {
        return null;
    }

    protected WidgetViewHolder onCreateWeexViewHolder(BaseSrpListCellParamPack pack) {
        return null;
    }

    /** What a cell creator gets: the bound width, the activity, the model, the list style and the holder. */
    private BaseSrpListCellParamPack cellPack() {
        // A new pack per holder creation; the cast throws ClassCastException if the model is not a
        // WidgetModelAdapter.
        return new BaseSrpListCellParamPack(boundWidth, activity, (WidgetModelAdapter) model, getListStyle(),
                widgetHolder);
    }

    @Override
    protected WidgetViewHolder t(ViewGroup parent) {
        // t ignores parent and returns whatever createWeexCellViewHolder gives, null in this
        // class.
        return createWeexCellViewHolder(cellPack());
    }

    @Override
    protected WidgetViewHolder u(ViewGroup parent) {
        // u ignores parent and returns whatever createCellViewHolder gives, null in this class.
        return createCellViewHolder(cellPack());
    }

    @Override
    public Object v(int position) {
        // v and w both return the same item as getItem, so they are null outside the list as well.
        return getItem(position);
    }

    @Override
    public Object w(int position) {
        return getItem(position);
    }

    @Override
    public boolean x(Object item) {
        // x is true only for WeexCellBean instances; null and every other type give false.
        return item instanceof com.taobao.android.searchbaseframe.nx3.bean.WeexCellBean;
    }

    /** No muise cells in the base list. */
    @Override
    public boolean y(Object item) {
        // y is false for every item, null included.
        return false;
    }

    public SCore getAdapterCore() {
        // Same result as getCore: null when there is no holder.
        return getCore();
    }
}
