/*
 * Sends Request objects through the mtop SDK and lets a later request share the result of an
 * earlier prefetch. sendRequest cancels any running call with the same id. When a prefetch id is
 * present, it looks up the listener stored under apiName + "+" + prefetchId and attaches to it if
 * that listener's request has not timed out; otherwise it builds and sends a new BaseMtopRequest.
 * Each MtopFinishListener turns the mtop result into one Response and hands it to every callback
 * attached to it. The apiCalls and listeners maps are shared by sendRequest and the finish
 * listeners.
 */
package com.alvavia.android.payment.core.network.remote;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.core.network.data.BaseMtopRequest;
import com.alvavia.android.payment.core.network.data.Request;
import com.alvavia.android.payment.core.network.data.Response;
import com.alvavia.android.payment.core.network.io.IRequest;
import com.alvavia.android.payment.core.network.io.ResponseCallback;
import com.alvavia.android.payment.utils.JsonUtils;
import com.alvavia.android.payment.utils.PaymentDebugConfig;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import mtopsdk.common.util.StringUtils;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public final class RemoteDataSource {
  /**
   * 预请求的Listener列表，key 为 apiName+prefetchId
   */
  private final ConcurrentHashMap<String, MtopFinishListener> listeners = new ConcurrentHashMap<>();
  /**
   * 请求 ID 对应的调用列表
   */
  private final ConcurrentHashMap<Long, ApiID> apiCalls = new ConcurrentHashMap<>();
  private static RemoteDataSource instance;

  private RemoteDataSource() {
  }

  public static RemoteDataSource getInstance() {
    if (instance == null) {
      synchronized (RemoteDataSource.class) {
        if (instance == null)
          instance = new RemoteDataSource();
      }
    }
    return instance;
  }

  public final void sendRequest(Request request, ResponseCallback listener) {
    long id = request.getId();
    String prefetchId = request.getPrefetchId();
    // A call still registered for this id is cancelled and its prefetch listener dropped, so the
    // lookup below cannot attach to the cancelled call.
    ApiID cachedApiCall = apiCalls.get(id);
    if (cachedApiCall != null) {
      cachedApiCall.cancelApiCall();
      if (!TextUtils.isEmpty(prefetchId) && !TextUtils.isEmpty(request.getApiName())) {
        String key = request.getApiName() + "+" + prefetchId;
        listeners.remove(key);
      }
    }
    boolean listenerAdded = false;
    if (!TextUtils.isEmpty(prefetchId) && !TextUtils.isEmpty(request.getApiName())) {
      String key = request.getApiName() + "+" + prefetchId;
      MtopFinishListener cachedListener = listeners.get(key);
      if (cachedListener != null) {
        IRequest cachedRequest = cachedListener.getRequest();
        if (cachedRequest != null) {
          //命中预请求
          if (!cachedRequest.isTimedOut()) {
            cachedListener.addCallback(listener);
            listenerAdded = true;
            if (PaymentDebugConfig.enabled) {
            }
            //request不为空且没有过期
          } else {
            if (PaymentDebugConfig.enabled) {
            }
            listeners.remove(key);
          }
        }
      }
    }
    //只要未命中预请求即没有添加listener都要发送普通请求
    if (!listenerAdded) {
      //发送普通请求
      BaseMtopRequest.Builder builder = new BaseMtopRequest.Builder();
      builder.setApiName(request.getApiName());
      builder.setVersion(request.getVersion());
      builder.setNeedSession(false);
      // Params go into the builder and also, serialized as JSON, into the data string. With params
      // {a=1}, data is that map's JSON and getData() is ignored. With no params, data is
      // getData(), or "{}" when that is null.
      builder.addParams(request.getParams());
      builder.setHeaders(request.getHeaders());
      builder.mTimeout = request.getTimeout();
      builder.mHttpMethod = convertMethodEnum(request.getMethod());
      String data = "{}";
      if (request.getParams() != null && !request.getParams().isEmpty()) {
        data = JsonUtils.toJson(request.getParams(), false);
      } else if (request.getData() != null) {
        data = request.getData();
      }
      builder.setData(data);
      BaseMtopRequest mtopRequest = builder.build();
      MtopFinishListener newListener = new MtopFinishListener(id, request, listener);
      mtopRequest.setMtopFinishedListener(newListener);
      // Registering the new listener makes this request the prefetch that later requests with the
      // same apiName and prefetchId can join.
      if (!TextUtils.isEmpty(prefetchId) && !TextUtils.isEmpty(request.getApiName())) {
        listeners.put(request.getApiName() + "+" + prefetchId, newListener);
      }
      request.setRequestTimestamp(SystemClock.elapsedRealtime());
      ApiID apiId = mtopRequest.doRequet();
      // Kept so that a later sendRequest with the same id can cancel this call.
      apiCalls.put(id, apiId);
    }
    try {
      // 检查第一项预请求，空的或已过期的移除
      if (!listeners.isEmpty()) {
        Iterator<Map.Entry<String, MtopFinishListener>> iterator =
          listeners.entrySet().iterator();
        if (iterator.hasNext()) {
          Map.Entry<String, MtopFinishListener> e = iterator.next();
          MtopFinishListener oldValue = e.getValue();
          if (oldValue != null) {
            IRequest req = oldValue.getRequest();
            if (req != null && !req.isTimedOut()) {
              return;
            }
          }
          iterator.remove();
        }
      }
    } catch (Exception e) {

    }
  }

  private final static String GET_METHOD = "GET";
  private final static String HEAD_METHOD = "HEAD";
  private final static String PATCH_METHOD = "PATCH";

  /**
   * Case-insensitive mapping: GET, HEAD and PATCH map to their enums, and anything else (null,
   * empty, PUT, DELETE) becomes POST.
   */
  private MethodEnum convertMethodEnum(String s) {
    if (!TextUtils.isEmpty(s)) {
      s = s.toUpperCase();
      switch (s) {
        case GET_METHOD:
          return MethodEnum.GET;
        case HEAD_METHOD:
          return MethodEnum.HEAD;
        case PATCH_METHOD:
          return MethodEnum.PATCH;
      }
    }
    return MethodEnum.POST;
  }

  /**
   * Mtop协议接口请求结果的Listener
   */
  private class MtopFinishListener implements MtopCallback.MtopFinishListener {

    private final long mId;

    private final IRequest mRequest; //请求类

    /**
     * Callbacks still waiting for the result; onFinished empties it when it delivers.
     */
    private final List<ResponseCallback> mCallbackList;

    /**
     * Written once in onFinished; addCallback reads it under mLock to decide between answering at
     * once and queuing.
     */
    private volatile Response mResponse;

    private final Object mLock = new Object();

    /**
     * @param listener 外部通过callback关注请求的最终结果
     */
    public MtopFinishListener(long id, IRequest request, ResponseCallback listener) {
      mId = id;
      mRequest = request;
      mCallbackList = new CopyOnWriteArrayList<>();
      if (listener != null) {
        mCallbackList.add(listener);
      }
    }

    public void addCallback(ResponseCallback listener) {
      if (listener != null) {
        // Checking mResponse and adding the callback under the same lock that delivery holds means
        // a late callback is either queued before the list is drained or answered directly, so it
        // is never lost.
        synchronized (mLock) {
          if (mResponse != null) {
            listener.onResponse(mResponse);
          } else {
            mCallbackList.add(listener);
          }
        }
      }
    }

    public IRequest getRequest() {
      return mRequest;
    }

    public void removeCallback(ResponseCallback listener) {
      if (listener != null) {
        mCallbackList.remove(listener);
      }
    }

    /**
     * 接口请求结果的回调方法
     *
     * @param mtopFinishEvent mtop结果事件
     * @param o 额外标识
     */
    @Override
    public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
      // Removing the id first stops a later sendRequest with this id from cancelling a call that
      // has already finished.
      apiCalls.remove(mId);
      MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
      String rawData = null;
      // The body bytes are decoded with the platform default charset.
      if (mtopResponse.getBytedata() != null) {
        rawData = new String(mtopResponse.getBytedata());
      }
      Response.ResponseBuilder builder = new Response.ResponseBuilder();
      builder.setId2(mId);
      builder.setTimestamp2(System.currentTimeMillis());
      builder.setRawData2(rawData);
      builder.setCacheTag(mRequest.getCacheTag());
      builder.setRetCode2(mtopResponse.getRetCode());
      builder.setHeaders(mtopResponse.getHeaderFields());
      mResponse = new Response(builder);
      String retMsg = null;
      // Only non-empty bodies are parsed; a JSONException replaces the ret code and message with a
      // local parse-error pair.
      if (!TextUtils.isEmpty(rawData)) {
        try {
          JSONObject jsonObject = mResponse.getJsonObject();
          mResponse.setJsonObject(jsonObject);
          retMsg = parseRetMessage(jsonObject);
          mResponse.setRetMessage(retMsg);
        } catch (JSONException e) {
          mResponse.setRetCode("ANDROID_SYS_JSONDATA_PARSE_ERROR");
          mResponse.setRetMessage("解析JSONDATA错误");
        }
      }
      if (!TextUtils.isEmpty(retMsg)) {
        mResponse.setRetMessage(mtopResponse.getRetMsg());
      }
      synchronized (mLock) {
        // Callbacks are removed from the end backwards while being notified, so each is called
        // once and the list ends empty; later arrivals are handled by addCallback.
        for (int i = mCallbackList.size() - 1; i >= 0; i--) {
          ResponseCallback listener = mCallbackList.remove(i);
          if (listener != null) {
            listener.onResponse(mResponse);
          }
        }
      }
    }

    /**
     * 取 ret 数组首项中 "::" 之后的提示语
     */
    private String parseRetMessage(JSONObject jsonObject) {
      // For example, a first ret entry of "FAIL::busy" gives "busy", and "A::B::C" gives "B". An
      // entry without "::", or a missing or empty ret array, gives null.
      if (jsonObject != null) {
        JSONArray ret = jsonObject.getJSONArray("ret");
        if (ret != null && ret.size() > 0) {
          String retMessage = ret.getString(0);
          if (StringUtils.isNotBlank(retMessage)) {
            String[] split = retMessage.split("::");
            if (split != null && split.length > 1) {
              return split[1];
            }
          }
        }
      }
      return null;
    }
  }
}
