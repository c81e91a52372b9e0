/*
 * Collects per-call timing and response metadata from OkHttp event callbacks for reading through
 * getters. Each callback stamps an elapsedRealtime value, or records the address, protocol,
 * headers and status into instance fields. The getters derive durations, speed and source from
 * those fields. Values read before the matching end event may be partial.
 */
package com.zalnotra.android.rocket.network;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import okhttp3.EventListener;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Headers;

public class OKHttpEventListener extends EventListener {

  protected int statusCode;
  /**
   * Set at construction, so getTotalTime counts from the listener's creation.
   */
  private final long startTime = SystemClock.elapsedRealtime();
  protected long responseBytes = 0;
  protected long requestDuration = 0;
  protected String protocolName = "NA";
  protected String contentType = "NA";
  protected String referer = "NA";
  protected String cdnType = "NA";
  protected String hostIp = "";
  protected int port;
  protected boolean fromDisk = false;

  /**
   * Zero means the event has not fired; the connect and DNS getters clamp negative gaps to 0.
   */
  private long dnsStartTime = 0;
  private long dnsEndTime = 0;
  private long connectStartTime = 0;
  private long connectEndTime = 0;
  private long responseHeadersStartTime = 0;
  private long responseBodyEndTime = 0;

  @Override
  public final void connectEnd(@NonNull okhttp3.Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull java.net.Proxy proxy, @Nullable Protocol protocol) {
    connectEndTime = SystemClock.elapsedRealtime();
    // Only connectEnd passes a protocol, so only this path sets protocolName.
    recordAddress(inetSocketAddress, protocol);
  }

  @Override
  public final void connectStart(@NonNull okhttp3.Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull java.net.Proxy proxy) {
    connectStartTime = SystemClock.elapsedRealtime();
    recordAddress(inetSocketAddress, null);
  }

  public long getConnectTime() {
    // If only the start was stamped, say start 1200 and end 0, the gap of -1200 is returned as 0.
    return connectEndTime - connectStartTime < 0 ? 0
        : connectEndTime - connectStartTime;
  }

  public long getDnsTime() {
    return dnsEndTime - dnsStartTime >= 0 ? dnsEndTime - dnsStartTime
        : 0;
  }

  public String getHostIp() {
    return hostIp;
  }

  public int getPort() {
    return port;
  }

  public long getResponseReceiveTime() {
    // Not clamped: before the body ends, 0 minus the start stamp is negative.
    return responseBodyEndTime - responseHeadersStartTime;
  }

  public float getSpeed() {
    // Bytes per second: 50,000 bytes over 250 ms gives 200,000. Zero bytes or a non-positive
    // receive time yields 0.
    if (responseBytes > 0 && getResponseReceiveTime() > 0) {
      return (responseBytes * 1000.0f)
          / getResponseReceiveTime();
    }
    return 0;
  }

  public long getTotalTime() {
    // Before responseBodyEnd fires, the total runs up to the current time and grows on each read.
    long end = responseBodyEndTime != 0 ? responseBodyEndTime : SystemClock.elapsedRealtime();
    return end - startTime;
  }

  @Override
  public final void dnsEnd(@NonNull okhttp3.Call call, @NonNull String domainName, @NonNull java.util.List<InetAddress> inetAddressList) {
    dnsEndTime = SystemClock.elapsedRealtime();
  }

  @Override
  public final void dnsStart(@NonNull okhttp3.Call call, @NonNull String domainName) {
    dnsStartTime = SystemClock.elapsedRealtime();
  }

  @Override
  public final void requestHeadersEnd(@NonNull okhttp3.Call call, @NonNull Request request) {
    // A missing Referer header makes referer null, which lets recordResponse retry the lookup from
    // the response's request.
    if (request != null) {
      try {
        referer = request.headers().get("Referer");
      } catch (Exception e) {
      }
    }
  }

  @Override
  public final void responseBodyEnd(@NonNull okhttp3.Call call, final long byteCount) {
    responseBodyEndTime = SystemClock.elapsedRealtime();
    // byteCount is the body size OkHttp reports when reading ends.
    responseBytes = byteCount;
  }

  @Override
  public final void responseBodyStart(@NonNull okhttp3.Call call) {
    // Stamped when the body starts, so the receive time covers body transfer only.
    responseHeadersStartTime = SystemClock.elapsedRealtime();
  }

  @Override
  public final void responseHeadersEnd(@NonNull okhttp3.Call call, @NonNull Response response) {
    recordResponse(response);
  }

  public void setFromDisk() {
    fromDisk = true;
  }

  public final String getSource() {
    // A disk mark wins over a 304; otherwise 304 means cache and anything else net.
    return fromDisk ? "disk" : statusCode == 304 ? "cache" : "net";
  }

  public final void recordAddress(InetSocketAddress inetSocketAddress, @Nullable Protocol protocol) {
    try {
      InetAddress inetAddress = inetSocketAddress.getAddress();
      // An unresolved address has no InetAddress, so nothing is recorded.
      if (inetAddress == null) {
        return;
      }
      String address = inetAddress.getHostAddress();
      if (!TextUtils.isEmpty(address)) {
        hostIp = address;
      }
      // Port 0 is skipped, which keeps any earlier non-zero port.
      if (inetSocketAddress.getPort() != 0) {
        port = inetSocketAddress.getPort();
      }
      if (null != protocol) {
        this.protocolName = protocol.toString();
      }
    } catch (Throwable th) {
    }
  }

  public final void recordResponse(@NonNull Response response) {
    try {
      this.statusCode = response.code();
      // Wall-clock millis from OkHttp's send and receive stamps, unlike the elapsedRealtime
      // timings.
      requestDuration = response.receivedResponseAtMillis() - response.sentRequestAtMillis();
      // TextUtils.isEmpty treats null as empty, so a null from requestHeadersEnd triggers this
      // second lookup. The "NA" default is non-empty, so it is kept if requestHeadersEnd never
      // fired.
      if (TextUtils.isEmpty(referer)) {
        if (null != response.request()) {
          try {
            referer = response.request().headers().get("Referer");
          } catch (Exception e) {
          }
        }
      }

      Headers headers = response.headers();
      if (headers == null) {
        return;
      }
      // An absent header yields null, replacing the "NA" default.
      contentType = headers.get("Content-Type");
      cdnType = headers.get("cdn-type");
      // A non-304 response that also carries a cache response is counted as served from disk.
      if (statusCode != 304 && null != response.cacheResponse()) {
        fromDisk = true;
      }
    } catch (Throwable th) {
    }
  }
}
