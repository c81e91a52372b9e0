/*
 * Topic listener passed to subscribeTopic for one room; its constructor does not keep the topic,
 * and the class adds no methods.
 */
package com.zalnotra.live.fans.presenter;

import com.zalnotra.live.powermsg.PowerMessageService;

final class TopicMessageListener implements PowerMessageService.TopicListener {

    TopicMessageListener(String topic) {
    }
}
