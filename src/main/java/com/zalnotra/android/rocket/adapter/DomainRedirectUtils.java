/*
 * Swaps a URL's host for the one PhenixBootstrap.folderFindWebDnsDomain returns, but only while
 * PhenixBootstrap.isFreeStatus() holds. Each attempt is reported as a success or a coded failure
 * alarm. The input URL comes back unchanged whenever no swap happens or anything throws.
 */
package com.zalnotra.android.rocket.adapter;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.zalnotra.android.phenix.PhenixBootstrap;

public final class DomainRedirectUtils {

    public static String redirectDomain(String url) {
        try {
            if (PhenixBootstrap.isFreeStatus()) {
                Uri uri = Uri.parse(url);
                if (uri.getHost() != null) {

                    String oldHost = uri.getHost();
                    String newHost = PhenixBootstrap.folderFindWebDnsDomain(oldHost);

                    if (!TextUtils.isEmpty(newHost)) {

                        String newUrl = url.replaceFirst(oldHost, newHost);
                        a_2.c("DomainRedirectUtils", "h5 old url:" + url + " new Url:" + newUrl);
                        AppMonitor.Alarm.commitSuccess("DomainRedirect", "Redirect");
                        return newUrl;

                    } else {
                        // Code -1 means no replacement host was found.
                        AppMonitor.Alarm.commitFail("DomainRedirect", "Redirect", "-1", "");
                        return url;
                    }

                } else {
                    // Code -2 means the URL has no host.
                    AppMonitor.Alarm.commitFail("DomainRedirect", "Redirect", "-2", "");
                    return url;
                }

            } else {
                return url;
            }

        } catch (Throwable throwable) {
            a_2.f("DomainRedirectUtils", "redirect free failed:", throwable);
        }
        return url;
    }

}
