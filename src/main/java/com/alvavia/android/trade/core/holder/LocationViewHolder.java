/*
 * Shows a tappable location label; a tap opens the location page with the bound component's post
 * code and location id and tracks the click. On the cart page the label is centred or aligned to
 * the start once, in initView, depending on whether the cart was empty at that moment.
 */
package com.alvavia.android.trade.core.holder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvavia.android.trade.core.component.LocationComponent;
import com.alvavia.android.trade.core.router.TradeRouter;
import com.alvavia.android.trade.shopping.CartPage;
import com.alvavia.android.trade.shopping.track.CartTracker;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.AbsCommonDxViewHolder;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public final class LocationViewHolder extends AbsCommonDxViewHolder {
  /**
   * Factory the trade engine uses to build this holder for LocationComponent rows.
   */
  public static final ViewHolderFactory<View, LocationComponent, LocationViewHolder> FACTORY =
      new ViewHolderFactory<View, LocationComponent, LocationViewHolder>() {
        @Override
        public LocationViewHolder createViewHolder(Context context, LazTradeEngine laztradeEngine) {
          return new LocationViewHolder(context, laztradeEngine, LocationComponent.class);
        }
      };

  private View rootView;
  private FontTextView labelView;

  /**
   * Latest bound component, read by the click listener when the row is tapped.
   */
  private LocationComponent locationComponent;

  public LocationViewHolder(@NonNull Context context, LazTradeEngine engine, Class holderClz) {
    super(context, engine, holderClz);
  }

  @Override
  protected void onBindData(@NonNull Object obj) {
    LocationComponent component = (LocationComponent) obj;
    locationComponent = component;
    // An empty title leaves the label's earlier text in place.
    if (!TextUtils.isEmpty(component.getTitle())) {
      labelView.setText(component.getTitle());
    }
  }

  @Override
  protected View createView(@Nullable ViewGroup container) {
    return this.inflater.inflate(R.layout.laz_trade_component_location, container, false);
  }

  @Override
  protected void initView(@NonNull View view) {
    rootView = view.findViewById(R.id.root_laz_trade_location);
    labelView = (FontTextView) view.findViewById(R.id.tv_laz_trade_location_label);
    if (engine.getTradePage() instanceof CartPage) {
      // centre the label on an empty cart, otherwise align it to the start
      CartPage cartPage = (CartPage) engine.getTradePage();
      // Rules are added once per view, so if the cart later becomes empty or fills up, the label
      // keeps its first alignment.
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) labelView.getLayoutParams();
      if (cartPage.isCartEmpty()) {
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
      } else {
        params.addRule(RelativeLayout.ALIGN_PARENT_START);
      }
    }
    rootView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Bundle bundle = new Bundle();
        // The post code and location id go in under fixed keys, alongside the component itself.
        bundle.putString("location_post_code_data", locationComponent.getPostCode());
        bundle.putString("location_tree_id_data", locationComponent.getLocationId());
        engine.getRouter(TradeRouter.class).openLocationPage(context, locationComponent, bundle);

        // Clicks are tracked on every page type, not only the cart page.
        CartTracker.trackLocationClick(engine);
      }
    });

  }

}
