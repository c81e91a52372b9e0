/*
 * Forwards a tap on one recommendation row to the adapter's listener, which is read at click time,
 * and passes the row's address; nothing happens while no listener is set.
 */
package com.alvavia.android.address.form.search.recommend;

import android.view.View;

import com.alvavia.android.address.list.model.dto.UserAddress;

final class ItemClickListener implements View.OnClickListener {
    final RecommendAdapter adapter;
    final UserAddress address;

    ItemClickListener(final RecommendAdapter adapter, final UserAddress address) {
        this.adapter = adapter;
        this.address = address;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(address);
        }
    }
}
