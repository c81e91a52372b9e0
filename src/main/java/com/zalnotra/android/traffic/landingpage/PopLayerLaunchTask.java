/*
 * When the entry's URI is non-blank, reports the activity as resumed to the pop-layer lifecycle
 * manager. It then sends a pop-layer broadcast for that URI under each of two web activity class
 * names.
 */
package com.zalnotra.android.traffic.landingpage;

import android.app.Activity;

import com.alibaba.poplayer.PopLayer;

final class PopLayerLaunchTask implements Runnable {
    final LandingPageManager manager;
    final LandingPageManager.LandingPageInfo pageInfo;
    final Activity activity;

    PopLayerLaunchTask(Activity activity,LandingPageManager.LandingPageInfo pageInfo,LandingPageManager manager) {
        this.manager = manager;
        this.pageInfo = pageInfo;
        this.activity = activity;
    }

    @Override
    public void run() {
        String uriAfterSet = pageInfo.getUri().toString();
        // A blank or whitespace-only URI skips all three calls.
        if(uriAfterSet.trim().length() > 0){
            PopLayer.getReference().getLifecycleManager().onActivityResumed(activity);
            LandingPageManager.sendPopLayerBroadcast(manager, uriAfterSet, activity,"com.zalnotra.android.weex.LazadaWebActivity");
            LandingPageManager.sendPopLayerBroadcast(manager, uriAfterSet, activity,"com.zalnotra.android.lazadarocket.activity.LazadaRocketWebActivity");
        }
    }
}
