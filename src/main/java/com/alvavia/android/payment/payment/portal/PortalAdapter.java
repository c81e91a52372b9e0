/*
 * RecyclerView adapter that shows a list of PortalModel rows. Each model's own view type picks the
 * layout and the PortalViewHolder subclass, and bind then fills that holder from the model. The
 * listener given to the constructor goes only to item and input holders, which report clicks and
 * confirmed phone numbers through it. The list is kept by reference, not copied.
 */
package com.alvavia.android.payment.payment.portal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.payment.payment.portal.model.PortalModel;
import com.alvavia.android.payment.payment.portal.viewholder.PortalDiscountViewHolder;
import com.alvavia.android.payment.payment.portal.viewholder.PortalInputViewHolder;
import com.alvavia.android.payment.payment.portal.viewholder.PortalItemViewHolder;
import com.alvavia.android.payment.payment.portal.viewholder.PortalTitleViewHolder;
import com.alvavia.android.payment.payment.portal.viewholder.PortalViewHolder;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

public final class PortalAdapter extends RecyclerView.Adapter {

    private List<PortalModel> items;
    private Context context;
    private PortalViewHolder.OnPortalItemListener listener;

    /**
     * Before storing the list, removes the first model whose view type is 5 (VIEW_TYPE_DISCOUNT)
     * from the caller's own list; later discount models stay. Example: [title, discount, item,
     * discount] becomes [title, item, discount].
     */
    public PortalAdapter(Context context, ArrayList<PortalModel> items, PortalViewHolder.OnPortalItemListener listener) {
        this.context = context;
        if (!CollectionUtils2.isEmpty(items)) {
            // 移除第一个折扣项
            PortalModel itemToRemove = null;
            for(PortalModel item : items) {
                if (item.getViewType() == 5) {
                    itemToRemove = item;
                    break;
                }
            }
            if (itemToRemove != null) {
                items.remove(itemToRemove);
            }
        }
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The model's constant is used directly as the view type, so onCreateViewHolder needs a
        // branch for every type the list can hold.
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder built in onCreateViewHolder extends
        // PortalViewHolder.
        PortalViewHolder portalViewHolder = (PortalViewHolder) holder;
        portalViewHolder.bind(items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PortalViewHolder holder = null;
        // Inflated against the list, so each row's root keeps its own (full) width.
        if (  PortalModel.VIEW_TYPE_TITLE == viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_portal_title, parent, false);
            holder = new PortalTitleViewHolder(itemView);
        } else if (PortalModel.VIEW_TYPE_ITEM == viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_payment_portal_item, parent, false);
            holder = new PortalItemViewHolder(itemView);
            // Only item and input rows get the listener; the discount branch returns straight away
            // without one, and title rows never receive it.
            holder.setListener(listener);
        } else if (PortalModel.VIEW_TYPE_INPUT == viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_payment_portal_input, parent, false);
            holder = new PortalInputViewHolder(itemView);
            holder.setListener(listener);
        } else if (PortalModel.VIEW_TYPE_DISCOUNT == viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_payment_portal_discount, parent, false);
            return new PortalDiscountViewHolder(itemView);
        }
        return holder;
    }
}
