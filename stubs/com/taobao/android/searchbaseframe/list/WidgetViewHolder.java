// Stands in for com.taobao.android.searchbaseframe.list.WidgetViewHolder of the search base frame: a list cell's
// view holder that knows its activity, the widget holding the list, the list style and the page's model; bind keeps
// the position and bean and hands them to onBind/bindData; x posts an event on the holding widget's bus.
package com.taobao.android.searchbaseframe.list;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

public class WidgetViewHolder<BEAN, MODEL> extends RecyclerView.ViewHolder {
    private final Activity activity;
    private final IWidgetHolder parent;
    private final ListStyle listStyle;
    private final MODEL modelAdapter;
    private BEAN data;
    private int listPosition = -1;

    public WidgetViewHolder(View itemView) {
        this(itemView, null, null, null, null);
    }

    public WidgetViewHolder(View itemView, Activity activity, IWidgetHolder parent, ListStyle listStyle, MODEL modelAdapter) {
        super(itemView);
        this.activity = activity;
        this.parent = parent;
        this.listStyle = listStyle;
        this.modelAdapter = modelAdapter;
    }

    /** Shows a bean at a list position. */
    public void bind(int position, BEAN bean) {
        listPosition = position;
        data = bean;
        onBind(position, bean);
    }

    protected void onBind(int position, BEAN bean) {
        bindData(position, bean);
    }

    protected void bindData(int position, BEAN bean) {
        W(position, bean);
    }

    /** Shows the bean (the short name some holders override). */
    protected void W(int position, Object bean) {
    }

    public Activity getActivity() {
        return activity;
    }

    public IWidgetHolder getParent() {
        return parent;
    }

    public SCore getCore() {
        return parent != null ? parent.getCore() : null;
    }

    public ListStyle getListStyle() {
        return listStyle;
    }

    public MODEL getModelAdapter() {
        return modelAdapter;
    }

    public BEAN getData() {
        return data;
    }

    public int getListPosition() {
        return listPosition;
    }

    /** The list position (short name). */
    public int S() {
        return listPosition;
    }

    /** Posts an event on the bus of the widget that holds the list. */
    /** Posts an event on the holding widget's bus (see x). */
    public void postEvent(Object event) {
        x(event);
    }

    public void x(Object event) {
        if (parent instanceof IWidget) {
            ((IWidget) parent).postEvent(event);
        }
    }
}
