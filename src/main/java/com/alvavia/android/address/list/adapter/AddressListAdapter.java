/*
 * Holds an in-memory list of UserAddress items and feeds it to a RecyclerView. It creates one
 * AddressViewHolder per row and binds each row with the shared listener and the clickable flag
 * given at construction. Callers replace the whole list with setAddresses, swap one entry with
 * replaceAddress or drop one with removeAddress, and each change calls the matching notify method
 * so the list redraws. The listener interface carries row actions raised by the holder back to the
 * caller.
 */
package com.alvavia.android.address.list.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.address.list.adapter.viewholder.AddressViewHolder;
import com.alvavia.android.address.list.model.dto.UserAddress;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter {

  /**
   * Passed into every bind, so replacing it affects only rows bound after the change.
   */
  private OnAddressListListener listener;
  private final ArrayList addresses = new ArrayList<>();
  /**
   * Fixed at construction; when false, rows get no select listener on their detail area.
   */
  private boolean clickable;

  public AddressListAdapter(OnAddressListListener listener, boolean clickable) {
    this.listener = listener;
    this.clickable = clickable;
  }

  public void setOnAddressListListener(OnAddressListListener addressListListener) {
    listener = addressListListener;
  }

  public final void replaceAddress(UserAddress oldAddress, UserAddress newAddress) {
    // Finds the entry with equals, whereas removeAddress compares address ids; if oldAddress is
    // absent, nothing changes and nothing is notified.
    int indexOf = this.addresses.indexOf(oldAddress);
    if (indexOf >= 0) {
      this.addresses.set(indexOf, newAddress);
      notifyItemChanged(indexOf);
    }
  }

  public final void removeAddress(UserAddress address) {
    Iterator it = this.addresses.iterator();
    while (true) {
      if (it.hasNext()) {
        // Only the first entry whose address id matches is removed; with no match the loop ends
        // without a notify.
        if (TextUtils.equals(((UserAddress) it.next()).getAddressId(), address.getAddressId())) {
          it.remove();
          notifyDataSetChanged();
          break;
        }
      } else {
        break;
      }
    }
  }

  public final void setAddresses(@NonNull List<UserAddress> list) {
    this.addresses.clear();
    // Copies the caller's elements into this adapter's own list, so later changes to the passed
    // list only show after the next call.
    this.addresses.addAll(list);
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return this.addresses.size();
  }

  @Override
  public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
    ((AddressViewHolder) viewHolder).bind((UserAddress) this.addresses.get(position), this.listener, clickable);
  }

  @Override
  @NonNull
  public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
    return new AddressViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.arise_address_recycler_item_address, null));
  }

  public interface OnAddressListListener {

    void onItemEdit(UserAddress address);

    void onItemDelete(UserAddress address);

    /**
     * click recommend address ok button
     */
    void onItemRecommendOk(UserAddress userAddress);

    /**
     * click recommend address edit button
     */
    void onItemRecommendEdit(UserAddress userAddress);

    /**
     * select this address.
     */
    void onItemSelect(UserAddress userAddress);

  }
}
