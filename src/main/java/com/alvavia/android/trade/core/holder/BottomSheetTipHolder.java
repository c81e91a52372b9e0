/*
 * A view holder that inflates a one-text bottom-sheet layout and, on each bind, sets its
 * FontTextView to the tip of a BottomSheetTipComponent. The static FACTORY creates holders tied to
 * that component class. initView must run before onBindData, because tipText is only looked up
 * there.
 */
package com.alvavia.android.trade.core.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvavia.android.trade.core.component.BottomSheetTipComponent;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.AbsCommonDxViewHolder;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public final class BottomSheetTipHolder extends AbsCommonDxViewHolder {
    public static final ViewHolderFactory<View, BottomSheetTipComponent, BottomSheetTipHolder> FACTORY = new ViewHolderFactory() {
        @Override
        public AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine tradeEngine) {
            return new BottomSheetTipHolder(context, tradeEngine, BottomSheetTipComponent.class);
        }
    };

    private FontTextView tipText;

    public BottomSheetTipHolder(@NonNull final Context context, final LazTradeEngine tradeEngine, final Class clzz) {
        super(context, tradeEngine, clzz);
    }

    @Override
    protected void onBindData(Object o) {
        // The bound object must be a BottomSheetTipComponent; any other type fails the cast.
        final BottomSheetTipComponent data = (BottomSheetTipComponent) o;
        tipText.setText(data.getTip());
    }

    @Override
    protected View createView(@Nullable final ViewGroup parent) {
        return inflater.inflate(R.layout.laz_trade_component_bottom_sheet_tip,
                parent,
                false);
    }

    @Override
    protected void initView(@NonNull final View view) {
        tipText = view.findViewById(R.id.laz_trade_bottom_sheet_tip_text);
    }
}
