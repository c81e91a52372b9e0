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
            // Any of the app's native page hosts, and exactly "/maintab": "/maintab/" will not set
            // the homepage flag.
            if (sch != null && sch.startsWith("native.m.") && "/maintab".equals(path)) {
                chain.setHomepage(true);
            }
        }
        return chain;
    }
}
