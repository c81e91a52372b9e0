/*
 * Rewrites page URLs so that data prefetching can begin before the page opens, and keeps tables
 * that map generated keys back to their values. prefetchUrl does the work: it may defer to
 * SSRManager, or return the URL as is when it already carries prefetch info or fails the remote
 * whitelist. Otherwise it either queues a PrefetchKeyTask or calls into the weaver prefetch
 * package synchronously, and in both cases puts a random key into wh_prefetch. replaceUri runs it
 * behind a remote switch with the whitelist applied, and prefetchUri forces it. getCachedUrl and
 * getKey resolve the generated keys.
 */
package com.zalnotra.nav.extra;

import android.net.Uri;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.nav.extra.rocket.SSRManager;
import com.taobao.orange.OrangeConfig;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Random;

public class PrefetchHelper {
    private static volatile PrefetchHelper instance;
    private String tag = "PrefetchHelper";
    // 预取白名单
    private static JSONArray whiteUrls = new JSONArray();
    // 生成的key到预取key的映射
    private HashMap keyMap = new HashMap();
    /**
     * Caps at 50 entries and evicts the least recently used. Only the async path fills it, mapping
     * each generated key to the URL it was made for.
     */
    private LruCache<String, String> urlCache = new LruCache<>(50);

    private PrefetchHelper() {
    }

    public static synchronized PrefetchHelper getInstance() {
        if (instance == null) {
            instance = new PrefetchHelper();
        }

        return instance;
    }

    public final String getCachedUrl(String key) {
        return urlCache.get(key);
    }

    public final String getKey(String spm) {
        return (String)keyMap.get(spm);
    }

    public final String prefetchUrl(Uri url, boolean isForce) {
        if (url == null) {
            return "";
        }
        String rawUrl = url.toString();

        SSRManager ssrManager = SSRManager.getInstance();
        // The SSR case returns early with an extra query flag and skips the whitelist and key
        // generation entirely.
        if (ssrManager.shouldUseSsr(url, false)) {
            Uri.Builder builder = url.buildUpon();
            builder.appendQueryParameter("", "true");
            return builder.build().toString();
        }

        String prefetchReplace = url.getQueryParameter("prefetch_replace");
        String whPerfetch = url.getQueryParameter("wh_prefetch");

        if (!TextUtils.isEmpty(whPerfetch) && whPerfetch.contains("")) {
            // 包含完整的预取信息则不重复进行prefetch
            return rawUrl;
        }

        // Forced calls and URLs with prefetch_replace=1 bypass the whitelist. Otherwise some entry
        // must appear as a substring of the URL; for example, an entry "/shop/" matches any URL
        // whose text contains /shop/.
        if(!isForce && !"1".equals(prefetchReplace)){
            //没有prefetch_replace=1 ，需要走白名单
            try {
                // If parsing throws, the previous list stays in place. A null list leaves
                // isMatchUrl false, so the URL is returned unchanged.
                whiteUrls = JSON.parseArray(OrangeConfig.getInstance().getConfig("prefetchx_config", "prefetch_white_urls", ""));
            } catch (Exception e) {
            }

            boolean isMatchUrl = false;
            if(whiteUrls != null && whiteUrls.size() > 0){
                for(int i = 0; i < whiteUrls.size(); i++){
                    if(rawUrl.contains((String) whiteUrls.get(i))){//白名单url
                        isMatchUrl = true;
                        break;
                    }
                }
            }

            if(!isMatchUrl){
                return rawUrl;
            }
        }


        // Remote flag that chooses between deferring key resolution to a task and resolving it
        // inline; it defaults to the inline path.
        boolean asyncFlag = "true".equals(RemoteConfigSys.getInstance().getString("laz_weex_push_method_config","async_get_prefetch_key","false"));
        if(asyncFlag){
            String key = com.ali.ha.fulltrace.a_2.a("").append(new Random().nextInt(99999)).append(System.currentTimeMillis()).toString();
            // The original URL is cached under the key before the task runs, so the key resolves
            // to a URL even before keyMap has an entry for it.
            urlCache.put(key,rawUrl);
            com.alibaba.ut.abtest.internal.util.h.a(new PrefetchKeyTask(key,rawUrl));
            // The caller gets the key at once, before the task has produced the real wh_prefetch
            // value.
            rawUrl =  Uri.parse(rawUrl).buildUpon().appendQueryParameter("wh_prefetch", key).toString();
        }else{
            try {
                rawUrl = com.taobao.weaver.prefetch.d_2.d().e(rawUrl, new HashMap());
            } catch (Exception e1) {
                return rawUrl;
            }

            try {
                Uri uri = Uri.parse(rawUrl);
                whPerfetch = uri.getQueryParameter("wh_prefetch");
                if (!TextUtils.isEmpty(whPerfetch)) {
                    // Concatenates a random number below 99999 with the current millis; for
                    // example, 42 and 1000 give "421000".
                    String key = "" + new Random().nextInt(99999) + System.currentTimeMillis();

                    String encode = URLEncoder.encode(whPerfetch, "UTF-8");
                    // The URL exposes only the key, while setKey keeps the real value in keyMap
                    // under that key.
                    rawUrl = setQueryParameter(rawUrl, "wh_prefetch", key);

                    getInstance().setKey(key, whPerfetch);
                }
            } catch (Exception e) {
            }

        }

        return rawUrl;
    }

