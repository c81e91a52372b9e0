/*
 * Renders a LiveUpComponent as a row with an optional icon image, a block of styled text and an
 * optional action button that opens the button's action URL through the engine's LogisticsRouter.
 * FACTORY creates holders for the trade adapter. createView inflates the layout, initView caches
 * the three child views, and onBindData fills them from the component, so initView has to run
 * before any bind. onClick does not store the URL at bind time; it reads the button from the bound
 * data field when the tap happens.
 */
package com.zalnotra.android.logistics.parcel.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalnotra.android.logistics.core.router.LogisticsRouter;
import com.zalnotra.android.logistics.parcel.component.biz.LiveUpComponent;
import com.zalnotra.android.logistics.parcel.component.entity.ActionButton;
import com.zalnotra.android.logistics.parcel.component.entity.StyleableText;
import com.zalnotra.android.logistics.widget.LazStyleableContentView;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.utils.HexColorParser;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

import java.util.List;

public final class LiveUpViewHolder extends AbsLazTradeViewHolder implements View.OnClickListener {

    /**
     * Raw-typed factory the adapter uses to build this holder; it passes LiveUpComponent.class so
     * the base class knows which component type the holder binds.
     */
    public final static ViewHolderFactory<View, LiveUpComponent, LiveUpViewHolder> FACTORY = new ViewHolderFactory() {
        @Override
        public final AbsLazTradeViewHolder createViewHolder(Context paramContext, LazTradeEngine engine) {
            return new LiveUpViewHolder(paramContext, engine, LiveUpComponent.class);
        }
    };

    private TUrlImageView iconView;
    private LazStyleableContentView contentView;
    private TextView actionButton;

    public LiveUpViewHolder(@NonNull Context context, LazTradeEngine tradeEngine, Class componentClass) {
        super(context, tradeEngine, componentClass);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_laz_logistics_live_up_action:
                // The listener is only attached when a button exists, but the data is re-read
                // here, so the null check covers a tap on a component without a button.
                if (null != ((LiveUpComponent) data).getButton()) {
                    engine.getRouter(LogisticsRouter.class).openUrl(context, null, ((LiveUpComponent) data).getButton().getActionUrl());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected final void onBindData(Object o) {
        LiveUpComponent component = (LiveUpComponent)o;
        String iconUrl = component.getIcon();
        // An empty or null icon URL hides the image instead of loading it, and GONE frees the
        // icon's space in the layout.
        if (TextUtils.isEmpty(iconUrl)) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageUrl(iconUrl);
            iconView.setVisibility(View.VISIBLE);
        }

        List<StyleableText> contents = component.getContent();
        // A null or empty content list leaves contentView as it is rather than passing it an empty
        // list.
        if(null != contents && contents.size() > 0) {
            contentView.setContents(contents);
        }

        ActionButton button = component.getButton();
        if(null == button) {
            actionButton.setVisibility(View.GONE);
            // Clearing the listener along with hiding the button keeps a reused holder from
            // reacting to clicks for a component that has no button.
            actionButton.setOnClickListener(null);
        } else {
            String text = TextUtils.isEmpty(button.getText()) ? "" : button.getText();
            // The button's color string is parsed by HexColorParser, and when it can't be parsed
            // the laz_logistics_action_color resource is used instead.
            int color = HexColorParser.parseColorOrDefault(button.getTextColor(), ContextCompat.getColor(context, R.color.laz_logistics_action_color));

            actionButton.setText(text);
            actionButton.setTextColor(color);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setOnClickListener(this);
        }
    }

    @Override
    protected final View createView(@Nullable ViewGroup parent) {
        return inflater.inflate(R.layout.laz_logistics_component_parcel_live_up, parent, false);
    }

    @Override
    protected final void initView(@NonNull View itemView) {
        iconView = (TUrlImageView) itemView.findViewById(R.id.iv_laz_logistics_live_up_icon);
        contentView = (LazStyleableContentView) itemView.findViewById(R.id.tv_laz_logistics_live_up_promo);
        actionButton = (TextView) itemView.findViewById(R.id.btn_laz_logistics_live_up_action);
    }
}
