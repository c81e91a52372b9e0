/*
 * Sends an HttpRequest over OkHttp when the OkHttp classes can be loaded, and otherwise as an
 * HttpApi job on a thread pool. Both paths use the request timestamp as its id. pendingCalls maps
 * that id to the live Call or HttpApi, callIds maps the object back to the id, and callbacks holds
 * the caller's StringCallback. Sending again with the same timestamp cancels and unregisters the
 * earlier request, and a completion reports only if it can still remove the entries for its id.
 */
package com.alvavia.android.payment.core.network.remote;

import android.text.TextUtils;

import com.alvavia.android.payment.core.network.data.HttpApi;
import com.alvavia.android.payment.core.network.data.HttpRequest;
import com.alvavia.android.payment.core.network.io.StringCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class HttpClientManager {
  /**
   * OKHttp发送请求的Calls列表
   */
  final ConcurrentHashMap<Long, Object> pendingCalls = new ConcurrentHashMap<>();
  /**
   * Reverse index of pendingCalls, so a completion handler holding only the Call or HttpApi can
   * find its request id.
   */
  final ConcurrentHashMap<Object, Long> callIds = new ConcurrentHashMap<>();
  /**
   * Keyed by request id; whoever removes an entry here is the one that reports the result.
   */
  final ConcurrentHashMap<Long, CallbackHolder> callbacks = new ConcurrentHashMap<>();

  private ThreadPoolExecutor executor;
  /**
   * okHttpChecked makes the Class.forName probe run only once; okHttpReady records its outcome.
   */
  private boolean okHttpReady;
  private boolean okHttpChecked;
  private static HttpClientManager instance;

  private HttpClientManager() {
    okHttpReady = false;
    okHttpChecked = false;
  }

  /**
   * Any exception before the call is enqueued, a missing OkHttp class included, leaves
   * okHttpInstalled false, and the same request then goes through executeHttpApi.
   */
  public final void execute(HttpRequest request, StringCallback callback) {
    boolean okHttpInstalled = false;
    try {
      // An earlier OkHttp call with the same timestamp is cancelled and its entries removed, so
      // its late result finds nothing in callIds and is dropped.
      if (okHttpReady) {
        Object pendingCall = pendingCalls.get(request.getTimestamp());
        if (pendingCall instanceof Call) {
          pendingCalls.remove(request.getTimestamp());
          Call cachedCall = (Call) pendingCall;
          cachedCall.cancel();
          callIds.remove(cachedCall);
          callbacks.remove(request.getTimestamp());
        }
      }
      if (!okHttpChecked) {
        okHttpChecked = true;
        // Throws ClassNotFoundException when OkHttp is absent; the catch below clears okHttpReady,
        // and since the probe never reruns, later requests go straight to the fallback.
        Class.forName("okhttp3.OkHttpClient");
        okHttpReady = true;
      }
      if (okHttpReady) {
        String url = request.getApiName();
        String method = request.getMethod();
        if (!TextUtils.isEmpty(method) && "GET".equals(method.toUpperCase())) {
          String paramStr = null;
          if (!TextUtils.isEmpty(paramStr)) {
            if (!url.contains("?")) {
              url += "?" + paramStr;
            } else {
              if (url.contains("&")) {
                url += "&" + paramStr;
              } else {
                url += paramStr;
              }
            }
          }
        }
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Map<String, Object> paramsMap = request.getParams();
        if (paramsMap != null) {
          // Each parameter with a non-null value is added as a request header, with toString() as
          // its value.
          for (Map.Entry<String, Object> e : paramsMap.entrySet()) {
            if (e.getValue() != null) {
              builder.addHeader(e.getKey(), e.getValue().toString());
            }
          }
        }
        // An empty method, or one other than these four, keeps the builder's default GET with no
        // body.
        if (!TextUtils.isEmpty(method)) {
          method = method.toUpperCase();
          switch (method) {
            case "POST":
            case "PUT":
            case "PATCH":
            case "DELETE":
              FormBody.Builder bodyBuilder = new FormBody.Builder();
              RequestBody requestBody = null;
              // Only application/json or text/plain with non-empty getUri() text gives a body of
              // that text's bytes. Every other case sends an empty form body, since OkHttp rejects
              // POST, PUT or PATCH without a body.
              if (!TextUtils.isEmpty(request.getContentType())
                      && !TextUtils.isEmpty(request.getUri())) {
                if ("application/json".equals(request.getContentType())
                        || "text/plain".equals(request.getContentType())) {
                  MediaType mediaType = null;
                  try {
                    mediaType = MediaType.parse(request.getContentType());
                  } catch (IllegalArgumentException e) {
                    // an unparseable content type leaves the media type empty
                  }
                  requestBody = RequestBody.create(mediaType, request.getUri().getBytes());
                }
              }
              if (requestBody == null) {
                requestBody = bodyBuilder.build();
              }
              switch (method) {
                case "POST":
                  builder.method("POST", requestBody);
                  break;
                case "PUT":
                  builder.method("PUT", requestBody);
                  break;
                case "PATCH":
                  builder.method("PATCH", requestBody);
                  break;
                case "DELETE":
                  builder.method("DELETE", requestBody);
                  break;
              }
            default:
              break;
          }
        }
        Request httpRequest = builder.build();
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // getTimeout() is read as milliseconds and bounds only connecting; read and write timeouts
        // keep the OkHttp defaults.
        clientBuilder.connectTimeout(request.getTimeout(), TimeUnit.MILLISECONDS);

        // Send "Connection: close" with every request
        clientBuilder.addNetworkInterceptor(new ConnectionCloseInterceptor());
        OkHttpClient okClient = clientBuilder.build();
        Call call = okClient.newCall(httpRequest);
        CallbackHolder cacheCallbackHolder = new CallbackHolder(callback);
        // Entries are registered before enqueue so the forwarder finds them even if the call
        // finishes at once on another thread.
        callbacks.put(request.getTimestamp(), cacheCallbackHolder);
        pendingCalls.put(request.getTimestamp(), call);
        callIds.put(call, request.getTimestamp());
        call.enqueue(new CallbackForwarder(this));
        okHttpInstalled = true;
      }
    } catch (ClassNotFoundException e) {
      okHttpReady = false;
    } catch (Exception e) {
      // ignore and fallback.
    }
    if (!okHttpInstalled) {
      executeHttpApi(request, callback);
    }
  }

  /**
   * Execute by default http https executor.
   */
  private void executeHttpApi(HttpRequest request, StringCallback callback) {
    // Created the first time the fallback runs and reused by every later fallback request.
    if (executor == null) {
      executor = new ThreadPoolExecutor(0, 6, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue());
    }
    Object pendingCall = pendingCalls.get(request.getTimestamp());
    // Mirrors the OkHttp path: a previous HttpApi for the same timestamp is cancelled and
    // unregistered.
    if (pendingCall instanceof HttpApi) {
      pendingCalls.remove(request.getTimestamp());
      HttpApi cachedCall = (HttpApi) pendingCall;
      cachedCall.cancel();
      callIds.remove(cachedCall);
      callbacks.remove(request.getTimestamp());
    }
    CallbackHolder cacheCallbackHolder = new CallbackHolder(callback);
    HttpApi api = new HttpApi(request.getTimestamp());
    pendingCalls.put(request.getTimestamp(), api);
    callIds.put(api, request.getTimestamp());
    callbacks.put(request.getTimestamp(), cacheCallbackHolder);
    api.setUri(request.getApiName());
    api.setMethod(request.getMethod());
    api.setTimeout(request.getTimeout());
    api.setUseCache(false);
    api.setHeaders(request.getParams());
    api.setParams(null);
    executor.execute(new HttpApiTask(api));
  }

  public static HttpClientManager getInstance() {
    if (instance == null) {
      instance = new HttpClientManager();
    }
    return instance;
  }

  /**
   * Holds the callback of a pending request.
   */
  final class CallbackHolder {

    private StringCallback callback;

    public CallbackHolder(StringCallback callback) {
      this.callback = callback;
    }

    public final StringCallback getCallback() {
      return callback;
    }
  }

  /**
   * Runs one HttpApi on a pool thread. A null result is reported as a failure, and any other
   * string, an empty one included, as success.
   */
  private final class HttpApiTask implements Runnable {

    private HttpApi api;

    public HttpApiTask(HttpApi api) {
      this.api = api;
    }

    @Override
    public final void run() {
      if (api != null) {
        String result = api.execute();
        callIds.remove(api);
        Long index = api.getId();
        // The two-argument remove succeeds only while the id still maps to this exact HttpApi, so
        // a task replaced by a newer request with the same timestamp reports nothing.
        if (index != null && pendingCalls.remove(index, api)) {
          CallbackHolder cacheCallbackHolder = callbacks.remove(index);
          if (cacheCallbackHolder != null) {
            StringCallback callback = cacheCallbackHolder.getCallback();
            if (callback != null) {
              if (result == null) {
                callback.onFailure();
              } else {
                callback.onSuccess(result);
              }
            }
          }
        }
      }
    }
  }
}