    /**
     * Stores the URL-encoded form. If encoding throws, no entry is made.
     */
    public void setKey(String key, String whPerfetch) {
        try {
            String decode = URLEncoder.encode(whPerfetch, "UTF-8");
            keyMap.put(key, decode);
        } catch (Exception e) {
            e.toString();
        }

    }

    /**
     * Replaces or adds a parameter by string search rather than URI parsing. For example,
     * "a?x=1&wh_prefetch=abc&y=2" with value "k" gives "a?x=1&wh_prefetch=k&y=2": the text before
     * the match, the new pair, then everything from the next "&". An empty name or value returns
     * the URL untouched.
     */
    public static String setQueryParameter(String url, String paramName, String value) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(paramName) && !TextUtils.isEmpty(value)) {
            try {
                int index = url.indexOf(paramName + "=");
                String encodeValue = URLEncoder.encode(value);
                //原始地址存在该参数
                if (index != -1) {
                    sb.append(url.substring(0, index)).append(paramName).append("=").append(encodeValue);
                    int end = url.indexOf("&", index);
                    if (end != -1) {
                        //paramName后面还有其他参数
                        String rightString = url.substring(end);
                        sb.append(rightString);
                    }
                } else {
                    //原始地址不存在该参数
                    if (url.indexOf("?", index) != -1) {
                        //原始地址存在其他参数
                        sb.append(url).append("&").append(paramName).append("=").append(encodeValue);
                    } else {
                        sb.append(url).append("?").append(paramName).append("=").append(encodeValue);
                    }
                }
            } catch (Exception e) {
                // Any failure surfaces as a RuntimeException, which the try around the call in
                // prefetchUrl swallows.
                throw new RuntimeException("error in replace jsModuleUrl parameter");
            }
        } else {
            return url;
        }
        return sb.toString();
    }

    /**
     * Non-forced rewrite, so the whitelist applies, gated by a remote switch that defaults to
     * "true". A null uri throws on the first toString and is caught, so null comes back.
     */
    public final Uri replaceUri(Uri uri) {
        try {
            uri.toString();
            String enable =  OrangeConfig.getInstance().getConfig("prefetchx_config", "dataprefech_replace_enable", "true");
            if("true".equals(enable)){
                String rawUrl = uri.toString();
                if (!TextUtils.isEmpty(rawUrl)) {
                    String prefetch = prefetchUrl(Uri.parse(rawUrl), false);
                    uri = Uri.parse(prefetch);
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(tag, "prefetch url change!:" + prefetch);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return uri;
    }

    /**
     * Forced rewrite: no remote switch and no whitelist. Any error returns the input uri.
     */
    public final Uri prefetchUri(Uri uri) {
        try {
            String rawUrl = uri.toString();
            if (!TextUtils.isEmpty(rawUrl)) {
                String prefetch = prefetchUrl(Uri.parse(rawUrl), true);
                uri = Uri.parse(prefetch);
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(tag, "prefetch url change!:" + prefetch);
            }
        } catch (Exception e) {
        }
        return uri;
    }

}
