package com.taobao.message.kit.network;

import android.taobao.windvane.cache.g_2;

import com.taobao.message.kit.result.ProtocolResult;
import com.taobao.tao.remotebusiness.IRemoteListener;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;

/**
 * Network operations for requests: async and sync calls, listener notification and event handling.
 */
public interface MtopExecutor {
    void asyncRequest(MtopRequest mtopRequest, Class cls, IRemoteListener iRemoteListener);

    void notifyListener(Map<String, Object> map, ResultListener resultListener);

    void handleEvent(String str, HashMap hashMap);

    ProtocolResult syncRequest(MtopRequest mtopRequest, Class cls, g_2 converter);
}
