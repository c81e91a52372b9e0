/*
 * Under the PowerMessageService tag, code 1000 logs as success and any other code is logged with
 * its value. The data and args are not used.
 */
package com.zalnotra.live.powermsg;

import com.zalnotra.live.sdk.TBLiveRuntime;
import com.taobao.tao.powermsg.common.PowerMsgCallback;

import java.util.Map;

/**
 * Result of leaving a room topic; only logged.
 */
final class UnsubscribeCallback implements PowerMsgCallback {

    UnsubscribeCallback() {
    }

    @Override
    public void onResult(int code, Map<String, Object> data, Object... args) {
        TBLiveRuntime.getInstance().getLogAdapter().logInfo("PowerMessageService",
                "unsubscribe " + (code == 1000 ? "success" : "failed code:" + code));
    }
}
