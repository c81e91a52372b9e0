/*
 * Binds each cart component class to the factory that builds its view holder, so a parsed
 * component can be matched to the holder that renders it. registerComponents pairs nine component
 * classes with their factories, and each pair goes through a private helper that forwards to the
 * inherited registerViewHolder.
 */
package com.alvavia.android.trade.shopping.mapping;

import com.alvavia.android.trade.core.component.AddOnComponent;
import com.alvavia.android.trade.core.component.DividerComponent;
import com.alvavia.android.trade.core.component.EmptyComponent;
import com.alvavia.android.trade.core.component.InvalidGroupComponent;
import com.alvavia.android.trade.core.component.ItemComponent;
import com.alvavia.android.trade.core.component.LocationComponent;
import com.alvavia.android.trade.core.component.OrderTotalComponent;
import com.alvavia.android.trade.core.component.ShopComponent;
import com.alvavia.android.trade.core.component.VoucherInputComponent;
import com.alvavia.android.trade.core.holder.CartItemHolder;
import com.alvavia.android.trade.core.holder.DividerHolder;
import com.alvavia.android.trade.core.holder.EmptyComponentHolder;
import com.alvavia.android.trade.core.holder.AddOnComponentHolder;
import com.alvavia.android.trade.core.holder.InvalidGroupViewHolder;
import com.alvavia.android.trade.core.holder.LocationViewHolder;
import com.alvavia.android.trade.core.holder.OrderTotalViewHolder;
import com.alvavia.android.trade.core.holder.ShopHolder;
import com.alvavia.android.trade.core.holder.VoucherInputViewHolder;
import com.zalnotra.android.trade.kit.core.mapping.AbsTradeComponentMapping;

/**
 * ShopCart Component Parser Mapping
 *
 */
public final class ShoppingComponentMapping extends AbsTradeComponentMapping {
	/**
	 * Each call pairs one component class with one factory, and the calls run in the order written
	 * here.
	 */
	@Override
	public final void registerComponents() {
		register(ItemComponent.class, CartItemHolder.FACTORY);
		// ShopHolder exposes its factory under CREATOR rather than FACTORY. It still goes through
		// the same helper, so it must be a ViewHolderFactory.
		register(ShopComponent.class, ShopHolder.CREATOR);
		register(OrderTotalComponent.class, OrderTotalViewHolder.FACTORY);
		register(LocationComponent.class, LocationViewHolder.FACTORY);
		register(VoucherInputComponent.class, VoucherInputViewHolder.FACTORY);
		register(EmptyComponent.class, EmptyComponentHolder.FACTORY);
		register(AddOnComponent.class, AddOnComponentHolder.FACTORY);
		register(InvalidGroupComponent.class, InvalidGroupViewHolder.FACTORY);
		// The divider components that AddOnDividerIntercept and VoucherInputDividerIntercept
		// insert into parsed lists get their holder from this registration.
		register(DividerComponent.class, DividerHolder.FACTORY);
	}

    /** Registers the holder factory of a component class, as registerViewHolder does. */
    private void register(Class<? extends com.alibaba.android.ultron.component.Component> componentClass,
            com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory factory) {
        // Both arguments pass through unchanged; the helper only fixes the component parameter to
        // subclasses of Component.
        registerViewHolder(componentClass, factory);
    }
}
