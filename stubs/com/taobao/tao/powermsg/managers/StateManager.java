// Stand-in for the PowerMsg subscription state (com.taobao.tao.powermsg.managers.StateManager): e() tells
// whether a topic of a business is subscribed now.
package com.taobao.tao.powermsg.managers;

import com.taobao.tao.powermsg.common.PowerMsgService;

public class StateManager {
    public static boolean e(int bizCode, String topic, String channel) {
        return PowerMsgService.getImpl().isSubscribed(bizCode, topic);
    }
}
