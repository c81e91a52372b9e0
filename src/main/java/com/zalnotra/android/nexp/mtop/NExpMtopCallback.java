/*
 * Turns failed network responses into diagnostic reports. onResponse posts each response to a
 * shared handler, where handleResponse checks that the report config and the mtop config exist and
 * that diagnosis is on and sampled. It then takes a return code from the x-retcode header or,
 * failing that, from the parsed body. Any non-empty code other than SUCCESS produces an
 * NExpMapBuilder report with the API, URL, trace IDs and remote address, plus size-capped response
 * data and headers when error collection is enabled. The remote IP is then passed to
 * NetworkDiagnosisManager. collectRequestHeaders, serializeHeaders and toMtopResponse supply the
 * headers and the parsed response.
 */
package com.zalnotra.android.nexp.mtop;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.mtop.NetworkResponseListener;
import com.zalnotra.android.nexp.NExpConfigManager;
import com.zalnotra.android.nexp.NExpMapBuilder;
import com.zalnotra.android.nexp.collect.config.MtopConfigKt;
import com.zalnotra.android.nexp.netdiagnosis.NetworkDiagnosisManager;
import com.zalnotra.android.nexp.netdiagnosis.NetworkExceptionType;
import com.zalnotra.android.nexp.report.NExpReportConfig;
import com.zalnotra.android.nexp.utils.DebugOnlyRunner;
import com.zalnotra.android.nexp.utils.TraceUtils;
import com.zalnotra.core.Config;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.network.Call;
import mtopsdk.network.domain.NetworkStats;
import mtopsdk.network.domain.Request;
import mtopsdk.network.domain.Response;
import mtopsdk.network.domain.ResponseBody;

import org.json.JSONObject;

public final class NExpMtopCallback extends NetworkResponseListener {

  /**
   * Holds the single shared callback; the JVM creates it when this holder class is first used,
   * which happens on the first read of instance.
   */
  static final class InstanceHolder {
    static NExpMtopCallback instance = new NExpMtopCallback();
  }

  /**
   * Returns null when the response, its request or the request's header map is null. Otherwise it
   * returns a new map of the request headers whose whole key matches the filter regex, since
   * Pattern.matches needs a full match. With no mtop config, or with error collection off, the
   * filter stays empty and the map comes back empty; the default ".*" keeps every header.
   */
  public static HashMap collectRequestHeaders(Response response) {
    HashMap headers = null;
    if (response == null) return headers;
    if (response.request == null) return headers;

    final Map<String, String> respHeaders = response.request.headers;
    if (respHeaders != null) {
      headers = new HashMap<String, String>();
      for (Map.Entry<String, String> entry : respHeaders.entrySet()) {
        final String key = entry.getKey();
        boolean filtered = false;

        try {
          String filters = "";

          final NExpMtopConfig mtopConfig = MtopConfigKt.getMtopConfig();

          if (mtopConfig != null) {
            if (mtopConfig.isErrorEnabled()) {
              filters = mtopConfig.getReqHeadersFilter();
            }
          }

          if (!TextUtils.isEmpty(filters)) {
            filtered = Pattern.matches(filters, key);
          }

        } catch (Exception e) {
          // An invalid pattern or any other failure leaves filtered false, so that one header is
          // left out and the loop goes on.
          DebugOnlyRunner runner = DebugOnlyRunner.INSTANCE;
        }

        if (filtered) {
          headers.put(entry.getKey(), entry.getValue());
        }
      }
    }
    return headers;
  }

  /**
   * A maxSize of 0, or a null or empty map, gives "". A negative maxSize means 3500. A JSON string
   * at least as long as the limit is cut to exactly that many characters, so with maxSize -1 a
   * 5000-character string keeps its first 3500. A serialization failure also yields "".
   */
  static String serializeHeaders(final NExpMtopCallback nExpMtopCallback, HashMap map, int maxSize) {
    String ret = "";
    if (maxSize == 0) return ret;

    if (map == null) return ret;
    try {
      if (!map.isEmpty()) {
        int defSize;
        if (maxSize < 0) {
          defSize = 3500;
        } else {
          defSize = maxSize;
        }

        ret = JSON.toJSONString(map);
        if (ret.length() >= defSize) {
          ret = ret.substring(0, defSize);
        }
      }

    } catch (Exception e) {
      DebugOnlyRunner runner = DebugOnlyRunner.INSTANCE;
    }
    return ret;
  }

  public static void logHeaders(Map headerList) {
    if (headerList != null && !headerList.isEmpty()) {
      Set<Map.Entry> set = headerList.entrySet();

      for (Map.Entry header : set) {
        String key = (String) header.getKey();
        String value = Objects.toString(header.getValue());
      }
    }

  }

