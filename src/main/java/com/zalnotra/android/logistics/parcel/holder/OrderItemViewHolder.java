/*
 * Binds an OrderItemComponent to a product row with an image, a title that can be prefixed by
 * small icon images, SKU text, price, quantity and a shipping status link. onBindData fills the
 * views, and for icon titles it starts one Phenix load per icon. Each load's SuccessSpanListener
 * and FailTextListener update the title view when that load completes. onClick routes taps on the
 * row, the image and the status view to URLs through the LogisticsRouter and posts a tracking
 * event with a per-target code.
 */
package com.zalnotra.android.logistics.parcel.holder;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.logistics.core.router.LogisticsRouter;
import com.zalnotra.android.logistics.parcel.component.biz.OrderItemComponent;
import com.zalnotra.android.logistics.parcel.component.entity.ItemSku;
import com.zalnotra.android.logistics.parcel.component.entity.ShippedInfo;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;
import com.taobao.phenix.intf.Phenix;

import java.util.List;

public final class OrderItemViewHolder extends AbsLazTradeViewHolder implements View.OnClickListener {

    public final static ViewHolderFactory<View, OrderItemComponent, OrderItemViewHolder> FACTORY = new ViewHolderFactory() {
        @Override
        public final AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine engine) {
            return new OrderItemViewHolder(context, engine, OrderItemComponent.class);
        }
    };

    private ViewGroup container;
    private TUrlImageView imageView;
    private TextView titleView;
    private TextView skuView;
    private ViewGroup priceContainer;
    private TextView priceView;
    private TextView quantityView;
    private TextView statusView;

    public OrderItemViewHolder(@NonNull Context context, LazTradeEngine tradeEngine, Class componentClass) {
        super(context, tradeEngine, componentClass);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            // The row and the image open the same item URL but post different tracking codes,
            // 55002 and 55003, so the two taps can be told apart.
            case R.id.root_laz_logistics_parcel_item:
                engine.getRouter(LogisticsRouter.class).openUrl(context, null, ((OrderItemComponent) data).getItemUrl());
                eventCenter.postQueued(TrackEvent.Builder.create(getPageTrackKey(), 55002).build());
                break;
            case R.id.iv_laz_logistics_parcel_item_image:
                engine.getRouter(LogisticsRouter.class).openUrl(context, null, ((OrderItemComponent) data).getItemUrl());
                eventCenter.postQueued(TrackEvent.Builder.create(getPageTrackKey(), 55003).build());
                break;
            // The status view only gets this listener when shippedInfo exists, and the null check
            // keeps a tap from failing if it doesn't. The 55004 event is posted either way.
            case R.id.iv_laz_logistics_parcel_item_process_status:
                ShippedInfo shippedInfo = ((OrderItemComponent) data).getShippedInfo();
                if (null != shippedInfo) {
                    engine.getRouter(LogisticsRouter.class).openUrl(context, null, shippedInfo.getLink());
                }
                eventCenter.postQueued(TrackEvent.Builder.create(getPageTrackKey(), 55004).build());
                break;
            default:
                break;
        }
    }

    @Override
    protected final void onBindData(Object o){
        OrderItemComponent component = (OrderItemComponent) o;

        imageView.setImageUrl(component.getPicUrl());
        List<String> icons = component.getIcons();
        // Without icons the title is set directly, with null or empty shown as an empty string.
        if (null == icons || icons.size() <= 0) {
            titleView.setText(TextUtils.isEmpty(component.getTitle()) ? "" : component.getTitle());
        } else {
            final TextView titleView = this.titleView;
            final String title = component.getTitle();

            // Each icon reserves a "0 " slot ahead of the title. Example with two icons and title
            // "Shoes": the text is "0 0 Shoes", icon 0 spans characters 0 to 1 and icon 1 spans 2
            // to 3, so each image covers one "0" and the spaces stay as gaps.
            StringBuffer stringBuffer = new StringBuffer();
            final int size = icons.size();
            for ( int i = 0; i < size; i++) {
                stringBuffer.append("0 ");
            }
            stringBuffer.append(title);
            // The plain title is shown until an image arrives. Every success listener shares the
            // one spannable, so each later success shows all spans set so far, while any failure
            // puts back the plain title.
            titleView.setText(title);
            SpannableString spannable = new SpannableString(stringBuffer.toString());
            for ( int i = 0; i < size; i++) {
                String iconUrl = icons.get(i);
                com.taobao.phenix.intf.e_2 request = Phenix.instance().load(iconUrl);
                request.I(new SuccessSpanListener(titleView, spannable, i*2, (i+1)*2-1));
                request.l(new FailTextListener(titleView, title));
                request.fetch();
            }
        }

        ItemSku sku = component.getSku();
        // INVISIBLE rather than GONE keeps the SKU line's space, so the row's layout doesn't shift
        // when there is no SKU; the price container is treated the same way.
        if (null == sku) {
            skuView.setText("");
            skuView.setVisibility(View.INVISIBLE);
        } else {
            skuView.setText(sku.getSkuText());
            skuView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(component.getPrice())) {
            priceContainer.setVisibility(View.INVISIBLE);
        } else {
            priceContainer.setVisibility(View.VISIBLE);
            priceView.setText(component.getPrice());
        }

        // Example: prefix "Qty: " and quantity "2" give "Qty: 2". Missing parts are skipped, and
        // when both are missing the result is an empty string.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(component.getQuantityPrefix())) {
            builder.append(component.getQuantityPrefix());
        }
        if (!TextUtils.isEmpty(component.getQuantity())) {
            builder.append(component.getQuantity());
        }
        quantityView.setText(builder.toString());

        ShippedInfo shippedInfo = component.getShippedInfo();
        if (null != shippedInfo) {
            statusView.setOnClickListener(this);
            statusView.setText(TextUtils.isEmpty(shippedInfo.getText()) ? "" : shippedInfo.getText());
        } else {
            statusView.setOnClickListener(null);
            statusView.setVisibility(View.INVISIBLE);
        }

        // Row and image listeners are set on every bind, and onClick reads the URL from the data
        // at tap time.
        container.setOnClickListener(this);
        imageView.setOnClickListener(this);
    }

    @Override
    protected final View createView(@Nullable ViewGroup parent) {
        return inflater.inflate(R.layout.laz_logistics_component_parcel_order_item, parent, false);
    }

    @Override
    protected final void initView(@NonNull View itemView) {
        container = (ViewGroup) itemView.findViewById(R.id.root_laz_logistics_parcel_item);
        imageView = (TUrlImageView) itemView.findViewById(R.id.iv_laz_logistics_parcel_item_image);
        titleView = (TextView) itemView.findViewById(R.id.iv_laz_logistics_parcel_item_title);
        skuView = (TextView) itemView.findViewById(R.id.iv_laz_logistics_parcel_item_sku);
        priceContainer = (ViewGroup) itemView.findViewById(R.id.layout_laz_logistics_parcel_item_price);
        priceView = (TextView) itemView.findViewById(R.id.iv_laz_logistics_parcel_item_current_price);
        // The original-price view is not kept as a field; only its strike-through paint flag is
        // set here, once per inflated view.
        TextView originPriceView = (TextView) itemView.findViewById(R.id.iv_laz_logistics_parcel_item_origin_price);
        originPriceView.getPaint().setStrikeThruText(true);// 画横线
        quantityView = (TextView) itemView.findViewById(R.id.iv_laz_logistics_parcel_item_quantity);
        statusView = (TextView) itemView.findViewById(R.id.iv_laz_logistics_parcel_item_process_status);
    }
}
