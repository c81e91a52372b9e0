/*
 * Base for MTOP executors. syncRequest turns an MtopResponse into a ProtocolResult, asyncRequest
 * hands the response to an IRemoteListener, and subclasses deliver results in dispatchResult.
 * notifyListener wraps the caller's listener before passing it to dispatchResult, so each result
 * map that reaches the listener holds that listener under the key "resultListener". A
 * MainThreadResultListener has its call deferred through Coordinator.post rather than made inline.
 * All four interface methods are final here, leaving dispatchResult as the only abstract member.
 */
package com.taobao.message.kit.network;

import android.os.SystemClock;
import android.taobao.windvane.cache.g_2;
import android.taobao.windvane.util.d_2;

import com.alibaba.motu.tbrest.utils.e_2;
import com.taobao.message.kit.core.BaseTask2;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.result.ProtocolResult;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopConvert;

public abstract class BaseMtopExecutor implements MtopExecutor {
    /**
     * Subclasses do the work described by map and report through resultListener; when called from
     * notifyListener, that listener is the wrapper built there.
     */
    public abstract void dispatchResult(Map<String, Object> map, ResultListener resultListener);

    @Override
    public final ProtocolResult syncRequest(MtopRequest mtopRequest, Class cls, g_2 converter) {
        MtopResponse syncRequest;
        SystemClock.elapsedRealtime();
        // Sync calls suppress the login UI and force POST; asyncRequest sets neither.
        MtopBusiness reqMethod = RemoteBusiness.build(mtopRequest, e_2.s()).showLoginUI(false).reqMethod(MethodEnum.POST);
        try {
            syncRequest = reqMethod.syncRequest();
        } catch (Exception e) {
            syncRequest = null;
        }
        if (syncRequest == null) {
            return ProtocolResult.error("10000", "mtopResponse == null");
        }
        // A response that arrived but failed at API level keeps the server's own retCode and
        // retMsg.
        if (!syncRequest.isApiSuccess()) {
            return ProtocolResult.error(syncRequest.getRetCode(), syncRequest.getRetMsg());
        }
        // Timing starts after the response checks, so the figure passed to d_2.c covers conversion
        // only; the finally block reports it for every exit below, errors included, whenever
        // e_2.v() is true.
        long startTime = SystemClock.elapsedRealtime();
        try {
            // A non-null converter selects the JSON path: the data object becomes text through
            // String.valueOf, is reparsed by fastjson and handed to g_2.i; cls plays no part
            // there.
            if (converter != null) {
                return ProtocolResult.success(g_2.i(com.alibaba.fastjson.JSON.parseObject(String.valueOf(syncRequest.getDataJsonObject()))));
            }
            // Otherwise the raw bytes are mapped onto cls, and the payload is read from getData.
            mtopsdk.mtop.domain.BaseOutDo jsonToOutputDO = MtopConvert.jsonToOutputDO(syncRequest.getBytedata(), cls);
            if (jsonToOutputDO == null || jsonToOutputDO.getData() == null) {
                // an unparsable response is reported like a missing one
                return ProtocolResult.error("10000", "mtopResponse == null");
            }
            try {
                return ProtocolResult.success(jsonToOutputDO.getData());
            } catch (ClassCastException e) {
                return ProtocolResult.error("10000", e.getMessage());
            }
        } finally {
            if (e_2.v()) {
                d_2.c("MtopConnectionAdapter", mtopRequest.getApiName(), " cost time ", SystemClock.elapsedRealtime() - startTime);
            }
        }
    }

    @Override
    public final void notifyListener(Map<String, Object> map, ResultListener resultListener) {
        ResultListener wrapped;
        // A MainThreadResultListener is not called inline: its wrapper posts a BaseTask2 to
        // Coordinator, and the listener runs when that task executes.
        if (resultListener instanceof MainThreadResultListener) {
            wrapped = new ResultListener() {
                @Override
                public void onResult(int i, Map<String, Object> map) {
                    Map<String, Object> resultMap = map;
                    // A null result map is replaced by an empty HashMap, so the listener never
                    // receives null.
                    if (resultMap == null) {
                        resultMap = new HashMap<>();
                    }
                    // Storing the caller's listener overwrites any existing "resultListener"
                    // entry; the task later reads it back from the map to make the call.
                    resultMap.put("resultListener", resultListener);
                    final Map<String, Object> postedMap = resultMap;
                    Coordinator.post(new BaseTask2() {
                        @Override
                        public void execute() {
                            if (postedMap != null) {
                                Object storedListener = postedMap.get("resultListener");
                                if (storedListener instanceof ResultListener) {
                                    ((ResultListener) storedListener).onResult(i, postedMap);
                                }
                            }
                        }
                    });
                }
            };
        } else {
            // Other listeners are called synchronously on whatever thread invokes the wrapper,
            // after the same map preparation.
            wrapped = new ResultListener() {
                @Override
                public void onResult(int i, Map<String, Object> map) {
                    Map<String, Object> resultMap = map;
                    if (resultMap == null) {
                        resultMap = new HashMap<>();
                    }
                    resultMap.put("resultListener", resultListener);
                    Object storedListener = resultMap.get("resultListener");
                    if (storedListener instanceof ResultListener) {
                        ((ResultListener) storedListener).onResult(i, resultMap);
                    }
                }
            };
        }
        // The request map reaches the subclass untouched; only result maps passing through the
        // wrapper gain the listener entry.
        dispatchResult(map, wrapped);
    }

    @Override
    public final void asyncRequest(MtopRequest mtopRequest, Class cls, IRemoteListener iRemoteListener) {
        ((RemoteBusiness) RemoteBusiness.build(mtopRequest, e_2.s()).registerListener(iRemoteListener)).startRequest(cls);
    }

    /**
     * Empty and final, so events sent through dispatch or invoke on any subclass have no effect.
     */
    @Override
    public final void handleEvent(String str, HashMap hashMap) {
    }
}
