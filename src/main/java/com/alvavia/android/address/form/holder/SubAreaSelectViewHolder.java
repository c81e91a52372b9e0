/*
 * Shows a sub-area selection field in the address form. Binding fills in the component's
 * placeholder and value, and draws a state label. A tap opens the location-tree page for the
 * component's country and stashes the component in the router under 2001. When a new area level
 * list arrives through onAreaLevelListChanged, the holder writes it into the component, rebuilds
 * the shown value with parseValue and posts queued event 1001. initView must have found the views
 * before binding or clicks, since bindLabels, clearLabel and the click handler use them.
 */
package com.alvavia.android.address.form.holder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvavia.android.address.form.component.SubAreaSelectComponent;
import com.alvavia.android.address.form.component.entity.AreaLevelInfo;
import com.alvavia.android.address.form.parser.router.AddressRouter;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.Map;

public final class SubAreaSelectViewHolder extends AddressViewHolder
    implements View.OnClickListener, SubAreaSelectComponent.OnSubAreaChangedListener {

  private FontTextView provinceNameView;

  private FontTextView labelHintView;

  private RelativeLayout container;

  /**
   * Styles the hint from the component's label map for the given type. Key 1 shows a plain hint on
   * the normal input background. Key 2 shows an error background with promotion-coloured text. Key
   * 3 shows link-coloured text, even when that text is empty. Empty text for keys 1 or 2 clears
   * the label, as does a null or empty map, and other keys are ignored. When there are several
   * entries, each later one overwrites the earlier styling.
   */
  private void bindLabels(int type) {
    Map<Integer, String> labels = ((SubAreaSelectComponent) data).parseLabelText(type);
    if (labels == null || labels.isEmpty()) {
      clearLabel();
      return;
    }
    for (Map.Entry<Integer, String> attr : labels.entrySet()) {
      Integer key = attr.getKey();
      String value = attr.getValue();
      // key is an Integer that is unboxed for the comparison, so a null key would throw
      // NullPointerException.
      if (key == 1) {
        if (TextUtils.isEmpty(value)) {
          clearLabel();
        } else {
          container.setBackgroundResource(R.drawable.arise_address_selector_field_input);
          labelHintView.setTextColor(context.getResources().getColor(R.color.colour_tertiary_info));
          labelHintView.setText(value);
          labelHintView.setVisibility(View.VISIBLE);
        }
      } else if (key == 2) {
        if (TextUtils.isEmpty(value)) {
          clearLabel();
        } else {
          container.setBackgroundResource(R.drawable.arise_address_shape_field_input_error);
          labelHintView.setTextColor(context.getResources().getColor(R.color.colour_promotion_info));
          labelHintView.setText(value);
          labelHintView.setVisibility(View.VISIBLE);
        }
      } else if (key == 3) {
        container.setBackgroundResource(R.drawable.arise_address_selector_field_input);
        labelHintView.setTextColor(context.getResources().getColor(R.color.colour_link_info));
        labelHintView.setText(value);
        labelHintView.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Restores the plain select background and sets the hint to GONE, so it takes up no space.
   */
  private void clearLabel() {
    container.setBackgroundResource(R.drawable.arise_address_shape_select_bg);
    labelHintView.setTextColor(context.getResources().getColor(R.color.colour_tertiary_info));
    labelHintView.setText("");
    labelHintView.setVisibility(View.GONE);
  }

  public SubAreaSelectViewHolder(
      @NonNull Context context, LazTradeEngine engine, Class componentClass) {
    super(context, engine, componentClass);
  }

  @Override
  protected final View createView(@Nullable ViewGroup parent) {
    return inflater.inflate(
        R.layout.arise_address_recycler_item_sub_area_select, parent, false);
  }

  @Override
  protected final void onBindData(Object component) {
    SubAreaSelectComponent c = (SubAreaSelectComponent) component;
    provinceNameView.setHint(c.getPlaceholder());
    provinceNameView.setText(c.getValue());
    // Binding always draws the type 1 labels; the click handler later redraws with type 2.
    bindLabels(1);
    ((SubAreaSelectComponent) data).setOnSubAreaChangedListener(this);
  }

  @Override
  protected final void initView(@NonNull View rootView) {
    container = rootView.findViewById(R.id.ll_select_sub_area);
    provinceNameView = rootView.findViewById(R.id.tv_province_name);
    labelHintView = rootView.findViewById(R.id.tv_label_hint);
    container.setOnClickListener(this);
  }

  @Override
  public final void onAreaLevelListChanged(ArrayList<AreaLevelInfo> areaLevelList) {
    // A null or empty list leaves the component value and the text view unchanged, and no event is
    // posted.
    if (areaLevelList == null || areaLevelList.isEmpty()) {
      return;
    }
    ((SubAreaSelectComponent) data).updateAreaLevelList(areaLevelList);
    // The value is recomputed from the updated list, then stored and shown, so the component and
    // the view agree before event 1001 is posted.
    String orderString = ((SubAreaSelectComponent) data).parseValue();
    ((SubAreaSelectComponent) data).setValue(orderString);
    provinceNameView.setText(orderString);
    engine
        .getEventCenter()
        .postQueued(
            LazEvent.Builder.of(1001, engine.getContext())
                .setData(data)
                .build());
  }

  @Override
  public void onClick(View v) {
    // Only the container registers this holder as its click listener, and this check ignores any
    // other view.
    if (v.getId() == R.id.ll_select_sub_area) {
      trackFieldClick(((SubAreaSelectComponent) data).getFieldName());
      Bundle bundle = new Bundle();
      // The tracking fields are added only when a page tracker exists; otherwise the bundle
      // carries only the country and, when present, the list.
      if (pageTracker != null) {
        bundle.putString("pageName", pageTracker.getPageName());
        bundle.putString("scene", pageTracker.getFromScene());
        bundle.putString("createType", pageTracker.getCreateType());
      }
      // 启动二级行政级别选择页面
      AddressRouter router = engine.getRouter(AddressRouter.class);
      Context context = this.context;
      SubAreaSelectComponent data = (SubAreaSelectComponent) this.data;
      // The component is stashed under 2001, the same number passed to dispatch as the request
      // code.
      router.STASH.put(2001, data);
      // The form's country: the location tree lists that country's areas.
      bundle.putString("countryCode", data.getCountryCode());
      ArrayList<AreaLevelInfo> subAreaList = data.getAreaLevelList();
      // A null or empty list sends no subAreaList key at all.
      if (subAreaList != null && !subAreaList.isEmpty()) {
        bundle.putParcelableArrayList("subAreaList", subAreaList);
      }

      router.dispatch(
          context,
          bundle,
          "shopapp://native.m.shop.example/address_location_tree",
          2001);
      // The slide-in transition is applied only when the context is an Activity, right after the
      // dispatch.
      if (context instanceof Activity) {
        ((Activity) context)
            .overridePendingTransition(
                R.anim.arise_address_anim_slide_in_bottom, R.anim.arise_address_anim_hold);
      }
      // After opening the picker, the label is redrawn from the type 2 texts.
      bindLabels(2);
    }
  }

  /**
   * Shared factory that builds one SubAreaSelectViewHolder bound to SubAreaSelectComponent per
   * call.
   */
  public static final ViewHolderFactory<View, SubAreaSelectComponent, SubAreaSelectViewHolder>
      FACTORY =
          new ViewHolderFactory<View, SubAreaSelectComponent, SubAreaSelectViewHolder>() {
            @Override
            public final SubAreaSelectViewHolder createViewHolder(
                Context context, LazTradeEngine engine) {
              return new SubAreaSelectViewHolder(context, engine, SubAreaSelectComponent.class);
            }
          };
}
