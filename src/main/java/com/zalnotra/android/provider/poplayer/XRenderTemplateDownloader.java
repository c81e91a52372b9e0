/*
 * Fetches an XRender template for one URL. The raw bytes are a zip archive cached on disk under
 * that URL, and the text of its first .json entry becomes templateString. load tries that string
 * in memory, then the disk cache on a pool thread, then the network unless diskCacheOnly is set;
 * results reach the TemplateCallback through UI posts of SuccessNotifier or EmptyNotifier. Without
 * a network loader, every disk miss ends in onEmpty. With autoClear on, each delivery or empty
 * result clears the disk cache and drops it.
 */
package com.zalnotra.android.provider.poplayer;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zalnotra.android.lottie.ILazLottieDiskCache;
import com.zalnotra.android.lottie.ILazNetworkLoader;
import com.zalnotra.android.lottie.diskcache.LazLottieDiskCacheImpl;
import com.zalnotra.android.lottie.network.LazLottieNetworkLoaderImpl;
import com.zalnotra.android.lottie.network.LazLottieRequestBuilder;
import com.zalnotra.android.threadpool.TaskExecutor;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * XRender Template Downloader.
 */
public class XRenderTemplateDownloader {

    @Nullable
    private ILazNetworkLoader networkLoader;

    @Nullable
    private ILazLottieDiskCache diskCache;

    @Nullable
    private final String url;

    @Nullable
    private String bizType;

    private long requestStartTime;

    /**
     * When true, clearDiskCache drops the cache after each result, so a second load on the same
     * instance finds no disk cache.
     */
    private boolean autoClear = true;

    @Nullable
    String templateString;

    /**
     * Without a URL, load ends in onEmpty unless templateString is already filled.
     */
    public XRenderTemplateDownloader() {
        url = null;
    }

    @Nullable
    public String getTemplateString() {
        return templateString;
    }

    public void setAutoClear(boolean autoClear) {
        this.autoClear = autoClear;
    }

    public void setBizType(@Nullable String bizType) {
        this.bizType = bizType;
    }

    public void setDefaultLoader() {
        if (diskCache == null) {
            LazLottieDiskCacheImpl impl = new LazLottieDiskCacheImpl();
            diskCache = impl;
            // Opened with 5 * 1024 * 1024 = 5,242,880 and the name TemplateDir; a cache or loader
            // already set through the setters is kept.
            impl.open(5 * 1024 * 1024L, "TemplateDir");
        }
        if (networkLoader == null) {
            networkLoader = new LazLottieNetworkLoaderImpl();
        }
    }

    public void setDiskCache(@Nullable ILazLottieDiskCache lottieDiskCache) {
        diskCache = lottieDiskCache;
    }

    public void setHttpLoader(@Nullable ILazNetworkLoader httpLoader) {
        networkLoader = httpLoader;
    }

    public XRenderTemplateDownloader(@Nullable String urlVal) {
        url = urlVal;
    }

    public final void load(@NonNull TemplateCallback callback, final boolean diskCacheOnly) {
        if (!TextUtils.isEmpty(templateString)) {
            deliverTemplate(callback);
            return;
        }
        if (TextUtils.isEmpty(url)) {
            notifyEmpty(callback);
            return;
        }
        // Start time for the req_time value that buildTrackParams reports.
        requestStartTime = System.currentTimeMillis();
        TaskExecutor.executeOnPool((byte) 1, new Runnable() {
            @Override
            public void run() {
                if (readTemplateFromDisk(XRenderTemplateDownloader.this)) {
                    deliverTemplate(callback);
                    PopLayerLog.logEvent("XRenderFetchSuccess", buildTrackParams(true));
                } else if (diskCacheOnly) {
                    notifyEmpty(callback);
                    PopLayerLog.logEvent("XRenderFetchFail", buildTrackParams(true));
                } else {
                    fetchFromNetwork(XRenderTemplateDownloader.this, callback);
                }
            }
        });
    }

