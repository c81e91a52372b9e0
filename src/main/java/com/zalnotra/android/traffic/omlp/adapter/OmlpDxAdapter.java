/*
 * Extends the base recycler adapter with two extra view types. JFY title components and grouped
 * components each get their own holder, and all other items go to the base class. The numbers
 * returned in getItemViewType must match those tested in onCreateViewHolder. For every type,
 * binding runs through the holder returned by getSilkRoadHolder.
 */
package com.zalnotra.android.traffic.omlp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalnotra.android.traffic.omlp.JFYTitleComponent;
import com.zalnotra.android.traffic.omlp.component.GroupSilkRoadComponent;
import com.zaldelio.android.silkroad.adapter.holder.AbsSilkRoadViewHolder;
import com.zaldelio.android.silkroad.adapter.holder.SilkRoadViewHolder;
import com.zaldelio.android.silkroad.core.component.SilkRoadComponent;
import com.zaldelio.android.silkroad.dinamic.adapter.DxRecyclerAdapter;
import com.zaldelio.android.silkroad.engine.NormalSilkRoadEngine;

public class OmlpDxAdapter extends DxRecyclerAdapter {

    // View types for the JFY title (201) and grouped components (202)
    @Override
    public final int getItemViewType(int i) {
        SilkRoadComponent silkRoadComponentList = (SilkRoadComponent) items.get(i);
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("OmlpDxAdapter", com.ali.ha.fulltrace.a_2.a("getItemViewType---className:").append(silkRoadComponentList.getClass().getSimpleName()).append("---tag:").append(silkRoadComponentList.getTag()).toString());
        // The title check runs first. A component that matches neither class falls back to the
        // base adapter's view type.
        if (silkRoadComponentList instanceof JFYTitleComponent) {
            return 201;
        }
        if (silkRoadComponentList instanceof GroupSilkRoadComponent) {
            return 202;
        }
        return super.getItemViewType(i);
    }

    @Override
    public void onBindViewHolder(SilkRoadViewHolder holder, int position) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("OmlpDxAdapter", com.ali.ha.fulltrace.a_2.a("onBindViewHolder:").append(holder.getClass().getSimpleName()).append("---position:").append(position).toString());
        AbsSilkRoadViewHolder dxViewHolder = holder.getSilkRoadHolder();
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("OmlpDxAdapter", "onBindViewHolder---holder:" + dxViewHolder);
        // Holders whose getSilkRoadHolder is null are left unbound. Otherwise the component at
        // this position is passed to that holder's bindData.
        if (dxViewHolder != null) {
            SilkRoadComponent component = (SilkRoadComponent) this.items.get(position);
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("OmlpDxAdapter", "onBindViewHolder---component:" + dxViewHolder + component.getClass().getSimpleName() + "---tag:" + component.getTag());
            dxViewHolder.bindData(component);
        }
    }

    public OmlpDxAdapter(Context context, NormalSilkRoadEngine normalSilkRoadEngine) {
        super(context, normalSilkRoadEngine);
    }

    @Override
    public final SilkRoadViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("OmlpDxAdapter", "onCreateViewHolder---viewType:" + viewType);
        if (viewType == 201) {
            // Each 201 holder gets the engine's context and the component class it accepts. It is
            // then wrapped, so onBindViewHolder can reach it through getSilkRoadHolder.
            OmlpJFYTitleViewHolder omlpJFYTitleViewHolder = new OmlpJFYTitleViewHolder(engine.getContext2(), engine, JFYTitleComponent.class);
            View createView = omlpJFYTitleViewHolder.obtainView(viewGroup);
            if (createView != null) {
                return new OmlpComponentViewHolder(createView, omlpJFYTitleViewHolder);
            }
        } else if (viewType == 202) {
            OmlpMainViewHolder omlpMainViewHolder = new OmlpMainViewHolder(engine.getContext2(), engine, GroupSilkRoadComponent.class);
            View view = omlpMainViewHolder.obtainView(viewGroup);
            if (view != null) {
                return new OmlpComponentViewHolder(view, omlpMainViewHolder);
            }
        }
        // Reached for every other type, and also when obtainView returns null for 201 or 202.
        // Those cases then fall back to whatever the base adapter builds.
        return super.onCreateViewHolder(viewGroup, viewType);
    }
}
