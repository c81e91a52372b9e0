/*
 * Renders a blank spacer row in the address form whose height comes from the bound component. The
 * factory builds the holder, createView inflates the layout, initView caches the spacer view, and
 * onBindData resizes it; onBindData reads spaceView, so it depends on initView having run first.
 */
package com.alvavia.android.address.form.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvavia.android.address.form.component.EmptySpaceComponent;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zaldelio.android.R;

public final class EmptySpaceViewHolder extends AbsLazTradeViewHolder {

    public static final ViewHolderFactory<View, EmptySpaceComponent, EmptySpaceViewHolder> FACTORY = new ViewHolderFactory() {
        @Override
        public final AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine engine) {
            return new EmptySpaceViewHolder(context, engine, EmptySpaceComponent.class);
        }
    };

    private View spaceView;

    public EmptySpaceViewHolder(@NonNull Context context, LazTradeEngine engine, Class componentClass) {
        super(context, engine, componentClass);
    }

    @Override
    protected final void onBindData(Object data) {
        EmptySpaceComponent spaceComponent = (EmptySpaceComponent) data;
        int spaceHeight = spaceComponent.getSpaceHeight();
        // A height of zero or less leaves the layout params untouched, so a reused view keeps
        // whatever height an earlier bind gave it.
        if (spaceHeight > 0) {
            // The cast requires any existing params to be FrameLayout params; the requested height
            // is converted to pixels by ScreenUtils2 in both branches.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) spaceView.getLayoutParams();
            // A view with no params yet gets fresh ones spanning the full parent width.
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ScreenUtils2.getAdaptDimensionPixelSize(context, spaceHeight)
                );
            } else {
                layoutParams.height = ScreenUtils2.getAdaptDimensionPixelSize(context, spaceHeight);
            }
            // Writing the params back is what applies the new height; changing the height field on
            // the existing object alone does not request a new layout.
            spaceView.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected final View createView(@Nullable ViewGroup parent) {
        return inflater.inflate(R.layout.arise_address_recycler_item_empty_space, parent, false);
    }

    @Override
    protected final void initView(@NonNull View view) {
        spaceView = view.findViewById(R.id.view_space);
    }
}
