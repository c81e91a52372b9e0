/*
 * Shows a shop's chosen delivery option from a DeliveryTimeByShopComponent and lets the user
 * change it in a bottom sheet. FACTORY builds the holder. createView inflates the layout and
 * initView caches its child views, which onBindData then fills from the first option marked
 * selected before sending an exposure track. Tapping the arrow or the price opens a sheet backed
 * by DeliveryOptionAdapter over the same component. Its confirm button reads the component's
 * selected option, asks the component to update its options, posts a queued engine event carrying
 * the holder's data and tracks the change.
 */
package com.alvavia.android.trade.core.holder;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvavia.android.trade.core.component.DeliveryTimeByShopComponent;
import com.alvavia.android.trade.core.mode.entity.DeliveryOption;
import com.alvavia.android.trade.core.panel.BottomSheetBuilder;
import com.alvavia.android.trade.shipping.track.CheckoutTracker;
import com.alvavia.android.trade.shipping.widget.deliverybyshop.DeliveryOptionAdapter;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.design.bottom.LazBottomSheet;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.AbsCommonDxViewHolder;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.android.trade.kit.utils.HexColorParser;
import com.zalnotra.android.uikit.view.iconfont.IconFontTextView;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.HashMap;
import java.util.List;

public final class DeliveryTimeByShopHolder extends AbsCommonDxViewHolder implements View.OnClickListener {
    /**
     * The engine uses this factory to create the holder, passing DeliveryTimeByShopComponent as
     * its dependency type.
     */
    public static final ViewHolderFactory<View, DeliveryTimeByShopComponent, DeliveryTimeByShopHolder> FACTORY = new ViewHolderFactory<View, DeliveryTimeByShopComponent, DeliveryTimeByShopHolder>() {
        @Override
        public DeliveryTimeByShopHolder createViewHolder(Context context, LazTradeEngine engine) {
            return new DeliveryTimeByShopHolder(context, engine, DeliveryTimeByShopComponent.class);
        }
    };
    /**
     * Looked up once in initView; onBindData writes to these views without null checks, so
     * initView must have run first.
     */
    private IconFontTextView arrow;
    private FontTextView priceText;
    private FontTextView oldPriceText;
    private FontTextView typeText;
    private FontTextView timeText;
    private TUrlImageView priceIcon;

