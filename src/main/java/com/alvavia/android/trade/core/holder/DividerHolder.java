/*
 * A view holder for a divider line. Its height, margins and background come from the DividerSpec
 * of a bound DividerComponent. Each dimension from the spec is passed through a_2.d with the
 * context before it is written into the view's LinearLayout parameters.
 */
package com.alvavia.android.trade.core.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvavia.android.trade.core.component.DividerComponent;
import com.alvavia.android.trade.core.mode.entity.DividerSpec;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.AbsCommonDxViewHolder;
import com.zaldelio.android.R;

public final class DividerHolder extends AbsCommonDxViewHolder {

    public static final ViewHolderFactory<View, DividerComponent, DividerHolder> FACTORY = new ViewHolderFactory() {
        @Override
        public AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine tradeEngine) {
            return new DividerHolder(context, tradeEngine, DividerComponent.class);
        }
    };

    private View dividerView;

    public DividerHolder(@NonNull final Context context, final LazTradeEngine tradeEngine, final Class clzz) {
        super(context, tradeEngine, clzz);
    }

    @Override
    protected void onBindData(final Object o) {
        final DividerSpec dividerSpec = ((DividerComponent) o).getDividerSpec();
        // The cast requires the divider's layout params to be LinearLayout params. If the view has
        // no params, sizing is skipped, but the background is still set.
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
        if (params != null) {
            params.height = com.huawei.secure.android.common.encrypt.aes.a_2.d(context, dividerSpec.height);
            params.leftMargin = com.huawei.secure.android.common.encrypt.aes.a_2.d(context, dividerSpec.leftMargin);
            params.rightMargin = com.huawei.secure.android.common.encrypt.aes.a_2.d(context, dividerSpec.rightMargin);
            params.topMargin = com.huawei.secure.android.common.encrypt.aes.a_2.d(context, dividerSpec.topMargin);
            params.bottomMargin = com.huawei.secure.android.common.encrypt.aes.a_2.d(context, dividerSpec.bottomMargin);
            // Setting the edited params back on the view makes it request a new layout with the
            // changed values.
            dividerView.setLayoutParams(params);
        }
        // Set on every bind, so a reused holder never keeps the previous spec's background.
        dividerView.setBackgroundResource(dividerSpec.bgResId);
    }

    @Override
    protected View createView(@Nullable final ViewGroup parent) {
        return inflater.inflate(R.layout.laz_trade_component_divider,
                parent,
                false);
    }

    @Override
    protected void initView(@NonNull final View view) {
        dividerView = view.findViewById(R.id.v_laz_trade_divider);
    }
}
