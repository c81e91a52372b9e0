/*
 * Loads images for the Phenix image library over OkHttp. b normalises a URL to HTTPS where it
 * knows the host, tags the request with the caller's statistics map and a fresh CronetProcessData,
 * and enqueues it on the client that cronetHelper decorates. ResponseCallback then hands Phenix
 * either a 200 body stream or a typed error. The constructor builds one client whose application
 * interceptors run in order: a URL rewriter (UnifiedDomainInterceptor or CdnReplaceInterceptor,
 * picked once), then CacheHeaderInterceptor, LogInterceptor and RetryInterceptor, with
 * StatsInterceptor at network level. The rewriter stores the pre-rewrite URL in the x-ori-url
 * header for the later steps, and the interceptors record their statistics into the shared tag
 * map.
 */
package com.zalnotra.android.phenix;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.cronet.CronetDnsSetup;
import com.zalnotra.android.cronet4okhttp.cfg.ILazCronetCfg;
import com.zalnotra.android.cronet4okhttp.core.LazCronetHelper;
import com.zalnotra.android.cronet4okhttp.core.stastics.CronetProcessData;
import com.zalnotra.android.phenix.avif.LazAvifCfg;
import com.zalnotra.android.phenix.avif.LazAvifCfgManager;
import com.zalnotra.android.phenix.avif.LazAvifHelper;
import com.zalnotra.android.phenix.dns.DnsDebugSwitch;
import com.zalnotra.android.phenix.dns.cfg.LazOKhttpDohCfg;
import com.zalnotra.android.phenix.dns.doh.DohManager;
import com.zalnotra.android.phenix.dns.doh.LazDnsParseActionInfo;
import com.taobao.orange.OrangeConfig;
import com.taobao.phenix.entity.ResponseData;
import com.taobao.phenix.loader.network.HttpCodeResponseException;
import com.taobao.phenix.loader.network.NetworkResponseException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;
import okhttp3.Interceptor;
import okhttp3.ResponseBody;
import okhttp3.Route;

public final class LazadaOKHttp3Loader implements com.taobao.phenix.loader.network.b_2 {

  /**
   * Maps a lower-case marker in an image URL to the extension that ends the rewritten URL, so
   * "a.jpg_300x300q75.jpg" becomes "a.jpg". HashMap iteration order is unspecified, so when a URL
   * holds two markers, which one is matched first is not fixed.
   */
  public static final HashMap suffixReplacements;

  static {
    suffixReplacements = new HashMap();
    suffixReplacements.put(".jpg_", ".jpg");
    suffixReplacements.put(".png_", ".png");
    suffixReplacements.put(".jpeg_", ".jpeg");
    suffixReplacements.put(".bmp_", ".bmp");
    suffixReplacements.put(".gif_", ".gif");
  }


