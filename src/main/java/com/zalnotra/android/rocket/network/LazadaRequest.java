/*
 * Adapts an asynchronous OkHttp call to the browser engine's IRequest contract. The constructor
 * stores the request parameters and builds an OkHttp Request. send4 enqueues that request on a
 * lazily created shared client, and the Callback methods turn the outcome into EventHandler
 * status, headers, data, endData and error calls. A failed call can be reissued once from
 * onFailure, and when config enables it a RetryInterceptor can also repeat unsuccessful responses;
 * both counts feed reportRetryTimes. The cancelled flag, set by cancel, is checked at each
 * callback stage so that cancelled requests stop emitting events. Static helpers build the shared
 * client with a combined trust manager and can warm up connections with a HEAD request.
 */
package com.zalnotra.android.rocket.network;

import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.SystemClock;
import android.taobao.windvane.util.ConfigHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ali.ha.fulltrace.FullTraceLogger;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;
import com.zalnotra.android.rocket.RocketContainer;
import com.zalnotra.android.rocket.interfaces.IRocketConfig;
import com.zalnotra.android.rocket.monitor.WebResourceMonitor;
import com.zalnotra.android.rocket.util.RocketCoreTool;
import com.zalnotra.android.rocket.util.WebDomainUtil;
import com.zalnotra.core.Config;
import com.uc.webview.export.extension.UCCore;
import com.uc.webview.export.internal.interfaces.EventHandler;
import com.uc.webview.export.internal.interfaces.IRequest;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CRLException;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertStoreException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.EventListener;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http2.StreamResetException;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;

public class LazadaRequest implements IRequest, Callback {
  private static final String TAG = "LazadaRequest";
  static final boolean debug = Config.DEBUG;
  /**
   * Counter shared by every instance and starting at 1. The constructor reads and increments it
   * under the class lock, so requests built on different threads get distinct ids.
   */
  private static long currentRequestId = 1;
  private int requestType;
  private int loadType;
  private Map<String, String> headers;
  private Map<String, String> ucHeaders;
  private Map<String, String> uploadFileMap;
  private Map<String, byte[]> uploadDataMap;
  private long uploadFileTotalLen;
  private String method = "GET";
  private boolean useUCProxy;
  private EventHandler eventHandler;
  private String url;
  /**
   * Built once by getRequest from the constructor. setRequestBodyHandle replaces it with a POST
   * copy, and onFailure reissues this same object when it retries.
   */
  Request request;
  private boolean cancelled;
  private WebResourceMonitor monitor;
  /**
   * Manual retries left for onFailure: 1 when the rocket config exists and is enabled, otherwise
   * 0. It is decremented before each retry, so retries done are later derived as
   * NetworkConfig.getRetryTimes() minus this value.
   */
  private int retryCount;
  private boolean retried;
  private long requestId;
  /**
   * Replaced by the new call whenever onFailure retries, so cancel always targets the most recent
   * attempt.
   */
  Call call;
  /**
   * Set as soon as onResponse runs, even for a cancelled request. cancel uses it to report
   * slowness only when no response ever arrived.
   */
  private boolean responded;
  /**
   * Elapsed-realtime mark taken by send4. cancel subtracts it from its own time to measure how
   * long the request was pending.
   */
  private long startTime;
  /**
   * Non-null only when send4 found retry enabled. reportRetryTimes adds its count to the retries
   * made in onFailure.
   */
  private RetryInterceptor retryInterceptor;


  /**
   * Shared by all instances and by preConnect. It is created by whichever of send4, preConnect or
   * initSharedClient first finds it null. Per-request clients derived with newBuilder share its
   * connection pool and cache.
   */
  static OkHttpClient sharedClient;

  public LazadaRequest(EventHandler eventHandler, String url, String method, boolean isProxy,
                       Map headers, Map hCHeaders, Map uploadFileMap, Map uploadDataMap, long uploadFileTotalLen,
                       int requestType, int loadType) {
    // Retry budget is fixed at construction, so a config change only affects requests created
    // later.
    IRocketConfig rocketConfig = RocketContainer.getInstance().getRocketConfig();
    retryCount = rocketConfig != null && rocketConfig.isEnabled() ? 1 : 0;
    retried = false;
    if (debug) {
      FullTraceLogger.logD(TAG, "create request in:");
    }
    // Class-level lock, because currentRequestId is static and several requests may be constructed
    // at once.
    synchronized (LazadaRequest.class) {
      requestId = currentRequestId++;
    }
    this.eventHandler = eventHandler;
    this.url = url;
    this.method = method;
    this.useUCProxy = isProxy;
    this.headers = headers;
    this.ucHeaders = hCHeaders;
    this.uploadFileMap = uploadFileMap;
    this.uploadDataMap = uploadDataMap;
    this.uploadFileTotalLen = uploadFileTotalLen;
    this.requestType = requestType;
    this.loadType = loadType;

    // The monitor must exist before getRequest, which tags the request with it and reports build
    // errors to it.
    monitor = new WebResourceMonitor(url);
    // Builds the request eagerly. If building throws, request stays null and the monitor receives
    // error code -1001.
    getRequest();
    if (debug) {
      FullTraceLogger.logD(TAG, UtTrackHelper.startBuilder("create request id:").append(requestId)
          .append(" url:").append(url).toString());
    }

  }
  @Nullable
  @Override
  public EventHandler getEventHandler() {
    return eventHandler;
  }

  @Override
  public void setEventHandler(@Nullable EventHandler eventHandler) {
    this.eventHandler = eventHandler;
  }

  @Nullable
  @Override
  public String getUrl() {
    return url;
  }

  @Nullable
  @Override
  public Map<String, String> getHeaders() {
    return headers;
  }

  @Nullable
  @Override
  public Map<String, String> getUCHeaders() {
    return ucHeaders;
  }

  @Nullable
  @Override
  public String getMethod() {
    return method;
  }

  @Nullable
  @Override
  public Map<String, String> getUploadFileMap() {
    return uploadFileMap;
  }

