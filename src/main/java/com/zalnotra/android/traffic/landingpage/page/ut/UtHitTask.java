/*
 * Wraps one analytics hit as a Runnable so it can be queued and sent later. The constructor
 * captures the page, event, properties and spm values, and run() passes them to the tracker's
 * sendUt in a single call.
 */
package com.zalnotra.android.traffic.landingpage.page.ut;

import java.util.Map;

/**
 * UT 上报任务
 */
public final class UtHitTask implements Runnable {

    public final UtHitTracker hitTracker;
    public final String pageName;
    public final int eventId;
    public final int hitType;
    public final Map properties;
    public final String spmCode;
    public final String spmExtra;

    public UtHitTask(String pageName, UtHitTracker hitTracker, int eventId, Map properties, String spmCode, String spmExtra) {
        this.pageName = pageName;
        this.hitTracker = hitTracker;
        this.eventId = eventId;
        // Every task gets hit type 1; the constructor has no parameter to change it.
        this.hitType = 1;
        this.properties = properties;
        this.spmCode = spmCode;
        this.spmExtra = spmExtra;
    }

    @Override
    public void run() {
        hitTracker.sendUt(eventId, spmCode, spmExtra, pageName, properties, hitType);
    }
}
