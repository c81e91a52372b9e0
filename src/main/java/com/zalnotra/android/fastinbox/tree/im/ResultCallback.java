/*
 * Base for callers' result handlers. It supplies an empty onListResult and records its creation
 * time, so getElapsedMillis can report how long an operation took. buildKey joins two strings.
 */
package com.zalnotra.android.fastinbox.tree.im;

import android.text.TextUtils;

import com.taobao.message.common.inter.service.listener.ListResultListener;

import java.util.List;

public abstract class ResultCallback<T,C> implements ListResultListener<T, C> {
    private long createdTime = System.currentTimeMillis();
    /**
     * 将两个String用"_"拼接起来
     */
    public static String buildKey(String prefix, String suffix) {
        StringBuilder builder = new StringBuilder();
        String sessionKey = TextUtils.isEmpty(prefix) ? "unkonws" : prefix;
        builder.append(sessionKey);
        builder.append("_");
        // sessionKey is never empty at this point, so the suffix is always appended: buildKey("",
        // "7") gives unkonws_7, and a null suffix appends the text null.
        String callbackId = TextUtils.isEmpty(sessionKey) ? "" : suffix;
        builder.append(callbackId);
        return builder.toString();
    }

    @Override
    public final void onListResult(List list, Object context) {
    }

    //执行耗时(ms)
    public final long getElapsedMillis() {
        return System.currentTimeMillis() - createdTime;
    }
}