  @Nullable
  @Override
  public Map<String, byte[]> getUploadDataMap() {
    return uploadDataMap;
  }

  @Override
  public long getUploadFileTotalLen() {
    return uploadFileTotalLen;
  }

  @Override
  public boolean getIsUCProxy() {
    return useUCProxy;
  }

  @Override
  public final void waitUntilComplete(int i) {
    // not implement
  }

  @Override
  public final void handleSslErrorResponse(boolean b) {

  }

  @Override
  public int getRequestType() {
    return requestType;
  }

  @Override
  public int getLoadtype() {
    return loadType;
  }

  @Override
  public final void onFailure(@androidx.annotation.NonNull Call call, @androidx.annotation.NonNull IOException e) {
    // Without a handler, or after cancel, the failure is dropped entirely, including retries and
    // monitor reporting.
    if (eventHandler == null || cancelled) {
      return;
    }
    boolean doRetry = false;
    if (retryCount > 0) {
      retryCount--;
      retried = true;
      doRetry = true;
      // The retry uses sharedClient directly, not the interceptor-augmented client built in send4,
      // so the reissued call carries no RetryInterceptor.
      OkHttpClient client = sharedClient;
      int sslErrorCode = SslError.SSL_DATE_INVALID;
      boolean isSslError = false;
      // getSslErrorCode throws when the exception cannot be classified as a certificate problem;
      // the catch leaves isSslError false and only the plain retry below runs. For example, an
      // exception with no cause and the message "Unable to resolve host" is rethrown, so the
      // request is simply reissued.
      try {
        sslErrorCode = getSslErrorCode(e);
        isSslError = true;
      } catch (Exception ignored) {
      }
      if (isSslError) {
        try {
          // The embedded PEM text is parsed into an X.509 certificate, handed to the handler, and
          // wrapped into the SslError passed to the network singleton.
          String b64cert = "-----BEGIN CERTIFICATE-----\nMIIDjjCCAnagAwIBAgIQAzrx5qcRqaC7KGSxHQn65TANBgkqhkiG9w0BAQsFADBhMQswCQYDVQQG\nEwJVUzEVMBMGA1UEChMMRGlnaUNlcnQgSW5jMRkwFwYDVQQLExB3d3cuZGlnaWNlcnQuY29tMSAw\nHgYDVQQDExdEaWdpQ2VydCBHbG9iYWwgUm9vdCBHMjAeFw0xMzA4MDExMjAwMDBaFw0zODAxMTUx\nMjAwMDBaMGExCzAJBgNVBAYTAlVTMRUwEwYDVQQKEwxEaWdpQ2VydCBJbmMxGTAXBgNVBAsTEHd3\ndy5kaWdpY2VydC5jb20xIDAeBgNVBAMTF0RpZ2lDZXJ0IEdsb2JhbCBSb290IEcyMIIBIjANBgkq\nhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuzfNNNx7a8myaJCtSnX/RrohCgiN9RlUyfuI2/Ou8jqJ\nkTx65qsGGmvPrC3oXgkkRLpimn7Wo6h+4FR1IAWsULecYxpsMNzaHxmx1x7e/dfgy5SDN67sH0NO\n3Xss0r0upS/kqbitOtSZpLYl6ZtrAGCSYP9PIUkY92eQq2EGnI/yuum06ZIya7XzV+hdG82MHauV\nBJVJ8zUtluNJbd134/tJS7SsVQepj5WztCO7TG1F8PapspUwtP1MVYwnSlcUfIKdzXOS0xZKBgyM\nUNGPHgm+F6HmIcr9g+UQvIOlCsRnKPZzFBQ9RnbDhxSJITRNrw9FDKZJobq7nMWxM4MphQIDAQAB\no0IwQDAPBgNVHRMBAf8EBTADAQH/MA4GA1UdDwEB/wQEAwIBhjAdBgNVHQ4EFgQUTiJUIBiV5uNu\n5g/6+rkS7QYXjzkwDQYJKoZIhvcNAQELBQADggEBAGBnKJRvDkhj6zHd6mcY1Yl9PMWLSn/pvtsr\nF9+wX3N3KjITOYFnQoQj8kVnNeyIv/iPsGEMNKSuIEyExtv4NeF22d+mQrvHRAiGfzZ0JFrabA0U\nWTW98kndth/Jsw1HKj2ZL7tcu7XUIOGZX1NGFdtom/DzMNU+MeKNhJ7jitralj41E6Vf8PlwUHBH\nQRFXGU7Aj64GxJUTFy8bJZ918rGOmaFvE7FBcf6IKshPECBV1/MUReXgRPTqh5Uykw7+U0b6LJ3/\niyK5S9kJRaTepLiaWN0bfVKfjllDiIGknibVb63dDcY3fe0Dkhvld1927jyNxF1WW6LZZm6zNTfl\nMrY=\n-----END CERTIFICATE-----";
          byte[] decoded = b64cert.getBytes();
          Certificate generateCertificate = CertificateFactory.getInstance("X.509")
              .generateCertificate(new ByteArrayInputStream(decoded));
          eventHandler.certificate(new SslCertificate((X509Certificate) generateCertificate));
          SslCertificate sslCertificate = new SslCertificate((X509Certificate) generateCertificate);

          LazadaNetwork network = LazadaNetwork.getInstance();
          // When handleSslError returns true, this method returns at once: no new call is enqueued
          // here and no error reaches the handler; the RetryCallback it receives holds this
          // request.
          boolean hasHanled = network.handleSslError(url,
              new SslError(sslErrorCode, sslCertificate, url),
              new RetryCallback(this));
          if (hasHanled) {
            return;
          }
        } catch (Throwable ignored) {
        }
      }
      // Reissues the same Request with this object as callback. A second failure arrives here with
      // retryCount 0 and goes on to error reporting.
      this.call = client.newCall(request);
      this.call.enqueue(this);
      if (debug) {
        FullTraceLogger.logW(TAG, UtTrackHelper.startBuilder("onFailure RetryInterceptor retry ")
            .append(request.url()).toString());
      }
    }
    if (doRetry) {
      return;
    }
    // Maps message substrings to negative error codes, and the first match wins. A message
    // containing both "Failed to connect" and "timeout" therefore gets -6, while "SSL handshake
    // timed out" gets -11. A null or unmatched message keeps -1.
    int errorType = -1;
    String message = e.getMessage();
    if (message != null) {
      if (message.contains("Unable to resolve host")
          || message.contains("unable to resolve host")) {
        errorType = -2;
      } else if (message.contains("authentication")) {
        errorType = -4;
      } else if (message.contains("Failed to connect")
          || message.contains("failed to connect")) {
        errorType = -6;
      } else if (message.contains("SSL handshake timed out")) {
        errorType = -11;
      } else if (message.contains("timeout")) {
        errorType = -8;
      }
    }

    eventHandler.error(errorType, e.getMessage());
    // Records retries as configured retry times minus the remaining budget. For example, if
    // getRetryTimes() returns 1 and the single retry was spent, 1 - 0 = 1 is recorded.
    monitor.setRetryTimes(NetworkConfig.getRetryTimes() - retryCount);

    // The detail text uses the cause's message and stack when there is a cause; otherwise it uses
    // the exception itself.
    Throwable cause = e.getCause() != null? e.getCause() : e;
    StringBuilder builder = new StringBuilder();
    builder.append(e.getMessage());
    if (cause != e) {
      builder.append("\n").append(cause.getMessage());
    }
    StackTraceElement[] elements = cause.getStackTrace();
    // Caps the appended frames at the configured level. With a level of 3 and a 40-frame stack,
    // only the top 3 frames are added.
    int len = Math.min(elements.length, NetworkConfig.getErrorStackLevel());
    for (int i = 0 ; i < len; i++) {
      builder.append("\n").append(elements[i]);
    }
    String detailMessage = builder.toString();
    monitor.onSystemError(errorType,  detailMessage);
    FullTraceLogger.logE(TAG, "onFailure id:" + requestId + " msg " + e.getMessage());
  }

