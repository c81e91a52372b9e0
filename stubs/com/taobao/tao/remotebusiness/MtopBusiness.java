// Stand-in for the gateway business layer's request (com.taobao.tao.remotebusiness): a
// MtopBuilder that runs the request on the request pool (or waits for it: syncRequest) and calls
// the registered listener with success (the answer read into the caller's output class), business
// error or system error, on the main thread unless the caller set a handler. Streamed requests go
// frame by frame to an IMtopStreamListener.
package com.taobao.tao.remotebusiness;

import android.os.Handler;
import android.os.Looper;

import com.taobao.tao.stream.IMtopStreamListener;
import com.taobao.tao.stream.MtopStreamResponse;
import com.taobao.tao.stream.a_2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.LocalBackend;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.intf.MtopPrefetch;
import mtopsdk.mtop.util.MtopConvert;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;
import mtopsdk.network.StreamModeData;

public class MtopBusiness extends MtopBuilder {

    /** Prefetched answers by instance id and API key, with the time they stop being good. */
    private static final Map<String, Prefetched> PREFETCHED = new ConcurrentHashMap<>();

    private Class<?> outputClass;
    private int requestType;
    private boolean showLoginUI = true;
    private int retryTime;
    private volatile boolean canceled;
    private volatile Future<?> future;
    private int prefetchExpireMillis = -1;
    private MtopPrefetch.IPrefetchCallback prefetchCallback;
    private MtopPrefetch.IPrefetchComparator prefetchComparator;

    protected MtopBusiness(Mtop mtop, MtopRequest request, String ttid) {
        super(mtop, request, ttid);
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request) {
        return new MtopBusiness(mtop, request, null);
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request, String ttid) {
        return new MtopBusiness(mtop, request, ttid);
    }

    public static MtopBusiness build(Mtop mtop, IMTOPDataObject inputDo) {
        return new MtopBusiness(mtop, MtopConvert.inputDoToMtopRequest(inputDo), null);
    }

    public MtopBusiness registerListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    public MtopBusiness showLoginUI(boolean show) {
        // The flag is only stored in this stub and no login page is ever shown on a lost session,
        // while the real class can prompt for login when the flag is true.
        this.showLoginUI = show;
        return this;
    }

    public boolean isShowLoginUI() {
        return showLoginUI;
    }

    /** How many times the request was sent again after a failure (none here). */
    public int getRetryTime() {
        return retryTime;
    }

    public boolean isTaskCanceled() {
        return canceled;
    }

    /** Stops the request: its listener is not called afterwards. */
    public void cancelRequest() {
        canceled = true;
        Future<?> f = future;
        if (f != null) {
            f.cancel(false);
        }
    }

    public MtopBusiness setSocketTimeoutMilliSecond(int firstStageMillis, int subStageMillis) {
        // subStageMillis is dropped in this stub and only firstStageMillis becomes the socket
        // timeout, while the real class keeps a separate timeout for the later stages.
        setSocketTimeoutMilliSecond(firstStageMillis);
        return this;
    }

    /**
     * Marks this as a prefetch: its answer is kept for expireMillis and handed to the next equal
     * request (same API and version, and the comparator agrees when one is set); the callback
     * hears TYPE_HIT when that happens and TYPE_EXPIRE when the answer went stale first.
     */
    public MtopBusiness prefetch(int expireMillis, List<String> ignoreKeys, MtopPrefetch.IPrefetchCallback callback) {
        // ignoreKeys is not kept in this stub, so every request parameter counts when a later
        // request is matched; the real class leaves the listed keys out of that comparison.
        this.prefetchExpireMillis = expireMillis;
        this.prefetchCallback = callback;
        return this;
    }

    public MtopBusiness prefetchComparator(MtopPrefetch.IPrefetchComparator comparator) {
        this.prefetchComparator = comparator;
        return this;
    }

    public void startRequest() {
        startRequest(0, null);
    }

