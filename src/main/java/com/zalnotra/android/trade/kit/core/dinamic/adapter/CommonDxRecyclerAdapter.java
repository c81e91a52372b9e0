/*
 * Recycler adapter that gives each distinct dynamic template its own view type and builds a
 * DxComponentViewHolder for those types; every other type goes to the parent adapter.
 * getItemViewType fills both maps and createTradeViewHolder reads them back, so a template view
 * type only works after getItemViewType has issued it. Attach and detach events are passed on,
 * after the parent sees them, to holders that implement DxLifecycleCallback.
 */
package com.zalnotra.android.trade.kit.core.dinamic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ali.ha.fulltrace.b_2;
import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.LazTradeRecyclerAdapter;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.TradeRecyclerViewHolder;

import java.util.HashMap;

public class CommonDxRecyclerAdapter extends LazTradeRecyclerAdapter {

	// Template key -> view type and view type -> template; dynamic view types start at 1000
    protected HashMap templateTypes = new HashMap();
    /**
     * Nothing ever removes entries from either map, so a view type keeps the same template for the
     * whole life of the adapter.
     */
    protected HashMap viewTypeTemplates = new HashMap();

    @Override
    public final int getItemViewType(int position) {
        Component component = components.get(position);
        if (component != null && isDynamicComponent(component)) {
            if (b_2.r(component.getComponentData())) {
                CommonDxTemplate template = b_2.j(component);
                // If the template is null the item gets view type -1 instead of the parent's type;
                // createTradeViewHolder then finds no template and hands the item to the parent.
                int viewTemplateType = -1;
                if (template != null) {
                    if (templateTypes.containsKey(template.getTemplateKey())) {
                        viewTemplateType = (int) templateTypes.get(template.getTemplateKey());
                    }else {
                        // New keys are numbered in the order they are first seen: the first
                        // template key gets 1000, the second 1001. The same name with a different
                        // version counts as a new key.
                        viewTemplateType = templateTypes.size() + 1000;
                        templateTypes.put(template.getTemplateKey(), viewTemplateType);
                        viewTypeTemplates.put(viewTemplateType, template);
                    }

                }
                return viewTemplateType;
            }
        }

    	return super.getItemViewType(position);
    }
    
    public CommonDxRecyclerAdapter(Context context, LazTradeEngine engine) {
    	super(context, engine);
    }

    @Override
    public final void onViewRecycled(TradeRecyclerViewHolder holder) {
        super.onViewRecycled(holder);
    }
    
    /**
     * Returns true here, so every non-null component goes through the template check; subclasses
     * can override it to narrow this.
     */
    public boolean isDynamicComponent(Component component) {
    	return true;
    }

    /**
     * Every holder is created through createTradeViewHolder, so subclasses customise creation
     * there.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createTradeViewHolder(viewGroup, viewType);
    }

    @Override
    public final void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow((TradeRecyclerViewHolder) holder);

        TradeRecyclerViewHolder recyclerViewHolder = (TradeRecyclerViewHolder) holder;
        if (recyclerViewHolder != null && recyclerViewHolder.getViewHolder() != null) {
            AbsLazTradeViewHolder viewHolder = recyclerViewHolder.getViewHolder();
            if (viewHolder instanceof DxLifecycleCallback) {
                ((DxLifecycleCallback) viewHolder).onAttached();
            }
        }
    }


    @Override
    public final void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow((TradeRecyclerViewHolder) holder);

        TradeRecyclerViewHolder recyclerViewHolder = (TradeRecyclerViewHolder) holder;
        if (recyclerViewHolder != null && recyclerViewHolder.getViewHolder() != null) {
            AbsLazTradeViewHolder viewHolder = recyclerViewHolder.getViewHolder();
            if (viewHolder instanceof DxLifecycleCallback) {
                ((DxLifecycleCallback) viewHolder).onDetached();
            }
        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled((TradeRecyclerViewHolder) holder);
    }

    @Override
    public void onBindViewHolder(TradeRecyclerViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public TradeRecyclerViewHolder createTradeViewHolder(ViewGroup viewGroup, int viewType) {
        // If the view type belongs to a template but obtainView returns null, the parent adapter
        // creates the holder instead.
        if (viewTypeTemplates.containsKey(viewType)) {
            final AbsLazTradeViewHolder viewHolder = new DxComponentViewHolder(engine.getContext(), engine, Component.class, (CommonDxTemplate) viewTypeTemplates.get(viewType));
            final View view = viewHolder.obtainView(viewGroup);
            if (view != null) {
                return new TradeRecyclerViewHolder(view, viewHolder);
            }
        }
        return super.createTradeViewHolder(viewGroup, viewType);
    }

}
