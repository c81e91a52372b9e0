/*
 * Lists the delivery options of a shop's delivery-time component. Entries of type "tip" become tip
 * rows and all others become selectable option rows. Option rows call back into selectOption,
 * which marks only the clicked option selected and redraws the whole list.
 */
package com.alvavia.android.trade.shipping.widget.deliverybyshop;

import android.support.v4.media.d_2;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.trade.core.component.DeliveryTimeByShopComponent;
import com.alvavia.android.trade.core.mode.entity.DeliveryOption;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zaldelio.android.R;

import java.util.List;

public final class DeliveryOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private List<DeliveryOption> options;

    public DeliveryOptionAdapter(DeliveryTimeByShopComponent deliveryTimeByShopComponent) {
        this.options = deliveryTimeByShopComponent.getOptions();
    }

    @Override
    public final int getItemCount() {
        List<DeliveryOption> list = this.options;
        return list == null ? 0 : list.size();
    }

    @Override
    public final int getItemViewType(int i) {
        if (CollectionUtils2.isEmpty(this.options)) {
            return super.getItemViewType(i);
        }
        DeliveryOption option = this.options.get(i);
        // Type 2 marks a tip row. A null option or any other type gives 1, and an empty list falls
        // back to the default type.
        return "tip".equals(option == null ? "" : option.type) ? 2 : 1;
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Any type other than 2 gets an option row, which holds this adapter so that its clicks
        // can change the selection.
        if (2 == i) {
            return new DeliveryTipViewHolder(d_2.b(viewGroup, R.layout.laz_item_delivery_option_tip, viewGroup, false));
        }
        View itemView = d_2.b(viewGroup, R.layout.laz_item_delivery_option, viewGroup, false);
        return new DeliveryOptionViewHolder(itemView, this);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof DeliveryTipViewHolder) {
            ((DeliveryTipViewHolder) viewHolder).bind(this.options.get(i));
        } else if (viewHolder instanceof DeliveryOptionViewHolder) {
            ((DeliveryOptionViewHolder) viewHolder).bind(this.options.get(i));
        }
    }

    public final void selectOption(DeliveryOption deliveryOption) {
        // Expects a non-null options list. Every option is cleared before the chosen one is set,
        // and notifyDataSetChanged rebinds all rows so their check boxes match the model.
        for (DeliveryOption option : this.options) {
            option.selected = false;
        }
        deliveryOption.selected = true;
        notifyDataSetChanged();
    }
}