  /**
   * An IOException or an empty body leaves the byte data unset, but parseJsonByte is still called.
   * The response must be non-null, because its body field is read directly.
   */
  @NonNull private static MtopResponse toMtopResponse(Response response) {
    MtopResponse mtopResponse = new MtopResponse();
    final ResponseBody body = response.body;
    if (body != null) {
      byte[] bytes = new byte[0];
      try {
        bytes = body.c();
      } catch (IOException e) {

      }

      if (bytes != null && bytes.length > 0) {
        mtopResponse.setBytedata(bytes);
      }

    }

    mtopResponse.parseJsonByte();
    return mtopResponse;
  }

  /**
   * The diagnosis work runs on the handler from NExpMapBuilder.HandlerHolder, not on the calling
   * thread; the debug block only builds a parsed copy of the response. Exceptions from that block
   * or from posting are swallowed, so the network callback itself does not throw.
   */
  @Override
  public final void onResponse(Call call, Response response) {
    try {
      DebugOnlyRunner debugRunner = DebugOnlyRunner.INSTANCE;
      if (Config.DEBUG) {
        final String mtopResponseString = JSON.toJSONString((Object)response);
        final MtopResponse mtopResponse = toMtopResponse(response);
        mtopResponse.setResponseCode(response.code);
        mtopResponse.setHeaderFields(response.headers);

        final String parsedMtopResponse = JSON.toJSONString((Object)mtopResponse);
        logHeaders(mtopResponse.getHeaderFields());
      }

      NExpMapBuilder.HandlerHolder.INSTANCE.getHandler().post(new Runnable() {
        private void handleResponse() {
          final NExpMtopConfig mtopConfig = MtopConfigKt.getMtopConfig();

          final NExpConfigManager instance = NExpConfigManager.getInstance();
          final NExpReportConfig reportConfig = (NExpReportConfig) instance.getModule("report");

          if (reportConfig != null && mtopConfig != null) {
            // Reports are produced only when diagnosis is both switched on and sampled in;
            // otherwise the task does nothing.
            final boolean mtopErrorEnabled = mtopConfig.isDiagnoseOn() && mtopConfig.isDiagnoseSampled();

            if (mtopErrorEnabled && response != null) {
              System.currentTimeMillis();

              int errCode = response.code;
              // A code of -200 ends handling before any header or body is read, so such responses
              // are never reported.
              if (errCode == -200) {
                DebugOnlyRunner runner = DebugOnlyRunner.INSTANCE;
                boolean debug = Config.DEBUG;
                return;
              }

              final Map<String, List<String>> headers = response.headers;
              String retCode = "";
              // When this header is present its first value wins.
              if (headers != null && headers.size() > 0 && headers.containsKey("x-retcode")) {
                final List<String> list = headers.get("x-retcode");
                if (list != null && list.size() > 0) {
                  retCode = list.get(0);
                }
              }

              MtopResponse mtopResponse = null;

              DebugOnlyRunner runner = DebugOnlyRunner.INSTANCE;
              boolean debug = Config.DEBUG;

              // The body is parsed only when the header gave no code, so mtopResponse stays null
              // in the header case.
              if (TextUtils.isEmpty(retCode)) {
                System.currentTimeMillis();
                mtopResponse = toMtopResponse(response);
                mtopResponse.setResponseCode(response.code);
                mtopResponse.setHeaderFields(response.headers);

                if (Config.DEBUG) {
                  System.currentTimeMillis();
                }

                retCode = mtopResponse.getRetCode();
              }

              // The comparison ignores case, so success and Success also skip the report, as does
              // an empty code.
              if (!TextUtils.isEmpty(retCode) && !("SUCCESS".equalsIgnoreCase(retCode))) {
                //在该方法中提取请求url
                Request request = response.request;
                String api = (request != null) ? request.api : "";
                String requestUrl = (request != null) ? request.url : "";
                //在该方法中提取response的ipPort
                String ipPort = "";
                String host = "";
                NetworkStats stat = response.stat;
                ipPort = (stat != null) ? stat.ip_port : "";
                host = (stat != null) ? stat.host : "";
                int netStatCode = (stat != null) ? stat.resultCode : 0;
                //在该方法中提取connectionType，如HTTP2，HTTPS等等
                String connectionType = (stat != null) ? stat.connectionType : "";
                String traceId = TraceUtils.generateTraceId();

                List<String> eagleeyeTraceIds;
                Map<String, List<String>> headers1 = response.headers;
                if (headers1 != null) {
                  eagleeyeTraceIds = headers1.get("eagleeye-traceid");
                } else {
                  eagleeyeTraceIds = null;
                }

                List<String> sTraceIds;
                Map<String, List<String>> headers2 = response.headers;
                if (headers2 != null) {
                  sTraceIds = headers2.get("x-s-traceid");
                } else {
                  sTraceIds = null;
                }

                final NExpMapBuilder mapBuilder = new NExpMapBuilder();

                final int dp2MaxSize = reportConfig.getDp2MaxSize();
                final int tlogMaxSize = reportConfig.getTlogMaxSize();
                final int utMaxSize = reportConfig.getUtMaxSize();
                // The largest of the three channel limits caps both data and headers, e.g. dp2
                // 1000, tlog 2000 and ut 500 give 2000. A result of 0 makes serializeHeaders
                // return empty strings, and a negative result makes it fall back to 3500.
                int normalMaxSize = Math.max(tlogMaxSize, Math.max(dp2MaxSize, utMaxSize));

                mapBuilder.putString("traceId", traceId);
                mapBuilder.putString("apiName", api);
                mapBuilder.putString("url", requestUrl);
                mapBuilder.putNumber(errCode, "errorCode");
                mapBuilder.putString("retCode", retCode);
                mapBuilder.putString("remoteIp", ipPort);
                mapBuilder.putString("protocol", connectionType);
                mapBuilder.putString("host", host);

                // Each trace ID is added only when the first header value is non-empty; otherwise
                // its key is left out.
                if (eagleeyeTraceIds != null && eagleeyeTraceIds.size() > 0) {
                  if (!TextUtils.isEmpty(eagleeyeTraceIds.get(0))) {
                    mapBuilder.putString("eagleeyeTraceid", eagleeyeTraceIds.get(0));
                  }
                }

                if (sTraceIds != null && sTraceIds.size() > 0) {
                  if (!TextUtils.isEmpty(sTraceIds.get(0))) {
                    mapBuilder.putString("serverTraceid", sTraceIds.get(0));
                  }
                }

                // Headers are attached only with error collection on, and response data also needs
                // the data-filter switch from a freshly read config.
                if (mtopConfig.isErrorEnabled()) {
                  final NExpMtopConfig currentConfig = MtopConfigKt.getMtopConfig();
                  final boolean needToReport = currentConfig != null && currentConfig.isRepDataFilterEnabled();

                  String dataStr = "";

                  if (needToReport) {
                    JSONObject responseObject = mtopResponse != null ? mtopResponse.getDataJsonObject() : null;
                    try {
                      // The data stays empty when the code came from the x-retcode header, because
                      // the body was never parsed. A non-positive limit keeps the full JSON.
                      if (responseObject != null && responseObject.length() > 0) {
                        final String json = responseObject.toString();
                        dataStr = json;
                        // only a prefix of data longer than the limit is reported
                        if (!TextUtils.isEmpty(json)
                                && json.length() > normalMaxSize
                                && normalMaxSize > 0) {
                          dataStr = json.substring(0, normalMaxSize);
                        }
                      }
                    } catch (Exception ee) {
                      DebugOnlyRunner dataRunner = DebugOnlyRunner.INSTANCE;
                    }
                    mapBuilder.putString("responseData", dataStr);
                  }

                  final String reqHeaders = serializeHeaders(NExpMtopCallback.this, collectRequestHeaders(response), normalMaxSize);
                  // Each response header value is a list, so it serializes as a JSON array per
                  // header name.
                  final String repHeaders = serializeHeaders(NExpMtopCallback.this, response.headers != null ? new HashMap(response.headers) : null, normalMaxSize);
                  mapBuilder.putString("repHeaders", repHeaders);
                  mapBuilder.putString("reqHeaders", reqHeaders);
                }

                // The report is sent under event ID 93001 whether or not an IP can be extracted
                // below.
                mapBuilder.reportAsync(93001, mtopConfig);

                String ctemp = "";

                if (!TextUtils.isEmpty(ipPort)) {
                  if (ipPort.contains(":")) {
                    final String[] s = ipPort.split(":");
                    if (s != null && s.length == 2) {
                      ctemp = s[0];
                    }
                  }
                }

                if (!TextUtils.isEmpty(ctemp)) {
                  NetworkDiagnosisManager.getInstance().reportError(NetworkExceptionType.GenericNetworkException, traceId, ctemp);
                }
              }
              System.currentTimeMillis();
              boolean debugOnFinish = Config.DEBUG;
            }
          }
        }

        @Override
        public void run() {
          // Exceptions are caught here, so a failure while handling one response does not reach
          // the handler's thread.
          try {
            handleResponse();
          } catch (Exception e) {
            e.toString();
            DebugOnlyRunner runner = DebugOnlyRunner.INSTANCE;
          }
        }
      });

    } catch (Exception localException) {
      DebugOnlyRunner runner = DebugOnlyRunner.INSTANCE;
    }
  }
}
