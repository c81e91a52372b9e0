/*
 * Backs a RecyclerView with a flat list of SilkRoadComponent items and picks a view holder for
 * each item by view type. Recommendation components (SilkRoadJFYComponent) get types in the 2000
 * range and are built here as SilkRoadJFYViewHolder. All other types are resolved and created
 * through the engine's ViewHolderIndexerImpl. Each RecyclerView holder wraps an
 * AbsSilkRoadViewHolder that creates its view once, receives the item in onBindViewHolder and has
 * its saved sizes reset on recycling. An item that yields no holder or no view is shown as a
 * hidden empty View.
 */
package com.zaldelio.android.silkroad.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.component.recommend.constant.Scene;
import com.zaldelio.android.silkroad.adapter.holder.AbsSilkRoadViewHolder;
import com.zaldelio.android.silkroad.adapter.holder.SilkRoadJFYViewHolder;
import com.zaldelio.android.silkroad.adapter.holder.SilkRoadViewHolder;
import com.zaldelio.android.silkroad.adapter.holder.ViewHolderIndexer;
import com.zaldelio.android.silkroad.core.component.SilkRoadComponent;
import com.zaldelio.android.silkroad.core.component.SilkRoadJFYComponent;
import com.zaldelio.android.silkroad.engine.NormalSilkRoadEngine;

import java.util.ArrayList;
import java.util.List;

public class SilkRoadRecyclerAdapter extends RecyclerView.Adapter<SilkRoadViewHolder> {
    protected Context context;
    protected ViewHolderIndexer holderIndexer;
    /**
     * addItems only accepts SilkRoadComponent lists, and getItemViewType casts entries back to
     * that type.
     */
    protected ArrayList items = new ArrayList();
    protected NormalSilkRoadEngine engine;

    public SilkRoadRecyclerAdapter(Context context, NormalSilkRoadEngine irpEngine) {
        this.context = context;
        this.engine = irpEngine;
        // holderIndexer must be a ViewHolderIndexerImpl, because getItemViewType and
        // onCreateViewHolder cast it to that class.
        this.holderIndexer = irpEngine.getAdapter();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Replaces the list; null data just clears it and notifies.
     */
    public void setData(List<SilkRoadComponent> data) {
        this.items.clear();
        if (data == null) {
            this.notifyDataSetChanged();
            return;
        }
        // An empty list also ends here; addItems notifies even when it adds nothing, so the
        // cleared list is redrawn.
        this.addItems(data);
    }

    public final void addItems(List<? extends SilkRoadComponent> list) {
        if (list != null && !list.isEmpty()) {
            this.items.addAll(list);
        }

        this.notifyDataSetChanged();
    }

    public final void clearItems() {
        this.items.clear();
        this.notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        SilkRoadComponent item = (SilkRoadComponent) this.items.get(position);
        // A null entry gets type 0, and a recommendation component without a scene falls through
        // to 2000. For example, a scene with ordinal 3 yields 2003, which onCreateViewHolder
        // routes to the recommendation branch. Other classes get the type registered with the
        // indexer, or -1 when their class is unregistered.
        if (item == null) {
            return 0;
        } else if (item instanceof SilkRoadJFYComponent) {
            Scene scene = ((SilkRoadJFYComponent) item).getScene();
            if (scene != null) {
                return scene.ordinal() + 2000;
            }
        } else {
            AppLogger.log("SilkRoadRecyclerAdapter", UtTrackHelper.startBuilder("getItemViewType---mViewHolderIndexer:").append(this.holderIndexer).toString());
            return ((ViewHolderIndexer.ViewHolderIndexerImpl) this.holderIndexer).getViewType(item.getClass());
        }

        return 2000;
    }

    @Override
    public void onBindViewHolder(SilkRoadViewHolder holder, int position) {
        AbsSilkRoadViewHolder facade = holder.getSilkRoadHolder();
        AppLogger.log("SilkRoadRecyclerAdapter", "onBindViewHolder---holder:" + facade);
        if (facade != null) {
            facade.bindData(this.items.get(position));
        }
    }

    @Override
    public SilkRoadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 在onCreateViewHolder方法中添加日志
        AppLogger.log("SilkRoadRecyclerAdapter", "onCreateViewHolder---" + viewType);
        AbsSilkRoadViewHolder holder = null;
        // The holder is built from the last recommendation component in the list, found by
        // scanning from the end, not from the item at the bound position; that component's scene
        // and extra params shape the view.
        if (viewType >= 2000 && viewType < 3000) {
            SilkRoadJFYComponent component = null;
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i) instanceof SilkRoadJFYComponent) {
                    component = (SilkRoadJFYComponent) items.get(i);
                    break;
                }
            }
            if (component != null) {
                holder = new SilkRoadJFYViewHolder(context, engine, SilkRoadJFYComponent.class, component);
            }
        } else {
            holder = ((ViewHolderIndexer.ViewHolderIndexerImpl) holderIndexer).createViewHolder(viewType, engine);
        }

        if (holder != null) {
            View view = holder.obtainView(parent);
            if (view != null) {
                return new SilkRoadViewHolder(view, holder);
            }
        }

        // Fallback for types with no holder or a null view, such as 0 or -1: a GONE view with no
        // wrapped holder, which onBindViewHolder then skips.
        View view = new View(this.context);
        view.setVisibility(View.GONE);
        return new SilkRoadViewHolder(view);
    }

    @Override
    public void onViewRecycled(SilkRoadViewHolder holder) {
        // Clears saved size values, unless the holder is still hidden, so a reused holder does
        // not restore another item's height.
        super.onViewRecycled(holder);
        if (holder != null && holder.getSilkRoadHolder() != null) {
            holder.getSilkRoadHolder().reset();
        }
    }
}
