/*
 * Renders a spacer component as an empty FrameLayout. On bind it is sized to the full screen width
 * and to a height converted from the component's value by ScreenUtils2.adaptWidthPx. Its
 * background is the component's hex color, with white as the default. A null component hides the
 * holder.
 */
package com.alvavia.android.wishlist.core.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvavia.android.payment.utils.ScreenUtils2;
import com.alvavia.android.wishlist.core.component.biz.SpaceComponent;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.AbsCommonDxViewHolder;
import com.zalnotra.android.trade.kit.utils.HexColorParser;

public final class SpaceViewHolder extends AbsCommonDxViewHolder {

    /**
     * Factory the trade-kit adapter calls to create this holder for SpaceComponent data.
     */
    public static final ViewHolderFactory<View, SpaceComponent, SpaceViewHolder> FACTORY = new ViewHolderFactory() {
        @Override
        public final AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine lazTradeEngine) {
            return new SpaceViewHolder(context, lazTradeEngine, SpaceComponent.class);
        }
    };

    public SpaceViewHolder(@NonNull Context context, LazTradeEngine lazTradeEngine, Class componentClass) {
        super(context, lazTradeEngine, componentClass);
    }

    @Override
    protected final View createView(@Nullable ViewGroup parent) {
        View view = new FrameLayout(context);
        // These starting params are replaced with exact pixel sizes on every bind.
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    protected final void initView(@NonNull View view) {
    }

    @Override
    protected final void onBindData(Object object) {
        SpaceComponent component = (SpaceComponent)object;
        // A null item hides the holder instead of throwing, and the next non-null bind shows it
        // again.
        if (component == null) {
            setHolderVisible(false);
            return;
        }
        setHolderVisible(true);
        int viewWidth = ScreenUtils2.getScreenWidth(context);
        int viewHeight = ScreenUtils2.adaptWidthPx(context, component.getHeight());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Existing params are changed in place. setLayoutParams is still called so the view
        // requests a new layout with the new size.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(viewWidth, viewHeight);
        } else {
            lp.width = viewWidth;
            lp.height = viewHeight;
        }
        view.setLayoutParams(lp);
        // HexColorParser receives Color.WHITE as the default for the component's color string.
        int color = HexColorParser.parseColorOrDefault(component.getColor(), Color.WHITE);
        view.setBackgroundColor(color);
    }
}