  @Override
  public final void onResponse(@androidx.annotation.NonNull Call call, @androidx.annotation.NonNull Response response) throws IOException {
    // Set before the cancel check so that cancel, even when it runs later, knows a response
    // arrived.
    responded = true;
    if (eventHandler == null || cancelled) {
      return;
    }
    long start = SystemClock.elapsedRealtime();
    int statusCode = response.code();
    if (debug) {
      FullTraceLogger.logD(TAG, UtTrackHelper.startBuilder("onResponse :").append(requestId)
          .append(" (").append(statusCode).append(")")
          .append(" current time:").append(start).toString());
    }
    // Status goes out before headers and body, the order the handler receives them in on every
    // path below.
    eventHandler.status(0, 0, statusCode, "");
    Headers responseHeaders = response.headers();
    eventHandler.headers(responseHeaders.toMultimap());

    try {
      // A 302 is only reported as a redirect; the handler gets no data, endData or error for it.
      if (statusCode == HttpURLConnection.HTTP_MOVED_TEMP) {
        String redirectUrl = response.header("Location");
        reportNetworkError(statusCode, "REDIRECT", redirectUrl);
      } else if (statusCode >= HttpURLConnection.HTTP_OK && statusCode <= HttpURLConnection.HTTP_NOT_MODIFIED) {
        if (statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
          // A 304 delivers a one-byte array with length 0 followed by endData, so the handler sees
          // an empty body.
          eventHandler.data(new byte[1], 0);
          eventHandler.endData();
        } else {
          ResponseBody body = response.body();
          if (body == null) {
            FullTraceLogger.logW(TAG, "onResponse no body:" + url);
            eventHandler.endData();
            return;
          }
          // Decides between streaming the body in chunks and buffering it whole; see
          // canProcessBySlice.
          boolean canProcBySlice = canProcessBySlice(responseHeaders, body.contentLength());
          if (canProcBySlice) {
            readBodyBySlice(response);
            return;
          }
          // Buffers the whole body in memory; an OutOfMemoryError here is handled below.
          byte[] bytes = body.bytes();
          // Cancellation during the blocking read suppresses every event that would follow it.
          if (cancelled) {
            return;
          }
          if (bytes == null) {
            FullTraceLogger.logW(TAG, "onResponse no bytes:" + url);
            eventHandler.endData();
            return;
          }
          eventHandler.data(bytes, bytes.length);
          eventHandler.endData();
          reportRetryTimes();
        }
      } else {
        // Codes outside the handled ranges, such as 404 or 500, go to the handler with the HTTP
        // code as error type, unlike the negative codes from onFailure.
        eventHandler.error(statusCode, response.message());
        reportNetworkError(statusCode, "NET_ERROR", response.message());
      }
    } catch (StreamResetException e) {
      if (!cancelled) {
        FullTraceLogger.logW(TAG, "onResponse StreamResetException :" + e.getMessage());
        eventHandler.error(-1, e.getMessage());
      }
    } catch (OutOfMemoryError e) {
      UCCore.onLowMemory();
      FullTraceLogger.logW(TAG, "onResponse OutOfMemoryError " + e.getMessage());
      throw new IOException(e);
    } catch (Throwable e) {
      FullTraceLogger.logW(TAG, "onResponse Throwable " + e.getMessage());
      if (!cancelled) {
        eventHandler.error(-1, e.getMessage());
      }
      throw new IOException(e);
    } finally {
      try {
        response.close();
      } catch (Exception e) {
        // A failure to close is recorded under code -1004 instead of propagating.
        monitor.onSystemError(-1004, e.getMessage());
      }
      try {
        monitor.reportLoadResult();
      } catch (Exception e) {
      }
      if (debug) {
        long end = SystemClock.elapsedRealtime();
        long useTime = end - start;
        FullTraceLogger.logD(TAG, UtTrackHelper.startBuilder("onResponse end :").append(requestId)
            .append(" use time:").append(useTime).toString());
      }
    }
  }

