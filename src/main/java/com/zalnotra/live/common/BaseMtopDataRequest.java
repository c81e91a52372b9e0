package com.zalnotra.live.common;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.zalnotra.android.common.LazGlobal;

import java.nio.charset.StandardCharsets;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * Base of the live module's gateway requests. A subclass names the API and its version, fills the
 * request parameters and turns the response body into its result; the result (or the error) is
 * handed to the {@link ResponseListener} on the main thread.
 *
 * @param <T> the parsed result
 */
public abstract class BaseMtopDataRequest<T> {

    /**
     * Listener of a request. Callers implement either the request-aware callbacks
     * ({@code onSuccess}/{@code onError} with the request) or the short ones
     * ({@code handleSuccess}/{@code onError(MtopResponse, String)}/{@code handleError}).
     */
    public interface ResponseListener<T> {

        @SuppressWarnings("unchecked")
        default void onSuccess(BaseMtopDataRequest request, Object data) {
            handleSuccess(request, (T) data);
        }

        default void handleSuccess(BaseMtopDataRequest request, T data) {
        }

        default void onError(BaseMtopDataRequest request, MtopResponse response, String errorMsg) {
            onError(response, errorMsg);
        }

        default void onError(MtopResponse response, String errorMsg) {
            handleError(response, errorMsg);
        }

        default void handleError(MtopResponse response, String errorMsg) {
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ResponseListener mResponseListener;
    private MtopBusiness mtopBusiness;
    private volatile boolean destroyed;

    public BaseMtopDataRequest() {
    }

    public BaseMtopDataRequest(ResponseListener<T> listener) {
        this.mResponseListener = listener;
    }

    public void setmResponseListener(ResponseListener listener) {
        this.mResponseListener = listener;
    }

    public ResponseListener getmResponseListener() {
        return mResponseListener;
    }

    protected abstract String getApiName();

    protected abstract String getApiVersion();

    /** Adds the API's parameters to the request data. */
    protected abstract void addApiParams(JSONObject params);

    /** Turns the response body (the whole JSON answer, with its "data") into the result. */
    protected abstract T parseResponse(JSONObject response);

    /** Whether the request carries the user's session. */
    protected boolean isSessionSensitive() {
        return true;
    }

    /** Builds the gateway request and starts it. */
    public void sendRequest() {
        destroyed = false;
        JSONObject params = new JSONObject();
        addApiParams(params);
        MtopRequest request = new MtopRequest();
        request.setApiName(getApiName());
        request.setVersion(getApiVersion());
        request.setNeedEcode(isSessionSensitive());
        request.setNeedSession(isSessionSensitive());
        request.setData(params.toJSONString());
        mtopBusiness = MtopBusiness.build(Mtop.instance(LazGlobal.application), request);
        mtopBusiness.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo outputObject, Object context) {
                handleResponse(response);
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object context) {
                deliverError(response);
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object context) {
                deliverError(response);
            }
        });
        mtopBusiness.startRequest();
    }

    /** Stops delivering results and cancels a running request. */
    public void destroy() {
        destroyed = true;
        mResponseListener = null;
        if (mtopBusiness != null) {
            mtopBusiness.cancelRequest();
            mtopBusiness = null;
        }
    }

    private void handleResponse(MtopResponse response) {
        final T result;
        try {
            byte[] bytes = response == null ? null : response.getBytedata();
            JSONObject body = bytes == null ? new JSONObject()
                    : JSON.parseObject(new String(bytes, StandardCharsets.UTF_8));
            result = parseResponse(body == null ? new JSONObject() : body);
        } catch (Exception e) {
            deliverError(response);
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                ResponseListener listener = mResponseListener;
                if (!destroyed && listener != null) {
                    listener.onSuccess(BaseMtopDataRequest.this, result);
                }
            }
        });
    }

    private void deliverError(final MtopResponse response) {
        final String msg = response == null ? null : response.getRetMsg();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                ResponseListener listener = mResponseListener;
                if (!destroyed && listener != null) {
                    listener.onError(BaseMtopDataRequest.this, response, msg);
                }
            }
        });
    }
}
