/*
 * Measures how long pay H5 pages stay open in a fragment and sends each stay time to UT as a
 * third_pay_page event under event id 19999. A singleton keeps a concurrent map of PageInfo
 * entries keyed by the page object and URL host. Start and finish callbacks add entries for URLs
 * that LazPayTrackerProvider marks as pay pages. Pause and resume add up hidden time, and destroy,
 * or a start on an untracked host, reports and removes the page's entries. All times come from
 * SystemClock.uptimeMillis.
 */
package com.zalnotra.android.rocket.monitor;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ali.ha.fulltrace.c_2;
import com.zalnotra.android.base.LazBaseFragment;
import com.zalnotra.android.provider.payment.LazPayTrackerProvider;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ThirdPageMonitor {

    /**
     * One tracked page and host pair. startDisappearTime is non-zero only between a pause and the
     * next resume.
     */
    static class PageInfo {
        public long startLoadTime = 0;
        public long startDisappearTime = 0;
        public long disappearTime = 0;
        public String url;
        public String host;

        public PageInfo(String url, String host) {
            this.startLoadTime = SystemClock.uptimeMillis();
            this.url = url;
            this.host = host;
        }
    }

    private ConcurrentHashMap<String, PageInfo> pages = null;

    /**
     * volatile lets the double-checked lazy init in getInstance hand other threads a fully built
     * object.
     */
    private volatile static ThirdPageMonitor instance = null;

    private ThirdPageMonitor() {
        pages = new ConcurrentHashMap<>();
    }

    public static ThirdPageMonitor getInstance() {
        if (instance == null) {
            synchronized (ThirdPageMonitor.class) {
                if (instance == null) {
                    instance = new ThirdPageMonitor();
                }
            }
        }
        return instance;
    }

    private static String buildPageKey(Object tag, String host) {
        // The key begins with the page's simple class name plus its hashCode, which reportStayTime
        // later matches as a prefix.
        String tagKey = tag.getClass().getSimpleName() + tag.hashCode();
        return android.taobao.windvane.embed.a_2.a(tagKey, host);
    }

    private void recordPageStart(LazBaseFragment page, String url) {
        String host = null;
        try {
            // A URL that cannot be parsed or has no host is not tracked.
            host = Uri.parse(url).getHost();
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(host)) {
            // 没有HOST, 直接返回
            return;
        }

        String key = buildPageKey(page, host);

        // A pair already tracked keeps its first start time.
        if (pages.containsKey(key)) {
            return;
        }

        // oldHost is parsed from the same url, so oldKey equals key, which was just found absent.
        // So whenever the map is non-empty, this page's existing entries are reported and removed
        // before the new host is stored.
        if (!pages.isEmpty()) {
            String oldHost = null;
            try {
                oldHost = Uri.parse(url).getHost();
            } catch (Exception e) {
            }

            if (!TextUtils.isEmpty(oldHost)) {
                String oldKey = buildPageKey(page, oldHost);
                if (!pages.containsKey(oldKey)) {
                    reportStayTime(page);
                }
            }
        }

        PageInfo info = new PageInfo(url, host);
        pages.put(key, info);
    }

    /**
     * Handles every entry whose key starts with the page's class name plus hashCode, sends it and
     * removes it through the iterator, which ConcurrentHashMap allows while traversing. stayTime
     * is now minus startLoadTime, so time spent paused is included.
     */
    private void reportStayTime(Object page) {
        String key = page.getClass().getSimpleName() + page.hashCode();

        Iterator<Map.Entry<String, PageInfo>> it = pages.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, PageInfo> entry = it.next();
            if (entry.getKey().startsWith(key)) {
                PageInfo info = entry.getValue();
                long stayTime = SystemClock.uptimeMillis() - info.startLoadTime;

                final HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put("stayTime", String.valueOf(stayTime));
                paramsMap.put("url", info.url);
                paramsMap.put("host", info.host);

                UTOriginalCustomHitBuilder tbBuilder = new UTOriginalCustomHitBuilder("third_pay_page", 19999,
                        "stay_time", null, "", paramsMap);
                final Map<String, String> tbParams = tbBuilder.build();
                UTAnalytics.getInstance().getDefaultTracker().send(tbParams);
                it.remove();
            }
        }
    }

    public final void onPageStarted(LazBaseFragment page, String url) {
        try {
            if (LazPayTrackerProvider.INSTANCE.isPayH5Page(url)) {
                recordPageStart(page, url);
                // The provider gets the key built with an empty host, together with the URL.
                LazPayTrackerProvider.INSTANCE.recordPayH5Page(buildPageKey(page, ""), url);
            }
        } catch (Exception e) {
            c_2.k("ThirdPageMonitor", com.ali.ha.fulltrace.a_2.a("onPageFinished ").append(e.getMessage()).toString());
        }
    }

    /**
     * A finished pay H5 page whose start was not seen (reached by a redirect) is tracked from
     * here; a page/host pair already tracked keeps its start time.
     */
    public final void onPageFinished(LazBaseFragment page, String url) {
        try {
            if (LazPayTrackerProvider.INSTANCE.isPayH5Page(url)) {
                recordPageStart(page, url);
            }
        } catch (Exception e) {
            c_2.k("ThirdPageMonitor", com.ali.ha.fulltrace.a_2.a("onPageFinished ").append(e.getMessage()).toString());
        }
    }

    /**
     * Reports and clears all of the page's entries; nothing is sent if it has none.
     */
    public final void onPageDestroyed(Object page) {
        try {
            reportStayTime(page);
        } catch (Exception e) {
            c_2.k("ThirdPageMonitor", com.ali.ha.fulltrace.a_2.a("onPageFinished ").append(e.getMessage()).toString());
        }
    }

    public final void onPagePaused(Object page, String url) {
        String host = null;
        try {
            host = Uri.parse(url).getHost();
        } catch (Exception e) {
        }

        try {
            if (TextUtils.isEmpty(host)) {
                return;
            }

            String key = buildPageKey(page, host);
            PageInfo info = pages.get(key);
            if (info == null) {
                return;
            }
            info.startDisappearTime = SystemClock.uptimeMillis();
        } catch (Exception e) {
            c_2.k("ThirdPageMonitor", com.ali.ha.fulltrace.a_2.a("onPageFinished ").append(e.getMessage()).toString());
        }
    }

    public final void onPageResumed(Object page, String url) {
        String host = null;
        try {
            host = Uri.parse(url).getHost();
        } catch (Exception e) {
        }

        try {
            if (TextUtils.isEmpty(host)) {
                return;
            }

            String key = buildPageKey(page, host);
            PageInfo info = pages.get(key);
            if (info == null) {
                return;
            }

            // A resume with no recorded pause is ignored. For example, paused at 5000 and resumed
            // at 7000 adds 2000 to disappearTime and clears startDisappearTime, so a second resume
            // adds nothing.
            if (info.startDisappearTime == 0) {
                return;
            }
            info.disappearTime += SystemClock.uptimeMillis() - info.startDisappearTime;
            info.startDisappearTime = 0;
        } catch (Exception e) {
            c_2.k("ThirdPageMonitor", com.ali.ha.fulltrace.a_2.a("onPageFinished ").append(e.getMessage()).toString());
        }
    }
}
