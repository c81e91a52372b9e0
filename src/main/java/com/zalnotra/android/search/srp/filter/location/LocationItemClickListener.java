/*
 * Click listener for a bottom-level item tag. It keeps the view and the item bean, and forwards
 * each tap, with the tapped view, to the presenter's onItemSelected.
 */
package com.zalnotra.android.search.srp.filter.location;

import android.view.View;

import com.zalnotra.android.search.srp.filter.bean.LocationFilterGroupBean;

final class LocationItemClickListener implements View.OnClickListener {

    final LasSrpFilterLocationView view;
    final LocationFilterGroupBean.Item item;

    LocationItemClickListener(LasSrpFilterLocationView view, LocationFilterGroupBean.Item item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        view.getPresenter().onItemSelected(v, item);
    }
}