  /**
   * Debug builds always slice. Otherwise slicing needs the rocket config URL match, treated as
   * enabled when there is no config, and the common feature switch; then bodies over 10240 bytes
   * or with html or javascript content types are sliced. Examples: length -1 with no Content-Type
   * gives false, length -1 with "text/html" gives true, 20000 bytes of "image/png" gives true, and
   * exactly 10240 bytes with no Content-Type fails both size tests and gives false.
   */
  private boolean canProcessBySlice(Headers responseHeaders, long contentLength) {
    if (Config.DEBUG) {
      return true;
    }
    IRocketConfig rocketConfig = RocketContainer.getInstance().getRocketConfig();
    String[] configKeys = new String[] {"laz_performace_config",
        "enable_okhttp_response_slice"};
    // A missing config counts as enabled, so only the feature switch below can turn slicing off.
    boolean enable = (rocketConfig != null ? rocketConfig.matchesUrls(configKeys, true) : true);
    if (!enable) {
      return false;
    }
    if (!ConfigHelper.isCommonFeatureEnabled("okhttp_response_slice_callback_uc")) {
      return false;
    }
    String contentType = responseHeaders.get("Content-Type");
    if (contentType == null && contentLength < 10 * 1024) {
      return false;
    }
    if (contentLength > 10 * 1024) {
      if (debug) {
        FullTraceLogger.logD(TAG, UtTrackHelper.startBuilder("canProcResponseBySlice ").append(requestId)
              .append(" content length:").append(contentLength).toString());
      }
      return true;
    }
    if (contentType != null && (contentType.contains("html") || contentType.contains("javascript"))) {
      if (debug) {
        FullTraceLogger.logD(TAG, UtTrackHelper.startBuilder("canProcResponseBySlice ").append(requestId)
              .append(" content type:").append(contentType).toString());
      }
      return true;
    }
    return false;
  }

  /**
   * Streams the body in chunks of up to 8192 bytes, delivering each read with its exact count. The
   * same array is refilled on the next read, so the handler must consume or copy the bytes before
   * data returns.
   */
  private void readBodyBySlice(@NonNull Response response) throws IOException {
    ResponseBody body = response.body();
    if (body == null) {
      return;
    }
    BufferedSource bufferedSource = body.source();
    byte[] bytes = new byte[8192];
    int totalCount = 0;
    for (;;) {
      int nread = bufferedSource.read(bytes);
      if (nread > 0) {
        eventHandler.data(bytes, nread);
        totalCount += nread;
      }
      // Cancellation is checked after each chunk is delivered, so a chunk already read when cancel
      // runs can still reach the handler.
      if (nread == -1 || cancelled) {
        break;
      }
    }
    // A cancelled read ends without endData or retry reporting.
    if (cancelled) {
      return;
    }
    if (debug) {
      FullTraceLogger.logD(TAG, UtTrackHelper.startBuilder("readBodyBySlice ").append(requestId)
            .append(" receive body size:").append(totalCount).toString());
    }
    eventHandler.endData();
    // Retry success is reported only after a complete body has been delivered.
    reportRetryTimes();
  }

  /**
   * Memoized: later calls return the request built the first time. Caller headers come first, then
   * engine headers; addHeader keeps duplicates from both maps. needExtraHeader starts from the
   * security-header switch and becomes false as soon as any key equals "x-umidtoken", ignoring
   * case, so extra headers are added only when neither map already carries that token.
   */
  public Request getRequest() {
    if (request != null) {
      return request;
    }
    try {
      boolean needExtraHeader = LazadaNetwork
          .getInstance().isSecurityHeaderEnabled();
      Request.Builder builder = new Request.Builder();
      builder.url(url);
      Map<String, String> map = headers;
      if (map != null) {
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        for (; it.hasNext(); ) {
          Map.Entry<String, String> next = it.next();
          builder.addHeader(next.getKey(), next.getValue());
          if (needExtraHeader) {
            // Once false the guard skips further checks, so it never turns true again.
            needExtraHeader = !isUMIDTokenHeader(next.getKey());
          }
        }
      }

      Map<String, String> ucMap = ucHeaders;
      if (ucMap != null) {
        Iterator<Map.Entry<String, String>> it2 = ucHeaders.entrySet().iterator();
        for (; it2.hasNext(); ) {
          Map.Entry<String, String> next = it2.next();
          builder.addHeader(next.getKey(), next.getValue());
          if (needExtraHeader) {
            needExtraHeader = !isUMIDTokenHeader(next.getKey());
          }
        }
      }

      if (needExtraHeader) {
        addExtraHeadersForHtml(builder);
      }

      // Attaches the monitor as a typed tag, so code holding the Request can get it back with
      // tag(WebResourceMonitor.class).
      builder.tag(WebResourceMonitor.class, monitor);
      request = builder.build();
      // The assignment shows the monitor is an OKHttpEventListener; the Referer is copied to it
      // for reporting.
      OKHttpEventListener listener = monitor;
      try {
        listener.referer = request.headers().get("Referer");
      } catch (Exception e) {
      }

    } catch (Exception e) {
      monitor.onSystemError(-1001, e.getMessage());
    }
    return request;
  }

  /**
   * Adds the extra headers only when Accept contains "html" or the Referer contains
   * "service-worker", and only for hosts WebDomainUtil trusts. Keys already present in either
   * caller map, compared exactly by containsKey, are skipped. For example, with Accept "text/html"
   * to a trusted host and extra headers A and B where A is already in headers, only B is added.
   */
  private void addExtraHeadersForHtml(Request.Builder builder) {
    if (headers == null) {
      return;
    }

    String contentType;
    String referer = "";
    try {
      contentType = headers.get("Accept");
      // Without an Accept header nothing is added, even if the Referer would match.
      if (contentType == null) {
        return;
      }

      referer = headers.get("Referer");
      boolean accepted = contentType.contains("html") || (referer != null && referer.contains("service-worker"));
      if (!accepted) {
        return;
      }

      if (!WebDomainUtil.isTrustedHost(url)) {
        return;
      }

      Map<String, String> extraHeaders = RocketCoreTool.buildExtraHeaders();
      for (Map.Entry<String, String> header : extraHeaders.entrySet()) {
        if (headers != null && headers.containsKey(header.getKey())) {
          continue;
        }
        if (ucHeaders != null && ucHeaders.containsKey(header.getKey())) {
          continue;
        }

        if (debug) {
          FullTraceLogger.logD(TAG, "add header " + header.getKey() + ":" + header.getValue() + " for request " + requestId);
        }
        builder.addHeader(header.getKey(), header.getValue());
      }
    } catch(Throwable e) {
        FullTraceLogger.logE(TAG, UtTrackHelper.startBuilder("addExtraHeadersForHtml ")
            .append(e.getMessage()).toString());
    }
  }

