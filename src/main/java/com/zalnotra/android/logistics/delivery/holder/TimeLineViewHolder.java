/*
 * Declares a holder type for TimeLineComponent whose onBindData, createView and initView each
 * throw AbstractMethodError, and whose protected constructor passes null context, engine and
 * component class to the base.
 */
package com.zalnotra.android.logistics.delivery.holder;

import android.view.View;
import android.view.ViewGroup;

import com.zalnotra.android.logistics.delivery.component.biz.TimeLineComponent;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;

public final class TimeLineViewHolder extends AbsLazTradeViewHolder<View, TimeLineComponent> {
    @Override
    protected void onBindData(TimeLineComponent data) {
        throw new AbstractMethodError();
    }

    @Override
    protected View createView(ViewGroup parent) {
        throw new AbstractMethodError();
    }

    @Override
    protected void initView(View itemView) {
        throw new AbstractMethodError();
    }

    protected TimeLineViewHolder() {
        super(null, null, null);
    }
}