    /**
     * Here url is a JSON array string of template URLs, such as ["u1","u2"]; each non-empty entry
     * is prefetched in order on a pool thread.
     */
    public final void preloadTemplates(@NonNull final String url) {
        requestStartTime = System.currentTimeMillis();
        TaskExecutor.executeOnPool((byte) 1, new Runnable() {
            @Override
            public void run() {
                // Each URL's prefetch ends with clearDiskCache, so the cache is closed once, after
                // the whole list, not after the first URL.
                boolean clear = autoClear;
                autoClear = false;
                try {
                    JSONArray urls = JSON.parseArray(url);
                    for (int i = 0; i < urls.size(); i++) {
                        String url = urls.getString(i);
                        if (!TextUtils.isEmpty(url)) {
                            prefetchTemplate(XRenderTemplateDownloader.this, url);
                        }
                    }
                } catch (Exception ex) {
                }
                // The flag is restored before the final clear, so the cache is dropped only if
                // autoClear was on to begin with. An array parse error skips the loop but still
                // reaches this point.
                autoClear = clear;
                clearDiskCache();
            }
        });
    }

    /**
     * With autoClear on, it clears the cache and nulls diskCache, after which disk reads and
     * prefetches on this instance return early.
     */
    public final void clearDiskCache() {
        if (!autoClear) {
            return;
        }
        if (diskCache != null) {
            try {
                diskCache.clear();
            } catch (Exception ex) {
            }
            diskCache = null;
        }
    }

