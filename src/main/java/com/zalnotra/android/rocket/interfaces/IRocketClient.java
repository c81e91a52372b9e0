package com.zalnotra.android.rocket.interfaces;

import android.content.Context;
import android.net.http.SslError;

/**
 * Client related
 */
public interface IRocketClient {
    /**
     * 处理SSL错误，通过回调决定继续或取消
     */
    boolean handleSslError(final Context webView, SslError sslError, SslDecisionCallback sslDecisionCallback, String errorCode);
}
