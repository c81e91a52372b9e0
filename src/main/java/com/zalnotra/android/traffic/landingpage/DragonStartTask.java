/*
 * Runnable that, from any thread, posts the navigation to url onto the main thread, tags it with
 * the entry's event id, starts it, hides the loading view, and releases the landing-page entry.
 * Whether gotoHomeWhenBlocked and releaseLandingPage run at once or 500 ms later depends on the
 * first element of the shared doneFlags array, read only when the posted task actually runs.
 */
package com.zalnotra.android.traffic.landingpage;

import android.content.Context;

import com.zalnotra.nav.Dragon;

final class DragonStartTask implements Runnable {
    final LandingPageManager manager;
    final LandingPageManager.LandingPageInfo pageInfo;
    final String url;
    final Context context;
    /**
     * Single-element array shared with the creator, so a flag set after construction is still seen
     * by the posted task.
     */
    final boolean[] doneFlags;

    DragonStartTask(LandingPageManager manager, LandingPageManager.LandingPageInfo pageInfo, String url, Context context,
                    boolean[] doneFlags) {
        this.manager = manager;
        this.pageInfo = pageInfo;
        this.url = url;
        this.context = context;
        this.doneFlags = doneFlags;
    }

    @Override
    public void run() {
        MainThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                pageInfo.getOriginUri().toString();
                Dragon dragon = Dragon.navigation(context, url);
                dragon.putString("nlp_eventId", pageInfo.getLPUID());
                dragon.start();
                if (doneFlags[0]) {
                    manager.gotoHomeWhenBlocked(manager.enterActivity);
                    manager.releaseLandingPage(pageInfo.id);
                } else {
                    MainThreadUtils.postToMainThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            manager.gotoHomeWhenBlocked(manager.enterActivity);
                            manager.releaseLandingPage(pageInfo.id);
                        }
                    }, 500);
                }
                LandingPageManager.hideLoadingView(manager);
            }
        });
    }
}