    static boolean readTemplateFromDisk(XRenderTemplateDownloader downloader) {
        if (downloader.diskCache == null) {
            return false;
        }
        ZipInputStream zipInputStream = null;
        try {
            // The cache key is the download URL, the same key saveToDiskCache writes.
            byte[] cacheData = downloader.diskCache.load(downloader.url);
            if (cacheData == null) {
                return false;
            }
            ByteArrayInputStream bis = new ByteArrayInputStream(cacheData);
            zipInputStream = new ZipInputStream(bis);

            downloader.templateString = readJsonFromZip(zipInputStream);
            // An archive with no qualifying .json entry, or with an empty one, counts as a miss.
            return !TextUtils.isEmpty(downloader.templateString);
        } catch (Exception ex) {
            return false;
        } finally {
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (Exception ex) {
                    // do nothing
                }
            }
        }
    }

    static void prefetchTemplate(XRenderTemplateDownloader downloader, final String url) {
        ILazLottieDiskCache diskCache = downloader.diskCache;
        if (diskCache == null) {
            return;
        }
        byte[] cacheData = diskCache.load(url);
        // A cached URL needs no fetch. The clear does nothing while preloadTemplates runs the list.
        if (cacheData != null) {
            downloader.clearDiskCache();
            return;
        }
        ILazNetworkLoader loader = downloader.networkLoader;
        if (loader == null) {
            return;
        }
        LazLottieRequestBuilder request = loader.build();
        if (request == null) {
            return;
        }
        PopLayerLog.logEvent("XRenderPreFetchStart", downloader.buildTrackParams(false));

        // The callback gets the cache reference read at the start, so a later clearDiskCache
        // nulling the field does not change what it holds.
        request.fetch(url, new TemplatePrefetchCallback(downloader, diskCache, url));
    }

    /**
     * A missing loader or request ends in onEmpty; otherwise the result arrives through
     * TemplateZipCallback.
     */
    static void fetchFromNetwork(XRenderTemplateDownloader downloader, TemplateCallback callback) {
        ILazNetworkLoader loader = downloader.networkLoader;
        if (loader == null) {
            downloader.notifyEmpty(callback);
            return;
        }
        LazLottieRequestBuilder request = loader.build();
        if (request == null) {
            downloader.notifyEmpty(callback);
            return;
        }
        request.fetch(downloader.url, new TemplateZipCallback(downloader, callback));
    }

    /**
     * readTemplateFromDisk unzips whatever is stored under this key, so data has to be the zip
     * bytes, not the extracted JSON.
     */
    static void saveToDiskCache(XRenderTemplateDownloader downloader, byte[] data) {
        if (downloader.diskCache == null || TextUtils.isEmpty(downloader.url)) {
            return;
        }
        downloader.diskCache.put(downloader.url, data);
    }

    @Nullable
    static String readJsonFromZip(ZipInputStream zipInputStream) throws IOException {
        ZipEntry zipEntry;
        while ((zipEntry = zipInputStream.getNextEntry()) != null) {
            if (zipEntry.isDirectory()) {
                continue;
            }
            String name = zipEntry.getName();
            if (TextUtils.isEmpty(name) || name.contains("../") || !name.endsWith(".json")) {
                continue;
            }
            StringBuilder result = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(zipInputStream, StandardCharsets.UTF_8));
            String line;
            // Lines are appended without their line breaks.
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            try {
                // Closing the reader also closes the wrapped zip stream, so the caller's later
                // close is a repeat.
                reader.close();
            } catch (Exception ex) {
                // do nothing
            }
            return result.toString();
        }
        return null;
    }

    /**
     * Package-level access to buildTrackParams with from_disk 0; diskTrackParams below gives
     * from_disk 1.
     */
    static HashMap trackParams(XRenderTemplateDownloader downloader) {
        return downloader.buildTrackParams(false);
    }

    static void closeStream(XRenderTemplateDownloader downloader, ZipInputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception ex) {
                // do nothing
            }
        }
    }

    static HashMap diskTrackParams(XRenderTemplateDownloader downloader) {
        return downloader.buildTrackParams(true);
    }

    static String readZipJson(XRenderTemplateDownloader downloader, ZipInputStream stream) throws IOException {
        return readJsonFromZip(stream);
    }

    /**
     * Example: url u, from disk, started 1000 ms ago, bizType home gives url=u, from_disk=1,
     * req_time=1000, biz_type=home. req_time is left out until load or preloadTemplates sets the
     * start time.
     */
    private HashMap buildTrackParams(boolean from_disk) {
        HashMap params = new HashMap();
        params.put("url", url);
        params.put("from_disk", from_disk ? "1" : "0");
        if (requestStartTime > 0) {
            params.put("req_time", String.valueOf(System.currentTimeMillis() - requestStartTime));
        }
        if (!TextUtils.isEmpty(bizType)) {
            params.put("biz_type", bizType);
        }
        return params;
    }

    /**
     * Runs the autoClear step first, then posts onEmpty to the UI thread.
     */
    final void notifyEmpty(@NonNull TemplateCallback callback) {
        clearDiskCache();
        TaskExecutor.postUi(new EmptyNotifier(callback));
    }

    final <T> void deliverTemplate(@NonNull TemplateCallback<T> callback) {
        Class<T> resultClass = callback.getResultClass();
        Object result = null;
        try {
            // A null result class or String.class passes the raw template text unchanged.
            if (resultClass == null || String.class == resultClass) {
                result = templateString;
            } else {
                result = JSON.parseObject(templateString, resultClass);
            }
        } catch (Exception e) {
            result = null;
        }
        // A template that yields no result is removed from disk. This has to come before
        // clearDiskCache, which may null diskCache.
        if (result == null && diskCache != null && !TextUtils.isEmpty(url)) {
            try {
                diskCache.remove(url);
            } catch (Exception e) {
            }
        }
        clearDiskCache();
        TaskExecutor.postUi(new SuccessNotifier(result, callback));
    }

    /**
     * getResultClass picks the delivered type: null or String.class gives the raw text, and any
     * other class gives a fastjson parse of the template into that class.
     */
    public interface TemplateCallback<T> {

        @Nullable
        Class<T> getResultClass();

        void onSuccess(T value);

        void onEmpty();
    }
}
