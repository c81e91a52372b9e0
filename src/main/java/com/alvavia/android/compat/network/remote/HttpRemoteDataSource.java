/*
 * Sends RequestData over HTTP and reports the result to a DataCallback. It prefers OkHttp and
 * falls back to a thread pool running HttpApi when OkHttp is absent or setup throws. Three
 * concurrent maps hold state shared with OkHttpCallbackAdapter and HttpApiTask. requestTargets
 * maps a request key (the RequestData timestamp) to its in-flight Call or HttpApi. idsByCall maps
 * that object back to its key, and callbacks maps the key to its holder. A new request with a key
 * already in flight first cancels and unregisters the earlier one. Completion code removes the
 * entries before invoking the holder's callback.
 */
package com.alvavia.android.compat.network.remote;

import android.text.TextUtils;

import com.alvavia.android.payment.core.network.data.HttpApi;
import com.alvavia.android.compat.network.data.RequestData;
import com.alvavia.android.compat.network.io.DataCallback;
import com.alvavia.android.compat.utils.MrvLogger;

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

public final class HttpRemoteDataSource {
  private static HttpRemoteDataSource instance;
  private ThreadPoolExecutor executor;
  /**
   * With okHttpChecked these form three states: unchecked, checked and present, or checked and
   * absent. The last state sends every later request straight to the thread pool.
   */
  private boolean okHttpAvailable = false;
  private boolean okHttpChecked = false;
  final ConcurrentHashMap<Long, Object> requestTargets = new ConcurrentHashMap<>();
  final ConcurrentHashMap<Object, Long> idsByCall = new ConcurrentHashMap<>();
  final ConcurrentHashMap<Long, CallbackHolder> callbacks = new ConcurrentHashMap<>();

  final class CallbackHolder {
    private DataCallback callback;

    public CallbackHolder(DataCallback cb) {
      this.callback = cb;
    }

    public final DataCallback getCallback() {
      return callback;
    }
  }

  private HttpRemoteDataSource() {
  }

  public final void requestViaOkHttp(RequestData data, DataCallback callback) {

    // Once the probe has run and failed, skip OkHttp entirely.
    if (okHttpAvailable == false && okHttpChecked != false) {
      requestViaThreadPool(data, callback);
      return;
    }
    boolean success = true;
    try {
      // An OkHttp call still registered under the same key is cancelled and its three map entries
      // dropped, so the new request replaces it.
      if (okHttpAvailable) {
        Object previous = requestTargets.get(data.getTimestamp());
        if (previous instanceof Call) {
          requestTargets.remove(data.getTimestamp());
          Call c = (Call) previous;
          c.cancel();
          idsByCall.remove(c);
          callbacks.remove(data.getTimestamp());
        }
      }
      if (okHttpChecked == false) {
        okHttpChecked = true;
        // Probe whether OkHttp is on the classpath; falls back to the thread pool otherwise
        Class.forName("okhttp3.OkHttpClient");
        // Reached only if Class.forName succeeds. A ClassNotFoundException jumps to the catch that
        // marks OkHttp absent.
        okHttpAvailable = true;
      }
      if (okHttpAvailable) {
        String url = data.getUrl();
        String method = data.getMethod();
        if(!TextUtils.isEmpty(method)) {
          if("GET".equals(method.toUpperCase())) {
            String queryString = null;
            if(!TextUtils.isEmpty(queryString)) {
              if(url.contains("?")) {
                if(url.contains("&")) {
                  url = url + "&" + queryString;
                } else {
                  url = url + queryString;
                }
              } else {
                url = url + "?" + queryString;
              }
            }
          }
        }

        Request.Builder rb = new Request.Builder();
        rb.url(url);

        // Each non-null entry of the params map is sent as a request header, using its toString
        // value, not as a query or form field. Null values are skipped.
        Map<String, Object> params = data.getParams();
        if(params != null) {
          for(Map.Entry<String, Object> param : params.entrySet()) {
            if(param.getValue() == null) continue;
            rb.addHeader(param.getKey(), param.getValue().toString());
          }
        }

        // Only these four methods get a body. Any other value, including GET or an empty method,
        // leaves the builder on OkHttp's default GET.
        if(!TextUtils.isEmpty(method)) {
          String type = method.toUpperCase();
          if("POST".equals(type) || "PUT".equals(type) || "PATCH".equals(type) || "DELETE".equals(type)) {

            FormBody.Builder fb = new FormBody.Builder();

            RequestBody body = null;
            // A raw body is used only when content type and body are both non-empty and the type
            // is exactly application/json or text/plain. Otherwise an empty form body is used, so
            // method() always receives a non-null body.
            if(!TextUtils.isEmpty(data.getContentType()) && !TextUtils.isEmpty(data.getBody())) {
              if("application/json".equals(data.getContentType()) || "text/plain".equals(data.getContentType())) {
                MediaType mediaType = null;
                try{
                  // If parsing fails, mediaType stays null and the body is created without a
                  // content type.
                  mediaType = MediaType.parse(data.getContentType());

                }catch (final IllegalArgumentException e) {
                }
                body = RequestBody.create(mediaType, data.getBody().getBytes());
              }
            }

            if(body == null) {
              body = fb.build();
            }

            switch(type) {
              case "POST": {
                rb.method("POST", body);
                break;
              }
              case "PUT": {
                rb.method("PUT", body);
                break;
              }
              case "PATCH": {
                rb.method("PATCH", body);
                break;
              }
              case "DELETE": {
                rb.method("DELETE", body);
                break;
              }
            }
          }
        }

        Request req = rb.build();

        // A new client is built for every request. Only the connect timeout comes from
        // RequestData; read and write timeouts keep OkHttp's defaults.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(data.getTimeout(), TimeUnit.MILLISECONDS);
        builder.addNetworkInterceptor(new ConnectionCloseInterceptor());
        Call call = builder.build().newCall(req);

        // Entries are registered before enqueue, so the adapter can find the key and callback
        // however fast the call completes.
        CallbackHolder holder = new CallbackHolder(callback);
        callbacks.put(data.getTimestamp(), holder);
        requestTargets.put(data.getTimestamp(), call);
        idsByCall.put(call, data.getTimestamp());
        call.enqueue(new OkHttpCallbackAdapter(this));
      }
    } catch (ClassNotFoundException e) {
      // Remembering the absence makes later requests skip the probe and go straight to the thread
      // pool.
      okHttpAvailable = false;
      success = false;
    } catch (Exception e) {
      // Any other setup error is reported, and this request alone falls back to the thread pool.
      MrvLogger.reportException("arise_compat", "HttpRemoteDataSource.doOkHttpRequest", e);
      success = false;
    }
    if (!success) {
      requestViaThreadPool(data, callback);
    }
  }

