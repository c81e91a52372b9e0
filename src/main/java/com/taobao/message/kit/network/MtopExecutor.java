/*
 * Contract for MTOP executors with four core operations: async and sync requests, listener
 * notification and event handling. Each default method only forwards to one of them.
 */
package com.taobao.message.kit.network;

import android.taobao.windvane.cache.g_2;

import com.taobao.message.kit.result.ProtocolResult;
import com.taobao.tao.remotebusiness.IRemoteListener;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;

public interface MtopExecutor {
    void asyncRequest(MtopRequest mtopRequest, Class cls, IRemoteListener iRemoteListener);

    void notifyListener(Map<String, Object> map, ResultListener resultListener);

    void handleEvent(String str, HashMap hashMap);

    ProtocolResult syncRequest(MtopRequest mtopRequest, Class cls, g_2 converter);

    // The names callers of other SDK versions use for the same operations.

    /** Sends the request described by the parameter map; the result goes to the listener. */
    default void request(Map<String, Object> params, ResultListener resultListener) {
        // Each map-plus-listener alias, this one included, reaches notifyListener with its
        // arguments unchanged, so all four behave the same.
        notifyListener(params, resultListener);
    }

    default void send(Map<String, Object> params, ResultListener resultListener) {
        notifyListener(params, resultListener);
    }

    default void sendRequest(Map<String, Object> params, ResultListener resultListener) {
        notifyListener(params, resultListener);
    }

    default void execute(Map<String, Object> params, ResultListener resultListener) {
        notifyListener(params, resultListener);
    }

    /** Sends a request data object synchronously. */
    default ProtocolResult request(Object inputDo, Class cls, g_2 converter) {
        // The data object is turned into an MtopRequest by MtopConvert.inputDoToMtopRequest and
        // then handled exactly as syncRequest handles it.
        return syncRequest(mtopsdk.mtop.util.MtopConvert.inputDoToMtopRequest(inputDo), cls, converter);
    }

    default void requestMtop(MtopRequest mtopRequest, Class cls, IRemoteListener iRemoteListener) {
        // Same as asyncRequest, with the arguments unchanged.
        asyncRequest(mtopRequest, cls, iRemoteListener);
    }

    default void dispatch(String str, HashMap hashMap) {
        // Both dispatch and invoke reach handleEvent; BaseMtopExecutor's handleEvent is empty, so
        // on its subclasses these calls do nothing.
        handleEvent(str, hashMap);
    }

    default void invoke(String str, HashMap hashMap) {
        handleEvent(str, hashMap);
    }
}
