/*
 * Renders the MiniCart empty-response card. The factory creates holders typed to EmptyComponent,
 * createView inflates the layout, initView caches the four child views, and onBindData fills them
 * from the component. The title and description are hidden when their text is empty. The button is
 * always shown and falls back to a string resource. Tapping the button closes the engine's
 * lifecycle when the engine is a SilkRoadEngine.
 */
package com.alvavia.android.trade.core.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvavia.android.trade.core.component.EmptyComponent;
import com.zalnotra.android.image.ImageLoaderUtil;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.AbsCommonDxViewHolder;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.engine.SilkRoadEngine;

/**
 * MiniCart 空白响应
 */
public final class EmptyViewHolder extends AbsCommonDxViewHolder implements View.OnClickListener {
    /**
     * Shared factory for the adapter; each call returns a new holder bound to the EmptyComponent
     * data type.
     */
    public static final ViewHolderFactory<View, EmptyComponent, EmptyViewHolder> FACTORY = new ViewHolderFactory() {

        @Override
        public final AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine engine) {
            return new EmptyViewHolder(context, engine, EmptyComponent.class);
        }
    };

    /**
     * These are set in initView and dereferenced in onBindData, so initView must run before any
     * bind.
     */
    private TextView titleView;
    private TextView buttonView;
    private TextView descView;
    private TUrlImageView imageView;

    public EmptyViewHolder(@NonNull Context context, LazTradeEngine engine, Class dataType) {
        super(context, engine, dataType);
    }

    @Override
    protected final View createView(@Nullable ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params and the caller attaches
        // the returned view.
        return inflater.inflate(R.layout.laz_trade_component_minicart_empty, parent, false);
    }

    @Override
    protected final void initView(@NonNull View view) {
        titleView = (TextView) view.findViewById(R.id.laz_tv_empty_title);
        buttonView = (TextView) view.findViewById(R.id.laz_tv_empty_button);
        imageView = (TUrlImageView) view.findViewById(R.id.cart_empty_image_view);
        descView = (TextView) view.findViewById(R.id.laz_tv_empty_desc);
    }

    @Override
    public void onClick(View view) {
        // The id check limits the close action to the button, the only view this holder registers
        // itself on.
        if (R.id.laz_tv_empty_button == view.getId()) {
            // Other engine types have no lifecycle to close here, so for them the tap only reaches
            // the call below.
            if (engine instanceof SilkRoadEngine) {
                ((SilkRoadEngine) engine).getLifeCycle().close();
            }
            com.alibaba.analytics.core.logbuilder.c_2.n();
        }
    }

    @Override
    protected final void onBindData(Object data) {
        EmptyComponent component = (EmptyComponent) data;
        String title = component.getMessage();
        String button = component.getButtonText();
        String desc = component.getDesc();
        // An empty or null message hides the title with GONE, which collapses its space rather
        // than leaving a blank row.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
            descView.setVisibility(View.VISIBLE);
        } else {
            descView.setVisibility(View.GONE);
        }
        // The button is never hidden; without component text it shows the continue-shopping string
        // resource instead.
        if (!TextUtils.isEmpty(button)) {
            buttonView.setText(button);
        } else {
            buttonView.setText(R.string.laz_trade_continue_shopping);
        }
        // The listener is re-registered on every bind, always to this same holder, so repeated
        // binds keep a single handler.
        buttonView.setOnClickListener(this);
        ImageLoaderUtil.loadImage(imageView, "");
        com.alibaba.analytics.core.logbuilder.c_2.o();
    }
}
