/*
 * Starts the landing-page activity from the application context, passing the entry id and event
 * id, then hides the loading view on the main thread. It also records the entry id in
 * manager.nlpIds. After 2000 ms, if the id is still there, it queues a resume task. That task
 * checks the id again and, 100 ms later, calls gotoHomeWhenBlocked on the entering activity only
 * if the id remains.
 */
package com.zalnotra.android.traffic.landingpage;

import android.content.Intent;

import com.zalnotra.android.common.LazGlobal;

import java.util.Objects;

final class LandingActivityLaunchTask implements Runnable {
    final LandingPageManager manager;
    final LandingPageManager.LandingPageInfo pageInfo;

    LandingActivityLaunchTask(LandingPageManager manager, LandingPageManager.LandingPageInfo pageInfo) {
        this.manager = manager;
        this.pageInfo = pageInfo;
    }

    @Override
    public void run() {
        Intent intent = new Intent(LazGlobal.application, LazadaLandingPageActivity.class);
        // Starting an activity from the application context rather than from an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("landingpage_info_id", pageInfo.id);
        intent.putExtra("nlp_eventId", pageInfo.getLPUID());
        intent.putExtra("extra_external", true);
        LazGlobal.application.startActivity(intent);
        MainThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                LandingPageManager.hideLoadingView(manager);
            }
        });
        manager.nlpIds.add(pageInfo.id);
        long delay = 2000;
        MainThreadUtils.postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                // Each stage re-checks nlpIds, so removing the id at any point before a stage runs
                // cancels the rest of the chain.
                if (manager.nlpIds.contains(pageInfo.id)) {
                    LandingPageManager.enqueueResumeTask(manager, new Runnable() {
                        @Override
                        public void run() {
                            if (manager.nlpIds.contains(pageInfo.id)) {
                                MainThreadUtils.postToMainThreadDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (manager.nlpIds.contains(pageInfo.id)) {
                                            manager.gotoHomeWhenBlocked(manager.enterActivity);
                                        }
                                    }
                                }, 100);
                            }
                        }
                    });

                }
            }
        }, delay);
        Objects.toString(pageInfo);
    }
}
