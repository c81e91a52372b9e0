/*
 * Rewrites zaldelio links into https web addresses. For links under /web, Country turns the
 * country-code host and the first segment after /web into a domain, and the remaining segments
 * become the new path. Other zaldelio links only change scheme.
 */
package com.zalnotra.nav.extra;

import android.net.Uri;
import android.text.TextUtils;

import com.zalnotra.android.i18n.Country;

/**
 * 转换自定义scheme的url为可以访问的https地址
 */
public final class ZaldelioUrlConverter {

    /**
     * Returns null when a zaldelio link lacks a host, a path, or a resolvable domain. A link
     * without a scheme gets https, and other schemes come back unchanged.
     */
    public static String convertZaldelioUrl(String url) {
        String result = null;
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            uri = uri.buildUpon().scheme("https").build();
        } else if (TextUtils.equals(scheme, "zaldelio")) {
            String host = uri.getHost();//获取域名

            if (TextUtils.isEmpty(host)) {
                return result;
            }
            String path = uri.getPath();//获取完整path
            if(TextUtils.isEmpty(path)){
                return result;
            }
            Uri.Builder builder = uri.buildUpon();
            if(path.startsWith("/web")){
                String domainUrl = null;
                String[] paths = path.split("/");
                if (paths == null){
                    return result;
                }
                int length = paths.length;
                if (paths != null&& length >= 3) {//连路径都没有  直接返回
                    String domain = paths[2];
                    if (TextUtils.isEmpty(domain)) {
                        return result;
                    }
                    domainUrl = Country.valueOfCode(host.toLowerCase()).getDomain(domain.toLowerCase()+".arise");
                }
                if(TextUtils.isEmpty(domainUrl)){
                    return result;
                }
                builder.authority(domainUrl);
                StringBuffer sb = new StringBuffer();
                // Segments after the domain are joined with / and no leading slash; with exactly
                // three parts the path becomes empty.
                for (int i = 3; i < length; i++){
                    sb.append(paths[i]);
                    if (i < length - 1){
                        sb.append("/");
                    }
                }
                builder.path(sb.toString());
            }
            // zaldelio links outside /web keep their host and path and only switch to https.
            builder.scheme("https");
            uri = builder.build();
        }
        return uri.toString();
    }
}
