/*
 * Renders a grouped component as a nested vertical list. bindView creates an inner RecyclerView
 * with its own DxRecyclerAdapter on the shared engine, and onDataChanged feeds the group's child
 * components into it. The outer row is made full span, so the nested list takes the whole grid
 * width.
 */
package com.zalnotra.android.traffic.omlp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.traffic.omlp.component.GroupSilkRoadComponent;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.core.component.SilkRoadComponent;
import com.zaldelio.android.silkroad.dinamic.adapter.DxRecyclerAdapter;
import com.zaldelio.android.silkroad.dinamic.adapter.DxViewHolder;
import com.zaldelio.android.silkroad.engine.NormalSilkRoadEngine;

import java.util.ArrayList;

public final class OmlpMainViewHolder extends DxViewHolder {
    private RecyclerView recyclerView;

    /**
     * Set only in bindView. onDataChanged returns early while it is still null.
     */
    private DxRecyclerAdapter componentAdapter;

    @Override
    protected final void onDataChanged(Object data) {
        GroupSilkRoadComponent groupSilkRoadComponent = (GroupSilkRoadComponent) data;
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("OMLPMainViewHolder", com.ali.ha.fulltrace.a_2.a("onBindData:").append(groupSilkRoadComponent.getTag()).toString());
        ArrayList<SilkRoadComponent> silkRoadComponentList = groupSilkRoadComponent.getSilkRoadComponents();
        // Either case returns without touching the inner adapter, so it keeps showing the previous
        // group's items. An empty but non-null list is not caught here and goes on to
        // prepareTemplates and setData.
        if (componentAdapter == null || silkRoadComponentList == null) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("OMLPMainViewHolder", "bindData---silkRoadComponentList is empty");
            return;
        }
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("OMLPMainViewHolder", com.ali.ha.fulltrace.a_2.a("bindData---size: ").append(silkRoadComponentList.size()).toString());
        // This loop only builds a message for each child and does not change the list.
        for (SilkRoadComponent silkRoadComponent: silkRoadComponentList){
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("OMLPMainViewHolder", com.ali.ha.fulltrace.a_2.a("bindData---silkRoadComponent: ").append(silkRoadComponent.getClass().getSimpleName()).append("----silkRoadComponent:").append(silkRoadComponent.getComponentData().toJSONString()).toString());
        }
        // Templates for the child list are prepared on the engine before the same list is handed
        // to the inner adapter.
        engine.prepareTemplates(silkRoadComponentList);
        componentAdapter.setData(silkRoadComponentList);
    }

    @Override
    protected final void bindView(@NonNull View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rcv_component);
        // A LinearLayoutManager built from a context alone lays items out vertically, one per row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        DxRecyclerAdapter adapter = new DxRecyclerAdapter(view.getContext(), engine);
        componentAdapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public OmlpMainViewHolder(@NonNull Context context, NormalSilkRoadEngine normalSilkRoadEngine, Class cls) {
        super(context, normalSilkRoadEngine, cls);
    }

    @Override
    protected final View createView(@Nullable ViewGroup viewGroup) {
        // Inflating with the parent but with attachToRoot false gives the view layout params from
        // that parent, and the full-span step below depends on them. If they are not
        // staggered-grid params, the cast fails and the exception is reported.
        View inflate = LayoutInflater.from(engine.getContext2()).inflate(R.layout.omlp_template_render_item, viewGroup, false);
        try {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) inflate.getLayoutParams();
            layoutParams.setFullSpan(true);
            inflate.setLayoutParams(layoutParams);
        } catch (Exception e) {
            MrvLogger.reportException("trafficx", "OMLPMainViewHolder.onCreateView", e);
        }
        return inflate;
    }
}
