/*
 * Renders a tappable link button with an optional icon and text, styled and tracked by the
 * component's biz type. Binding makes the holder itself the click listener only when a link
 * exists, and shows the icon only for a non-empty URL. It uses a plain 12dp style for biz type 2
 * and a bold 14dp style with a background otherwise. onClick then opens the bound component's link
 * through LogisticsRouter.
 */
package com.zalnotra.android.logistics.parcel.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.logistics.core.router.LogisticsRouter;
import com.zalnotra.android.logistics.parcel.component.biz.LinkButtonComponent;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

public final class LinkButtonViewHolder extends AbsLazTradeViewHolder implements View.OnClickListener {
  /**
   * This factory creates the holder and hands the LinkButtonComponent class to the base holder.
   */
  public static final ViewHolderFactory<View, LinkButtonComponent, LinkButtonViewHolder> FACTORY = new ViewHolderFactory<View, LinkButtonComponent, LinkButtonViewHolder>() {
    @Override
    public final LinkButtonViewHolder createViewHolder(Context context, LazTradeEngine tradeEngine) {
      return new LinkButtonViewHolder(context, tradeEngine, LinkButtonComponent.class);
    }
  };

  private ViewGroup layout;
  private TUrlImageView iconView;
  private TextView textView;

  public LinkButtonViewHolder(@NonNull Context context, LazTradeEngine tradeEngine, Class componentClass) {
    super(context, tradeEngine, componentClass);
  }

  @Override
  protected final View createView(@Nullable ViewGroup parent) {
    return inflater.inflate(R.layout.laz_logistics_component_parcel_link_button, parent, false);
  }

  @Override
  protected final void initView(@NonNull View view) {
    layout = (ViewGroup) view.findViewById(R.id.layout_laz_logistics_link_button);
    iconView = (TUrlImageView) view.findViewById(R.id.iv_laz_logistics_link_button_icon);
    textView = (TextView) view.findViewById(R.id.tv_laz_logistics_link_button_text);
  }

  @Override
  protected final void onBindData(Object data) {
    LinkButtonComponent component = (LinkButtonComponent)data;

    // With an empty link the listener is cleared, so a tap does nothing and no click event is
    // tracked.
    if (!TextUtils.isEmpty(component.getLink())) {
      layout.setOnClickListener(this);
    } else {
      layout.setOnClickListener(null);
    }

    String icon = component.getIcon();
    if (TextUtils.isEmpty(icon)) {
      iconView.setVisibility(View.GONE);
    } else {
      iconView.setImageUrl(icon);
      iconView.setVisibility(View.VISIBLE);
    }

    String text = component.getText();
    text = TextUtils.isEmpty(text) ? "" : text;
    textView.setText(text);

    // customize style
    if (2 == component.getBizType()) {
      textView.getPaint().setFakeBoldText(false);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
      layout.setBackground(null);
    } else {
      textView.getPaint().setFakeBoldText(true);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
      layout.setBackgroundResource(R.drawable.laz_bg_logistics_link_button);
    }

    // track expose event
    if (1 == component.getBizType()) {
      eventCenter.postQueued(TrackEvent.Builder.create(getPageTrackKey(), 55010).build());
    }
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    // The id check ties the click to the layout that onBindData registered.
    if (R.id.layout_laz_logistics_link_button == id) {
      LogisticsRouter router = engine.getRouter(LogisticsRouter.class);
      // The cast relies on data holding the LinkButtonComponent from the last bind.
      router.openUrl(context, null, ((LinkButtonComponent)data).getLink());

      // track click event
      if (1 == ((LinkButtonComponent)data).getBizType()) {
        eventCenter.postQueued(TrackEvent.Builder.create(getPageTrackKey(), 55011).build());
      } else if (2 == ((LinkButtonComponent)data).getBizType()) {
        eventCenter.postQueued(TrackEvent.Builder.create(getPageTrackKey(), 55009).build());
      }
    }
  }
}