  private boolean isUMIDTokenHeader(String key) {
    boolean equalsIgnoreCase = false;
    try {
      if (key != null) {
        // Case-insensitive match; a null key counts as no match.
        equalsIgnoreCase = key.equalsIgnoreCase("x-umidtoken");
      }
    } catch (Exception ignored) {
    }
    return equalsIgnoreCase;
  }

  /**
   * Replaces the request with a POST whose body streams every upload file and then every raw data
   * entry, each in its map's iteration order. A total length of 0 leaves the request unchanged. It
   * must run after getRequest has built the request and before send4 enqueues it. contentLength
   * reports uploadFileTotalLen, so that value must equal the bytes actually written.
   */
  public void setRequestBodyHandle() {
    if (uploadFileTotalLen == 0) {
      return;
    }
    if (debug) {
      FullTraceLogger.logD(TAG, UtTrackHelper.startBuilder("setRequestBodyHandle id:")
              .append(requestId).toString());
    }
    RequestBody requestBody = new RequestBody() {
      @Nullable
      @Override
      public MediaType contentType() {
        // A null media type means this body contributes no Content-Type header.
        return null;
      }

      @Override
      public long contentLength() {
        return uploadFileTotalLen;
      }

      @Override
      public void writeTo(@androidx.annotation.NonNull BufferedSink bufferedSink) throws IOException {
        try {
          Source source;
          Iterator<Map.Entry<String, String>> iterator = uploadFileMap.entrySet().iterator();
          for (; iterator.hasNext(); ) {
            Map.Entry<String, String> filePathEntry = iterator.next();
            String filePath = filePathEntry.getValue();
            File file = new File(filePath);
            source = null;
            try {
              source = Okio.source(new FileInputStream(file));
              bufferedSink.writeAll(source);
            } catch (Throwable e) {
              // A missing or unreadable file becomes an IOException carrying the original message;
              // the finally still closes any opened source.
              throw new IOException(e.getMessage());
            } finally {
              if (source != null) {
                okhttp3.internal.Util.closeQuietly(source);
              }
            }
          }

          Iterator<Map.Entry<String, byte[]>> iterator1 = uploadDataMap.entrySet().iterator();
          for (; iterator1.hasNext(); ) {
            Map.Entry<String, byte[]> dataEntry = iterator1.next();
            bufferedSink.write(dataEntry.getValue());
          }
        } catch (Throwable throwable) {
          throw throwable;
        }
      }
    };
    Request.Builder builder = request.newBuilder();
    // Forces POST whatever the method field holds; getMethod still returns the caller's value.
    builder.method("POST", requestBody);
    request = builder.build();
  }

  /**
   * Only waits of at least 5000 ms are reported. The type is "cancel" because cancel is the only
   * caller. For example, a cancel 7200 ms after send4 reports use_time "7200", while 4999 ms
   * reports nothing.
   */
  private void reportSlowRequest(long useTime) {
    if (useTime < 5 * 1000) {
      return;
    }
    ReportParams params = new ReportParams();
    params.set("type", "cancel");
    params.set("url", url);
    params.set("use_time", String.valueOf(useTime));
    ReportSinks.getInstance().report(params,"laz_web_container", "net_request_time");
    FullTraceLogger.logW(TAG, "request:" + url + " use time " + useTime);
  }

  /**
   * Sends the same url, code and msg to the analytics tracker and to ReportSinks, adding the event
   * name for the latter. msg may be null, for example when a 302 has no Location header.
   */
  private void reportNetworkError(int code, String event, String message) {
    HashMap<String, String> args = new HashMap<>();
    args.put("url", url);
    args.put("code", String.valueOf(code));
    args.put("msg", message);
    //UT
    UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("web_network_adapter",
        19999, event, String.valueOf(code), null, args);
    Map<String, String> params = builder.build();
    UTAnalytics.getInstance().getDefaultTracker().send(params);

    StringBuilder builder1 = new StringBuilder();
    builder1.append("request:").append(url).append(" error: ").append(event)
        .append(" code:").append(code)
        .append(" msg:").append(message);
    FullTraceLogger.logI(TAG, builder1.toString());

    ReportParams appMonitorParams = new ReportParams();
    Iterator<String> keyIterator = args.keySet().iterator();
    for (; keyIterator.hasNext(); ) {
      String key = keyIterator.next();
      appMonitorParams.set(key, args.get(key));
    }
    appMonitorParams.set("event", event);
    ReportSinks.getInstance().report(appMonitorParams,"laz_web_container", "net_request_monitor");
  }

  /**
   * Returns true once the call is enqueued, or false when anything before that throws, recorded as
   * -1002. With retry enabled, each send derives a client carrying a fresh RetryInterceptor tied
   * to this request's monitor; the derived client still shares the pool and cache of sharedClient.
   */
  public final boolean send4() {
    try {
      if (debug) {
        FullTraceLogger.logD(TAG, "send request in:" + requestId);
      }
      startTime = SystemClock.elapsedRealtime();
      if (sharedClient == null) {
        sharedClient = createSpecialClient();
      }
      OkHttpClient client = sharedClient;
      IRocketConfig rocketConfig = RocketContainer.getInstance().getRocketConfig();
      boolean enableRetry = rocketConfig != null ? rocketConfig.isEnabled() : false;
      if (enableRetry) {
        retryInterceptor = new RetryInterceptor(monitor);
        OkHttpClient.Builder okbulider = client.newBuilder();
        okbulider.addInterceptor(retryInterceptor);
        client = okbulider.build();
      }
      call = client.newCall(request);
      call.enqueue(this);
      if (debug) {
        FullTraceLogger.logD(TAG, "send request end:" + requestId);
      }
      return true;
    } catch(Throwable e) {
      monitor.onSystemError(-1002, e.getMessage());
      return false;
    } finally {
      try {
        // Runs on every path; if sharedClient is still null here, the exception is swallowed and
        // no cache size is recorded.
        Cache cache = sharedClient.cache();
        if (cache != null) {
          monitor.setCacheSize(cache.size());
        }
      } catch (Exception e) {
      }
    }
  }

