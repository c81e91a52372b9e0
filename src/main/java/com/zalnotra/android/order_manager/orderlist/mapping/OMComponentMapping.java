/*
 * Binds each of four component classes, divider, empty, order operation and shop tips, to the view
 * holder factory that renders it, using the inherited registerViewHolder. The bindings take effect
 * when registerComponents is called.
 */
package com.zalnotra.android.order_manager.orderlist.mapping;

import com.zalnotra.android.order_manager.core.component.basic.DividerComponent;
import com.zalnotra.android.order_manager.core.component.basic.EmptyComponent;
import com.zalnotra.android.order_manager.core.component.biz.LazOrderOperationComponent;
import com.zalnotra.android.order_manager.core.component.biz.LazOrderShopTipsComponent;
import com.zalnotra.android.order_manager.core.holder.LazOrderDividerHolder;
import com.zalnotra.android.order_manager.core.holder.LazOrderEmptyHolder;
import com.zalnotra.android.order_manager.core.holder.LazOrderOperationViewHolder;
import com.zalnotra.android.order_manager.core.holder.LazOrderShopTipsHolder;
import com.zalnotra.android.trade.kit.core.mapping.AbsTradeComponentMapping;

public final class OMComponentMapping extends AbsTradeComponentMapping {

    @Override
    public final void registerComponents() {
        // The divider and empty bindings cover the DividerComponent and EmptyComponent objects
        // that LazOMListEngine builds itself, so the components it adds locally also get a view
        // holder.
        this.bindComponent(DividerComponent.class, LazOrderDividerHolder.FACTORY);
        this.bindComponent(EmptyComponent.class, LazOrderEmptyHolder.FACTORY);
        this.bindComponent(LazOrderOperationComponent.class, LazOrderOperationViewHolder.FACTORY);
        this.bindComponent(LazOrderShopTipsComponent.class, LazOrderShopTipsHolder.FACTORY);
    }

    /** Registers the holder factory of a component class, as registerViewHolder does. */
    private void bindComponent(Class<? extends com.alibaba.android.ultron.component.Component> componentClass,
            com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory factory) {
        registerViewHolder(componentClass, factory);
    }
}
