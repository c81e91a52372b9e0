/*
 * Extends the base list adapter so that rows whose component data passes the check in
 * getItemViewType render through DxComponentViewHolder. The first time a template key is seen it
 * gets a view type, and two maps record key to type and type to template. onCreateViewHolder uses
 * them to hand the right template to the holder, and any other type falls back to the superclass.
 * Attach and detach events are passed on to holders that implement DxAttachListener.
 */
package com.zaldelio.android.silkroad.dinamic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.alvavia.android.address.form.adapter.PlatformInfoProvider;
import com.zaldelio.android.silkroad.adapter.SilkRoadRecyclerAdapter;
import com.zaldelio.android.silkroad.adapter.holder.AbsSilkRoadViewHolder;
import com.zaldelio.android.silkroad.adapter.holder.SilkRoadViewHolder;
import com.zaldelio.android.silkroad.core.component.SilkRoadComponent;
import com.zaldelio.android.silkroad.engine.NormalSilkRoadEngine;

import java.util.HashMap;

public class DxRecyclerAdapter extends SilkRoadRecyclerAdapter {
    /**
     * Template key to its assigned view type; this class only adds entries, which keeps each key's
     * type fixed once given.
     */
    protected HashMap viewTypeByKey;
    /**
     * View type to the template it was assigned for; it is filled at the same time as
     * viewTypeByKey.
     */
    protected HashMap templateByViewType;

    @Override
    public int getItemViewType(int position) {
        SilkRoadComponent item = (SilkRoadComponent) items.get(position);
        StringBuilder stringBuilder = UtTrackHelper.startBuilder("getItemViewType---:");
        stringBuilder.append(item == null ? "" : item.getComponentData());
        AppLogger.log("SilkRoadDxAdapter", stringBuilder.toString());
        if (item != null && com.ali.ha.fulltrace.b_2.r(item.getComponentData())) {
            SrCommonDxTemplate template = null;
            try {
                // A missing fields object, endConfig or template either throws or yields null, and
                // both cases leave template null.
                template = item.getFields().getJSONObject("endConfig").getObject("template", SrCommonDxTemplate.class);
            } catch (Exception e) {
            }
            if (template != null) {
                String key = template.getTemplateKey();
                int viewType = -1;
                if (viewTypeByKey.containsKey(key)) {
                    viewType = (Integer) viewTypeByKey.get(key);
                } else {
                    // New types are 1000 plus the number of keys seen so far. For example, the
                    // first three new keys get 1000, 1001 and 1002, and the named template
                    // arriving second would get -1001.
                    String templateName = template.name;
                    // 该模板使用负数的 viewType
                    if (TextUtils.equals("arise_shopping_biz_jfy_brands", templateName)) {
                        viewType = -(1000 + viewTypeByKey.size());
                    } else {
                        viewType = 1000 + viewTypeByKey.size();
                    }
                    PlatformInfoProvider.logMessage("dinamicTemplate.name -> ", templateName, "SilkRoadDxAdapter");
                    viewTypeByKey.put(key, viewType);
                    // The int key is boxed to an Integer, which matches the boxed viewType that
                    // onCreateViewHolder looks up.
                    templateByViewType.put(viewType, template);
                }
                return viewType;
            }
            // The data passed the check but gave no usable template. -1 is never put into the
            // maps, because new types are at least 1000 or at most -1000, so creation falls back
            // to the superclass.
            return -1;
        }
        StringBuilder stringBuilder2 = UtTrackHelper.startBuilder("getItemViewType2----");
        stringBuilder2.append(item != null && com.ali.ha.fulltrace.b_2.r(item.getComponentData()));
        AppLogger.log("SilkRoadDxAdapter", stringBuilder2.toString());
        // Every other row keeps the superclass's view type.
        return super.getItemViewType(position);
    }

    @Override
    public final void onViewAttachedToWindow(@NonNull SilkRoadViewHolder holder) {
        SilkRoadViewHolder viewHolder = holder;
        super.onViewAttachedToWindow(viewHolder);
        // Only holders that implement DxAttachListener are told; all others get just the
        // superclass handling.
        if (viewHolder != null && viewHolder.getSilkRoadHolder() != null && viewHolder.getSilkRoadHolder() instanceof DxAttachListener) {
            ((DxAttachListener) viewHolder.getSilkRoadHolder()).onViewAttached();
        }
    }

    @Override
    public final void onViewDetachedFromWindow(@NonNull SilkRoadViewHolder holder) {
        SilkRoadViewHolder viewHolder = holder;
        super.onViewDetachedFromWindow(viewHolder);
        if (viewHolder != null && viewHolder.getSilkRoadHolder() != null && viewHolder.getSilkRoadHolder() instanceof DxAttachListener) {
            ((DxAttachListener) viewHolder.getSilkRoadHolder()).onViewDetached();
        }

    }

    @Override
    public final void onViewRecycled(SilkRoadViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public DxRecyclerAdapter(Context context, NormalSilkRoadEngine normalSilkRoadEngine) {
        super(context, normalSilkRoadEngine);
        this.viewTypeByKey = new HashMap();
        this.templateByViewType = new HashMap();
    }


    @Override
    public SilkRoadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types made in getItemViewType get a template holder. If that holder yields no view,
        // creation also falls back to the superclass.
        if (templateByViewType.containsKey(viewType)) {
            AbsSilkRoadViewHolder<View, SilkRoadComponent> holder =
                    new DxComponentViewHolder(engine.getContext2(), engine, SilkRoadComponent.class, (SrCommonDxTemplate) templateByViewType.get(viewType));

            View view = holder.obtainView(parent);
            if (view != null) {
                return new SilkRoadViewHolder(view, holder);
            }
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SilkRoadViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }
}