    public void startRequest(Class<?> outputClass) {
        startRequest(0, outputClass);
    }

    public void startRequest(int requestType, Class<?> outputClass) {
        this.requestType = requestType;
        this.outputClass = outputClass;
        this.canceled = false;
        future = MtopSDKThreadPoolExecutorFactory.getRequestThreadPoolExecutor().submit(this::run);
    }

    /** Waits for the answer; a registered listener hears it as after startRequest. */
    @Override
    public MtopResponse syncRequest() {
        MtopResponse response = answer();
        notifyListener(listener, response);
        return response;
    }

    private MtopResponse answer() {
        MtopResponse prefetched = takePrefetched();
        if (prefetched != null) {
            return prefetched;
        }
        MtopResponse response = super.syncRequest();
        keepIfPrefetch(response);
        return response;
    }

    private String prefetchKey() {
        return getMtopInstance().getInstanceId() + "|" + (request == null ? "" : request.getKey());
    }

    private void keepIfPrefetch(MtopResponse response) {
        if (prefetchExpireMillis < 0 || request == null) {
            return;
        }
        Prefetched p = new Prefetched();
        p.request = request;
        p.response = response;
        p.expireAt = System.currentTimeMillis() + prefetchExpireMillis;
        p.callback = prefetchCallback;
        p.comparator = prefetchComparator;
        PREFETCHED.put(prefetchKey(), p);
    }

    private MtopResponse takePrefetched() {
        if (prefetchExpireMillis >= 0 || request == null) {
            return null;
        }
        Prefetched p = PREFETCHED.remove(prefetchKey());
        if (p == null) {
            return null;
        }
        HashMap<String, String> details = new HashMap<>();
        details.put("api", request.getApiName());
        if (System.currentTimeMillis() > p.expireAt) {
            if (p.callback != null) {
                p.callback.a(MtopPrefetch.TYPE_EXPIRE, details);
            }
            return null;
        }
        if (p.comparator != null && !p.comparator.a(p.request, request)) {
            if (p.callback != null) {
                details.put("missKey", "data");
                p.callback.a(MtopPrefetch.TYPE_MISS, details);
            }
            return null;
        }
        if (p.callback != null) {
            p.callback.a(MtopPrefetch.TYPE_HIT, details);
        }
        return p.response;
    }

    private void run() {
        final MtopListener l = listener;
        if (mtopProp.streamMode && l instanceof IMtopStreamListener) {
            runStream((IMtopStreamListener) l);
            return;
        }
        MtopResponse response = answer();
        if (canceled) {
            return;
        }
        notifyListener(l, response);
    }

    private void notifyListener(final MtopListener l, final MtopResponse response) {
        if (l == null) {
            return;
        }
        final BaseOutDo outDo = response.isApiSuccess()
                ? MtopConvert.jsonToOutputDO(response.getBytedata(), outputClass) : null;
        final Object context = mtopProp.reqContext;
        post(() -> {
            if (canceled) {
                return;
            }
            if (l instanceof IRemoteListener) {
                IRemoteListener rl = (IRemoteListener) l;
                if (response.isApiSuccess()) {
                    rl.onSuccess(requestType, response, outDo, context);
                } else if (l instanceof IRemoteBaseListener && response.isSystemError()) {
                    ((IRemoteBaseListener) l).onSystemError(requestType, response, context);
                } else {
                    rl.onError(requestType, response, context);
                }
            } else if (l instanceof MtopCallback.MtopFinishListener) {
                ((MtopCallback.MtopFinishListener) l).onFinished(new MtopFinishEvent(response), context);
            }
        });
    }

