/*
 * Draws a divider row whose height, four margins and background come from the bound
 * DividerComponent's spec. Each size in the spec is passed with the context through a_2.d and the
 * results are written into the divider's LinearLayout params, which are then set back on the view.
 */
package com.zalnotra.android.order_manager.core.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.order_manager.core.component.basic.DividerComponent;
import com.zalnotra.android.order_manager.core.component.entity.DividerSpec;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zaldelio.android.R;

public final class LazOrderDividerHolder extends LazOrderBaseHolder<View, DividerComponent> {

    public static final ViewHolderFactory<View, DividerComponent, LazOrderDividerHolder> FACTORY =
            new ViewHolderFactory<View, DividerComponent, LazOrderDividerHolder>() {
                @Override
                public LazOrderDividerHolder createViewHolder(Context context, LazTradeEngine engine) {
                    return new LazOrderDividerHolder(context, engine, DividerComponent.class);
                }
            };

    /**
     * The divider view inside the inflated layout, found once in initView and resized on every
     * bind.
     */
    private View dividerView;

    public LazOrderDividerHolder(@NonNull Context context, LazTradeEngine engine, Class dataClz) {
        super(context, engine, dataClz);
    }

    @Override
    protected View createView(@Nullable ViewGroup parent) {
        return inflater.inflate(R.layout.laz_om_component_divider, parent, false);
    }

    @Override
    protected void initView(@NonNull View view) {
        dividerView = view.findViewById(R.id.v_laz_trade_divider);
    }

    @Override
    protected void onBindData(DividerComponent component) {
        // The component and its spec are used without null checks, so both must be present when
        // binding.
        DividerSpec spec = component.getDividerSpec();
        // The cast requires the divider's parent in the layout to be a LinearLayout. If the view
        // has no params, sizes and margins are left as they were and only the background below is
        // applied.
        LinearLayout.LayoutParams dividerLayoutParams = (LinearLayout.LayoutParams) dividerView
                .getLayoutParams();
        if (dividerLayoutParams != null) {
            dividerLayoutParams.height = com.huawei.secure.android.common.encrypt.aes.a_2.d(context, spec.height);
            dividerLayoutParams.leftMargin = com.huawei.secure.android.common.encrypt.aes.a_2.d(context, spec.leftMargin);
            dividerLayoutParams.rightMargin = com.huawei.secure.android.common.encrypt.aes.a_2.d(context, spec.rightMargin);
            dividerLayoutParams.topMargin = com.huawei.secure.android.common.encrypt.aes.a_2.d(context, spec.topMargin);
            dividerLayoutParams.bottomMargin = com.huawei.secure.android.common.encrypt.aes.a_2.d(context, spec.bottomMargin);
            // Setting the params object again makes the view request a new layout, so the changed
            // height and margins take effect.
            dividerView.setLayoutParams(dividerLayoutParams);
        }
        // Applied outside the params check, so the background updates even when sizes cannot be
        // changed.
        dividerView.setBackgroundResource(spec.bgResId);
    }
}
