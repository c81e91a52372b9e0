/*
 * Maps four delivery component classes to the factories of their view holders, so the trade kit
 * can build the matching holder for each component. registerComponents makes one registration per
 * pair through the private register helper.
 */
package com.zalnotra.android.logistics.delivery.mapping;

import com.zalnotra.android.logistics.delivery.component.biz.DeliveryFeedbackComponent;
import com.zalnotra.android.logistics.delivery.component.biz.DeliveryNotesComponent;
import com.zalnotra.android.logistics.delivery.component.biz.NeedHelpComponent;
import com.zalnotra.android.logistics.delivery.component.biz.ReceiverComponent;
import com.zalnotra.android.logistics.delivery.holder.DeliveryFeedbackViewHolder;
import com.zalnotra.android.logistics.delivery.holder.DeliveryNotesViewHolder;
import com.zalnotra.android.logistics.delivery.holder.NeedHelpViewHolder;
import com.zalnotra.android.logistics.delivery.holder.ReceiverViewHolder;
import com.zalnotra.android.trade.kit.core.mapping.AbsTradeComponentMapping;

public final class DeliveryComponentMapping extends AbsTradeComponentMapping {
    @Override
    public final void registerComponents() {
        // Each pair ties a component class to the static FACTORY of its holder; a component class
        // not listed here gets no holder from this mapping.
        register(DeliveryNotesComponent.class, DeliveryNotesViewHolder.FACTORY);
        register(ReceiverComponent.class, ReceiverViewHolder.FACTORY);
        register(NeedHelpComponent.class, NeedHelpViewHolder.FACTORY);
        register(DeliveryFeedbackComponent.class, DeliveryFeedbackViewHolder.FACTORY);
    }

    /** Registers the holder factory of a component class, as registerViewHolder does. */
    private void register(Class<? extends com.alibaba.android.ultron.component.Component> componentClass,
            com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory factory) {
        registerViewHolder(componentClass, factory);
    }
}