  @Override
  public final void cancel() {
    try {
      if (debug) {
        FullTraceLogger.logW(TAG, "cancel in:" + requestId);
      }
      long now = SystemClock.elapsedRealtime();
      // The flag is set before call.cancel so that callbacks triggered by the cancellation see it
      // and stay silent.
      cancelled = true;
      // call is null if send4 never reached newCall; the exception is caught and recorded as
      // -1003.
      call.cancel();
      if (!responded) {
        reportSlowRequest(now - startTime);
      }
      if (debug) {
        FullTraceLogger.logW(TAG, "cancel :" + requestId);
      }
    } catch (Throwable e) {
      monitor.onSystemError(-1003, e.getMessage());
    }
  }

  static OkHttpClient getUnsafeOkHttpClient(LazadaRequest lazadaRequest) {
    try {
      TrustAllCertsManager trustManager = new TrustAllCertsManager();
      final TrustManager[] trustAllCerts = new TrustManager[] {trustManager};

      final SSLContext sslContext = SSLContext.getInstance("SSL");
      sslContext.init(null, trustAllCerts, new SecureRandom());
      final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

      OkHttpClient.Builder builder = sharedClient.newBuilder();
      builder.sslSocketFactory(sslSocketFactory, trustManager);
      builder.hostnameVerifier(sharedClient.hostnameVerifier());
      builder.followSslRedirects(true);
      File cacheDir = LazGlobal.application.getCacheDir();
      builder.cache(new Cache(cacheDir, 5 * 1024 * 1024));
      IRocketConfig rocketConfig = RocketContainer.getInstance().getRocketConfig();
      long timeout = (rocketConfig != null ? rocketConfig.getMaxRetryCount() : 20);
      builder.connectTimeout(timeout, TimeUnit.SECONDS);
      IRocketConfig rocketConfig1 = RocketContainer.getInstance().getRocketConfig();
      builder.readTimeout(rocketConfig1 != null ? rocketConfig1.getMaxRetryCount() : 10, TimeUnit.SECONDS);
      return  builder.build();
    } catch (Exception e) {
      FullTraceLogger.logE(TAG, UtTrackHelper.startBuilder("getUnsafeOkhttpClient ")
          .append(e.getMessage()).toString());
    }

    return sharedClient;
  }

  /**
   * Builds the base client. It installs CertTrustManager when its construction and TLS context
   * setup succeed, and keeps OkHttp's default trust otherwise. It also follows SSL redirects and
   * uses a 5 * 1024 * 1024 = 5242880-byte cache in the app cache directory.
   */
  private static OkHttpClient createSpecialClient() {
    CertTrustManager trustManager = null;
    SSLSocketFactory sslSocketFactory = null;
    try {
      trustManager = new CertTrustManager();
      SSLContext sslContext = SSLContext.getInstance("TLS");
      sslContext.init(null, new TrustManager[]{trustManager}, null);
      sslSocketFactory = sslContext.getSocketFactory();
    } catch (Throwable e) {
      FullTraceLogger.logE(TAG, UtTrackHelper.startBuilder("getSpecialOkhttpClient ")
          .append(e.getMessage()).toString());
    }

    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    builder.followSslRedirects(true);
    builder.cache(new Cache(LazGlobal.application.getCacheDir(), 5 * 1024 * 1024));
    IRocketConfig rocketConfig = RocketContainer.getInstance().getRocketConfig();
    long timeout = (rocketConfig != null ? rocketConfig.getMaxRetryCount() : 20);
    builder.connectTimeout(timeout, TimeUnit.SECONDS);
    IRocketConfig rocketConfig1 = RocketContainer.getInstance().getRocketConfig();
    builder.readTimeout(rocketConfig1 != null ? rocketConfig1.getMaxRetryCount() : 10, TimeUnit.SECONDS);
    // The factory and manager are installed together or not at all, as OkHttp's sslSocketFactory
    // overload needs both.
    if (trustManager != null && sslSocketFactory != null) {
      builder.sslSocketFactory(sslSocketFactory, trustManager);
    }
    return builder.build();
  }

  /**
   * Skips null and "javascript" URLs and requires the config switch. It creates the shared client
   * if needed, so warmed connections land in the pool that later requests reuse.
   */
  public static void preConnect(String preConnectUrl) {
    try {
      if (preConnectUrl == null || preConnectUrl.startsWith("javascript")) {
        return;
      }
      IRocketConfig rocketConfig = RocketContainer.getInstance().getRocketConfig();
      boolean b = rocketConfig != null ? rocketConfig.isSwitchOn() : false;
      if (!b) {
        return;
      }
      if (sharedClient == null) {
        sharedClient = createSpecialClient();
      }
      preConnectImpl(preConnectUrl);
    } catch (Throwable e) {
      FullTraceLogger.logD(TAG, UtTrackHelper.startBuilder("preConnect failed")
              .append(e.getMessage()).toString());
    }
  }


