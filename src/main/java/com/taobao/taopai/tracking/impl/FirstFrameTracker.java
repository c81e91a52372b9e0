package com.taobao.taopai.tracking.impl;

import android.os.SystemClock;

import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.tracking.DefaultTixelMission;

/**
 * Measures the time from markStart to the first frame on the monotonic elapsed clock and reports
 * it in seconds; if markStart was never called, startTime is 0 and the value is the time since
 * boot.
 */
public final class FirstFrameTracker {

    private long startTime;
    
    private DefaultTixelMission reporter;

    /** Set by markStart until the first frame after it is reported. */
    private boolean waitingFirstFrame;
    
    public FirstFrameTracker(SessionClient client) {
        reporter = new DefaultTixelMission(client);
    }
    
    public final void markStart() {
        startTime = SystemClock.elapsedRealtime();
        waitingFirstFrame = true;
    }

    /** Called for each rendered frame: reports the first one after markStart. */
    public final void onFrameComplete() {
        if (waitingFirstFrame) {
            waitingFirstFrame = false;
            reportFirstFrame();
        }
    }
    
    public final void reportFirstFrame() {
        float time = (SystemClock.elapsedRealtime() - startTime);
        // Converts milliseconds to seconds, so 1500 ms is reported as "1.5".
        time = time * 1.0f / 1000f;

        reporter.recordTime("FirstFrame", String.valueOf(time));
    }


}
