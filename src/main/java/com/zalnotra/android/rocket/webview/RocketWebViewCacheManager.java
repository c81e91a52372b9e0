/*
 * Keeps a small process-wide cache of RocketWebView instances keyed by URL, so a later page open
 * can reuse a view that is already loaded. tryCacheWebView admits a view only when remote config
 * enables caching, the view wraps a MutableContextWrapper, the URL matches a configured regex,
 * there is room and memory is not low. It then rebinds the view to the application context and
 * schedules a CacheCleanTask. takeCachedWebView removes a URL's entry and returns its view only
 * while the entry is younger than the cache time, and destroys stale views. Sweeps and lookups
 * both measure age with nanoTime against maxCacheTimeSec.
 */
package com.zalnotra.android.rocket.webview;

import android.app.ActivityManager;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Debug;
import android.text.TextUtils;
import android.view.View;

import com.ali.ha.fulltrace.a_2;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.rocket.monitor.systeminfo.MemoryUtils;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * RocketWebView cache related class
 */
public final class RocketWebViewCacheManager {

    /**
     * These are defaults only. Each call to tryCacheWebView with caching enabled overwrites both
     * from remote config, so they hold the values read by the latest such call.
     */
    private int maxCapacity = 5;// max capacity
    private int maxCacheTimeSec = 20;// max cache time
    private ConcurrentHashMap<String, CacheEntry> cachedWebViews;// cached RocketWebView, key: URL

    private volatile static RocketWebViewCacheManager instance;

    private RocketWebViewCacheManager() {
        cachedWebViews = new ConcurrentHashMap<>();
    }

