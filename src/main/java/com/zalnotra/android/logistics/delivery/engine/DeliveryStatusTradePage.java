/*
 * Runs the delivery-status page inside the logistics Dinamic engine. onCreate starts the status
 * query through QueryDeliveryStatusContract. The parsed page structure then comes back to
 * onFilterSegments, which pushes tracking data into Chameleon. It then hands the toolbar, the body
 * components, the sticky-bottom views and the common track args to the DeliveryStatusView page.
 * commonTrackArgs is written on each filter pass and read back through getCommonTrackArgs.
 */
package com.zalnotra.android.logistics.delivery.engine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ali.ha.fulltrace.b_2;
import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.logistics.core.dinamic.engine.LogisticsDinamicEngine;
import com.zalnotra.android.logistics.core.event.RequestCodes;
import com.zalnotra.android.logistics.delivery.DeliveryStatusView;
import com.zalnotra.android.logistics.delivery.component.basic.ToolbarComponent;
import com.zalnotra.android.logistics.delivery.contract.QueryDeliveryStatusContract;
import com.zalnotra.android.logistics.delivery.event.DeliveryEventRegister;
import com.zalnotra.android.logistics.delivery.structure.LazDeliveryStatusPageStructure;
import com.zalnotra.android.logistics.delivery.track.DeliveryTrackRegister;
import com.zalnotra.android.trade.kit.core.ILazTradePage;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ILazViewHolderIndexer;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.DxComponentViewHolder;
import com.zalnotra.android.trade.kit.core.event.LazEventRegister;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.zalnotra.android.trade.kit.core.track.LazTrackRegister;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DeliveryStatusTradePage extends LogisticsDinamicEngine {

    public DeliveryStatusTradePage(ILazTradePage tradePage, TradeEngineConfig config) {
        super(tradePage, config);
        // Page name passed to the base engine's init right after construction.
        init("logistic_detail");
    }

    @Override
    public int getPageTrackKey() {
        return RequestCodes.DELIVERY_STATUS_PAGE;
    }

    @Override
    public LazEventRegister getBizEventRegister() {
        return new DeliveryEventRegister();
    }

    @Override
    public LazTrackRegister getTrackEventRegister() {
        return new DeliveryTrackRegister();
    }

    @Override
    public void onPageReady() {
    }

    /**
     * Set on each onFilterSegments pass that receives a LazDeliveryStatusPageStructure; null until
     * then, and it may stay null if the structure has no track args.
     */
    private Map<String, String> commonTrackArgs;

    public Map<String, String> getCommonTrackArgs() {
        return commonTrackArgs;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // A new contract object is made for each query and given this engine, so the query result
        // can reach onFilterSegments.
        new QueryDeliveryStatusContract(this)
                .queryDeliveryStatus(bundle);
    }

    @Override
    public final void onFilterSegments(FilterResult filterResult) {
        // Other FilterResult types are ignored, and the page keeps whatever it showed before.
        if (filterResult != null && filterResult instanceof LazDeliveryStatusPageStructure) {
            LazDeliveryStatusPageStructure pageStructure = (LazDeliveryStatusPageStructure) filterResult;

            Chameleon chameleon = getChameleon();
            Map<String, Object> mutableData = new HashMap<>();
            // The Chameleon track args are flattened into one "key=value&..." string by
            // getTrackingData before they go into the mutable data.
            mutableData.put("eventTrackingData", getTrackingData(pageStructure.getChameleonTrackArgs()));
            // The empty string is passed as the first argument to updateMutableData.
            chameleon.updateMutableData("", mutableData);

            ToolbarComponent toolbar = pageStructure.getToolbar();
            // The toolbar is refreshed even when it is null; only a missing page skips it.
            if (getTradePage() != null) {
                getTradePage().refreshToolbar(toolbar);
            }

            List<Component> pageBody = pageStructure.getPageBody();
            if (pageBody != null && getTradePage() != null) {
                getTradePage().refreshPageBody(pageBody);
            }

            // Stored before the sticky bottom is built, so getCommonTrackArgs already returns the
            // new args while those views are created.
            commonTrackArgs = pageStructure.getCommonTrackArgs();
            List<Component> stickyBottom = pageStructure.getStickyBottom();
            if (stickyBottom != null) {
                DeliveryStatusView pageView = getTradePage();
                if (pageView != null) {
                    ArrayList<View> bottomViews = new ArrayList<>();
                    ViewGroup rootView = pageView.getStickBottomContainer();
                    ILazViewHolderIndexer viewHolderIndex = getViewHolderIndexer();
                    for (Component component : stickyBottom) {//先循环创建view，拿到view后再给这个viewHolder设置数据
                        int viewType = viewHolderIndex.getViewType(component.getClass());
                        AbsLazTradeViewHolder viewHolder;

                        // When b_2.r is true for the component data, a DxComponentViewHolder is
                        // built from b_2.j(component). Otherwise the indexer creates a holder from
                        // the view type of the component's class.
                        if (b_2.r(component.getComponentData())) {
                            viewHolder = new DxComponentViewHolder(getContext(), this, Component.class, b_2.j(component));
                        } else {
                            viewHolder = viewHolderIndex.createHolder(viewType, this);
                        }

                        if (viewHolder != null) {
                            // obtainView gets its parent from the sticky-bottom container, but the
                            // view is not attached here. Views are only collected, and
                            // refreshStickyBottom places them.
                            View itemView = viewHolder.obtainView(rootView);
                            if (itemView != null) {
                                // A component whose holder or view is null is dropped silently, so
                                // bottomViews can be shorter than stickyBottom.
                                viewHolder.setData(component);
                                bottomViews.add(itemView);
                            }
                        }
                    }
                    // Called even when the list is empty, so a structure with an empty
                    // sticky-bottom list clears the old bottom views.
                    pageView.refreshStickyBottom(bottomViews);
                }
            }

            // An empty or null args map does not reach refreshTrackArgs, so the page keeps its
            // previous track args.
            if (commonTrackArgs != null && !commonTrackArgs.isEmpty()) {
                if (getTradePage() != null) {
                    getTradePage().refreshTrackArgs(commonTrackArgs);
                }
            }
        }
    }

    /**
     * Joins the entries as key=value pairs separated by '&', in the map's iteration order. For
     * example, {a=1, b=2} builds "a=1&b=2&", and the last '&' is then removed to give "a=1&b=2".
     * An empty map gives "". A null key or value is appended as "null".
     */
    private String getTrackingData(Map<String, String> eventTrackingData) {
        StringBuilder trackBuilder = new StringBuilder();
        for (Map.Entry<String, String>
                entry : eventTrackingData.entrySet()) {
            trackBuilder.append(entry.getKey());
            trackBuilder.append("=");
            trackBuilder.append(entry.getValue());
            trackBuilder.append("&");
        }
        int appendLength = trackBuilder.length();
        if (appendLength > 0) {
            trackBuilder.deleteCharAt(appendLength - 1);
        }
        return trackBuilder.toString();
    }

    @Override
    public DeliveryStatusView getTradePage() {
        // Narrows the base page to DeliveryStatusView, so the page given at construction must be
        // of that type.
        return (DeliveryStatusView) super.getTradePage();
    }
}
