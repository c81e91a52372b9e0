/*
 * Shows an item quantity in one of three states. It is hidden when there is no quantity, shows an
 * editor with decrement and increment controls when the quantity is editable, and otherwise shows
 * a read-only prefix and count. The editor's click listeners read actionListener at tap time.
 */
package com.alvavia.android.trade.widget.quantity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvavia.android.trade.core.mode.entity.ItemQuantity;
import com.zaldelio.android.R;

public class ItemQuantityView extends LinearLayout {

  /**
   * Package-private so the click listeners in this package can read it, and may stay null, in
   * which case taps do nothing.
   */
  QuantityActionListener actionListener;

  public final void bindQuantity(ItemQuantity quantity) {
    // INVISIBLE rather than GONE keeps the view's space in the layout.
    if (quantity == null) {
      removeAllViews();
      setVisibility(INVISIBLE);
    } else if (quantity.isEditable()) {
      // Each branch clears the children first, because inflating with attachToRoot true appends,
      // so a rebind would stack layouts.
      removeAllViews();
      setVisibility(VISIBLE);
      View view = LayoutInflater.from(getContext()).inflate(R.layout.laz_trade_view_item_quantity_editor, this, true);
      TextView countTv = (TextView) view.findViewById(R.id.laz_trade_item_quantity_count);
      TextView prefixTv = (TextView) view.findViewById(R.id.iv_laz_trade_item_action_decrement);
      TextView suffixTv = (TextView) view.findViewById(R.id.iv_laz_trade_item_action_increment);
      int min = quantity.getMin(), max = quantity.getMax();
      int val = quantity.getQuantity(), actualVal = quantity.getActualQuantity();
      // An actual quantity of 0 falls back to the displayed one: quantity 3, actual 0, min 1, max
      // 5 gives 3, so both controls are enabled.
      if (actualVal == 0) {
        actualVal = val;
      }
      countTv.setText(String.valueOf(val));
      // Limits use equality on the actual quantity, so a control is disabled only when it sits
      // exactly at min or max. For example, min 1 and actual 1 grays out decrement and removes its
      // listener.
      if (actualVal == min) {
        prefixTv.setOnClickListener(null);
        prefixTv.setTextColor(ContextCompat.getColor(getContext(), R.color.laz_trade_item_quantity_editor_txt_disable));
      } else {
        prefixTv.setTextColor(ContextCompat.getColor(getContext(), R.color.laz_trade_item_quantity_editor_txt_enable));
        prefixTv.setOnClickListener(new DecrementClickListener(this));
      }
      if (actualVal == max) {
        suffixTv.setOnClickListener(null);
        suffixTv.setTextColor(ContextCompat.getColor(getContext(), R.color.laz_trade_item_quantity_editor_txt_disable));
      } else {
        suffixTv.setTextColor(ContextCompat.getColor(getContext(), R.color.laz_trade_item_quantity_editor_txt_enable));
        suffixTv.setOnClickListener(new IncrementClickListener(this));
      }
      countTv.setOnClickListener(new EditorClickListener(this));
    } else {
      removeAllViews();
      setVisibility(VISIBLE);
      View view = LayoutInflater.from(getContext()).inflate(R.layout.laz_trade_view_item_quantity_fixed, this, true);
      TextView prefixTv = (TextView) view.findViewById(R.id.laz_trade_item_quantity_prefix);
      TextView countTv = (TextView) view.findViewById(R.id.laz_trade_item_quantity_count);
      prefixTv.setText(quantity.getQuantityPrefix());
      countTv.setText(String.valueOf(quantity.getQuantity()));
    }
  }

  public ItemQuantityView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * The listener can be set before or after bindQuantity, because taps read the field when they
   * happen.
   */
  public void setActionListener(QuantityActionListener listener) {
    actionListener = listener;
  }

}
