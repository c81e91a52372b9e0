/*
 * Lets the advertising handler rewrite the navigation URI: a non-empty result that differs from
 * the input becomes a new chain, and otherwise the incoming chain is returned.
 */
package com.zalnotra.nav.extra;

import android.net.Uri;
import android.text.TextUtils;

import com.zalnotra.nav.Chain;
import com.zalnotra.nav.NavInterceptor;
import com.taobao.alimama.lazada.ad.LazadaAdvertising;

/**
 * 广告数据处理
 */

public final class AdUrlInterceptor implements NavInterceptor {
    @Override
    public final Chain intercept(Chain chain) {
        try {
            final String item = chain.getUri().toString();
            if (TextUtils.isEmpty(item)) {
                return chain;
            }
            final String lazadaUrl = LazadaAdvertising.instance().handleAdUrl(item);
            if (TextUtils.isEmpty(lazadaUrl)) {
                return chain;
            }
            if (!item.equals(lazadaUrl)) {
                final Uri url = Uri.parse(lazadaUrl);
                return new Chain(url);
            }
        } catch (final Throwable throwable) {
            // Any throwable from the handler or from parsing is swallowed, so navigation falls
            // back to the original chain.
            throwable.getLocalizedMessage();
        }
        return chain;
    }
}
