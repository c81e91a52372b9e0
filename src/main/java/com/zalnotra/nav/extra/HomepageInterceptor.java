package com.zalnotra.nav.extra;

import android.net.Uri;

import com.zalnotra.nav.Chain;
import com.zalnotra.nav.NavInterceptor;

public final class HomepageInterceptor implements NavInterceptor {

    @Override
    public Chain intercept(Chain chain) {
        Uri uri = chain.getUri();
        if (uri != null) {
            String sch = uri.getHost();
            String path = uri.getPath();
            // Both host and path must match exactly; "/maintab/" or a query-only difference in
            // path will not set the homepage flag.
            if ("native.m.shop.example".equals(sch) && "/maintab".equals(path)) {
                chain.setHomepage(true);
            }
        }
        return chain;
    }
}
