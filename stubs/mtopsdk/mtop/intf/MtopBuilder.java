// Stand-in for the network gateway client's request builder (mtopsdk): collects what the caller
// sets, sends the request to LocalBackend (sync, or async on the request pool) and hands the
// answer to the finish listener.
package mtopsdk.mtop.intf;

import android.os.Handler;

import java.util.Map;
import java.util.concurrent.Future;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.util.MtopConvert;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;

public class MtopBuilder {

    protected final Mtop mtopInstance;
    protected final MtopRequest request;
    public final MtopNetworkProp mtopProp = new MtopNetworkProp();
    public MtopListener listener;
    protected Handler handler;

    public MtopBuilder(Mtop mtopInstance, MtopRequest request, String ttid) {
        this.mtopInstance = mtopInstance != null ? mtopInstance : Mtop.instance(Mtop.INNER, null, null);
        this.request = request;
        this.mtopProp.ttid = ttid;
    }

    public MtopBuilder(Mtop mtopInstance, IMTOPDataObject inputDo, String ttid) {
        this(mtopInstance, MtopConvert.inputDoToMtopRequest(inputDo), ttid);
    }

    public Mtop getMtopInstance() {
        return mtopInstance;
    }

    public MtopBuilder reqMethod(MethodEnum method) {
        if (method != null) {
            mtopProp.method = method;
        }
        return this;
    }

    public MtopBuilder headers(Map<String, String> headers) {
        mtopProp.addHeaders(headers);
        return this;
    }

    public MtopBuilder addHttpQueryParameter(String key, String value) {
        if (key != null && !key.isEmpty() && value != null && !value.isEmpty()) {
            mtopProp.addQueryParameter(key, value);
        }
        return this;
    }

    /**
     * Only stored here. The local backend reads a file and applies no timeout, unlike the real
     * client, which uses this value for its connection.
     */
    public MtopBuilder setConnectionTimeoutMilliSecond(int millis) {
        if (millis > 0) {
            mtopProp.connTimeout = millis;
        }
        return this;
    }

    public MtopBuilder setSocketTimeoutMilliSecond(int millis) {
        if (millis > 0) {
            mtopProp.socketTimeout = millis;
        }
        return this;
    }

    /**
     * Only stored here. The local backend never retries, unlike the real client.
     */
    public MtopBuilder retryTime(int retryTimes) {
        mtopProp.retryTimes = retryTimes;
        return this;
    }

    public MtopBuilder useWua() {
        mtopProp.useWua = true;
        return this;
    }

    public MtopBuilder ttid(String ttid) {
        mtopProp.ttid = ttid;
        return this;
    }

    public MtopBuilder reqContext(Object context) {
        mtopProp.reqContext = context;
        return this;
    }

    public MtopBuilder setJsonType(JsonTypeEnum jsonType) {
        mtopProp.jsonTypeEnum = jsonType;
        return this;
    }

    public MtopBuilder protocol(ProtocolEnum protocol) {
        if (protocol != null) {
            mtopProp.protocol = protocol;
        }
        return this;
    }

    /** Asks for a cached answer where one is kept; the local backend always reads its file. */
    public MtopBuilder useCache() {
        mtopProp.useCache = true;
        return this;
    }

    public MtopBuilder streamMode(boolean streamMode) {
        mtopProp.streamMode = streamMode;
        return this;
    }

    /** Where the listener is called; without one it is called on the request thread. */
    public MtopBuilder handler(Handler handler) {
        this.handler = handler;
        return this;
    }

    public MtopBuilder addListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    /** Sends the request and waits for the answer. */
    public MtopResponse syncRequest() {
        return LocalBackend.answer(mtopInstance, request, mtopProp);
    }

    /** Sends the request on the request pool; the finish listener gets the answer. */
    public ApiID asyncRequest() {
        final ApiID apiID = new ApiID(null);
        Future<?> future = MtopSDKThreadPoolExecutorFactory.getRequestThreadPoolExecutor().submit(() -> {
            MtopResponse response = syncRequest();
            if (!apiID.isCancelled()) {
                deliver(apiID, response);
            }
        });
        apiID.setCall(future);
        return apiID;
    }

    /** Runs the task on the handler when one is set, else at once. */
    protected void post(Runnable task) {
        Handler h = handler;
        if (h != null) {
            h.post(task);
        } else {
            task.run();
        }
    }

    /** Hands an async answer to the listener. */
    protected void deliver(final ApiID apiID, final MtopResponse response) {
        final MtopListener l = listener;
        if (l instanceof MtopCallback.MtopFinishListener) {
            post(() -> {
                if (!apiID.isCancelled()) {
                    ((MtopCallback.MtopFinishListener) l).onFinished(new MtopFinishEvent(response),
                            mtopProp.reqContext);
                }
            });
        }
    }
}
