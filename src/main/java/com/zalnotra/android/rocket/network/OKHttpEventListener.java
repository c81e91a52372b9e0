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
import okhttp3.o_2;

public class OKHttpEventListener extends EventListener {

  protected int statusCode;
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

  private long dnsStartTime = 0;
  private long dnsEndTime = 0;
  private long connectStartTime = 0;
  private long connectEndTime = 0;
  private long responseHeadersStartTime = 0;
  private long responseBodyEndTime = 0;

  @Override
  public final void d(@NonNull InetSocketAddress inetSocketAddress, @Nullable Protocol protocol) {
    connectEndTime = SystemClock.elapsedRealtime();
    recordAddress(inetSocketAddress, protocol);
  }

  @Override
  public final void f(@NonNull InetSocketAddress inetSocketAddress) {
    connectStartTime = SystemClock.elapsedRealtime();
    recordAddress(inetSocketAddress, null);
  }

  public long getConnectTime() {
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
    return responseBodyEndTime - responseHeadersStartTime;
  }

  public float getSpeed() {
    if (responseBytes > 0 && getResponseReceiveTime() > 0) {
      return (responseBytes * 1000.0f)
          / getResponseReceiveTime();
    }
    return 0;
  }

  public long getTotalTime() {
    long end = responseBodyEndTime != 0 ? responseBodyEndTime : SystemClock.elapsedRealtime();
    return end - startTime;
  }

  @Override
  public final void i() {
    dnsEndTime = SystemClock.elapsedRealtime();
  }

  @Override
  public final void j() {
    dnsStartTime = SystemClock.elapsedRealtime();
  }

  @Override
  public final void m(@NonNull Request request) {
    if (request != null) {
      try {
        referer = request.e().d("Referer");
      } catch (Exception e) {
      }
    }
  }

  @Override
  public final void o(final long byteCount) {
    responseBodyEndTime = SystemClock.elapsedRealtime();
    responseBytes = byteCount;
  }

  @Override
  public final void p() {
    responseHeadersStartTime = SystemClock.elapsedRealtime();
  }

  @Override
  public final void q(@NonNull Response response) {
    recordResponse(response);
  }

  public void setFromDisk() {
    fromDisk = true;
  }

  public final String getSource() {
    return fromDisk ? "disk" : statusCode == 304 ? "cache" : "net";
  }

  public final void recordAddress(InetSocketAddress inetSocketAddress, @Nullable Protocol protocol) {
    try {
      InetAddress inetAddress = inetSocketAddress.getAddress();
      if (inetAddress == null) {
        return;
      }
      String address = inetAddress.getHostAddress();
      if (!TextUtils.isEmpty(address)) {
        hostIp = address;
      }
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
      this.statusCode = response.n();
      requestDuration = response.e0() - response.o0();
      if (TextUtils.isEmpty(referer)) {
        if (null != response.f0()) {
          try {
            referer = response.f0().e().d("Referer");
          } catch (Exception e) {
          }
        }
      }

      o_2 headers = response.z();
      if (headers == null) {
        return;
      }
      contentType = headers.d("Content-Type");
      cdnType = headers.d("cdn-type");
      if (statusCode != 304 && null != response.k()) {
        fromDisk = true;
      }
    } catch (Throwable th) {
    }
  }
}
