/*
 * Binds an on/off row to a SwitcherComponent. The label and checkbox show the component's label
 * and checked state, and each toggle is tracked by field name and written back to the component.
 */
package com.alvavia.android.address.form.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvavia.android.address.form.component.SwitcherComponent;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public final class SwitcherViewHolder extends AddressViewHolder implements CompoundButton.OnCheckedChangeListener {

  private CheckBox checkBox;
  private FontTextView labelView;

  /**
   * Every holder it creates uses SwitcherComponent as its data class.
   */
  public static final ViewHolderFactory<View, SwitcherComponent, SwitcherViewHolder> FACTORY = new ViewHolderFactory() {
    @Override
    public final AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine engine) {
      return new SwitcherViewHolder(context, engine, SwitcherComponent.class);
    }
  };

  public SwitcherViewHolder(@NonNull Context context, LazTradeEngine engine,
                            Class<? extends SwitcherComponent> dataClass) {
    super(context, engine, dataClass);
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // The click is tracked before the new state is stored. Names such as "DefaultBilling" or
    // "DefaultShipping" send their matching click events through the base class.
    trackFieldClick(((SwitcherComponent) this.data).getFieldName());
    ((SwitcherComponent) this.data).setChecked(isChecked);
  }

  @Override
  protected final void onBindData(Object data) {
    SwitcherComponent component = (SwitcherComponent) data;
    labelView.setText(component.getLabel());
    // On the first bind no listener is attached yet, so restoring the stored state there is
    // neither tracked nor written back.
    checkBox.setChecked(component.isChecked());
    checkBox.setOnCheckedChangeListener(this);
  }

  @Override
  protected final View createView(@Nullable ViewGroup parent) {
    return this.inflater.inflate(R.layout.arise_address_recycler_item_switcher, parent, false);
  }

  @Override
  protected final void initView(@NonNull View view) {
    labelView = view.findViewById(R.id.tv_label);
    this.checkBox = view.findViewById(R.id.switcher);
  }
}
