package com.zalnotra.android.logistics;

import androidx.fragment.app.Fragment;

import com.zalnotra.android.logistics.parcel.LazDeliveryParcelFragment;

/**
 * The parcel (package detail) page: hosts the delivery parcel fragment the way the delivery detail page hosts its own
 * (extras and link parameters as the fragment's arguments, the fragment's track values as the page's UT properties).
 */
public class LazLogisticsActivity extends LazDeliveryDetailActivity {

    @Override
    public String getPageName() {
        return "package_detail";
    }

    @Override
    public String getPageSpmB() {
        return "package_detail";
    }

    /**
     * Only the hosted fragment and page names differ; argument building and tracking come from
     * LazDeliveryDetailActivity.
     */
    @Override
    protected Fragment newPageFragment() {
        return new LazDeliveryParcelFragment();
    }
}
