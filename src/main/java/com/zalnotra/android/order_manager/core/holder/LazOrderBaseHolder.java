/*
 * Common base for the order holders: it passes construction through to the Dinamic holder base and
 * supplies the order list page name that subclasses and the operation menu listener use as the
 * tracked page name.
 */
package com.zalnotra.android.order_manager.core.holder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.order_manager.core.track.OrderTrackHelper;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.AbsCommonDxViewHolder;

/**
 * Base Holder for order
 */
public abstract class LazOrderBaseHolder<VIEW_TYPE extends View,
        DATA_TYPE extends Component> extends AbsCommonDxViewHolder<VIEW_TYPE, DATA_TYPE> {

    public LazOrderBaseHolder(@NonNull Context context, LazTradeEngine engine, Class<? extends DATA_TYPE> dataClz) {
        super(context, engine, dataClz);
    }

    /**
     * Derived from this holder's engine through OrderTrackHelper; it is passed to TrackEvent
     * builders as the page name and to operation click handling.
     */
    public final String getTrackInfo() {
        return OrderTrackHelper.getOrderListPage(engine);
    }
}
