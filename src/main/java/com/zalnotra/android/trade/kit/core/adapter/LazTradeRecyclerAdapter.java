/*
 * Adapter over a flat list of Component items that turns each item into a row. getItemViewType
 * gives each JFYComponent the type 2000 plus its scene ordinal, and gives every other item the
 * type the engine's holder indexer holds for its class. createTradeViewHolder builds an
 * AbsLazTradeViewHolder for that type and wraps it in a TradeRecyclerViewHolder. Binding passes
 * the component to the inner holder's setData, and recycling calls its recycle. The list changes
 * only through setData, appendComponents, clearComponents and removeComponent, and each of them
 * sends a RecyclerView notification.
 */
package com.zalnotra.android.trade.kit.core.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ILazViewHolderIndexer;
import com.zalnotra.android.trade.kit.core.adapter.holder.TradeRecyclerViewHolder;
import com.zalnotra.android.trade.kit.core.recommend.JFYComponent;
import com.zalnotra.android.trade.kit.core.recommend.JFYRecommendAdapter;

import java.util.ArrayList;
import java.util.List;

public class LazTradeRecyclerAdapter extends RecyclerView.Adapter {

    public LazTradeEngine engine;
    protected Context context;
    /**
     * Backing list for every position. getComponents returns this same list, so edits made through
     * it send no notification.
     */
    protected ArrayList<Component> components = new ArrayList<>();

    /**
     * Read once in the constructor, so an indexer the engine hands out later is not seen here.
     */
    protected ILazViewHolderIndexer viewHolderIndexer;

    public LazTradeRecyclerAdapter(Context context, LazTradeEngine engine) {
        this.context = context;
        this.engine = engine;
        // The engine must be non-null, since it is dereferenced here.
        this.viewHolderIndexer = engine.getViewHolderIndexer();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds for every holder this adapter creates, because createTradeViewHolder
        // always returns a TradeRecyclerViewHolder.
        onBindViewHolder((TradeRecyclerViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createTradeViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        onViewRecycled((TradeRecyclerViewHolder) holder);
    }

    /**
     * called when a view created by this adapter has been recycled
     */
    public void onViewRecycled(TradeRecyclerViewHolder holder) {
        super.onViewRecycled(holder);
        // Fallback rows carry no inner holder, so the null check skips them.
        if(holder != null && holder.getViewHolder() != null) {
            holder.getViewHolder().recycle();
        }
    }

    /**
     * Clears first, so a null list leaves the adapter empty. A non-null list replaces the old
     * contents through appendComponents, with a single full refresh.
     */
    public void setData(List<Component> components) {
        this.components.clear();
        if (components == null) {
            notifyDataSetChanged();
            return;
        }
        appendComponents(components);
    }

    /*
    appends the components and refreshes the whole list.
    */
    public final void appendComponents(List<Component> components) {
        // A null or empty list still triggers a full refresh.
        if (components != null && !components.isEmpty()) {
            this.components.addAll(components);
        }
        notifyDataSetChanged();
    }

    public final void clearComponents() {
        components.clear();
        this.notifyDataSetChanged();
    }

    public final void removeComponent(Component component) {
        if (component == null || components.size() <= 0)
            return;
        // Matches by equals. If a component appears twice, the first match is removed, and
        // remove(Object) below takes that same occurrence.
        int index = components.indexOf(component);
        if (index < 0)
            return;

        components.remove(component);
        this.notifyItemRemoved(index);

        // Rebinds every row that shifted up. With 5 items and index 1 removed, the size is 4, so
        // rows 1 to 3 (count 3) are marked changed. Removing the last row skips this step.
        if (index != components.size()) { // Update the following ones
            this.notifyItemRangeChanged(index, components.size() - index);
        }
    }

    public final Component getComponent(int index) {
        // An out-of-range index returns null instead of throwing.
        if (index < 0 || index >= getItemCount())
            return null;
        return components.get(index);
    }

    public final Component findComponentById(String id) {
        for (Component component : components) {
            // id must be non-null, or equals throws. The first component with a matching id wins.
            if (id.equals(component.getId())) {
                return component;
            }
        }
        return null;
    }

    public List<Component> getComponents() {
        return components;
    }

    public final int getComponentIndex(String componentId) {
        // A null or empty id returns -1 without scanning.
        if (TextUtils.isEmpty(componentId)) {
            return -1;
        }
        for (int i = 0; i < components.size(); ++i) {
            if (componentId.equals(components.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return components.size();
    }

    @Override
    public int getItemViewType(int position) {
        Component component = components.get(position);
        if (component instanceof JFYComponent) {
            // Scene ordinal 3 gives type 2003. createTradeViewHolder reads 2000 to 2999 as
            // recommendation types, so indexer types must stay below 2000 and ordinals below 1000.
            return 2000 + ((JFYComponent) component).getScene().ordinal();
        }
        // The lookup uses the exact runtime class, so a subclass needs its own registration. An
        // unregistered class gets -1, which later yields the hidden fallback row.
        return viewHolderIndexer.getViewType(component.getClass());
    }

    public void onBindViewHolder(TradeRecyclerViewHolder holder, int position) {
        AbsLazTradeViewHolder viewHolder = holder.getViewHolder();
        if (viewHolder != null) {
            // setData throws a RuntimeException if the component is not of the holder's data type.
            viewHolder.setData(components.get(position));
        }
    }

    public TradeRecyclerViewHolder createTradeViewHolder(ViewGroup parent, int viewType) {
        AbsLazTradeViewHolder viewHolder = null;
        if (viewType >= 2000 && viewType < 3000) {
            // jfy recommend
            JFYComponent jfyComponent = null;

            // Scans from the end, so the last JFYComponent in the list is used whatever scene the
            // requested type encodes.
            for (int i = components.size() - 1; i >= 0; i--) {
                Component c = components.get(i);
                if (c instanceof JFYComponent) {
                    jfyComponent = (JFYComponent) c;
                    break;
                }
            }
            if (jfyComponent != null) {
                viewHolder = new JFYRecommendAdapter(context, engine, JFYComponent.class, jfyComponent);
            }


        } else {
            viewHolder = viewHolderIndexer.createHolder(viewType, engine);
        }


        if (viewHolder != null ){
            // obtainView creates the view only on its first call, then initialises it every time.
            View view = viewHolder.obtainView(parent);
            if (view != null )
                return  new TradeRecyclerViewHolder(view, viewHolder);
        }
        // if failed
        View rootView = new View(context);
        rootView.setVisibility(View.GONE);
        return new TradeRecyclerViewHolder(rootView);
    }

}
