/*
 * Lets an A/B experiment redirect a navigation. The current URI string is activated in the
 * UTABTest "Rewrite" component. If its "bucket" variation yields a different non-empty URL, a new
 * Chain for that URL replaces the incoming one. Otherwise, including when anything throws, the
 * original chain is returned.
 */
package com.zalnotra.nav.extra;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.zalnotra.nav.Chain;
import com.zalnotra.nav.NavInterceptor;

public final class AbTestRewriteInterceptor implements NavInterceptor {

    @Override
    public final Chain intercept(Chain chain) {
        try {
            String url = chain.getUri().toString();
            if (!TextUtils.isEmpty(url)) {
                Variation bucket = UTABTest.activate("Rewrite", url).getVariation("bucket");
                if (bucket != null) {
                    //获取url
                    String newUrl = bucket.getValueAsString(null);
                    // A missing value comes back as the null default and fails the empty check.
                    // The equality check stops a variation that echoes the current URL from
                    // producing a needless new Chain.
                    if (!TextUtils.isEmpty(newUrl) && !TextUtils.equals(url, newUrl)) {
                        String.format("originUrl:%s new Url:%s", url, newUrl);
                        return new Chain(Uri.parse(newUrl));
                    }
                }
            }
        } catch (Throwable t) {
            t.getLocalizedMessage();
        }
        return chain;
    }
}