    @Override
    protected void onBindData(Object data) {
        DeliveryTimeByShopComponent component = (DeliveryTimeByShopComponent) data;
        List<DeliveryOption> options = component.getOptions();
        // A null or empty option list leaves the views as they were and skips the exposure track
        // entirely.
        if (CollectionUtils2.isEmpty(options)) {
            return;
        }

        // Stays null when no option is selected, in which case the exposure track is sent without
        // a deliveryId.
        String deliveryId = null;
        // Only the first option with selected set is shown, because the break ends the loop there.
        // If none is selected, the views keep earlier content and this bind attaches no click
        // listeners.
        for (DeliveryOption deliveryOption: options) {
            if (!deliveryOption.selected) {
                continue;
            }
            // trace params
            deliveryId = deliveryOption.deliveryId;

            // show option
            typeText.setText(deliveryOption.name);
            priceText.setText(deliveryOption.price);
            // A non-empty priceColor is parsed as a hex color; otherwise the black trade text
            // color from resources is set explicitly, so a reused view does not keep a previous
            // option's color.
            if (!TextUtils.isEmpty(deliveryOption.priceColor)) {
                priceText.setTextColor(HexColorParser.parseColorOrDefault(deliveryOption.priceColor, R.color.arise_trade_text_black));
            } else {
                priceText.setTextColor(ContextCompat.getColor(context, R.color.arise_trade_text_black));
            }

            if (TextUtils.isEmpty(deliveryOption.originPrice)) {
                oldPriceText.setVisibility(View.GONE);
            } else {
                oldPriceText.setVisibility(View.VISIBLE);
                oldPriceText.setText(deliveryOption.originPrice);
                // setFlags replaces the paint's whole flag set with strike-through plus
                // anti-aliasing, so the original price is drawn crossed out.
                oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
            if (TextUtils.isEmpty(deliveryOption.icon)) {
                priceIcon.setVisibility(View.GONE);
            } else {
                priceIcon.setVisibility(View.VISIBLE);
                priceIcon.setImageUrl(deliveryOption.icon);
            }
            timeText.setText(deliveryOption.reachTime);
            // Listeners are attached only after a selected option has been shown; onClick sends
            // both ids to the delivery panel.
            arrow.setOnClickListener(this);
            priceText.setOnClickListener(this);

            break;
        }

        // Tracking sits in a catch of Throwable, so a tracking failure cannot break the bind. Each
        // key is added only when its value is non-empty; for example, a selected id plus itemIds
        // but no sellerIds gives just deliveryId and itemid.
        try {
            HashMap<String, String> params= new HashMap<>();
            if (!TextUtils.isEmpty(deliveryId)) {
                params.put("deliveryId", deliveryId);
            }
            if (!TextUtils.isEmpty(component.getString("itemIds"))) {
                params.put("itemid", component.getString("itemIds"));
            }
            if (!TextUtils.isEmpty(component.getString("sellerIds"))) {
                params.put("sellerid", component.getString("sellerIds"));
            }
            CheckoutTracker.trackDeliveryOptionExposure(engine, params);
        } catch (Throwable ignore) {
        }
    }

    public DeliveryTimeByShopHolder(@NonNull Context context, LazTradeEngine engine, Class dependencyType) {
        super(context, engine, dependencyType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trade_delivery_right_arrow:
            case R.id.trade_delivery_price_text:
                // Opens the panel for whatever component is bound now; taps on any other id do
                // nothing.
                showDeliveryPanel((DeliveryTimeByShopComponent) data);
            default:
                break;
        }
    }

    /**
     * The sheet lists the component's options through a DeliveryOptionAdapter, takes its title
     * from the component, gets a localized confirm button and is shown right away.
     */
    private void showDeliveryPanel(DeliveryTimeByShopComponent component) {
        BottomSheetBuilder builder = new BottomSheetBuilder();

        DeliveryOptionAdapter adapter = new DeliveryOptionAdapter(component);

        builder.buildContent(context, adapter, null, true);
        builder.bindEngine(engine);
        builder.setTitle(component.getTitle());
        builder.setBottomText(context.getResources().getString(R.string.laz_trade_dialog_button_confirm));
        builder.setRecyclerMode(false);

        builder.setBottomButtonListener(new LazBottomSheet.OnSheetActionListener() {
            @Override
            public void onAction(LazBottomSheet dialog) {

                // The selection is read from the bound data at the moment confirm is tapped, not
                // from the option shown at bind time. With no selected option, nothing is updated,
                // posted or tracked, and the sheet just closes.
                DeliveryOption selectedOption = ((DeliveryTimeByShopComponent) data).getSelectedOption();

                if (selectedOption != null) {

                    ((DeliveryTimeByShopComponent) data).updateDeliveryOptions();

                    EventCenter eventCenter = engine.getEventCenter();
                    LazEvent event = LazEvent.Builder.of(com.alibaba.poplayerconsole.lib.PopLayerConstants.EVENT_CODE_80003, context).setData(getData()).build();
                    // Posted only after updateDeliveryOptions has run on the same component that
                    // getData supplies as the event data.
                    eventCenter.postQueued(event);

                    // track
                    String deliveryId = selectedOption.deliveryId;
                    LazTradeEngine engine = DeliveryTimeByShopHolder.this.engine;
                    // widget_type is always sent and delivery_option only when the chosen id is
                    // non-empty; any failure is swallowed so the dialog still closes.
                    try {
                        HashMap<String, String> params= new HashMap<>();
                        if (!TextUtils.isEmpty(deliveryId)) {
                            params.put("delivery_option", deliveryId);
                        }
                        params.put("widget_type", "change_delivery_option");
                        CheckoutTracker.trackDeliveryOptionChange(engine, params);
                    } catch (Throwable ignore) {
                    }
                }
                // Dismissal happens on every confirm, whether or not an option was selected.
                dialog.dismiss();
            }
        });
        builder.build(context).show();
    }

    @Override
    protected View createView(@Nullable ViewGroup parent) {
        // attachToRoot is false, so the view is returned without being added to parent.
        return inflater.inflate(R.layout.laz_trade_component_delivery_by_shop, parent, false);
    }

    @Override
    protected void initView(@NonNull View rootView) {
        arrow = rootView.findViewById(R.id.trade_delivery_right_arrow);
        priceText = rootView.findViewById(R.id.trade_delivery_price_text);
        oldPriceText = rootView.findViewById(R.id.trade_delivery_old_price_text);
        typeText = rootView.findViewById(R.id.trade_delivery_type_text);
        timeText = rootView.findViewById(R.id.trade_delivery_time_text);
        priceIcon = rootView.findViewById(R.id.trade_delivery_price_icon);
    }
}
