/*
 * Renders the place-order button in one of two layouts chosen by the component, and sends its
 * clicks to submitOrder. onBindData shows one layout and hides the other, fills the chosen one
 * through bindPlaceOrderButton, and queues a track event on every bind. bindPlaceOrderButton sizes
 * the payment icon from a width and height encoded in its file name. submitOrder throttles clicks,
 * marks the component as submitted, and forwards it to the page when the page is an IPaymentPage
 * or a PaymentQueryPage.
 */
package com.alvavia.android.payment.core.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvavia.android.payment.core.component.PlaceOrderComponent;
import com.alvavia.android.payment.payment.IPaymentPage;
import com.alvavia.android.payment.paymentquery.PaymentQueryPage;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.AbsCommonDxViewHolder;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.android.compat.usertrack.PageNameProvider;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

public final class PlaceOrderViewHolder extends AbsCommonDxViewHolder {

  public static final ViewHolderFactory<View, PlaceOrderComponent, PlaceOrderViewHolder> FACTORY =
      new ViewHolderFactory() {
        @Override
        public AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine engine) {
          return new PlaceOrderViewHolder(context, engine, PlaceOrderComponent.class);
        }
      };

  /**
   * Time of the last accepted submit in milliseconds; it starts at 0, so the first click always
   * passes. Both layouts' listeners share it through this holder.
   */
  private long lastClickTime = 0;

  /**
   * proceedNextLayout with proceedNextView and proceedIcon form the first layout;
   * proceedNextLayoutNew with proceedTitle, proceedIconNew and proceedCardView form the second.
   */
  TextView proceedNextView;
  ViewGroup proceedNextLayout;
  TUrlImageView proceedIcon;
  ViewGroup proceedNextLayoutNew;
  TextView proceedTitle;
  TUrlImageView proceedIconNew;
  TextView proceedCardView;

  public PlaceOrderViewHolder(@NonNull Context context,
                              LazTradeEngine engine,
                              Class containerClass) {
    super(context, engine, containerClass);
  }

  @Override
  protected View createView(@Nullable ViewGroup parent) {
    return inflater.inflate(R.layout.component_payment_place_order, parent, false);
  }

  @Override
  protected void initView(@NonNull View itemView) {
    proceedNextView = itemView.findViewById(R.id.payment_place_order_proceed_next);
    proceedIcon = itemView.findViewById(R.id.payment_place_order_proceed_icon);

    proceedNextLayout = itemView.findViewById(R.id.payment_place_order_proceed_next_layout);
    proceedNextLayoutNew = itemView.findViewById(R.id.payment_place_order_proceed_next_layout_new);
    proceedTitle = itemView.findViewById(R.id.payment_place_order_proceed_title);
    proceedIconNew = itemView.findViewById(R.id.payment_place_order_proceed_icon_new);
    proceedCardView = itemView.findViewById(R.id.payment_place_order_proceed_card);
  }

  @Override
  protected void onBindData(Object data) {
    PlaceOrderComponent component = (PlaceOrderComponent) data;
    // isIconLastPlaced selects the second layout and hides the first; otherwise the second is
    // hidden.
    if (component.isIconLastPlaced()) {
      proceedNextLayout.setVisibility(View.GONE);
      bindPlaceOrderButton(component, proceedNextLayoutNew, proceedTitle, proceedIconNew);

      String card = component.getCard();
      // The card text appears only when it is non-empty and is hidden otherwise, so an old value
      // never stays visible.
      if (!TextUtils.isEmpty(card)) {
        proceedCardView.setText(card);
        proceedCardView.setVisibility(View.VISIBLE);
      } else {
        proceedCardView.setVisibility(View.GONE);
      }
    } else {
      proceedNextLayoutNew.setVisibility(View.GONE);
      bindPlaceOrderButton(component, proceedNextLayout, proceedNextView, proceedIcon);
    }

    // The page name stays empty unless the engine's context implements PageNameProvider.
    String spm = "";
    if (engine.getContext() instanceof PageNameProvider) {
      spm = ((PageNameProvider) engine.getContext()).getPageName();
    }

    EventCenter center = engine.getEventCenter();
    // The event is queued each time the holder binds, so rebinding the same component posts it
    // again.
    TrackEvent.Builder builder = TrackEvent.Builder.create(engine.getPageTrackKey(), 25008);
    builder.setPageName(spm);
    builder.setComponent(component);
    center.postQueued(builder.build());
  }

  private void bindPlaceOrderButton(PlaceOrderComponent component, ViewGroup proceedNextLayout, TextView proceedNextView, TUrlImageView proceedIcon) {
    proceedNextView.setText(component.getTitle());
    // A new listener is set on every bind so that clicks carry the component from the latest bind.
    proceedNextLayout.setOnClickListener(new PlaceOrderClickListener(this, component));
    proceedNextLayout.setVisibility(View.VISIBLE);
    String paymentIcon = component.getPaymentIcon();
    if (!TextUtils.isEmpty(paymentIcon)) {
      proceedIcon.setVisibility(View.VISIBLE);
      // The icon's existing layout params are reused, and their height is the target height for
      // scaling.
      ViewGroup.LayoutParams imgLayoutParams = proceedIcon.getLayoutParams();
      int iconW = 0;
      try {
        //icon file name ends with -width-height, e.g. name-w-h.png
        int lastPointIndex = paymentIcon.lastIndexOf('.');
        // Requires at least one character before the dot; a name without a dot keeps the layout
        // width.
        if (lastPointIndex > 0) {
          String paymentIconSubSeg = paymentIcon.substring(0, lastPointIndex);
          int lastHyphenIndex = paymentIconSubSeg.lastIndexOf('-');
          if (lastHyphenIndex > 0 && paymentIconSubSeg.length() > lastHyphenIndex) {
            int iconH = Integer.parseInt(paymentIconSubSeg.substring(lastHyphenIndex + 1));
            paymentIconSubSeg = paymentIcon.substring(0, lastHyphenIndex);
            lastHyphenIndex = paymentIconSubSeg.lastIndexOf('-');
            // iconH must be positive, which also keeps the division below from dividing by zero.
            if (lastHyphenIndex > 0 && paymentIconSubSeg.length() > lastHyphenIndex && iconH > 0) {
              iconW = Integer.parseInt(paymentIconSubSeg.substring(lastHyphenIndex + 1));
              if (iconW > 0) {
                // Multiplying before dividing keeps integer precision; the result is truncated
                // toward zero.
                iconW = iconW * imgLayoutParams.height / iconH;
              }
            }
          }
        }
      } catch (Exception e)
      {
        // Any parse failure, such as "pay-large-20.png" where "large" is not a number, keeps the
        // width from the layout.
        iconW = 0;
      } finally {
        // The width changes only for a positive result, but the params are set back on the icon in
        // every case.
        if (iconW > 0) {
          imgLayoutParams.width = iconW;
        }
        proceedIcon.setLayoutParams(imgLayoutParams);
      }
      proceedIcon.setImageUrl(paymentIcon);
    } else {
      // With no icon URL the icon view is hidden, and its layout params are left as they were.
      proceedIcon.setVisibility(View.GONE);
    }
  }

  public static void submitOrder(PlaceOrderViewHolder holder, PlaceOrderComponent component) {
    long nowDate = System.currentTimeMillis();
    // ignore repeated clicks within one second
    if ((nowDate - holder.lastClickTime) >= 1000) {
      // The timestamp moves only on accepted clicks; clicks at 0, 600 and 1100 ms give accept,
      // ignore, accept, since 1100 - 0 >= 1000.
      holder.lastClickTime = nowDate;
      // The component is marked as submitted before the page is told, so the page sees isSubmit as
      // "true".
      component.writeField("isSubmit", "true");
      // On any other page type the click still updates the timestamp and the isSubmit field, but
      // nothing is forwarded.
      if (holder.engine.getTradePage() instanceof IPaymentPage) {
        ((IPaymentPage) holder.engine.getTradePage()).onPlaceOrderClick(component);
      } else if (holder.engine.getTradePage() instanceof PaymentQueryPage) {
        ((PaymentQueryPage) holder.engine.getTradePage()).onPlaceOrderClick(component);
      }
    }
  }
}
