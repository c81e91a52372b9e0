/*
 * Shows a vertical list of a user's delivery addresses and reports a tap on a selectable one.
 * replaceItems copies a non-empty list into the backing list and rebinds every row.
 * onBindViewHolder fills a DeliveryAddressViewHolder and attaches a fresh AddressClickListener,
 * which reads the package-visible callback field when tapped. Rows whose disable-selected value is
 * "true" show their texts disabled, and rows with showExp set reveal the disable layout.
 */
package com.alvavia.android.address.provider.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.address.list.model.dto.UserAddress;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送地址列表
 */
public class DeliveryListAdapter extends RecyclerView.Adapter {

    /**
     * Raw list of UserAddress objects; getList returns this same list, so a caller that changes it
     * changes the adapter's data without any notify call.
     */
    private ArrayList items = new ArrayList();
    /**
     * Package-visible so AddressClickListener can read it; while null, taps are ignored.
     */
    OnSelectDeliveryAddressCallback callback;

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<UserAddress> getList() {
        return items;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        DeliveryAddressViewHolder viewHolder = (DeliveryAddressViewHolder)holder;
        UserAddress item = (UserAddress)items.get(i);
        viewHolder.bind(item);
        // A new listener is attached on every bind because recycled holders move between rows;
        // each listener captures only this row's item.
        viewHolder.itemView.setOnClickListener(new AddressClickListener(this, item));
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Inflating with a null parent drops the layout params of the XML root, so width and
        // height are set explicitly on the next line.
        View itemView = inflater.inflate(R.layout.arise_address_recycler_item_delivery_address,
                null);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new DeliveryAddressViewHolder(itemView);
    }


    public void setOnSelectDeliveryAddressCallback(final OnSelectDeliveryAddressCallback
                                                            onSelectDeliveryAddressCallback) {
        callback = onSelectDeliveryAddressCallback;
    }

    public final void replaceItems(ArrayList<UserAddress> addressList) {
        // A null or empty list keeps the current rows instead of clearing them.
        if (addressList == null || addressList.isEmpty()) {
            return;
        }

        items.clear();
        items.addAll(addressList);
        notifyDataSetChanged();
    }

    public interface OnSelectDeliveryAddressCallback {
        void onSelectAddress(UserAddress address);
    }

    public static final class DeliveryAddressViewHolder extends RecyclerView.ViewHolder {

        FontTextView tvDetailAddress;
        FontTextView tvLocationTree;
        FontTextView tvCountryName;
        LinearLayout disableLayout;

        public final void bind(UserAddress item) {
            // Both branches set visibility so a recycled holder never keeps the previous row's
            // state.
            if (item.isShowExp()) {
                disableLayout.setVisibility(View.VISIBLE);
            } else {
                disableLayout.setVisibility(View.GONE);
            }
            // Only the exact string "true" disables the texts, while AddressClickListener needs
            // exactly "false" to allow a tap; any other value shows enabled text that still
            // ignores taps.
            if (TextUtils.equals("true", item.getDisableSelected())) {
                tvCountryName.setEnabled(false);
                tvDetailAddress.setEnabled(false);
                tvLocationTree.setEnabled(false);
            } else {
                tvCountryName.setEnabled(true);
                tvDetailAddress.setEnabled(true);
                tvLocationTree.setEnabled(true);
            }

            this.tvDetailAddress.setText(item.getFullAddress());
            this.tvLocationTree.setText(item.getPostCodeLocationTree());
            this.tvCountryName.setText(item.getCountryName());


        }

        public DeliveryAddressViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDetailAddress = itemView.findViewById(R.id.tv_detail_address);
            tvLocationTree = itemView.findViewById(R.id.tv_location_tree);
            tvCountryName = itemView.findViewById(R.id.tv_country_name);
            disableLayout = itemView.findViewById(R.id.item_disable);
        }
    }
}
