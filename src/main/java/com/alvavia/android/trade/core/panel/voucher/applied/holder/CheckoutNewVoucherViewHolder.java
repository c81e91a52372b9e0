/*
 * Binds one voucher item to a long voucher card and its selection checkbox. bind first writes
 * page, tracking and position keys into the item's originalJson map and passes that map to the
 * card view. It then sets the checkbox to hidden, enabled or disabled from the item's checkbox
 * info. Clicks on an enabled box are forwarded to the listener given through
 * setCheckChangedListener.
 */
package com.alvavia.android.trade.core.panel.voucher.applied.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.alvavia.android.trade.core.mode.entity.AppliedDetails;
import com.alvavia.android.trade.core.panel.voucher.applied.GroupVoucherMode;
import com.alvavia.android.trade.core.panel.voucher.applied.OnVoucherCheckChangedListener;
import com.alvavia.android.trade.core.panel.voucher.applied.VoucherListItem;
import com.zalnotra.android.component.voucher.view.LongVoucherCardView;
import com.zaldelio.android.R;

/**
 * Shows one voucher card together with its selection checkbox.
 */
public class CheckoutNewVoucherViewHolder extends VoucherViewHolder {
    private CheckBox checkBox;
    public LongVoucherCardView voucherCardView;
    /**
     * Read when a click happens rather than at bind time, so a listener set after bind still gets
     * clicks; while it is null, clicks are dropped.
     */
    private OnVoucherCheckChangedListener changeListener;

    public CheckoutNewVoucherViewHolder(@NonNull View viewIn) {
        super(viewIn);
        this.checkBox = viewIn.findViewById(R.id.ckb_laz_trade_voucher_applied_item_select);
        this.voucherCardView = viewIn.findViewById(R.id.laz_trade_voucher_applied_new);
    }

    @Override
    public final void bind(VoucherListItem modeSource, int position) {
        // Only GroupVoucherMode items may reach this holder; any other item type fails this cast.
        GroupVoucherMode mode = (GroupVoucherMode) modeSource;
        mode.originalJson.put("pageName","checkout");
        // spmc is written only for SELLER and CATAGORY groups; for any other group type the map
        // keeps whatever spmc it already had.
        if(TextUtils.equals("SELLER",modeSource.getGroupType())){
            mode.originalJson.put("spmc","store_coupon_panel");
        }else if(TextUtils.equals("CATAGORY",modeSource.getGroupType())){
            mode.originalJson.put("spmc","platform_coupon_panel");
        }
        // Position is stored as a string, so position 3 becomes "3".
        mode.originalJson.put("placement_sequence",""+position);
        mode.originalJson.put("storedGroupId", modeSource.getGroupId());
        voucherCardView.bindData(position,mode.originalJson);
        AppliedDetails.Checkbox checkboxInfo = mode.getCheckBox();
        if (checkboxInfo == null) {
            checkBox.setVisibility(View.GONE);
            checkBox.setOnCheckedChangeListener(null);
        } else {
            checkBox.setVisibility(View.VISIBLE);
            if (checkboxInfo.enable) {
                checkBox.setBackground(checkBox.getContext().getResources().getDrawable(R.drawable.laz_trade_checkbox_button));
                // Sets the box from the data on each bind, so a recycled view does not show the
                // previous item's state.
                checkBox.setChecked(checkboxInfo.selected);
                // Reads isChecked() after the click has toggled it, so the listener gets the new
                // state. The click listener set here is cleared when the holder is rebound in the
                // disabled branch.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (changeListener != null) {
                            // position is the value captured at bind time, not re-read at click
                            // time.
                            changeListener.onCheckChanged(mode.getGroupType(), mode.getGroupId(), position, checkBox.isChecked(), mode.getVoucherId());
                        }
                    }
                });

            } else {
                // In this branch only the background shows the selected flag; setChecked is not
                // called.
                checkBox.setBackgroundResource(checkboxInfo.selected ? R.drawable.laz_trade_cbx_selected_disable : R.drawable.laz_trade_cbx_unselected_disable);
                checkBox.setOnClickListener(null);
            }
        }
    }

    public final void setCheckChangedListener(OnVoucherCheckChangedListener listener) {
        this.changeListener = listener;
    }

}