  /**
   * Sends a HEAD request on a derived client whose listener cancels the call at
   * requestHeadersStart, after the connection is set up and before any headers are written. The
   * pooled connection stays available, and the resulting cancellation failure is only logged.
   */
  private static void preConnectImpl(String preConnectUrl) {
    try {
      if (sharedClient == null) {
        return;
      }
      long start = SystemClock.elapsedRealtime();

      Request.Builder requestBuilder = new Request.Builder();
      requestBuilder.url(preConnectUrl);
      requestBuilder.method("HEAD", null);
      Request preRequest = requestBuilder.build();

      OkHttpClient.Builder preClientBuilder = sharedClient.newBuilder();
      // cancel as soon as the connection is ready, only the connection is wanted
      preClientBuilder.eventListener(new EventListener() {
        @Override
        public void requestHeadersStart(@NonNull Call call) {
          if (debug) {
            FullTraceLogger.logD(TAG, "preConnectImpl requestHeadersStart");
          }
          call.cancel();
        }
      });
      OkHttpClient client = preClientBuilder.build();
      Call preCall = client.newCall(preRequest);
      preCall.enqueue(new Callback() {
        @Override
        public void onFailure(@androidx.annotation.NonNull Call call, @androidx.annotation.NonNull IOException e) {
          FullTraceLogger.logD(TAG, UtTrackHelper.startBuilder("preConnectImpl onFailure ")
                  .append(e.getMessage()).toString());
        }

        @Override
        public void onResponse(@androidx.annotation.NonNull Call call, @androidx.annotation.NonNull Response response) {
          FullTraceLogger.logD(TAG, UtTrackHelper.startBuilder("preConnectImpl onResponse ")
                  .append(response.code()).toString());
          response.close();
        }
      });

      // enqueue returns at once, so this measures only the time taken to schedule the call, not to
      // connect.
      long end = SystemClock.elapsedRealtime();
      if (debug) {
        FullTraceLogger.logD(TAG, "preConnectImpl use time" + (end - start));
      }
    } catch (Exception e) {
      FullTraceLogger.logE(TAG, UtTrackHelper.startBuilder("preConnectImpl ")
          .append(e.getMessage()).toString());
    }
  }

  /**
   * Lets callers create the shared client ahead of the first send or preConnect.
   */
  public static void initSharedClient() {
    if (sharedClient == null) {
      sharedClient = createSpecialClient();
    }
  }

  /**
   * Reports only if onFailure retried or the interceptor retried. The total is the onFailure
   * retries plus the interceptor retries: for example, getRetryTimes() of 1, retryCount of 0 and
   * one interceptor retry give 1 + 1 = 2. A total of 0 or less reports nothing.
   */
  private void reportRetryTimes() {
    boolean hasRetried = retried
        || (retryInterceptor != null && retryInterceptor.hasRetried());
    if (!hasRetried) {
      return;
    }
    int retry = NetworkConfig.getRetryTimes() - retryCount;
    if (retryInterceptor != null) {
      retry += retryInterceptor.getRetryCount();
    }
    if (retry <= 0) {
      return;
    }
    monitor.setRetryTimes(retry);
    monitor.onRetrySuccess();
  }

  /**
   * Classifies by the cause's type; the original exception is rethrown whenever no class matches,
   * and callers treat that as "not an SSL error". Expired, not-yet-valid, encoding and parsing
   * exceptions are subclasses of CertificateException, so they are tested before it, and all of
   * them before GeneralSecurityException. The final test falls back to a message containing
   * "java.security".
   */
  private static int getSslErrorCode(IOException e) throws IOException {
    String message = e.getMessage();
    Throwable cause = e.getCause();
    if (cause == null && message == null) {
      throw e;
    }

    if (cause instanceof CertPathValidatorException) {
      return SslError.SSL_UNTRUSTED;
    }

    if (cause instanceof CertificateEncodingException) {
      return SslError.SSL_INVALID;
    }
    if (cause instanceof CertificateExpiredException) {
      return SslError.SSL_EXPIRED;
    }

    if (cause instanceof CertificateNotYetValidException) {
      return SslError.SSL_NOTYETVALID;
    }

    if (cause instanceof CertificateParsingException) {
      return SslError.SSL_INVALID;
    }

    if (cause instanceof CertPathBuilderException) {
      return SslError.SSL_INVALID;
    }

    if (cause instanceof CertificateException) {
      return SslError.SSL_INVALID;
    }

    if (cause instanceof CRLException) {
      return SslError.SSL_INVALID;
    }

    if (cause instanceof CertStoreException) {
      return SslError.SSL_INVALID;
    }

    if (cause instanceof GeneralSecurityException) {
      return SslError.SSL_INVALID;
    }

    if (message != null && message.contains("java.security")) {
      return SslError.SSL_INVALID;
    }

    throw e;
  }

  /**
   * Checks trust with the platform default manager first. If that throws, the error is logged and
   * the check is repeated with a manager built over a key store holding only the embedded
   * certificate, when that manager exists; its exception then reaches the TLS layer.
   */
  public static final class CertTrustManager implements X509TrustManager {
    private X509TrustManager systemTrustManager;
    private X509TrustManager customTrustManager;

    public CertTrustManager() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null key store makes the factory use the platform's default anchors.
      tmf.init((KeyStore) null);
      TrustManager[] trustManagers = tmf.getTrustManagers();
      for (TrustManager manager : trustManagers) {
        if (manager instanceof X509TrustManager) {
          systemTrustManager = (X509TrustManager) manager;
          break;
        }
      }

