/*
 * Declares what a crash-reporting backend offers its callers. That covers initialization with app
 * identity, channel and options, the app version and process name, native key/value info, listener
 * registration, properties, the server host, and enable, flush and cache calls.
 */
package com.alibaba.motu.crashreporter;

import android.content.Context;

import com.ut.mini.crashhandler.UTCrashHandlerWapper;

import java.util.List;

public interface CrashReportProxy {
    void init(Context context, String appId, String appKey, String appVersion, String channel, ProxyOptions options);

    void setAppVersion(String appVersion);

    String getProcessName();

    void putNativeInfo(String key, String value);

    void clearCache();

    void enable();

    void setAdashxServerHost(String host);

    void flush();

    List getAllUncaughtExceptionLinster();

    void setCrashCaughtListener(IUTCrashCaughtListener listener);

    void setCrashCaughtListener(UTCrashHandlerWapper wapper);

    void setProperty(Propertys$Property property);
}