  /**
   * Registered as a network interceptor, so it runs with a live connection once per network
   * attempt, retries and redirect follow-ups included. Each run overwrites the same keys in the
   * shared tag map. CronetStatsInterceptor subclasses it to reuse attachStats.
   */
  protected class StatsInterceptor implements Interceptor {
    /**
     * Writes four independent groups: route and timing, DoH resolution, Cronet, and AVIF codec
     * config. Each group has its own try, so a failure in one only logs and the others still run.
     * A null response, meaning the call failed, skips the timing, code and cdn-type entries.
     */
    protected final void attachStats(Interceptor.Chain chain, Response response) {
      // network ip/port stat analyse begin...
      try {
        Request req = chain.request();
        Map trackMap = getTagMap(req);
        if (trackMap != null) {
          // The route's socket address gives the ip:port actually dialled; it is recorded only
          // when the address resolves to a non-empty IP and the port is known.
          RealConnection conn = (RealConnection) chain.connection();
          if (conn != null) {
            Route route = conn.route();
            if (route != null) {
              InetSocketAddress proxy = route.socketAddress();
              if (proxy != null) {
                String hostIp = "";
                proxy.getHostName();
                InetAddress addr = proxy.getAddress();
                if (addr != null) {
                  hostIp = addr.getHostAddress();
                }
                int hostPort = proxy.getPort();
                if (!TextUtils.isEmpty(hostIp) && hostPort != -1) {
                  trackMap.put("mtop_extra_ip_port", hostIp + ":" + hostPort);
                }
              }
            }
          }
          if (response != null) {
            // 首包时间
            trackMap.put("mtop_extra_first_data", "" + (response.receivedResponseAtMillis() - response.sentRequestAtMillis()));
            // laz_request_time was stamped in b, so this gives the time from b to the request
            // being sent; for example, a stamp of 5000 and a send time of 5040 give "40". If the
            // stamp is missing or not a number, s stays 0 and the raw send timestamp is stored
            // instead.
            String startTimeStr = (String) trackMap.get("laz_request_time");
            long receivedResponseAtMillis = response.sentRequestAtMillis();
            long s = 0L;
            try {
              s = Long.parseLong(startTimeStr);
            } catch (Throwable throwable) {
            }
            trackMap.put("mtop_extra_send_before", "" + (receivedResponseAtMillis - s));
            // protocol the response came over
            trackMap.put("mtop_extra_connect_type", response.protocol().toString());
          }
          if (response != null) {
            trackMap.put("laz_http_response_code", String.valueOf(response.code()));
          }
          // attach the requested host and url
          okhttp3.HttpUrl url = chain.request().url();
          if (url != null) {
            String host = url.host();
            trackMap.put("laz_override_domain", host);
            trackMap.put("url", url.toString());
          }
          // Requests built by RetryInterceptor carry no headers, so originUrl is stored as null
          // for retried attempts. isUnified is "1" only when UnifiedDomainInterceptor added its
          // header.
          trackMap.put("originUrl", req.header("x-ori-url"));
          trackMap.put("isUnified", !TextUtils.isEmpty(req.header("isUnified")) ? String.valueOf(1) : String.valueOf(0));
          if (response != null) {
            trackMap.put("cdnType", response.header("cdn-type"));
            ResponseBody body = response.body();
            if (body != null) {
              body.contentLength();
            }
          }
        }
      } catch (Throwable t) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("AkaOk.OKHttp3Loader", "monitor,t:", t);
      }
      // network ip/port stat analyse end...

      // ... Begin to analyse doh stat info
      Request req = chain.request();
      if (req != null) {
        try {
          Map trackMap = getTagMap(req);
          // When this tag is absent, only the global DoH config values are written and an error is
          // logged.
          LazDnsParseActionInfo dohInfo = req.tag(LazDnsParseActionInfo.class);
          if (trackMap != null) {
            LazOKhttpDohCfg cfg = DohManager.getInstance().getConfig();
            if (cfg != null) {
              // The channel name, or null when the config has no channel.
              trackMap.put("laz_doh_cfg_chl", cfg.getChannel() != null ? cfg.getChannel().name() : null);
              trackMap.put("laz_doh_ut_ab_exp_id", String.valueOf(cfg.getUtABExpId()));
              trackMap.put("laz_doh_ut_ab_exp_bucket_id", String.valueOf(cfg.getUtABExpBucketId()));
              trackMap.put("laz_doh_ut_ab_exp_release_id", String.valueOf(cfg.getUtABExpReleaseId()));
              trackMap.put("laz_doh_orange_ab", String.valueOf(cfg.getOrangeAb()));
            }
            if (dohInfo != null) {
              trackMap.put("laz_doh_cfg", dohInfo.getCfgChannel() != null ? dohInfo.getCfgChannel().name() : null);
              trackMap.put("laz_doh_cur_chl", dohInfo.getCurChannel() != null ? dohInfo.getCurChannel().name() : null);
              trackMap.put("laz_doh_down_reason", dohInfo.getDownReason());
              trackMap.put("laz_doh_from_cache", String.valueOf(dohInfo.isFromCache()));
              trackMap.put("laz_doh_request_trace_id", dohInfo.getRequestTraceId());
              trackMap.put("laz_doh_response_trace_id", dohInfo.getResponseTraceId());
              trackMap.put("laz_doh_edge_ip", dohInfo.getEdgeIp());
              trackMap.put("laz_doh_is_use_edge_ip", String.valueOf(dohInfo.isUseEdgeIp()));
              // record vpn status
              trackMap.put("laz_doh_in_vpn_1", String.valueOf(VpnDetector.isInVpn()));
              trackMap.put("laz_doh_in_vpn_2", String.valueOf(VpnDetector.isInVpn(LazGlobal.application)));
            } else {
              AppLogger.e("AkaOk.OKHttp3Loader", "attachDohStat,dohInfo is null");
            }
          }
        } catch (Throwable throwable) {
          com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("AkaOk.OKHttp3Loader", "attachDohStat,e:", throwable);
        }
      }
      // ... end, doh

