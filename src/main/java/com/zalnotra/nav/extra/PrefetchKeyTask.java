/*
 * Finishes the async path of PrefetchHelper.prefetchUrl. It runs the original URL through the
 * weaver prefetch call, reads wh_prefetch from the result, and records it in PrefetchHelper under
 * the key already returned to the caller.
 */
package com.zalnotra.nav.extra;

import android.net.Uri;

import java.net.URLEncoder;
import java.util.HashMap;

final class PrefetchKeyTask implements Runnable {

    final String key;
    final String url;

    PrefetchKeyTask(String key,String url){
        this.key = key;
        this.url = url;
    }

    public final void run() {

        try {
            String result = com.taobao.weaver.prefetch.d_2.d().e(url,new HashMap());
            if(result != null){
                String key2 = Uri.parse(result).getQueryParameter("wh_prefetch");
                // A null key2 makes encode throw here, before setKey, so no mapping is stored.
                String decode = URLEncoder.encode(key2, "UTF-8");
                PrefetchHelper.getInstance().setKey(key,key2);
            }

        } catch (Exception e1) {

        }

    }
}
