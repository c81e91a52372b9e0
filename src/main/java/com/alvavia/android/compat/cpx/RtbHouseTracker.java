package com.alvavia.android.compat.cpx;

import com.alibaba.fastjson.JSONObject;

/** Reports CPX (conversion) events for RTB House. */
public class RtbHouseTracker extends CpxEventBase {
    /**
     * Not a singleton like the other trackers: each caller makes its own instance.
     */
    public RtbHouseTracker() {
    }

    public void trackRtbEvent(JSONObject params, String cpxScene) {
        sendEvent("rtb_house", params, cpxScene);
    }
}
