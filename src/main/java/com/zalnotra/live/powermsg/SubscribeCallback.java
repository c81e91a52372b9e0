package com.zalnotra.live.powermsg;

import com.zalnotra.live.sdk.TBLiveRuntime;
import com.taobao.tao.powermsg.common.PowerMsgCallback;

import java.util.Map;

/**
 * Result of a room topic subscription: code 1000 is success; either way the result is logged
 * with the topic.
 */
final class SubscribeCallback implements PowerMsgCallback {

    final String topic;
    final PowerMessageService.TopicListener listener;

    SubscribeCallback(String topic, PowerMessageService.TopicListener listener) {
        this.topic = topic;
        this.listener = listener;
    }

    /**
     * Only the code decides the logged outcome. The data, the args and the stored listener are not
     * used here.
     */
    @Override
    public void onResult(int code, Map<String, Object> data, Object... args) {
        // 1000 counts as success; any other code is logged as failed with its value.
        TBLiveRuntime.getInstance().getLogAdapter().logInfo("PowerMessageService",
                "subscribe topic:" + topic + (code == 1000 ? " success" : " failed code:" + code));
    }
}
