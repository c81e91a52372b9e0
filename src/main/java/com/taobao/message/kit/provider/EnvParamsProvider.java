/*
 * Host environment for the message kit: app key, Application and Context, MTOP access key and
 * token, namespace, remote API map, TTID, debug and online flags, plus the lifecycle hooks init,
 * onStart, onStop and release.
 */
package com.taobao.message.kit.provider;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

public interface EnvParamsProvider {
    String getAppKey();

    Application getApplication();

    @NonNull
    String getAusBizType();

    long getBizCode();

    Context getLocalContext();

    String getMtopAccessKey();

    String getMtopAccessToken();

    @NonNull
    int getNamespace();

    @NonNull
    Map<String, String> getRemoteApis();

    String getTTID();

    void init();

    boolean isDebug();

    boolean isOnline();

    void onStart();

    void onStop();

    void release();

    void setApplication(Application application);
}
