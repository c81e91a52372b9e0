/*
 * Keeps ParamsCallback receivers keyed by string and dispatches incoming events to them:
 * registerReceiver stores a receiver under a key, and handleEvent passes the event's map to
 * whichever receiver is stored under that key. Both paths go through synchronized methods, so
 * registration and dispatch on the shared map do not interleave.
 */
package com.zalnotra.msg.msgcompat.connection;

import android.taobao.windvane.cache.g_2;
import android.taobao.windvane.util.d_2;

import com.taobao.message.kit.network.MtopExecutor;
import com.taobao.message.kit.network.ParamsCallback;
import com.taobao.message.kit.network.ResultListener;
import com.taobao.message.kit.result.ProtocolResult;
import com.taobao.tao.remotebusiness.IRemoteListener;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;

public final class AccsConnectionAdapter implements MtopExecutor {
    /**
     * Holds one receiver per key; registering again under the same key replaces the earlier
     * receiver.
     */
    private HashMap receivers = new HashMap();

    private synchronized void onReceive(String key, HashMap hashMap) {
        ParamsCallback receiver = (ParamsCallback) this.receivers.get(key);
        d_2.l(2, "AccsConnectionAdapter", "onReceive: receiverMap: " + this.receivers.hashCode());
        // Events for a key with no receiver are dropped without error.
        if (receiver != null) {
            receiver.onParams(hashMap);
        }
    }

    private synchronized void storeReceiver(String key, ParamsCallback receiver) {
        d_2.l(2, "AccsConnectionAdapter", "registerReceiver: receiverMap: " + this.receivers.hashCode());
        this.receivers.put(key, receiver);
    }

    @Override // com.taobao.message.kit.network.b_2
    public final void asyncRequest(MtopRequest mtopRequest, Class cls, IRemoteListener iRemoteListener) {
    }

    @Override // com.taobao.message.kit.network.b_2
    public final void handleEvent(String key, HashMap hashMap) {
        onReceive(key, hashMap);
    }

    @Override // com.taobao.message.kit.network.b_2
    public final void notifyListener(Map<String, Object> map, ResultListener listener) {
    }

    public final void registerReceiver(String key, ParamsCallback receiver) {
        storeReceiver(key, receiver);
    }

    @Override // com.taobao.message.kit.network.b_2
    public final ProtocolResult syncRequest(MtopRequest mtopRequest, Class cls, g_2 cacheConfig) {
        return null;
    }
}
