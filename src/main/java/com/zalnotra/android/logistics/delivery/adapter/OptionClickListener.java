/*
 * Forwards a click on a parcel option row to the adapter's item click listener. The listener is
 * read at click time, so one set after binding is still called, and the click does nothing when
 * none is set.
 */
package com.zalnotra.android.logistics.delivery.adapter;

import android.view.View;

import com.zalnotra.android.logistics.delivery.component.entity.ParcelOptionBean;

final class OptionClickListener implements View.OnClickListener {
    final ParcelReceivedAdapter adapter;

    OptionClickListener(ParcelReceivedAdapter adapter, int position, ParcelOptionBean optionBean) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if(adapter.itemClickListener!=null){
            adapter.itemClickListener.onItemClick();
        }
    }

}
