// Stands in for com.taobao.android.searchbaseframe.list.AbsListAdapter of the search base frame: the RecyclerView
// adapter of the search lists. Subclasses give the items (v: item at a position, w: the same as a typed bean) and say
// which items are dynamic cells (x: weex, y: muise) with their holders (t, u); other items get the holder that the
// cell factory makes for their bean class in the list's style.
package com.taobao.android.searchbaseframe.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsListAdapter<MODEL> extends RecyclerView.Adapter<WidgetViewHolder> {
    private static final int TYPE_WEEX = -2;
    private static final int TYPE_MUISE = -3;

    protected CellFactory cellFactory;
    private ListStyle listStyle;
    protected Activity activity;
    protected IWidgetHolder widgetHolder;
    protected int boundWidth;
    protected MODEL model;
    private final List<Class<?>> itemTypes = new ArrayList<>();

    public AbsListAdapter() {
    }

    public AbsListAdapter(CellFactory cellFactory, ListStyle listStyle, Activity activity, IWidgetHolder widgetHolder,
                          int boundWidth, MODEL model) {
        this.cellFactory = cellFactory;
        this.listStyle = listStyle;
        this.activity = activity;
        this.widgetHolder = widgetHolder;
        this.boundWidth = boundWidth;
        this.model = model;
    }

    /** The holder of a weex (dynamic) cell. */
    protected abstract WidgetViewHolder t(ViewGroup parent);

    /** The holder of a muise (dynamic) cell. */
    protected abstract WidgetViewHolder u(ViewGroup parent);

    /** The item at the position. */
    public abstract Object v(int position);

    /** The item at the position as a typed bean. */
    public abstract Object w(int position);

    /** Whether the item is a weex cell. */
    public abstract boolean x(Object item);

    /** Whether the item is a muise cell. */
    public abstract boolean y(Object item);

    public ListStyle getListStyle() {
        return listStyle;
    }

    public void setListStyle(ListStyle style) {
        if (listStyle != style) {
            listStyle = style;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = v(position);
        if (x(item)) {
            return TYPE_WEEX;
        }
        if (y(item)) {
            return TYPE_MUISE;
        }
        Class<?> type = item == null ? Object.class : item.getClass();
        int index = itemTypes.indexOf(type);
        if (index < 0) {
            itemTypes.add(type);
            index = itemTypes.size() - 1;
        }
        return index;
    }

    @Override
    public WidgetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        WidgetViewHolder holder = null;
        if (viewType == TYPE_WEEX) {
            holder = t(parent);
        } else if (viewType == TYPE_MUISE) {
            holder = u(parent);
        } else if (cellFactory != null && viewType >= 0 && viewType < itemTypes.size()) {
            CellFactory.CellWidgetParamsPack pack = new CellFactory.CellWidgetParamsPack(activity, widgetHolder, parent,
                    listStyle, boundWidth, model instanceof WidgetModelAdapter ? (WidgetModelAdapter) model : null);
            Object created = cellFactory.create(itemTypes.get(viewType), pack);
            holder = created instanceof WidgetViewHolder ? (WidgetViewHolder) created : null;
        }
        // an item nobody can show takes no space
        return holder != null ? holder : new WidgetViewHolder(new View(parent.getContext()));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(WidgetViewHolder holder, int position) {
        holder.bind(position, v(position));
    }
}
