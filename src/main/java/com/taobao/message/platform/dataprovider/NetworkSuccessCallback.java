/*
 * Main-thread network listener that, when the result code is 200, hands its pending message list
 * to MessageDataProvider.onMessagesRecalled; it ignores any other code.
 */
package com.taobao.message.platform.dataprovider;

import com.taobao.message.kit.network.MainThreadResultListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * network success task callback for delete messages
 */
final class NetworkSuccessCallback implements MainThreadResultListener{
    final List pendingList;
    final MessageDataProvider provider;
    NetworkSuccessCallback(MessageDataProvider provider, ArrayList list){
        this.provider = provider;
        this.pendingList = list;
    }
    @Override
    public void onResult(int ret, Map<String, Object> map) {
        // Only exactly 200 counts, so a 201 or 204 takes no action.
        if(ret == 200) {//success
            MessageDataProvider.onMessagesRecalled(this.provider,pendingList);
        }
    }
}
