/*
 * Displays an OrderInfoComponent as a title, a status line and an optional order-number line. When
 * the component carries an order detail URL, tapping that line opens the URL through the
 * LogisticsRouter and posts a tracking event. onBindData stores the URL as the number view's tag
 * and onClick reads it back from the tag, so the click path depends on what the last bind attached
 * to the view rather than on the data field.
 */
package com.zalnotra.android.logistics.parcel.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.logistics.core.router.LogisticsRouter;
import com.zalnotra.android.logistics.parcel.component.biz.OrderInfoComponent;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zaldelio.android.R;

public final class OrderInfoViewHolder  extends AbsLazTradeViewHolder implements View.OnClickListener {

    public final static ViewHolderFactory<View, OrderInfoComponent, OrderInfoViewHolder> FACTORY = new ViewHolderFactory() {
        @Override
        public final AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine engine) {
            return new OrderInfoViewHolder(context, engine, OrderInfoComponent.class);
        }
    };

    private TextView titleView;
    private TextView statusView;
    private TextView numberView;

    public OrderInfoViewHolder(@NonNull Context context, LazTradeEngine tradeEngine, Class componentClass) {
        super(context, tradeEngine, componentClass);
    }

    @Override
    public final void onClick(View v) {
        // order detail
        switch (v.getId()) {
            case R.id.tv_laz_logistics_parcel_order_number:
                // The tag holds the order detail URL put there by onBindData, and a null tag means
                // nothing is opened or tracked.
                Object tag = v.getTag();
                if (null != tag) {
                    String orderDetailUrl = String.valueOf(tag);
                    engine.getRouter(LogisticsRouter.class).openUrl(context, null, orderDetailUrl);
                    // The tracking event with code 55001 is posted only after the URL is handed to
                    // the router.
                    eventCenter.postQueued(TrackEvent.Builder.create(getPageTrackKey(), 55001).build());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected final void onBindData(Object o){
        OrderInfoComponent component = (OrderInfoComponent) o;

        // Empty or null title and status are shown as empty strings.
        titleView.setText(TextUtils.isEmpty(component.getTitle()) ? "" : component.getTitle());
        statusView.setText(TextUtils.isEmpty(component.getStatus()) ? "" : component.getStatus());

        // Example: subtitle "Order 123" with a detail URL shows the line and makes it clickable.
        // The same subtitle with no URL shows the line but clears the listener. An empty subtitle
        // hides the line with GONE and skips the URL handling entirely.
        if (TextUtils.isEmpty(component.getSubTitle())) {
            numberView.setVisibility(View.GONE);
        } else {
            numberView.setVisibility(View.VISIBLE);
            numberView.setText(component.getSubTitle());
            String orderDetailUrl = component.getOrderDetailUrl();
            if (TextUtils.isEmpty(orderDetailUrl)) {
                numberView.setOnClickListener(null);
            } else {
                numberView.setTag(orderDetailUrl);
                numberView.setOnClickListener(this);
            }
        }
    }

    @Override
    protected final View createView(@Nullable ViewGroup parent) {
        return inflater.inflate(R.layout.laz_logistics_component_parcel_order_info, parent, false);
    }

    @Override
    protected final void initView(@NonNull View itemView) {
        titleView = (TextView) itemView.findViewById(R.id.tv_laz_logistics_parcel_order_title);
        statusView = (TextView) itemView.findViewById(R.id.tv_laz_logistics_parcel_order_status);
        numberView = (TextView) itemView.findViewById(R.id.tv_laz_logistics_parcel_order_number);
    }
}