    /**
     * Double-checked locking; the volatile field makes other threads see a fully built instance.
     */
    public static RocketWebViewCacheManager getInstance() {
        if (instance == null) {
            synchronized (RocketWebViewCacheManager.class) {
                if (instance == null) {
                    instance = new RocketWebViewCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Removes and destroys each entry whose age has reached maxCacheTimeSec and keeps younger
     * ones. It runs from CacheCleanTask and from tryCacheWebView when the cache is full.
     */
    final void evictExpired() {
        // memory checkpoint, release resources
        if (cachedWebViews.isEmpty()) {
            return;
        }
        for (Map.Entry<String, CacheEntry> entry : cachedWebViews.entrySet()) {
            CacheEntry value = entry.getValue();
            if (!value.isValid(maxCacheTimeSec)) {
                String url = entry.getKey();
                // Removing while iterating is allowed because ConcurrentHashMap iterators are
                // weakly consistent. Because the entry is removed before the view is destroyed, a
                // later takeCachedWebView for this URL finds nothing.
                cachedWebViews.remove(entry.getKey());
                // RocketWebView destroyed
                if (!value.webView.isDestroied()) {
                    value.webView.destroy();
                }
            }
        }

        isMemoryLow(LazGlobal.application);
    }

    /**
     * Returns true as soon as one check trips, in this order: the runtime's total heap as a
     * percentage of the system low-memory threshold is above max_VSS_rate; the process total PSS
     * is above max_PSS_size * 1024; the total memory from MemoryUtils is below max_PSS_size *
     * 1024; or that total minus the used-memory figure is under 200 MB. Both limits default to
     * 1024 when the config lacks them.
     */
    public static boolean isMemoryLow(Context context){
        int maxPssSize = RemoteConfigSys.getInstance().getInt("laz_webview_cache_config", "max_PSS_size", String.valueOf(1024));
        int maxVssRate = RemoteConfigSys.getInstance().getInt("laz_webview_cache_config", "max_VSS_rate", String.valueOf(1024));/*判断虚拟内存值*/
        try {
            Runtime.getRuntime().maxMemory();
        } catch (Throwable e) { //忽略内存统计失败
        }
        long totalMemory = 0;
        long maxMemory = 0;
        try {
            if (context != null) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null) {
                    ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                    am.getMemoryInfo(info);
                    // threshold is the system low-memory threshold in bytes and becomes the
                    // denominator of the heap ratio below.
                    maxMemory = info.threshold;
                    if (maxMemory <= 0) {
                        maxMemory = 0;
                    }
                }
            }
        } catch (Throwable e) {
        }
        try {
            totalMemory = Runtime.getRuntime().totalMemory();
            if (totalMemory <= 0) {
                totalMemory = 0;
            }
        } catch (Throwable e) {
        }
        long freeMem = MemoryUtils.getUsedMemory(context);
        long totalMem = MemoryUtils.getTotalMemory(context);
        // Example: a 64 MB heap against a 128 MB threshold gives 0.5, that is 50, which is under
        // the default limit of 1024. If maxMemory stayed 0, the float division gives Infinity,
        // which trips the check, or NaN when totalMemory is also 0, which does not.
        float crsVSS = totalMemory * 1.0f / maxMemory;/*监测虚拟内存*/
        float MaxVSS = maxVssRate;
        float VSS = crsVSS * 100;
        if (VSS > MaxVSS) {
            return true;
        }
        Debug.MemoryInfo memoryInfo = null;
        try {
            int pid = android.os.Process.myPid();
            if (context != null) {
                android.app.ActivityManager activityManager = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager != null) {
                    Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(new int[]{pid});
                    if (memoryInfos != null && memoryInfos.length > 0) {
                        memoryInfo = memoryInfos[0];
                    }
                }
            }
        } catch (Throwable t) {
        }
        if (null != memoryInfo) {
            memoryInfo.getTotalPss();

            // getTotalPss is in KB, so with the default of 1024 the limit is 1,048,576 KB, about 1
            // GB.
            if (memoryInfo.getTotalPss() > maxPssSize * 1024) {
                return true;
            }
        }

        if (totalMem < maxPssSize * 1024) {
            return true;
        }
        // less than 200MB left
        if (totalMem - freeMem < 209715200L){
            return true;
        }

        return false;
    }

    private static void trackCacheEvent(String eventName, String url, String cacheTime) {
        // Builds a custom hit on page "Rocket_WebView_cache" with event id 19999. The hit carries
        // the event name, the URL and an optional age in seconds, and its map is then handed on.
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("Rocket_WebView_cache", 19999, eventName, url, cacheTime, null);
        Map<String, String> kvMap = builder.build();

        a_2.b(kvMap);
    }

    /**
     * Returns true only when the view was stored in the cache; whenever it returns false, the view
     * is not stored.
     */
    public final boolean tryCacheWebView(RocketWebView webView, String url) {
        // switch control
        final boolean enableFunction = "true".equals(RemoteConfigSys.getInstance().getString("laz_webview_cache_config", "enable_webview_cache", ""));
        if (enableFunction) {
            // load configs
            maxCapacity = RemoteConfigSys.getInstance().getInt("laz_webview_cache_config", "max_capacity", String.valueOf(5));
            maxCacheTimeSec = RemoteConfigSys.getInstance().getInt("laz_webview_cache_config", "max_cache_time", String.valueOf(20));
        }

        //不符合条件的web,直接去掉。
        if (!enableFunction) {
            // clear all
            if (!cachedWebViews.isEmpty()) {
                // With caching off, every cached view is removed and destroyed before false is
                // returned, so switching the flag off empties the cache on the next call.
                for (Map.Entry<String, CacheEntry> entry : cachedWebViews.entrySet()) {
                    CacheEntry value = entry.getValue();
                    String url_to_be_removed = entry.getKey();
                    cachedWebViews.remove(entry.getKey());
                    // RocketWebView destroyed
                    if (!value.webView.isDestroied()) {
                        value.webView.destroy();
                    }
                }
            }
            return false;
        }
        // Only a view built on a MutableContextWrapper can be rebased to the application context
        // further down, so any other view is refused.
        if (!(webView.getCurrentContext() instanceof MutableContextWrapper)) {
            return false;
        }
        // not in white list
        String whiteListRegex = RemoteConfigSys.getInstance().getString("laz_webview_cache_config", "url_whitelist_regex", "");
        // An empty regex refuses every URL. find accepts a match anywhere in the URL; the whole
        // string does not have to match.
        if (TextUtils.isEmpty(whiteListRegex)
                || !Pattern.compile(whiteListRegex).matcher(url).find()) {
            return false;
        }

        // cache exceeds max capacity
        if (cachedWebViews.size() >= maxCapacity) {
            evictExpired();
        }

        // cache exceeds max capacity again
        if (cachedWebViews.size() >= maxCapacity) {
            return false;
        }

        //memory low
        if(isMemoryLow(webView.getContext())){
            return false;
        }
        // set context to application context to avoid activity leak, since this RocketWebView can outlive current activity
        ((MutableContextWrapper)webView.getCurrentContext()).setBaseContext(LazGlobal.application);
        // cache the RocketWebView
        CacheEntry entry = new CacheEntry(webView);
        // A second put for the same URL replaces the earlier entry in the map.
        cachedWebViews.put(url, entry);

        trackCacheEvent("rocket_cached", url, null);
        // delay to clean cache
        TaskExecutor.getUiHandler().postDelayed(new CacheCleanTask(this), maxCacheTimeSec * 1000);
        return true;
    }

    public final RocketWebView takeCachedWebView(String url) {
        // The entry is removed up front, so a URL's view can be taken at most once, and even a
        // stale hit leaves the map.
        CacheEntry entry = cachedWebViews.remove(url);

        if (entry == null) {
            return null;
        }

        //过期,销毁
        if (!entry.isValid(maxCacheTimeSec)) {
            // RocketWebView destroyed
            if (!entry.webView.isDestroied()) {
                entry.webView.destroy();
            }

            return null;
        }

        RocketWebView cachedWebView = entry.webView;
        // The view is made visible and marked as cached before it is returned. The logged age is
        // nanoseconds divided down to whole seconds; for example, 12,500,000,000 ns gives 12.
        cachedWebView.setVisibility(View.VISIBLE);
        cachedWebView.setWebViewClassificationCached();
        trackCacheEvent("rocket_use_cache", url, String.valueOf((System.nanoTime() - entry.insertTime)/1000/1000/1000));

        return cachedWebView;
    }

    /**
     * Pairs a view with the System.nanoTime at which it was inserted. nanoTime is monotonic, so
     * changes to the wall clock do not affect expiry.
     */
    private static class CacheEntry {
        public RocketWebView webView;
        public long insertTime;

        public CacheEntry(RocketWebView webView) {
            this.webView = webView;
            insertTime = System.nanoTime();
        }

        /**
         * An entry is valid while its age is strictly below 1000 * sec * 1,000,000 ns; for
         * example, 20 s is 20,000,000,000 ns. The long literals keep the product from overflowing
         * int.
         */
        public boolean isValid(int maxCacheTimeSec) {
            // expired
            return System.nanoTime() - insertTime < 1000L * maxCacheTimeSec * 1000000L;
        }
    }
}
