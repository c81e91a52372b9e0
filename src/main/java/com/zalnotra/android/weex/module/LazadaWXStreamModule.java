/*
 * A Weex stream module that sends a fetch through one of two paths. When options.lazSupport is
 * true, fetch hands the request to the inherited WXStreamModule.fetch; otherwise it uses its own
 * OkHttpClient. sendOkhttp turns the options into an OkHttp request and enqueues it, and the
 * asynchronous callback builds one map with status, ok, headers, data and statusText for the JS
 * callback. Response bytes are decoded by readAsString with the charset named in Content-Type,
 * then shaped by parseData according to options.type. mClient is the shared state: the constructor
 * builds it with a 2 s connect timeout and a 50 s read timeout, and setSslConfigForOldDevices
 * replaces it with a client that trusts through FallbackTrustManager.
 */
package com.zalnotra.android.weex.module;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.a_2;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.http.Status;
import com.taobao.weex.http.WXStreamModule;
import com.taobao.weex.utils.WXLogUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LazadaWXStreamModule extends WXStreamModule {
    public static volatile a_2 ipChange;
    /**
     * This one client serves every call; only setSslConfigForOldDevices swaps it for another.
     */
    private OkHttpClient mClient;
    /**
     * PEM text of one X.509 certificate. setSslConfigForOldDevices loads it into an in-memory key
     * store that backs the secondary trust manager.
     */
    private final String LAZ_CERTIFICATE = "-----BEGIN CERTIFICATE-----\n" +
            "MIIDjjCCAnagAwIBAgIQAzrx5qcRqaC7KGSxHQn65TANBgkqhkiG9w0BAQsFADBhMQswCQYDVQQG\n" +
            "EwJVUzEVMBMGA1UEChMMRGlnaUNlcnQgSW5jMRkwFwYDVQQLExB3d3cuZGlnaWNlcnQuY29tMSAw\n" +
            "HgYDVQQDExdEaWdpQ2VydCBHbG9iYWwgUm9vdCBHMjAeFw0xMzA4MDExMjAwMDBaFw0zODAxMTUx\n" +
            "MjAwMDBaMGExCzAJBgNVBAYTAlVTMRUwEwYDVQQKEwxEaWdpQ2VydCBJbmMxGTAXBgNVBAsTEHd3\n" +
            "dy5kaWdpY2VydC5jb20xIDAeBgNVBAMTF0RpZ2lDZXJ0IEdsb2JhbCBSb290IEcyMIIBIjANBgkq\n" +
            "hkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuzfNNNx7a8myaJCtSnX/RrohCgiN9RlUyfuI2/Ou8jqJ\n" +
            "kTx65qsGGmvPrC3oXgkkRLpimn7Wo6h+4FR1IAWsULecYxpsMNzaHxmx1x7e/dfgy5SDN67sH0NO\n" +
            "3Xss0r0upS/kqbitOtSZpLYl6ZtrAGCSYP9PIUkY92eQq2EGnI/yuum06ZIya7XzV+hdG82MHauV\n" +
            "BJVJ8zUtluNJbd134/tJS7SsVQepj5WztCO7TG1F8PapspUwtP1MVYwnSlcUfIKdzXOS0xZKBgyM\n" +
            "UNGPHgm+F6HmIcr9g+UQvIOlCsRnKPZzFBQ9RnbDhxSJITRNrw9FDKZJobq7nMWxM4MphQIDAQAB\n" +
            "o0IwQDAPBgNVHRMBAf8EBTADAQH/MA4GA1UdDwEB/wQEAwIBhjAdBgNVHQ4EFgQUTiJUIBiV5uNu\n" +
            "5g/6+rkS7QYXjzkwDQYJKoZIhvcNAQELBQADggEBAGBnKJRvDkhj6zHd6mcY1Yl9PMWLSn/pvtsr\n" +
            "F9+wX3N3KjITOYFnQoQj8kVnNeyIv/iPsGEMNKSuIEyExtv4NeF22d+mQrvHRAiGfzZ0JFrabA0U\n" +
            "WTW98kndth/Jsw1HKj2ZL7tcu7XUIOGZX1NGFdtom/DzMNU+MeKNhJ7jitralj41E6Vf8PlwUHBH\n" +
            "QRFXGU7Aj64GxJUTFy8bJZ918rGOmaFvE7FBcf6IKshPECBV1/MUReXgRPTqh5Uykw7+U0b6LJ3/\n" +
            "iyK5S9kJRaTepLiaWN0bfVKfjllDiIGknibVb63dDcY3fe0Dkhvld1927jyNxF1WW6LZZm6zNTfl\n" +
            "MrY=\n" +
            "-----END CERTIFICATE-----";
    private static final String TAG = "lzd.stream";
    /**
     * This is matched against the lower-cased Content-Type, and group 1 is the charset. For
     * example, "text/html; Charset=ISO-8859-1" yields "iso-8859-1". Only letters, digits and
     * hyphens match, so "charset=shift_jis" yields just "shift".
     */
    static final Pattern CHARSET_PATTERN = Pattern.compile("charset=([a-z0-9-]+)");

    public LazadaWXStreamModule() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(2000L, TimeUnit.MILLISECONDS);
        builder.readTimeout(50000L, TimeUnit.MILLISECONDS);
        mClient = builder.build();
    }

    @JSMethod(uiThread = false)
    @Override
    public void fetch(JSONObject options, JSCallback callback, JSCallback progressCallback) {
        a_2 change = ipChange;
        if (change != null && B.a(change, 13162)) {
            change.b(13162, new Object[]{this, options, callback, progressCallback});
            return;
        }

        try {
            if (options == null || options.getString("url") == null) {
                if (callback != null) {
                    Map<String, Object> resp = new HashMap<>();
                    resp.put("ok", false);
                    resp.put("statusText", "ERR_INVALID_REQUEST");
                    callback.invoke(resp);
                }
                return;
            }

            Boolean lazSupport = options.getBoolean("lazSupport");
            if (lazSupport != null && lazSupport) {
                super.fetch(options, callback, progressCallback);
            } else {
                sendOkhttp(options, callback, progressCallback);
            }
        } catch (JSONException e) {
            if (callback != null) {
                Map<String, Object> resp = new HashMap<>();
                resp.put("ok", false);
                resp.put("statusText", "ERR_CONNECT_FAILED");
                callback.invoke(resp);
            }
        }
    }

    /**
     * This returns at once when there is no callback, because no result could be delivered. An
     * opaque URL such as "mailto:a@b" is not hierarchical, so the method also returns without
     * sending and without invoking the callback.
     */
    private final void sendOkhttp(JSONObject options, final JSCallback callback, JSCallback progressCallback) {
        a_2 change = ipChange;
        if (change != null && B.a(change, 13163)) {
            change.b(13163, new Object[]{this, options, callback, progressCallback});
            return;
        }

        if (callback == null) {
            return;
        }

        String method = options.getString("method");
        String url = options.getString("url");
        final String bodyStr = options.getString("body");
        final String dataType = options.getString("type");
        final JSONObject headers = options.getJSONObject("headers");

        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical()) {
            return;
        }
        if (TextUtils.isEmpty(uri.getScheme())) {
            uri = uri.buildUpon().scheme("http").build();
        }
        String convertUrl = uri.toString();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(convertUrl);

        // Header values are read with getString, so numbers are sent as text. Entries whose key or
        // value is empty are dropped.
        if (headers != null) {
            Iterator<String> keyIterator = headers.keySet().iterator();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                String value = headers.getString(key);
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    requestBuilder.addHeader(key, value);
                }
            }
        }
        // A missing method defaults to GET, and upper-casing lets "post" match the checks below.
        if (TextUtils.isEmpty(method)) {
            method = "GET";
        }
        method = method.toUpperCase();
        // A body is attached only for POST, PUT or PATCH with a non-empty body string; one of
        // these with an empty body sends an empty body, and any other method is sent without one.
        MediaType bodyType = null;
        // The body media type comes only from a header spelled exactly "Content-Type". Any other
        // spelling is still sent as a header, but the body type stays null.
        if (headers != null && !TextUtils.isEmpty(headers.getString("Content-Type"))) {
            bodyType = MediaType.parse(headers.getString("Content-Type"));
        }
        if (TextUtils.equals(method, "POST") && !TextUtils.isEmpty(bodyStr)) {
            requestBuilder.method("POST", RequestBody.create(bodyType, bodyStr));
        } else if (TextUtils.equals(method, "PUT") && !TextUtils.isEmpty(bodyStr)) {
            requestBuilder.method("PUT", RequestBody.create(bodyType, bodyStr));
        } else if (TextUtils.equals(method, "PATCH") && !TextUtils.isEmpty(bodyStr)) {
            requestBuilder.method("PATCH", RequestBody.create(bodyType, bodyStr));
        } else if (TextUtils.equals(method, "POST") || TextUtils.equals(method, "PUT")
                || TextUtils.equals(method, "PATCH")) {
            requestBuilder.method(method, RequestBody.create(bodyType, new byte[0]));
        } else {
            requestBuilder.method(method, null);
        }

        // enqueue returns at once. The Callback then runs on an OkHttp worker thread, and the JS
        // callback is invoked from there.
        mClient.newCall(requestBuilder.build()).enqueue(new Callback() {
            public static volatile a_2 ipChange;

            @Override
            public void onFailure(Call call, IOException e) {
                // Connection errors and timeouts reach this method. They report ok=false with
                // ERR_CONNECT_FAILED and carry no status or headers.
                a_2 change = ipChange;
                if (change != null && B.a(change, 13159)) {
                    change.b(13159, new Object[]{this, call, e});
                    return;
                }
                Map<String, Object> resp = new HashMap<>();
                resp.put("ok", false);
                resp.put("statusText", "ERR_CONNECT_FAILED");
                callback.invoke(resp);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                a_2 change = ipChange;
                if (change != null && B.a(change, 13160)) {
                    change.b(13160, new Object[]{this, call, response});
                    return;
                }
                // A null response ends the call without invoking the JS callback.
                if (response == null) {
                    return;
                }
                int statusCode = response.code();
                Map<String, Object> resp = new HashMap<>();
                if ("-1".equals(statusCode)) {
                    resp.put("status", -1);
                    resp.put("statusText", "ERR_CONNECT_FAILED");
                } else {
                    resp.put("status", statusCode);
                    // ok is true only for 2xx codes: 204 gives true, while 304 and 404 give false.
                    resp.put("ok", statusCode >= 200 && statusCode <= 299);
                    Object parsedData = null;
                    String contentType = null;
                    if (response.body().source().buffer() == null) {
                        parsedData = null;
                    } else {
                        response.body().contentLength();
                        Headers headers = response.headers();
                        Map<String, String> headerMap = new HashMap<>();
                        // headers.get returns the last value of a repeated name, so each name maps
                        // to one value. Names keep the server's spelling, so the Content-Type
                        // lookup below misses a header sent as "content-type", and the charset
                        // then defaults to utf-8.
                        if (headers != null) {
                            Iterator<String> keyIterator = headers.names().iterator();
                            while (keyIterator.hasNext()) {
                                String key = keyIterator.next();
                                String value = headers.get(key);
                                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                    headerMap.put(key, headers.get(key));
                                }
                            }
                        }
                        resp.put("headers", headerMap);

                        contentType = headerMap.get("Content-Type");
                        // bytes() reads the whole body into memory before it is decoded.
                        String bodyData = readAsString(response.body().bytes(), contentType);
                        try {
                            // When parsing fails, the status is still reported, but ok is forced
                            // to false and data becomes a fixed error string.
                            parsedData = parseData(bodyData, dataType);
                        } catch (JSONException e) {
                            WXLogUtils.e("", e);
                            resp.put("ok", false);
                            parsedData = "{'err':'Data parse failed!'}";
                        }
                    }
                    resp.put("data", parsedData);
                    // The status text is looked up by the code as a string, for example "200".
                    resp.put("statusText", Status.getStatusText("" + statusCode));
                    callback.invoke(resp);
                }
            }
        });
    }

    /**
     * type "json" parses the whole text and may yield an object, an array or a plain value. type
     * "jsonp" parses what lies between the first "(" and the last ")": in "cb({"a":1});" start is
     * 3 and end is 10, leaving {"a":1}. Any other type returns the text unchanged. Malformed JSON
     * throws JSONException, which onResponse turns into the parse-failure response.
     */
    Object parseData(String bodyData, String type) {
        a_2 change = ipChange;
        if (change != null && B.a(change, 13165)) {
            return change.b(13165, new Object[]{this, bodyData, type});
        }
        if (TextUtils.equals(type, "json")) {
            return JSON.parse(bodyData);
        } else if (TextUtils.equals(type, "jsonp")) {
            if (bodyData == null || bodyData.isEmpty()) {
                return new JSONObject();
            }
            int start = bodyData.indexOf("(") + 1;
            int end = bodyData.lastIndexOf(")");
            // start is 0 when there is no "(". Text like "x)(" gives start 2 and end 1. Both
            // cases, and text with no ")", yield an empty JSONObject.
            if (start == 0 || start >= end || end <= 0) {
                return new JSONObject();
            }
            bodyData = bodyData.substring(start, end);
            return JSON.parse(bodyData);
        }
        return bodyData;
    }

    /**
     * The charset defaults to utf-8. A name the platform does not support falls back to the
     * platform default charset rather than failing.
     */
    static String readAsString(byte[] bytes, String contentType) {
        a_2 change = ipChange;
        if (change != null && B.a(change, 13164)) {
            return (String) change.b(13164, new Object[]{bytes, contentType});
        }
        String charset = "utf-8";
        if (contentType != null) {
            Matcher m = CHARSET_PATTERN.matcher(contentType.toLowerCase());
            if (m.find()) {
                charset = m.group(1);
            }
        }
        try {
            return new String(bytes, charset);
        } catch (UnsupportedEncodingException e) {
            WXLogUtils.e("", e);
            return new String(bytes);
        }
    }

    /**
     * This builds one trust manager from the system defaults (init with a null KeyStore) and a
     * second from a key store holding only LAZ_CERTIFICATE. It takes the system manager from the
     * factory before re-initializing it with that store. Each is the first entry of its array,
     * cast to X509TrustManager. Any exception leaves mClient unchanged.
     */
    private void setSslConfigForOldDevices() {
        a_2 change = ipChange;
        if (change != null && B.a(change, 13161)) {
            change.b(13161, new Object[]{this});
            return;
        }

        X509TrustManager laz_manager = null;
        try {
            // init system trust manager
            TrustManagerFactory tf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tf.init((KeyStore) null);
            TrustManager[] systems = tf.getTrustManagers();
            X509TrustManager systems_manager = (X509TrustManager) systems[0];
            // init laz trust manager
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate cert = cf.generateCertificate(new ByteArrayInputStream(LAZ_CERTIFICATE.getBytes()));
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) initializes an empty store, and it must run before setCertificateEntry or
            // the store rejects the entry.
            ks.load(null);
            ks.setCertificateEntry("laz_certificate", cert);

            tf.init(ks);
            TrustManager[] lazes = tf.getTrustManagers();
            laz_manager = (X509TrustManager) lazes[0];

            // The system manager goes first, so the certificate store is consulted only for chains
            // the system manager rejects.
            FallbackTrustManager fallbackTrustManager = new FallbackTrustManager(systems_manager, laz_manager);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{fallbackTrustManager}, null);
            SSLSocketFactory socketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // A fresh builder is used, so the timeouts are set again to match the constructor's
            // client.
            builder.sslSocketFactory(socketFactory, fallbackTrustManager);
            builder.connectTimeout(2000L, TimeUnit.MILLISECONDS);
            builder.readTimeout(50000L, TimeUnit.MILLISECONDS);
            mClient = builder.build();
        } catch (Exception e) {
            // if laz cert is not available, use system default trust manger
        }
    }
}