  private void requestViaThreadPool(RequestData data, DataCallback callback) {
    if (executor == null) {
      executor = new ThreadPoolExecutor(0, 6, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }
    // Same replacement rule as the OkHttp path: an HttpApi still registered under this key is
    // cancelled and unregistered.
    Object previous = requestTargets.get(data.getTimestamp());
    if (previous instanceof HttpApi) {
      requestTargets.remove(data.getTimestamp());
      HttpApi http = (HttpApi) previous;
      http.cancel();
      idsByCall.remove(http);
      callbacks.remove(data.getTimestamp());
    }

    // Registration happens before the task is queued, so HttpApiTask finds the key when execute
    // returns.
    CallbackHolder holder = new CallbackHolder(callback);
    final HttpApi httpApi = new HttpApi(data.getTimestamp());
    requestTargets.put(data.getTimestamp(), httpApi);
    idsByCall.put(httpApi, data.getTimestamp());
    callbacks.put(data.getTimestamp(), holder);

    httpApi.setUri(data.getUrl());
    httpApi.setMethod(data.getMethod());
    httpApi.setTimeout(data.getTimeout());
    httpApi.setUseCache(false);
    // As on the OkHttp path, the params map travels as headers and no parameters are set.
    httpApi.setHeaders(data.getParams());
    httpApi.setParams(null);

    executor.execute(new HttpApiTask(httpApi));
  }

  /**
   * Lazily creates the shared instance on first call, without locking.
   */
  public static HttpRemoteDataSource getInstance() {
    if (instance == null) {
      instance = new HttpRemoteDataSource();
    }
    return instance;
  }

  private final class HttpApiTask implements Runnable {
    private HttpApi httpApi;

    public HttpApiTask(HttpApi httpApi) {
      this.httpApi = httpApi;
    }

    @Override
    public final void run() {
      String resp = null;
      if(httpApi != null) {
        resp = httpApi.execute();
        Long id = idsByCall.remove(httpApi);
        if(id != null) {
          // The two-argument remove deletes the entry only if it still maps to this HttpApi, so a
          // newer request under the same key keeps its target.
          requestTargets.remove(id, httpApi);
          CallbackHolder holder = callbacks.remove(id);
          if (holder != null) {
            DataCallback callback = holder.getCallback();
            if (callback != null) {
              if(resp == null) {
                callback.onFailure("Network error");
              } else {
                callback.onSuccess(resp);
              }
            }
          }
        }
      }
    }
  }
}
