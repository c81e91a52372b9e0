/*
 * Reports recording as a mission named "record". startRecord turns on compositor and
 * face-detection stats and starts the mission, and stopRecord finishes it as successful, so the
 * two must be called in that order.
 */
package com.zalnotra.android.videoproduction.tracking;

import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.tracking.DefaultTixelMission;
import com.taobao.taopai.tracking.MediaRecorderTracker;
import com.taobao.taopai.tracking.TixelMission;

public class MediaRecorderTrackerImpl implements MediaRecorderTracker {

    private static final String ACTION_RECORD = "record";

    private TixelMission mTixelMission;

    public MediaRecorderTrackerImpl(SessionClient sessionClient) {
        // Each instance gets its own mission from the session's bootstrap.
        mTixelMission = sessionClient.getBootstrap().createMissionTracker(sessionClient);
    }

    @Override
    public void startRecord() {
        mTixelMission.enableCompositorStats();
        mTixelMission.enableFaceDetectStats();
        mTixelMission.start(ACTION_RECORD);

    }

    @Override
    public void stopRecord() {

        ((DefaultTixelMission) mTixelMission).finish(ACTION_RECORD, true, null, null);
    }

    @Override
    public void onError(Throwable parent) {

    }
}
