/*
 * Renders a parcel's delivery address: the consignee on one line and a detail line built from the
 * address, post code and note, optionally prefixed by a colored tag label. FACTORY creates holders
 * for AddressComponent. createView inflates the layout, initView caches the two text views and
 * onBindData fills them, so initView must have run before binding.
 */
package com.zalnotra.android.logistics.parcel.holder;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalnotra.android.logistics.parcel.component.biz.AddressComponent;
import com.zalnotra.android.logistics.widget.span.RoundedBackgroundSpan;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zaldelio.android.R;

public final class AddressViewHolder extends AbsLazTradeViewHolder {
  /**
   * This factory creates the holder and hands the AddressComponent class to the base holder.
   */
  public static final ViewHolderFactory<View, AddressComponent, AddressViewHolder> FACTORY = new ViewHolderFactory<View, AddressComponent, AddressViewHolder>() {
    @Override
    public final AddressViewHolder createViewHolder(Context context, LazTradeEngine tradeEngine) {
      return new AddressViewHolder(context, tradeEngine, AddressComponent.class);
    }
  };

  private TextView consigneeView;
  private TextView detailView;

  public AddressViewHolder(@NonNull Context context, LazTradeEngine tradeEngine, Class componentClass) {
    super(context, tradeEngine, componentClass);
  }

  @Override
  protected final View createView(@Nullable ViewGroup parent) {
    View addressView = this.inflater.inflate(R.layout.laz_logistics_component_parcel_address, parent, false);
    return addressView;
  }

  @Override
  protected final void initView(@NonNull View view) {
    this.consigneeView = (TextView)view.findViewById(R.id.tv_laz_logistics_address_consignee);
    this.detailView = (TextView)view.findViewById(R.id.tv_laz_logistics_address_detail);
  }

  @Override
  protected final void onBindData(Object data) {
    AddressComponent component = (AddressComponent)data;

    // A null or empty consignee becomes an empty string before it reaches setText.
    String consignee = TextUtils.isEmpty(component.getConsignee()) ? "" : component.getConsignee();
    consigneeView.setText(consignee);

    StringBuilder detailBuilder = new StringBuilder();
    // Parts are joined with ", ", and the post code and note are appended only when non-empty. For
    // address "12 Main St", post code "10110" and no note, the detail is "12 Main St, 10110". With
    // an empty address and a post code, the text starts with ", ".
    String address = TextUtils.isEmpty(component.getAddress()) ? "" : component.getAddress();
    detailBuilder.append(address);
    if (!TextUtils.isEmpty(component.getPostCode())) {
      detailBuilder.append(", ");
      detailBuilder.append(component.getPostCode());
    }
    if (!TextUtils.isEmpty(component.getNote())) {
      detailBuilder.append(", ");
      detailBuilder.append(component.getNote());
    }
    CharSequence detail = detailBuilder.toString();

    String tagKey = component.getTagKey();
    String tagText = component.getTagText();
    // The tag is drawn only when its text is non-empty. The tag key then picks the gradient
    // colors, and any key other than HOME or COLLECTIONPOINT, including null, keeps the work
    // colors set as defaults.
    if (!TextUtils.isEmpty(tagText)) {
      int startColor = ContextCompat.getColor(this.context, R.color.laz_logistics_address_tag_work_start_color);
      int endColor = ContextCompat.getColor(this.context, R.color.laz_logistics_address_tag_work_end_color);
      if ("WORK".equals(tagKey)) {
        startColor = ContextCompat.getColor(this.context, R.color.laz_logistics_address_tag_work_start_color);
        endColor = ContextCompat.getColor(this.context, R.color.laz_logistics_address_tag_work_end_color);
      } else if ("HOME".equals(tagKey)) {
        startColor = ContextCompat.getColor(this.context, R.color.laz_logistics_address_tag_home_start_color);
        endColor = ContextCompat.getColor(this.context, R.color.laz_logistics_address_tag_home_end_color);
      } else if ("COLLECTIONPOINT".equals(tagKey)) {
        startColor = ContextCompat.getColor(this.context, R.color.laz_logistics_address_tag_collection_point_start_color);
        endColor = ContextCompat.getColor(this.context, R.color.laz_logistics_address_tag_collection_point_end_color);
      }

      // The tag text and one space come before the detail, so the span covers exactly the first
      // tagText.length() characters. For tag "HOME" it covers indices 0 to 4, and the space
      // separates the label from the address.
      StringBuilder builder = new StringBuilder(tagText);
      builder.append(" ");
      builder.append(detail);
      String text = builder.toString();

      SpannableString span = new SpannableString(text);
      // The corner radius is half the detail text size in pixels, truncated first: a text size of
      // 29.5px gives 29 / 2 = 14.
      int radius = (int) detailView.getTextSize() / 2;
      int textColor = ContextCompat.getColor(this.context, R.color.laz_logistics_white);
      RoundedBackgroundSpan tagSpan = new RoundedBackgroundSpan(startColor, endColor, textColor, radius);
      // SPAN_EXCLUSIVE_EXCLUSIVE stops the span from growing when text is inserted at its edges.
      span.setSpan(tagSpan, 0, tagText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      detail = span;
    }
    // The detail view gets the plain string when there is no tag, and the spanned text otherwise.
    detailView.setText(detail);
  }
}
