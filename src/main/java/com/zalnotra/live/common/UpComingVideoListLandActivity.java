package com.zalnotra.live.common;

import android.content.Intent;

import com.android.alibaba.ip.PatchSupport;
import com.android.alibaba.ip.runtime.IncrementalChange;
import com.zalnotra.android.utils.UriBuilder;

public class UpComingVideoListLandActivity extends FansLiveLandActivity {

    public static volatile IncrementalChange incrementalChange;
    @Override
    protected Intent getFansLiveActivityIntent() {
        if (incrementalChange != null && PatchSupport.isSupported(incrementalChange, 39079)) {
            return (Intent) incrementalChange.dispatch(39079, new Object[]{this});
        }
        Intent intent = new Intent();
        UriBuilder uriBuilder = UriBuilder.create()
                .scheme("http")
                .authority("native.m.marketplace.example")
                .path("/liveChannel/upcomingList/sub");
        intent.setAction("com.zalnotra.wireless.action.navigator.INTERNAL_NAVIGATION");
        intent.addCategory("com.zalnotra.wireless.category.navigator.INTERNAL_NAVIGATION");
        intent.setPackage(getPackageName());
        intent.setData(uriBuilder.build());
        // Extras are copied only when both the launching intent and its extras bundle are
        // non-null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        return intent;
    }
}
