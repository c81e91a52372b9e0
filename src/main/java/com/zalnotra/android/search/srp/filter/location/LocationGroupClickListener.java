/*
 * Click listener for a top-level group tag. It holds the view and the group bean, and on each tap
 * passes the tapped view and that group to the presenter's onGroupSelected.
 */
package com.zalnotra.android.search.srp.filter.location;

import android.view.View;

import com.zalnotra.android.search.srp.filter.bean.LocationFilterGroupBean;

final class LocationGroupClickListener implements View.OnClickListener {

    final LasSrpFilterLocationView view;
    final LocationFilterGroupBean.LocationGroup group;

    LocationGroupClickListener(LasSrpFilterLocationView view, LocationFilterGroupBean.LocationGroup group) {
        this.view = view;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        view.getPresenter().onGroupSelected(v, group);
    }
}
