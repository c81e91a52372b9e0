/*
 * Callback for the web view first-screen draw detector. On first draw it schedules the follow-up
 * task on the main thread 800 ms later and releases the landing-page session. Its extras tag the
 * detection with the entry's event id.
 */
package com.zalnotra.android.traffic.landingpage;

import android.view.View;

import com.zalnotra.android.rocket.util.WebViewFirstScreenDrawDetector;
import com.zalnotra.android.weex.landingpage.LandingPageSession;

import java.util.HashMap;

final class FirstDrawCallback extends WebViewFirstScreenDrawDetector.BaseDrawCallback {
    final Runnable followUpTask;
    final LandingPageManager.LandingPageInfo pageInfo;

    FirstDrawCallback(Runnable followUpTask, LandingPageManager.LandingPageInfo pageInfo) {
        this.followUpTask = followUpTask;
        this.pageInfo = pageInfo;
    }

    @Override
    public void onFirstScreenDraw(View view, long timestamp) {
        MainThreadUtils.postToMainThreadDelayed(followUpTask, 800);
        LandingPageManager.getInstance();
        LandingPageSession.getInstance().release();
    }

    @Override
    public void onScanComplete() {

    }

    @Override
    public HashMap<String, String> getExtras() {
        // A new map is built on each call, holding only the nlp_eventId entry.
        HashMap<String, String> extras = new HashMap<>();
        extras.put("nlp_eventId", pageInfo.getLPUID());
        return extras;
    }
}