      // Step2, track cronet cfg/stat info
      req = chain.request();
      if (req != null) {
        try {
          Map trackMap = getTagMap(req);
          if (trackMap != null) {
              ILazCronetCfg cfg = LazCronetHelper.INSTANCE.getLazOkhttpCronetCfg();
              if (cfg != null) {
                  trackMap.put("laz_cornet_ut_ab_exp_id", String.valueOf(cfg.getUtAbExperimentId()));
                  trackMap.put("laz_cornet_ut_ab_exp_bucket_id", String.valueOf(cfg.getUtAbBucketId()));
                  trackMap.put("laz_cornet_ut_ab_exp_release_id", String.valueOf(cfg.getUtAbReleaseId()));
              }
            // The per-request instance attached in b; its getters return whatever was recorded on
            // it by the time this runs. Retried requests carry only the map tag, so this block is
            // skipped for them.
            CronetProcessData cronetProcessData = req.tag(CronetProcessData.class);
            if (cronetProcessData != null) {
              trackMap.put("laz_cornet_ret", cronetProcessData.getCronetRet());
              trackMap.put("laz_cronet_err_msg", cronetProcessData.getCronetErrMsg());
              trackMap.put("laz_cronet_err_cause", cronetProcessData.getCronetErrCause());
              trackMap.put("laz_cornet_cfg_chl", cronetProcessData.getCronetCfgChl());
              trackMap.put("laz_cornet_cur_chl", cronetProcessData.getCronetCurChl());
              trackMap.put("laz_cornet_down_reason", cronetProcessData.getCronetDownReason());
              trackMap.put("laz_cronet_cost", cronetProcessData.getCronetCost());
              trackMap.put("laz_cornet_wascached", String.valueOf(cronetProcessData.isCronetWasCached()));
            }
          }
        } catch (Throwable throwable) {
          com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("AkaOk.OKHttp3Loader", "attachCronetStat,e:", throwable);
        }
      }

      // Step3: track codec/cfg info
      attachCodecStatInfo(chain.request());
    }

    /**
     * Records the current AVIF config and the result of LazAvifHelper.preCheck(); nothing is
     * written when getConfig2() returns null.
     */
    private void attachCodecStatInfo(Request req) {
      if (req != null) {
        try {
          Map trackMap = getTagMap(req);
          if (trackMap != null) {
            LazAvifCfg cfg = LazAvifCfgManager.getConfig2();
            if (cfg != null) {
              trackMap.put("laz_avif_cfg", String.valueOf(cfg.getEnable()));
              trackMap.put("laz_avif_pre_check", LazAvifHelper.preCheck());
              trackMap.put("laz_avif_ut_ab_exp_id", String.valueOf(cfg.getUtABExpId()));
              trackMap.put("laz_avif_ut_ab_exp_bucket_id", String.valueOf(cfg.getUtABExpBucketId()));
              trackMap.put("laz_avif_ut_ab_exp_release_id", String.valueOf(cfg.getUtABExpReleaseId()));
            }
          }
        } catch (Throwable throwable) {
          com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("AkaOk.OKHttp3Loader", "attachAvifStat,e:", throwable);
        }
      }
    }

