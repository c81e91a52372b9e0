/*
 * Displays a standalone voucher-applied component by delegating all view work to a
 * VoucherAppliedBarPresenter. The presenter is created in the constructor and reused for the
 * holder's lifetime. initView hands it the inflated layout, and each onBindData hands it the new
 * component, the same views-then-component order OrderSummaryHolder uses for vouchers inside the
 * summary.
 */
package com.alvavia.android.trade.core.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvavia.android.trade.core.component.VoucherAppliedComponent;
import com.alvavia.android.trade.core.presenter.VoucherAppliedBarPresenter;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.AbsCommonDxViewHolder;
import com.zaldelio.android.R;

public final class VoucherAppliedHolder extends AbsCommonDxViewHolder {
    public static final ViewHolderFactory<View, VoucherAppliedComponent, VoucherAppliedHolder> CREATOR = new ViewHolderFactory() {
        @Override
        public final AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine engine) {
            return new VoucherAppliedHolder(context, engine, VoucherAppliedComponent.class);
        }
    };
    private VoucherAppliedBarPresenter presenter;

    @Override
    protected final void onBindData(Object data) {
        VoucherAppliedComponent component = (VoucherAppliedComponent)data;
        presenter.bindComponent(component);
    }

    public VoucherAppliedHolder(@NonNull Context context, LazTradeEngine engine, Class componentClass) {
        super(context, engine, componentClass);
        // Created here rather than in initView, so it already exists when initView calls
        // bindViews.
        presenter = new VoucherAppliedBarPresenter(context, engine);
    }

    @Override
    protected final View createView(@Nullable ViewGroup parent) {
        // Inflated against the parent for its layout params but not attached; attachToRoot is
        // false.
        return inflater.inflate(R.layout.laz_trade_component_voucher_applied, parent, false);
    }

    @Override
    protected final void initView(@NonNull View view) {
        presenter.bindViews(view);
    }
}
