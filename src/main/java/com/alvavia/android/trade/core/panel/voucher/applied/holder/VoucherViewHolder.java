package com.alvavia.android.trade.core.panel.voucher.applied.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.trade.core.panel.voucher.applied.VoucherListItem;

/**
 * Base holder for the rows of the applied voucher list; binds one item to its view.
 */
public abstract class VoucherViewHolder extends RecyclerView.ViewHolder {

    public VoucherViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * position is the adapter position of the row; subclasses cast modeSource to their own item
     * type.
     */
    public abstract void bind(VoucherListItem modeSource, int position);
}