    /**
     * The finally block records stats even when proceed throws. The exception still propagates,
     * and with response null only the entries that need no response are written.
     */
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
      Response response = null;
      try {
        response = chain.proceed(chain.request());
      } finally {
        // 始终保证执行
        this.attachStats(chain, response);
      }
      return response;
    }
  }

  /**
   * Retries once when the response is not 2xx or its URL ends in the invalid-image name,
   * requesting the pre-rewrite URL with its suffix stripped. attemptCount is one field for the
   * whole client and is reset only in b, so at most two retries happen between resets. The retried
   * response is returned without being checked again.
   */
  final class RetryInterceptor implements Interceptor {

    private int attemptCount = 0;

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
      Request p = chain.request();
      Response response = chain.proceed(p);

      try {
        String url = response.request().url().toString();
        if (isUriForInvalidImage(url) || !response.isSuccessful()) {
          if (attemptCount < 2) {
            attemptCount++;
            // If x-ori-url is missing, builder.url throws before the first response is closed. The
            // catch swallows the error and that response is returned, though attemptCount has
            // already gone up.
            String originUrl = p.header("x-ori-url");
            originUrl = rewriteUrl(LazadaOKHttp3Loader.this, originUrl);

            // A fresh builder, so no headers carry over and only the map tag is copied. The retry
            // skips the URL rewriters and reaches the network interceptors without x-ori-url,
            // isUnified or CronetProcessData.
            Request.Builder builder = new Request.Builder();
            builder.url(originUrl);
            builder.tag(Object.class, p.tag(Object.class));
            Request retryRequest = builder.build();

            // Closed before retrying so the first body's connection is released.
            response.close();
            return chain.proceed(retryRequest);
          }
        }
      } catch (Throwable t) {
      }
      return response;
    }

    /**
     * Called at the start of b to restore the two-retry allowance.
     */
    public final void reset() {
      attemptCount = 0;
    }
  }

  /**
   * Times the rest of the chain, retries included, and formats a summary. Any formatting error is
   * swallowed, so the response is returned unchanged.
   */
  final class LogInterceptor implements Interceptor {
    @Override public final Response intercept(Interceptor.Chain chain) throws IOException {
      Request request = chain.request();

      long t1 = System.nanoTime();

      Response response = chain.proceed(request);

      long t2 = System.nanoTime();

      try {
        final String originUrl = request.header("x-ori-url");
        String reqUrl = request.url().toString();
        String respUrl = response.request().url().toString();
        int responseCode = response.code();
        String protocol = response.protocol().toString();
        // The pre-rewrite URL with its suffix stripped, the same URL a retry would request.
        String realUrl = rewriteUrl(LazadaOKHttp3Loader.this, originUrl);
        boolean isInvalidJpgUrl = isUriForInvalidImage(respUrl);
        String outLogInfo = "";
        if (isInvalidJpgUrl) {
          // (t2 - t1) / 1e6d turns nanoseconds into ms; for example, 12,345,678 ns prints as 12.3
          // with %4.1f.
          outLogInfo = String.format("Received response for [ori_url:%s] [target_Url:%s] [resp_url:%s] [resp_code :%d][protocol:%s][duration:%4.1f ms] %n%s", realUrl, reqUrl, respUrl, responseCode, protocol, (t2 - t1) / 1e6d, response.headers());
        } else {
          outLogInfo = String.format("Received response for [ori_url:%s] [target_Url:%s] [resp_url:%s] [resp_code :%d][protocol:%s][duration:%4.1f ms] %n%s", realUrl, reqUrl, respUrl, responseCode, protocol, (t2 - t1) / 1e6d, response.headers());
        }
      } catch (Throwable t) {
      }
      return response;
    }
  }

  /**
   * Sits before RetryInterceptor, so it sees the final response after any retry. From that
   * response it derives a CDN cache-hit flag and the total elapsed time.
   */
  final class CacheHeaderInterceptor implements Interceptor {
    @Override public final Response intercept(Interceptor.Chain chain) throws IOException {
      Request request = chain.request();
      Map<String, String> tagMap = getTagMap(request);

      Response response = chain.proceed(chain.request());

      String cacheHeaderName = "X-Cache";
      String cacheHeaderValue = null;
      String url = null;
      try {
        // The URL of the request that produced the final response, so a retried request decides
        // the header name.
        url = response.request().url().toString();
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (!TextUtils.isEmpty(host)) {
          // The host suffix picks the cache header: imgcdn hosts report X-Cache-Status, all others
          // X-Cache.
          if (host.endsWith(".imgcdn.example")) {
            cacheHeaderName = "X-Cache-Status";
          }
          if (host.endsWith(".edgecdn.example")) {
            cacheHeaderName = "X-Cache";
          }
        }
        if (response.headers() != null) {
          cacheHeaderValue = response.header(cacheHeaderName);
        }
        if (tagMap != null) {
          if (!TextUtils.isEmpty(cacheHeaderValue)) {
            // A case-sensitive prefix test: "HIT from edge" gives "1", while "MISS" or "hit" give
            // "0". With no header, no entry is written.
            tagMap.put("mtop_extra_hit_cdn_cache", cacheHeaderValue.startsWith("HIT") ? "1" : "0");
          }

          // When the map holds inner_network_start_time, the elapsed ms to now is stored under
          // mtop_extra_response_code; for example, a start of 2000 and now 2350 give "350". A
          // non-numeric start throws into the catch, and no entry is written.
          String startTimeStr = tagMap.get("inner_network_start_time");
          if (startTimeStr != null) {
            // network total cost
            tagMap.put("mtop_extra_response_code", String.valueOf(System.currentTimeMillis() - Long.parseLong(startTimeStr)));
          }
        }
      } catch (Throwable t) {
      }

      return response;
    }
  }

  /**
   * Used when unified domains are off. It rewrites the URL according to the x-cdn-source header
   * set in b, may swap the host for a free-traffic domain, and records the untouched URL in
   * x-ori-url.
   */
  final class CdnReplaceInterceptor implements Interceptor {

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
      Request request = chain.request();
      String url = request.url().toString();
      String cdnSource = request.header("x-cdn-source");
      // header() returns the last value, so when b added more than one x-cdn-source, the last one
      // decides; for example, the filebroker value wins over the one added for imgcdn hosts.
      boolean replaceAkamaiCDN = TextUtils.equals(cdnSource, "x-cdn-source-akamai");
      String newUrl;
      if (replaceAkamaiCDN) {
        newUrl = replaceAkamaiCDN(url);
      } else if (TextUtils.equals(cdnSource, "x-cdn-source-filebroker") && PhenixBootstrap.isFileBrokerCdnEnabled()) {
        newUrl = replaceFileBrokerCDN(url);
      } else {
        newUrl = url;
      }
      // replace domain for free traffic
      String hostForFree = null;
      try {
        // The lookup uses the original host and substitutes into the original URL, so a found free
        // domain replaces any CDN rewrite made above. A failed lookup only logs.
        if (PhenixBootstrap.isDomainConfigEnabled()) {
          String host = Uri.parse(url).getHost();
          String freeDomain = PhenixBootstrap.getFreeDomain(host);
          if (!TextUtils.isEmpty(freeDomain)) {
            hostForFree = url.replaceFirst(host, freeDomain);
          }
        }
      } catch (Throwable e) {
        AppLogger.error("AkaOk.OKHttp3Loader", "replace specail free failed:", e);
      }
      String forFreeUrl = null;
      if (!TextUtils.isEmpty(hostForFree)) {
        forFreeUrl = hostForFree;
      } else {
        forFreeUrl = newUrl;
      }

      Request.Builder builder = request.newBuilder();
      builder.url(forFreeUrl);
      // addHeader appends, and downstream readers use header(), which returns the last value.
      builder.addHeader("x-ori-url", url);
      return chain.proceed(builder.build());
    }

    /**
     * Splits the host on "-live"; for example, "ab-live.imgcdn.example" gives the prefix "ab". Any
     * exception, including one from a null host, returns the URL unchanged.
     */
    private String replaceAkamaiCDN(String url) {
      String originUrl = null;
      String newUrl = null;

      try {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String query = uri.getQuery();
        String path = uri.getPath();
        // split drops trailing empty strings, so a host ending in "-live" yields one part and
        // takes the resize-domain branch, as does a host containing "-live" twice.
        String[] subStrings = host.split("-live");
        if (subStrings != null && 2 == subStrings.length) {
          boolean picUrlRule = PhenixBootstrap.matchesPicUrlRule(path);
          if (picUrlRule) {
            String authHost = null;
            // A configured domain for the prefix wins. Otherwise the lower-cased prefix is looked
            // up in one of two DomainRegistry maps, chosen by the global switch.
            if (PhenixBootstrap.isDomainConfigEnabled()) {
              authHost = PhenixBootstrap.getConfiguredDomain(subStrings[0]);
            }
            if (TextUtils.isEmpty(authHost)) {
              // no configured domain, fall back to the default local domains
              String internalHost = subStrings[0].toLowerCase();
              boolean switchDefaultLocalDomain = LazGlobal.getGlobleExpe().getSwitchDefaultLocalDomain();
              Map availableMap = switchDefaultLocalDomain ? DomainRegistry.SWITCHED_LOCAL_DOMAINS : DomainRegistry.LOCAL_DOMAINS;
              authHost = (String) availableMap.get(internalHost);
            }

            if (!TextUtils.isEmpty(authHost)) {
              // Rebuilds the URL as https on the mapped host with the same path and query. The
              // fragment is dropped and the image suffix is kept; for example, the path
              // "/p/a.jpg_200x200.jpg" stays whole.
              originUrl = "https://" + authHost + path;

              if (!TextUtils.isEmpty(query)) {
                originUrl = originUrl + "?" + query;
              }

              newUrl = originUrl;
            } else {
              // With no mapped host, only the image suffix is stripped and the host stays.
              newUrl = rewriteUrl(LazadaOKHttp3Loader.this, url);
            }

          } else {
            newUrl = rewriteUrl(LazadaOKHttp3Loader.this, url);
          }

        } else {
          boolean repalceResuzeResource = false;
          // resizeDomain is a comma list. A host matching a trimmed entry exactly keeps its full
          // URL, suffix included; other hosts get the suffix stripped, and an empty config strips
          // it for every host.
          String config = OrangeConfig.getInstance().getConfig("android_image_strategy_config", "resizeDomain", "");
          if (!TextUtils.isEmpty(config)) {
            String[] resizeDomainChecks = config.split(",");
            if (resizeDomainChecks != null) {
              for (String checkHost : resizeDomainChecks) {
                if (host.equals(checkHost.trim())) {
                  repalceResuzeResource = true;
                  break;
                }
              }
            }
          }

          if (repalceResuzeResource) {
            newUrl = url;
          } else {
            newUrl = rewriteUrl(LazadaOKHttp3Loader.this, url);
          }
        }
      } catch (Throwable e) {
        AppLogger.error("AkaOk.OKHttp3Loader", "replaceAkamaiCDN", e);
        newUrl = url;
      }
      return newUrl;
    }

    private String replaceFileBrokerCDN(String url) {
      try {
        Uri originalUri = Uri.parse(url);
        String query = originalUri.getQuery();
        String path = originalUri.getPath();

        // drop the first three characters of the path
        path = path.substring(3);
        String newUrl = "https://files.imgcdn.example" + path;
        if (!TextUtils.isEmpty(query)) {
          newUrl = newUrl + "?" + query;
        }

        return newUrl;
      } catch (Throwable throwable) {
        AppLogger.error("AkaOk.OKHttp3Loader", "replaceFileBrokerCDN", throwable);
        return url;
      }
    }
  }

  /**
   * Used when UnifiedDomainConverger is enabled. It takes the converged URL when convert returns a
   * non-empty one, otherwise the original, and marks the request with x-ori-url and isUnified=1
   * for the stats and retry steps.
   */
  final class UnifiedDomainInterceptor implements Interceptor {

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {

      Request request = chain.request();
      String url = request.url().toString();
      String cdnSource = request.header("x-cdn-source");
      String unifiedUrl = UnifiedDomainConverger.convert(url);

      String fullUrl = TextUtils.isEmpty(unifiedUrl) ? url : unifiedUrl;
      Request.Builder builder = request.newBuilder();
      builder.url(fullUrl);
      builder.addHeader("x-ori-url", url);
      builder.addHeader("isUnified", String.valueOf(1));

      return chain.proceed(builder.build());
    }
  }

  /**
   * Bridges OkHttp's asynchronous result to the Phenix callback on the dispatcher's thread.
   */
  final class ResponseCallback implements okhttp3.Callback {

    private com.taobao.phenix.loader.network.b_2.a_2 callback;

    public ResponseCallback(com.taobao.phenix.loader.network.b_2.a_2 cb) {
      this.callback = cb;
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
      if (response != null) {
        int retCode = response.code();
        // Only exactly 200 counts as success. Other 2xx codes such as 206 are reported as
        // HttpCodeResponseException after the response is closed.
        if (retCode != HttpURLConnection.HTTP_OK) {
          response.close();
          this.callback.onError(new HttpCodeResponseException(retCode));
        } else {
          // On 200 the response stays open so ResponseData can read the body stream. contentLength
          // is -1 when unknown and is passed on as -1; lengths above Integer.MAX_VALUE wrap in the
          // int cast.
          InputStream is = response.body().source().inputStream();
          if (is != null) {
            long len = response.body().contentLength();
            ResponseData data = new ResponseData(is, (int) len);
            this.callback.a(data);
          }
        }
      }
    }


    /**
     * Every failure carries status 6001, so only the wrapper's type tells the kinds apart.
     * SocketTimeoutException is not a SocketException, so it reaches its own branch.
     */
    @Override
    public final void onFailure(okhttp3.Call call, IOException e) {
      if (this.callback != null) {
        NetworkResponseException exception;
        // map the IO failure to a typed network exception
        if (e instanceof SocketException) {
          exception = new LazSocketException(6001, e.getMessage());
        } else if (e instanceof SocketTimeoutException) {
          exception = new LazSocketTimeoutException(6001, e.getMessage());
        } else if (e instanceof SSLException) {
          exception = new LazSSLException(6001, e.getMessage());
        } else if (e instanceof UnknownHostException) {
          exception = new LazUnknownHostException(6001, e.getMessage());
        } else {
          exception = new LazUnknownException(6001, e.getMessage());
        }
        this.callback.onError(exception);
      }
    }
  }

  /**
   * Typed wrappers created in onFailure; each passes only its status code and message to
   * NetworkResponseException.
   */
  class LazSocketException extends NetworkResponseException {

    public LazSocketException(int statsCode, String message) {
      super(statsCode, message);
    }
  }

  class LazSocketTimeoutException extends NetworkResponseException {

    public LazSocketTimeoutException(int statsCode, String message) {
      super(statsCode, message);
    }
  }

  class LazSSLException extends NetworkResponseException {

    public LazSSLException(int statsCode, String message) {
      super(statsCode, message);
    }
  }

  class LazUnknownHostException extends NetworkResponseException {

    public LazUnknownHostException(int statsCode, String message) {
      super(statsCode, message);
    }
  }

  class LazUnknownException extends NetworkResponseException {

    public LazUnknownException(int statsCode, String message) {
      super(statsCode, message);
    }
  }

  /**
   * Values written to x-cdn-source in b; CdnReplaceInterceptor compares the header against the
   * second one.
   */
  private static final String CDN_HEARDNAME_ALIYUN = "x-cdn-source-alicdn";
  private static final String CDN_HEARDNAME_AKAMAI = "x-cdn-source-akamai";

  /**
   * Initialised in the constructor with the built client and the application.
   */
  final DnsDebugSwitch dnsHelper = new DnsDebugSwitch();
  /**
   * Wrapped around this loader in the constructor. b sends every request through its decorated
   * client and returns early while that client is null.
   */
  private final CronetDnsSetup cronetHelper = new CronetDnsSetup();

  private OkHttpClient client;
  /**
   * Shared by the client and allows 15 concurrent requests per host, up from OkHttp's default of
   * 5.
   */
  private final Dispatcher dispatcher = new Dispatcher();
  /**
   * Kept as a field so b can reset the shared retry counter.
   */
  private RetryInterceptor retryInterceptor;

  /**
   * Builds and enqueues one image request. It returns without calling the callback when the URL is
   * empty, the decorated client is missing, or the URL is opaque, has no host or fails to parse.
   */
  @Override
  public final void b(String url, Map tagMap, com.taobao.phenix.loader.network.b_2.a_2 callback) {
    if (TextUtils.isEmpty(url) || cronetHelper.getDecoratedClient() == null) {
      return;
    }
    if (retryInterceptor != null) {
      retryInterceptor.reset();
    }

    // Stamped before any network work; StatsInterceptor subtracts it from the send time.
    if (tagMap != null) {
      tagMap.put("laz_request_time", String.valueOf(System.currentTimeMillis()));
    }
    Request request = null;
    try {
      Uri uri = Uri.parse(url);
      if (uri.isHierarchical()) {
        String host = uri.getHost();
        if (!TextUtils.isEmpty(host)) {
          // The scheme is read here, before the CDN branches change uri. A URL with no scheme gets
          // PhenixBootstrap.getDefaultScheme() when the final string is built.
          String scheme = uri.getScheme();
          Request.Builder builder = new Request.Builder();
          // force https on the known CDN hosts and tag the CDN source
          if (host.endsWith(".imgcdn.example")) {
            uri = uri.buildUpon().scheme("https").build();
            builder.addHeader("x-cdn-source", CDN_HEARDNAME_AKAMAI);
          }
          if (host.endsWith(".edgecdn.example")) {
            uri = uri.buildUpon().scheme("https").build();
            builder.addHeader("x-cdn-source", CDN_HEARDNAME_ALIYUN);
          }
          if (PhenixBootstrap.isFileBrokerPath(uri.getPath()) && PhenixBootstrap.isFileBrokerHost(host)) {
            uri = uri.buildUpon().scheme("https").build();
            builder.addHeader("x-cdn-source", "x-cdn-source-filebroker");
          }

          final String urlStr = (TextUtils.isEmpty(scheme) ? uri.buildUpon().scheme(PhenixBootstrap.getDefaultScheme()).build() : uri).toString();
          // The caller's map travels as the Object tag, which getTagMap and every stats step read;
          // CronetProcessData is a fresh tag for each request.
          builder.tag(Object.class, tagMap);
          builder.tag(CronetProcessData.class, new CronetProcessData());
          request = builder.url(urlStr).build();
        }
      }
    } catch (Throwable throwable) {
    }

    if (request == null) {
      return;
    }

    // Sent through the decorated client rather than client itself.
    Call call = cronetHelper.getDecoratedClient().newCall(request);
    call.enqueue(new ResponseCallback(callback));
  }

  @Override public final void a() {}


  @Override public final void c() {}

  /**
   * client is unset at this point, so the block always runs. Both branches set the same
   * dispatcher, connection retry and 20 s connect and 50 s read timeouts, and differ only in the
   * first interceptor.
   */
  public LazadaOKHttp3Loader() {
    if (client == null) {
      retryInterceptor = new RetryInterceptor();

      dispatcher.setMaxRequestsPerHost(15);
      OkHttpClient.Builder builder = (new OkHttpClient()).newBuilder();

      if (UnifiedDomainConverger.isEnabled()) {
        builder.dispatcher(dispatcher);
        builder.retryOnConnectionFailure(true);
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(50, TimeUnit.SECONDS);
        builder.addInterceptor(new UnifiedDomainInterceptor()); /**unified domain replace*/
        builder.addInterceptor(new CacheHeaderInterceptor()); /**check cdn status*/
        builder.addInterceptor(new LogInterceptor());
        builder.addInterceptor(retryInterceptor);
        // As a network interceptor it runs after all application interceptors, once per network
        // attempt, with the real connection available.
        builder.addNetworkInterceptor(new StatsInterceptor());
      } else {
        builder.dispatcher(dispatcher);
        builder.retryOnConnectionFailure(true);
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(50, TimeUnit.SECONDS);
        builder.addInterceptor(new CdnReplaceInterceptor()); /**cdn replace begin*/
        builder.addInterceptor(new CacheHeaderInterceptor()); /**check cdn status*/
        builder.addInterceptor(new LogInterceptor());
        builder.addInterceptor(retryInterceptor);
        builder.addNetworkInterceptor(new StatsInterceptor());
      }
      client = builder.build();

      // dns main helper
      dnsHelper.init(client, LazGlobal.application);
      // The CronetStatsInterceptor given here records stats only for responses not served from
      // cache.
      cronetHelper.decorate(new LazadaCronetInvokerAdapter(this), new CronetStatsInterceptor());
    }
  }

  /**
   * Returns the request's Object tag as a string map. It returns null for a null request or a tag
   * that is not a Map; the values themselves are not checked.
   */
  static Map<String, String> getTagMap(Request p) {
    if (p != null) {
      Object obj = p.tag(Object.class);
      if (obj instanceof Map) {
        try {
          return (Map<String, String>) obj;
        } catch (Throwable t) {
          return null;
        }
      }
    }
    return null;
  }

  /**
   * The loader argument is not used; the result is replaceSuffix(url).
   */
  static String rewriteUrl(LazadaOKHttp3Loader loader, String url) {
    return replaceSuffix(url);
  }

  // responses that end in the all-zero jpg count as invalid images
  private boolean isUriForInvalidImage(String url) {
    // True only for a non-empty URL ending in the fixed file name; RetryInterceptor treats such a
    // response URL as a failure.
    return !TextUtils.isEmpty(url) && url.endsWith("00000000000000000000000000000000.jpg");
  }

  private static String replaceSuffix(String url) {
    if (!TextUtils.isEmpty(url)) {

      for (Map.Entry enty : (Set<Map.Entry>) suffixReplacements.entrySet()) {
        String key = (String) enty.getKey();
        String value = (String) enty.getValue();
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
          continue;
        }
        int i = -1;
        // The index found in the lower-cased copy is applied to the original, which relies on
        // toLowerCase keeping the length, as it does for ASCII URLs.
        if ((i = TextUtils.indexOf(url.toLowerCase(), key)) != -1) {
          url = url.substring(0, i) + value;
          break;
        }
      }
    }
    return url;
  }

  /**
   * Records stats only when the response carries a cronet-wascached header whose value is not
   * "true" in any case. Unlike StatsInterceptor, it records nothing when the header is missing,
   * the response was cached or the call failed.
   */
  private final class CronetStatsInterceptor extends StatsInterceptor {
    @SuppressLint("LongLogTag")
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
      Response response = null;
      try {
        response = chain.proceed(chain.request());
      } finally {
        if (response != null) {
          String wasCached = response.header("cronet-wascached");

          if (!TextUtils.isEmpty(wasCached) && !"true".equalsIgnoreCase(wasCached)) { // not from cache
            attachStats(chain, response);
          }
        }
      }
      return response;
    }
  }
}
