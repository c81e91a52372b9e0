/*
 * Abstract base that adds no behaviour of its own: it fixes the data type to a Component and
 * passes the context, engine and data class straight to the trade view holder constructor.
 */
package com.zalnotra.android.trade.kit.core.dinamic.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;

/**
 * Universal DX View Holder
 */
public abstract class AbsCommonDxViewHolder<VIEW_TYPE extends View, DATA_TYPE extends Component> extends AbsLazTradeViewHolder<VIEW_TYPE, DATA_TYPE> {
    public AbsCommonDxViewHolder(@NonNull Context context, LazTradeEngine engine, Class<? extends DATA_TYPE> dataClass) {
        super(context, engine, dataClass);
    }

}
