/*
 * Recycler adapter for the cart list that keeps a side list of the item components it has been
 * given and serves their ids as one joined string, cached until that list changes.
 * addItemComponents and removeItemComponent reset the cache, setItems resets it through
 * addItemComponents, and getItemIds rebuilds it on the next read. Binding also decides, per row,
 * whether the row spans the full width of a staggered grid.
 */
package com.alvavia.android.trade.shopping.structure;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.trade.core.component.ItemComponent;
import com.alvavia.android.trade.core.component.OrderTotalComponent;
import com.zalnotra.android.trade.kit.core.adapter.holder.TradeRecyclerViewHolder;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.CommonDxRecyclerAdapter;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;

import java.util.ArrayList;
import java.util.List;

public class LazCartTradeRecyclerAdapter extends CommonDxRecyclerAdapter {
    /**
     * Holds only ItemComponent instances; other component types passed to the add and remove
     * methods are filtered out.
     */
    private ArrayList itemComponents = new ArrayList();
    /**
     * Joined id string from the last getItemIds call; null means it must be rebuilt.
     */
    private String cachedItemIds = null;
    public LazCartTradeRecyclerAdapter(Context context, TradeSilkRoadEngine tradeEngine) {
        super(context, tradeEngine);
    }
    /**
     * Only order-total components can opt out of dynamic rendering, through isSupportDX; every
     * other component is treated as dynamic.
     */
    @Override
    public final boolean isDynamicComponent(Component component) {
        if (component instanceof OrderTotalComponent) {
            return ((OrderTotalComponent) component).isSupportDX();
        } else {
            return true;
        }
    }
    public final void addItemComponents(List<Component> components) {
        // Reset before adding so the next getItemIds includes the new items.
        cachedItemIds = null;
        for (Component component: components) {
            if (component instanceof ItemComponent) {
                itemComponents.add((ItemComponent) component);
            }
        }
    }
    public final void removeItemComponent(Component component) {
        // Non-item components leave both the list and the cache untouched.
        if (!(component instanceof ItemComponent)) return;
        cachedItemIds = null;
        if (itemComponents.size() > 0 && itemComponents.indexOf((ItemComponent) component) >= 0) {
            itemComponents.remove(component);
        }
    }
    // 获取所有商品组件id　(以;分割)
    public String getItemIds() {
        // An empty cached string counts as absent, so when no item has a non-empty id the string
        // is rebuilt on every call. With ids "A", "B" and "C" the loop yields "A;B;C", which is
        // then kept until the list changes.
        if (!TextUtils.isEmpty(cachedItemIds)) {
            return cachedItemIds;
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0;i < itemComponents.size();i++) {
            String id = ((ItemComponent) itemComponents.get(i)).getItemId();
            if (!TextUtils.isEmpty(id)) {
                if (i != 0) {
                    stringBuffer.append(";");
                }
                stringBuffer.append(id);
            }
        }
        return (cachedItemIds = stringBuffer.toString());
    }

    //更新所有商品组件
    public void setItems(List<Component> componentList) {
        // Clearing first turns the add into a replace; addItemComponents then resets the cache.
        itemComponents.clear();
        addItemComponents(componentList);
    }

    /**
     * Rows tagged Recommend_ITEM take one column of the staggered grid and all other rows span the
     * full width; rows whose layout params are not staggered-grid params are left as they are.
     */
    @Override
    public void onBindViewHolder(TradeRecyclerViewHolder holder, int position) {
        // 推荐商品不占满整行，其余组件占满整行
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(!"Recommend_ITEM".equals(getComponent(position).getTag()));
        }
        super.onBindViewHolder(holder, position);
    }
}
