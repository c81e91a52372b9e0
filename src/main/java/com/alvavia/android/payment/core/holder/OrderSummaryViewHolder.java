/*
 * Renders an order summary component as a vertical list inside one container: a divider line, then
 * one inflated row per summary item. The last row is styled as the total. createView inflates the
 * outer layout, initView finds the container, and onBindData rebuilds every child on each bind, so
 * views are never reused between binds.
 */
package com.alvavia.android.payment.core.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvavia.android.payment.core.component.OrderSummaryComponent;
import com.alvavia.android.payment.core.mode.entity.SummaryItem;
import com.alvavia.android.payment.widget.LinearLayoutContainer;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.AbsCommonDxViewHolder;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.android.utils.SafeParseUtil;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.List;

public final class OrderSummaryViewHolder extends AbsCommonDxViewHolder {

  /**
   * Creates a holder tied to OrderSummaryComponent from the given context and engine.
   */
  public static final ViewHolderFactory<View, OrderSummaryComponent, OrderSummaryViewHolder> FACTORY = new ViewHolderFactory() {
    @Override
    public AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine engine) {
      return new OrderSummaryViewHolder(context, engine, OrderSummaryComponent.class);
    }
  };

  /**
   * Set in initView; onBindData writes to it without a null check.
   */
  private LinearLayoutContainer summaryContainer;

  public OrderSummaryViewHolder(@NonNull Context context,
                                LazTradeEngine engine,
                                Class containerClass) {
    super(context, engine, containerClass);
  }

  @Override
  protected View createView(@Nullable ViewGroup parent) {
    return inflater.inflate(R.layout.component_payment_order_summary, parent, false);
  }

  @Override
  protected void initView(@NonNull View itemView) {
    summaryContainer = itemView.findViewById(R.id.lnr_order_summary_container);
  }

  @Override
  protected void onBindData(Object data) {
    OrderSummaryComponent orderSummaryComponent = (OrderSummaryComponent) data;
    // The return comes before removeAllViews, so a null component or an empty item list leaves the
    // rows from the previous bind on screen.
    if (orderSummaryComponent == null || orderSummaryComponent.getSummaryItems() == null || orderSummaryComponent.getSummaryItems().isEmpty()) {
      return;
    }

    // Clearing first stops rows from piling up when the same holder is bound again.
    summaryContainer.removeAllViews();

    //add divider line
    View lineView = new View(context);
    // The height of 1 is in raw pixels, so the line stays one pixel thick at any screen density.
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, 1);
    lineView.setBackgroundColor(context.getResources().getColor(R.color.colour_tertiary_info));
    summaryContainer.addLayoutChild(lineView, lp);

    LinearLayout.LayoutParams summaryLp = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    List<SummaryItem> summaryItems = orderSummaryComponent.getSummaryItems();
    if (summaryItems != null) {
      // An index loop is used because i sets each row's tag and decides which row is the last.
      for (int i = 0; i < summaryItems.size(); i++) {
        SummaryItem item = summaryItems.get(i);
        if (item == null) {
          continue;
        }
        // isLast compares against the full list size, so a null final entry means no row gets
        // total styling; with three items and the third null, rows 0 and 1 stay plain.
        boolean isLast = (i + 1) == summaryItems.size();
        // Inflated with no parent, so the row's root layout params are dropped and summaryLp
        // supplies them when the row is added.
        View summaryView = inflater.inflate(R.layout.item_payment_order_summary,
            null);
        FontTextView titleTextView = summaryView.findViewById(
            R.id.payment_item_order_summary_title);
        FontTextView valueTextView = summaryView.findViewById(
            R.id.payment_item_order_summary_value);

        String title = item.title;
        // A non-empty tail is appended after a space; title "Subtotal" with tail "(2 items)" shows
        // "Subtotal (2 items)".
        if (!TextUtils.isEmpty(item.tail)) {
          title = title + " " + item.tail;
        }
        titleTextView.setText(title);
        valueTextView.setText(item.value);
        if (!TextUtils.isEmpty(item.valueColor)) {
          // Only a non-empty valueColor is parsed, with the black text color given as the default
          // argument.
          valueTextView.setTextColor(SafeParseUtil.parseColor(item.valueColor,
              summaryView.getResources().getColor(R.color.arise_payment_text_black)));
        }
        // The last row's size, typeface and promotion color are applied after the valueColor step,
        // so they override it.
        if (isLast) {
          valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                  context.getResources().getDimension(R.dimen.fontsize_content_large));
          valueTextView.setTypeface(
              FontHelper2.loadTypeface(context, 5, null));
          valueTextView.setTextColor(context.getResources().getColor(R.color.colour_fill_promotion));
        }

        // The tag is the item's index in the list, so skipped null items leave gaps in the tag
        // numbers.
        summaryView.setTag(i);
        summaryContainer.addLayoutChild(summaryView, summaryLp);
      }
      summaryContainer.requestLayout();
      summaryContainer.invalidate();
    }
  }
}