    private void runStream(final IMtopStreamListener l) {
        final List<MtopResponse> frames = LocalBackend.answerFrames(getMtopInstance(), request, mtopProp, true);
        final Object context = mtopProp.reqContext;
        final MtopResponse first = frames.get(0);
        if (first.isNetworkError() || first.getBytedata() == null) {
            post(() -> {
                if (!canceled) {
                    l.onError(a_2.of(first), requestType, context);
                }
            });
            return;
        }
        int valid = 0;
        for (int i = 0; i < frames.size(); i++) {
            final MtopResponse frame = frames.get(i);
            StreamModeData modeData = new StreamModeData();
            modeData.currentId = i + 1;
            if (frame.isApiSuccess()) {
                valid++;
            }
            modeData.validCount = valid;
            frame.setStreamModeData(modeData);
            final MtopStreamResponse streamResponse = MtopStreamResponse.of(frame);
            final BaseOutDo outDo = frame.isApiSuccess()
                    ? MtopConvert.jsonToOutputDO(frame.getBytedata(), outputClass) : null;
            post(() -> {
                if (!canceled) {
                    l.onReceiveData(streamResponse, outDo, requestType, context);
                }
            });
        }
        final MtopResponse last = frames.get(frames.size() - 1);
        post(() -> {
            if (!canceled) {
                l.onFinish(com.taobao.tao.stream.b_2.of(last), requestType, context);
            }
        });
    }

    /** Listener calls go to the caller's handler, else to the main thread when there is one. */
    @Override
    protected void post(Runnable task) {
        Handler h = handler;
        if (h == null) {
            Looper main = Looper.getMainLooper();
            if (main != null) {
                h = new Handler(main);
            }
        }
        if (h != null) {
            h.post(task);
        } else {
            task.run();
        }
    }

    @Override
    protected void deliver(ApiID apiID, MtopResponse response) {
        if (!canceled) {
            super.deliver(apiID, response);
        }
    }

    // The setters below return MtopBusiness so that callers can chain them.

    @Override
    public MtopBusiness reqMethod(MethodEnum method) {
        super.reqMethod(method);
        return this;
    }

    @Override
    public MtopBusiness headers(Map<String, String> headers) {
        super.headers(headers);
        return this;
    }

    @Override
    public MtopBusiness addHttpQueryParameter(String key, String value) {
        super.addHttpQueryParameter(key, value);
        return this;
    }

    @Override
    public MtopBusiness setConnectionTimeoutMilliSecond(int millis) {
        super.setConnectionTimeoutMilliSecond(millis);
        return this;
    }

    @Override
    public MtopBusiness setSocketTimeoutMilliSecond(int millis) {
        super.setSocketTimeoutMilliSecond(millis);
        return this;
    }

    @Override
    public MtopBusiness retryTime(int retryTimes) {
        super.retryTime(retryTimes);
        return this;
    }

    @Override
    public MtopBusiness useWua() {
        super.useWua();
        return this;
    }

    @Override
    public MtopBusiness ttid(String ttid) {
        super.ttid(ttid);
        return this;
    }

    @Override
    public MtopBusiness reqContext(Object context) {
        super.reqContext(context);
        return this;
    }

    @Override
    public MtopBusiness setJsonType(JsonTypeEnum jsonType) {
        super.setJsonType(jsonType);
        return this;
    }

    @Override
    public MtopBusiness protocol(ProtocolEnum protocol) {
        super.protocol(protocol);
        return this;
    }

    @Override
    public MtopBusiness useCache() {
        super.useCache();
        return this;
    }

    @Override
    public MtopBusiness streamMode(boolean streamMode) {
        super.streamMode(streamMode);
        return this;
    }

    @Override
    public MtopBusiness handler(Handler handler) {
        super.handler(handler);
        return this;
    }

    @Override
    public MtopBusiness addListener(MtopListener listener) {
        super.addListener(listener);
        return this;
    }

    private static final class Prefetched {
        MtopRequest request;
        MtopResponse response;
        long expireAt;
        MtopPrefetch.IPrefetchCallback callback;
        MtopPrefetch.IPrefetchComparator comparator;
    }
}
