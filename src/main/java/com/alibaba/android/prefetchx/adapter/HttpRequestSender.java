/*
 * Sends a PFRequest over HTTP and delivers a PFResponse to a callback. sendRequest picks one of
 * three routes: the Weex HTTP adapter when PrefetchX reports Weex, a TaskScheduler pool thread via
 * RequestRunnable when called on the main thread, or the calling thread itself. The last two end
 * in executeRequest, which builds the connection with openConnection and uses readErrorStream for
 * non-2xx bodies.
 */
package com.alibaba.android.prefetchx.adapter;

import android.text.TextUtils;

import com.alibaba.android.prefetchx.PFLogger;
import com.alibaba.android.prefetchx.PrefetchUtils;
import com.alibaba.android.prefetchx.PrefetchX;
import com.alibaba.android.prefetchx.TaskScheduler;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXHttpAdapter;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpRequestSender implements HttpCallbacks {
    /**
     * Blocks for the whole exchange. On success the callback gets statusCode as the code in text;
     * a 2xx code fills originalData, any other fills errorMsg. A null callback just discards the
     * response.
     */
    static void executeRequest(PFRequest request, ResponseCallback callback) {
        PFResponse response = new PFResponse();
        try {
            HttpURLConnection connection = openConnection(request);
            PFLogger.log("open connection of ", request.url);
            connection.getHeaderFields();
            int responseCode = connection.getResponseCode();
            byte[] data = null;
            response.statusCode = String.valueOf(responseCode);
            // Example: 404 gives statusCode "404", errorMsg set to the error body and originalData
            // unset.
            if (responseCode < 200 || responseCode > 299) {
                response.errorMsg = readErrorStream(connection.getErrorStream(), callback);
            } else {
                InputStream inputStream = connection.getInputStream();
                if (inputStream != null) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[2048];
                    while (true) {
                        // Reads 2048-byte chunks until end of stream; an empty body gives a
                        // zero-length array.
                        int read = inputStream.read(buffer, 0, 2048);
                        if (read == -1) {
                            break;
                        }
                        byteArrayOutputStream.write(buffer, 0, read);
                    }
                    byteArrayOutputStream.flush();
                    data = byteArrayOutputStream.toByteArray();
                }
                response.originalData = data;
            }
            if (callback != null) {
                callback.onResponse(response);
            }
        } catch (IOException | IllegalArgumentException th) {
            response.statusCode = "-1";
            response.errorCode = "-1";
            response.errorMsg = th.getMessage();
            if (callback != null) {
                callback.onResponse(response);
            }
            if (th instanceof IOException) {
                PFLogger.logError();
            }
        }
    }

    /**
     * Both timeouts use request.timeoutMs, and each paramMap entry becomes a request header.
     */
    private static HttpURLConnection openConnection(PFRequest request) throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(request.url).openConnection();
        httpURLConnection.setConnectTimeout(request.timeoutMs);
        httpURLConnection.setReadTimeout(request.timeoutMs);
        httpURLConnection.setUseCaches(false);
        httpURLConnection.setDoInput(true);
        if (request.paramMap != null) {
            for (String name : request.paramMap.keySet()) {
                httpURLConnection.addRequestProperty(name, request.paramMap.get(name));
            }
        }
        String method = "GET";
        // Case-sensitive match; only these three methods send the body, written before the
        // response is requested and encoded with the platform default charset.
        if ("POST".equals(request.method) || "PUT".equals(request.method) || "PATCH".equals(request.method)) {
            httpURLConnection.setRequestMethod(request.method);
            if (request.body != null) {
                httpURLConnection.setDoOutput(true);
                OutputStream dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
                dataOutputStream.write(request.body.getBytes());
                dataOutputStream.close();
            }
        } else {
            // A null or empty method means GET; other values pass through unchanged, and a body is
            // then ignored.
            if (!TextUtils.isEmpty(request.method)) {
                method = request.method;
            }
            httpURLConnection.setRequestMethod(method);
        }
        return httpURLConnection;
    }

    /**
     * Returns null when there is no error stream; otherwise the whole stream is decoded with the
     * default charset and closed.
     */
    private static String readErrorStream(InputStream inputStream, ResponseCallback responseCallback) throws IOException {
        if (inputStream == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        char[] cArr = new char[2048];
        while (true) {
            int read = bufferedReader.read(cArr);
            if (read == -1) {
                break;
            }
            sb.append(cArr, 0, read);
            if (responseCallback != null) {
                sb.length();
            }
        }
        bufferedReader.close();
        return sb.toString();
    }

    /**
     * Off the main thread the callback runs synchronously on the caller's thread before
     * sendRequest returns; from the main thread it runs later on a pool thread.
     */
    public final void sendRequest(PFRequest request, HttpCallbacks.BaseResponseCallback callback) {
        if (PrefetchX.getInstance().hasWeex()) {
            IWXHttpAdapter wXHttpAdapter = WXSDKManager.getInstance().getIWXHttpAdapter();
            if (wXHttpAdapter != null) {
                wXHttpAdapter.sendRequest(request.toWXRequest(), new WeexHttpListener());
            }
        } else if (PrefetchUtils.isMainThread()) {
            // keep blocking network work off the main thread
            TaskScheduler.getInstance().getClass();
            TaskScheduler.executeDefault(new RequestRunnable(this, request, callback));
        } else {
            executeRequest(request, callback);
        }
    }

    /**
     * GET with no headers or body and the default 3000 ms timeout.
     */
    public final void fetch(String url, HttpCallbacks.BaseResponseCallback baseResponseCallback) {
        PFRequest request = new PFRequest();
        request.url = url;
        sendRequest(request, baseResponseCallback);
    }
}