      // add certificates
      String b64cert = "-----BEGIN CERTIFICATE-----\nMIIDjjCCAnagAwIBAgIQAzrx5qcRqaC7KGSxHQn65TANBgkqhkiG9w0BAQsFADBhMQswCQYDVQQG\nEwJVUzEVMBMGA1UEChMMRGlnaUNlcnQgSW5jMRkwFwYDVQQLExB3d3cuZGlnaWNlcnQuY29tMSAw\nHgYDVQQDExdEaWdpQ2VydCBHbG9iYWwgUm9vdCBHMjAeFw0xMzA4MDExMjAwMDBaFw0zODAxMTUx\nMjAwMDBaMGExCzAJBgNVBAYTAlVTMRUwEwYDVQQKEwxEaWdpQ2VydCBJbmMxGTAXBgNVBAsTEHd3\ndy5kaWdpY2VydC5jb20xIDAeBgNVBAMTF0RpZ2lDZXJ0IEdsb2JhbCBSb290IEcyMIIBIjANBgkq\nhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuzfNNNx7a8myaJCtSnX/RrohCgiN9RlUyfuI2/Ou8jqJ\nkTx65qsGGmvPrC3oXgkkRLpimn7Wo6h+4FR1IAWsULecYxpsMNzaHxmx1x7e/dfgy5SDN67sH0NO\n3Xss0r0upS/kqbitOtSZpLYl6ZtrAGCSYP9PIUkY92eQq2EGnI/yuum06ZIya7XzV+hdG82MHauV\nBJVJ8zUtluNJbd134/tJS7SsVQepj5WztCO7TG1F8PapspUwtP1MVYwnSlcUfIKdzXOS0xZKBgyM\nUNGPHgm+F6HmIcr9g+UQvIOlCsRnKPZzFBQ9RnbDhxSJITRNrw9FDKZJobq7nMWxM4MphQIDAQAB\no0IwQDAPBgNVHRMBAf8EBTADAQH/MA4GA1UdDwEB/wQEAwIBhjAdBgNVHQ4EFgQUTiJUIBiV5uNu\n5g/6+rkS7QYXjzkwDQYJKoZIhvcNAQELBQADggEBAGBnKJRvDkhj6zHd6mcY1Yl9PMWLSn/pvtsr\nF9+wX3N3KjITOYFnQoQj8kVnNeyIv/iPsGEMNKSuIEyExtv4NeF22d+mQrvHRAiGfzZ0JFrabA0U\nWTW98kndth/Jsw1HKj2ZL7tcu7XUIOGZX1NGFdtom/DzMNU+MeKNhJ7jitralj41E6Vf8PlwUHBH\nQRFXGU7Aj64GxJUTFy8bJZ918rGOmaFvE7FBcf6IKshPECBV1/MUReXgRPTqh5Uykw7+U0b6LJ3/\niyK5S9kJRaTepLiaWN0bfVKfjllDiIGknibVb63dDcY3fe0Dkhvld1927jyNxF1WW6LZZm6zNTfl\nMrY=\n-----END CERTIFICATE-----";
      byte[] decoded = b64cert.getBytes();
      Certificate generateCertificate
          = CertificateFactory.getInstance("X.509")
          .generateCertificate(new ByteArrayInputStream(decoded));
      // load(null) creates an empty in-memory store, which then holds exactly one entry.
      KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
      ks.load(null);
      ks.setCertificateEntry("laz_certificate", generateCertificate);
      // Re-initialising the same factory yields new managers; the system manager captured above is
      // kept.
      tmf.init(ks);
      TrustManager[] customTrustManagers = tmf.getTrustManagers();
      for (TrustManager manager : customTrustManagers) {
        if (manager instanceof X509TrustManager) {
          customTrustManager = (X509TrustManager) manager;
          break;
        }
      }

      // Construction fails only when neither manager was found; createSpecialClient catches this
      // and keeps default trust.
      if (systemTrustManager == null && customTrustManager == null) {
        throw new IOException("can't init LazadaX509TrustManager");
      }
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      try {
        if (systemTrustManager != null) {
          systemTrustManager.checkClientTrusted(chain, authType);
        }
      } catch (Throwable ex) {
        FullTraceLogger.logE(TAG, "checkClientTrusted " + ex);
        if (customTrustManager != null) {
          customTrustManager.checkClientTrusted(chain, authType);
        }
      }
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      try {
        if (systemTrustManager != null) {
          systemTrustManager.checkServerTrusted(chain, authType);
        }
      } catch (Throwable ex) {
        FullTraceLogger.logE(TAG, "checkServerTrusted " + ex);
        if (customTrustManager != null) {
          customTrustManager.checkServerTrusted(chain, authType);
        }
      }
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
      // Prefers the system issuer list and uses the custom list only when there is no system
      // manager; an empty array otherwise.
      if (systemTrustManager != null) {
        return systemTrustManager.getAcceptedIssuers();
      }

      if (customTrustManager != null) {
        return customTrustManager.getAcceptedIssuers();
      }

      return new X509Certificate[0];
    }
  }

  /**
   * Application interceptor that repeats a request after any non-2xx response, up to maxRetry (1)
   * times. Its count is never reset, and send4 creates a new instance per send, so the budget
   * applies per send.
   */
  public static class RetryInterceptor implements Interceptor {

    private int retryCount = 0;
    public int maxRetry;
    private WebResourceMonitor monitor;

    public RetryInterceptor(WebResourceMonitor monitor) {
      maxRetry = 1;
      this.monitor = monitor;
    }

    @androidx.annotation.NonNull
    @Override
    public final Response intercept(@androidx.annotation.NonNull Chain chain) throws IOException {
      Response response = null;
      try {
        Request request = chain.request();
        response = chain.proceed(request);
        // isSuccessful covers 200 to 299. A 503 followed by a 200 returns the 200 with retryCount
        // 1, while two 503s return the second one to onResponse, which reports it as an error.
        while (!response.isSuccessful() && retryCount < maxRetry) {
          ++retryCount;
          FullTraceLogger.logW(TAG, "RetryInterceptor retry " + request.url());
          // The previous response is closed before proceeding again so its connection can be
          // released.
          response.close();
          response = chain.proceed(request);
        }
      } catch (IOException e) {
        throw e;
      } catch (Throwable t) {
        FullTraceLogger.logE(TAG, t.getMessage());
        // Non-IO throwables are wrapped so the call fails with an IOException.
        throw new IOException(t.getMessage());
      } finally {
        if (response != null) {
          try {
            OKHttpEventListener listener = monitor;
            Protocol protocol = response.protocol();
            if (protocol != null) {
              // Records the final response's protocol name, such as "h2" or "http/1.1"; monitor
              // failures here are swallowed so they cannot replace the response.
              listener.protocolName = protocol.toString();
            }
            monitor.recordResponse(response);
          } catch (Throwable t) {
          }
        }
      }
      return response;
    }

    /**
     * True once at least one retry has happened for this instance.
     */
    public final boolean hasRetried() {
      return retryCount > 0;
    }

    public final int getRetryCount() {
      return retryCount;
    }
  }
}
