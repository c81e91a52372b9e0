/*
 * Fetches a container manifest, converts it to a PHAContainerModel and delivers the model, and
 * later the worker script result, on the main thread. requestManifest registers the instance by
 * session id, then either parses a preloaded manifest string on the calling thread or starts a
 * ManifestDownloader thread. In the preloaded path, parseManifest fills manifestJson, buildModel
 * converts it and applies the URL's selected_index, and loadWorkerSource obtains the worker script
 * and posts it to the main handler. Producer and consumer meet through fields: if the data arrives
 * first it is parked in model or pendingResult, and if the callback arrives first it is parked in
 * modelCallback or resultCallback. Failures are recorded in errorCode and errorMSG.
 */
package com.zalnotra.android.rocket.pha.core.phacontainer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.taobao.windvane.packageapp.zipapp.ZCacheResourceResponse;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.rocket.pha.core.PhaManager;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PHAManifest {
    /**
     * Static registry keyed by the boxed session id, shared by all containers; an entry stays
     * until removeManifest is called for that id.
     */
    private static HashMap instances = new HashMap();
    /**
     * Bound to the main looper, so every Runnable posted through it, including the worker source
     * delivery, runs on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private PHAContainerModel model;
    private StringCallback resultCallback;
    private ModelCallback modelCallback;
    /**
     * Holds a result that arrived before any StringCallback was registered; it is cleared once
     * handed over, so the same result is given to a callback at most once.
     */
    private String pendingResult;

    /**
     * These static fields are shared by every instance: preloadEnabled and preloadedManifest
     * choose the synchronous path in requestManifest, and eventId and requestStartTime feed every
     * trackEvent call.
     */
    public static boolean preloadEnabled;
    public static String preloadedManifest = "";
    public static String eventId = "";
    public static long requestStartTime;
    public String errorMSG;
    public int errorCode = -1;
    public long manifestStartLoad;
    public long manifestFinishedLoad;
    public static long manifestParseTime;
    public long  workerDownloadStart;

    /**
     * An original_url query parameter, when present, replaces the incoming URI. Its selected_index
     * sets tabBar.selectedIndex, and the page at that index gets the full URL as its pagePath.
     * Example: opening "…?selected_index=2" sets tabBar.selectedIndex to 2 and gives pages[2] that
     * URL as its path. Any exception, including a non-numeric index, is caught and recorded as
     * code 5. The model, which may be null, is still delivered either way.
     */
    PHAContainerModel buildModel(Uri originalUri) {
        PHAContainerModel model = null;
        if (manifestJson != null) {
            try {
                // Marks the end of loading with uptimeMillis right before conversion begins, so
                // its unit matches manifestStartLoad and workerDownloadStart.
                manifestFinishedLoad = SystemClock.uptimeMillis();
                model = JSON.toJavaObject(manifestJson, PHAContainerModel.class);
                Uri uri = originalUri;

                if (!TextUtils.isEmpty(originalUri.getQueryParameter("original_url"))) {
                    uri = Uri.parse(originalUri.getQueryParameter("original_url"));
                }

                int selectIndex = 0;
                String index = uri.getQueryParameter("selected_index");

                if (!TextUtils.isEmpty(index) && model.tabBar != null &&
                        (Integer.valueOf(index) >= 0 || Integer.valueOf(index) <= model.pages.size())) {
                    model.tabBar.selectedIndex = Integer.valueOf(uri.getQueryParameter("selected_index"));
                    selectIndex = model.tabBar.selectedIndex;
                }

                if (model != null && model.pages != null && model.pages.size() > 0) {
                    model.pages.get(selectIndex).pagePath = uri.toString();
                    for (PHAContainerModel.Page page : model.pages) {
                        PHAContainerModel.setUpLayoutIndex(page, model.offlineResources);
                    }
                }
            } catch (Throwable throwable) {
                errorCode = 5;
                errorMSG = "manifest cast error";
            }
        }

        // On the main thread the model is delivered directly; otherwise the call is posted, and
        // modelCopy exists because an anonymous class can only capture effectively final locals.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyModel(model);
        } else {
            final PHAContainerModel modelCopy = model;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyModel(modelCopy);
                }
            });
        }
        return model;
    }

    public interface ModelCallback {
        void onModelReady(PHAContainerModel model);
    }
    public interface  StringCallback {
        void onResult(String result);
    }

    /**
     * Off the main thread this defers to dispatchModel on the main handler, so the model and
     * modelCallback fields are only read and written on the main thread by this path. A single
     * callback is parked, so a later request replaces an earlier one that is still waiting.
     */
    public void requestModel(final ModelCallback callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (model != null) {
                callback.onModelReady(model);
            } else {
                modelCallback = callback;
            }
        } else {

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchModel(PHAManifest.this, callback);
                }
            });
        }
    }

    /**
     * Works like requestModel, but an empty string counts as no result, so the callback is parked
     * until notifyResult supplies a non-empty value.
     */
    public void requestResult(final StringCallback callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (!TextUtils.isEmpty(pendingResult)) {
                callback.onResult(pendingResult);
                pendingResult = null;
            } else {
                resultCallback = callback;
            }
        } else {

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchResult(PHAManifest.this, callback);
                }
            });
        }
    }

    /**
     * Returns null when the session was never registered through requestManifest or has already
     * been removed.
     */
    public static PHAManifest getManifest(int sessionId) {
        return (PHAManifest) instances.get(sessionId);
    }

    public static void removeManifest(int sessionId) {
        instances.remove(sessionId);
        com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor.triggerDebugHook();
    }

    /**
     * A waiting callback receives the model directly and this.model is left unchanged. In that
     * case a later requestModel finds no stored model and parks its callback instead.
     */
    void notifyModel(PHAContainerModel model) {
        if (modelCallback != null) {
            modelCallback.onModelReady(model);
        } else {
            this.model = model;
        }
    }

    /**
     * Hands the result to a registered callback; with no callback yet, the result is stored for
     * the next requestResult.
     */
    void notifyResult(String result) {
        if (resultCallback != null) {
            resultCallback.onResult(result);
        } else {
            pendingResult = result;
        }
    }

    /**
     * When a result is pending but the callback is null, the result stays pending rather than
     * being dropped.
     */
    static void dispatchResult(PHAManifest manifest, StringCallback callback) {
        if (!TextUtils.isEmpty(manifest.pendingResult)) {
            if (callback != null) {
                callback.onResult(manifest.pendingResult);
                manifest.pendingResult = null;
            }
        } else {
            manifest.resultCallback = callback;
        }
    }

    static void dispatchModel(PHAManifest manifest, ModelCallback callback) {
        if (manifest.model != null) {
            if (callback != null) {
                callback.onModelReady(manifest.model);
            }
        } else {
            manifest.modelCallback = callback;
        }
    }
    /**
     * Starts empty, so parseManifest reports code 1 unless a downloaded or preloaded manifest
     * string was stored here first.
     */
    String manifestText = "";
    JSONObject manifestJson = null;
    /**
     * Sends the tracking event first, then stamps manifestParseTime with wall-clock time, unlike
     * the uptime stamps in the other fields. On any failure, manifestJson stays null, and
     * buildModel then skips conversion and delivers a null model.
     */
    final void parseManifest(Uri originalUri) {
        trackEvent(originalUri, "resolved_manifest");
        manifestParseTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(manifestText)) {
            try {
                manifestJson = JSON.parseObject(manifestText);
            } catch (Throwable throwable) {
                errorCode = 2;
                errorMSG = "manifest parse error";
            }
        } else {
            errorCode = 1;
            errorMSG = "manifest download fail";
        }
    }

    /**
     * Picks the worker script in this order: the inline source field, then the cache entry for the
     * worker URL, then the network fallback. When the config or its resource cache is missing,
     * source stays empty without an error code. Whenever the model has a worker, a TextureProducer
     * is posted, even when the source is empty or null. Code 3 is set only when both cache and
     * fetch produce nothing.
     */
    static void loadWorkerSource(PHAManifest manifest,  PHAContainerModel model) {
        if (model == null || model.worker == null ) {
            return;
        }
        String source = "";

        if (!TextUtils.isEmpty(model.worker.source)) {
            source = model.worker.source;
            // The start time is recorded for an inline source too, so the download timing is
            // available whichever branch supplied the script.
            manifest.workerDownloadStart = SystemClock.uptimeMillis();
        } else {
            if (!TextUtils.isEmpty(model.worker.url)) {
                manifest.workerDownloadStart = SystemClock.uptimeMillis();
                 if (PhaManager.getInstance().getConfig() != null && PhaManager.getInstance().getConfig().getResCache() != null) {
                     String url = model.worker.url;
                     source = null;
                     // Prefer the cached worker script, then fall back to fetching it by URL
                     if (com.taobao.zcache.j_2.d(url)) {
                         ZCacheResourceResponse response = com.taobao.zcache.ZCacheManager.getResource(url);
                         if (response != null && response.inputStream != null) {
                             try {
                                 source = com.alibaba.analytics.core.device.c_2.w(new InputStreamReader(response.inputStream,
                                         Charset.forName("UTF-8")));
                             } catch (IOException exception) {
                                 // A read failure is treated the same as a cache miss, so the
                                 // empty check below triggers the fetch by URL.
                                 source = null;
                             }
                         }
                     }
                     if (TextUtils.isEmpty(source)) {
                         source = android.taobao.windvane.util.d_2.o(model.worker.url, null);
                         if (TextUtils.isEmpty(source)) {
                             manifest.errorCode = 3;
                             manifest.errorMSG = "worker download fail";
                         }
                     }
                 }
            }
        }

        // Hands the manifest and the script to a TextureProducer that runs on the main thread.
        manifest.mainHandler.post(new TextureProducer(manifest, source));
    }


    /**
     * Builds a key-value map with event id, current time, host plus path and full URL
     * (original_url taking precedence), and the milliseconds since requestStartTime. It sends the
     * map through the analytics tracker under the "pha_component" page with the given type.
     * Exceptions thrown while building or sending are caught, so tracking does not interrupt
     * manifest loading.
     */
    static void trackEvent(Uri originalUri, String type) {
        Map<String, String> keyValueMap = new HashMap<>();
        keyValueMap.put("event_id", eventId);
        keyValueMap.put("time", String.valueOf(System.currentTimeMillis()));

        try {
            Uri uri = originalUri;

            if (uri != null) {
                if (!TextUtils.isEmpty(originalUri.getQueryParameter("original_url"))) {
                    uri = Uri.parse(originalUri.getQueryParameter("original_url"));
                }

                if (uri != null) {
                    keyValueMap.put("path", uri.getHost() + uri.getPath());
                    keyValueMap.put("originalUrl", uri.toString());
                }
            }

            keyValueMap.put("time_interval", String.valueOf(System.currentTimeMillis() - requestStartTime));

            Map<String, String> aliKeyValueMap = new UTOriginalCustomHitBuilder(
                    "pha_component",
                    65202,
                    type,
                    null,
                    null,
                    keyValueMap).build();
            UTAnalytics.getInstance().getDefaultTracker().send(aliKeyValueMap);
        } catch (Exception exception) {
            exception.toString();
        }
    }

    /**
     * A null URI returns before registration, so getManifest cannot find this instance. With
     * preloading enabled and a non-empty preloaded string, parsing and model building run
     * synchronously on the caller's thread. Otherwise the download, parse and build steps run
     * inside ManifestDownloader on a new thread.
     */
    public void requestManifest(Uri uri, final String originalUrl, int sessionId) {
        if (uri == null) {
            return;
        }

        instances.put(sessionId, this);


        if (preloadEnabled && !TextUtils.isEmpty(preloadedManifest)) {
            trackEvent(uri, "request_manifest_inner");

            manifestText = preloadedManifest;
            parseManifest(uri);
            final PHAContainerModel model = buildModel(uri);

            // The worker script can require cache reads or a network fetch, so it is loaded on a
            // separate thread once the model has been built.
            new Thread(new WorkerSourceLoader(this, model)).start();

        } else {
            new Thread(new ManifestDownloader(this, originalUrl, uri)).start();
        }
    }
}
