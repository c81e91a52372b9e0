package com.zalnotra.android.rocket.pha.core.phacontainer;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

/**
 * Background job: downloads the manifest of a PHA page (the given URL, else the page's
 * "pha_manifest" parameter), parses it into the container model and then loads its worker script. A
 * page that waits for the schedule match (waiting_request_time) and names no manifest gets it from
 * the match instead.
 */
final class ManifestDownloader implements Runnable {
    private final PHAManifest manifest;
    private final String manifestUrl;
    private final Uri uri;

    ManifestDownloader(PHAManifest manifest, String manifestUrl, Uri uri) {
        this.manifest = manifest;
        this.manifestUrl = manifestUrl;
        this.uri = uri;
    }

    @Override
    public void run() {
        String url = manifestUrl;
        // An explicit manifestUrl wins over the query parameter. Opaque URIs are skipped because
        // they cannot be queried.
        if (TextUtils.isEmpty(url) && uri.isHierarchical()) {
            url = uri.getQueryParameter("pha_manifest");
        }
        if (TextUtils.isEmpty(url) && uri.isHierarchical() && uri.getBooleanQueryParameter("waiting_request_time", false)) {
            // The page waits for the schedule match, which hands over its manifest (or reopens it as H5).
            return;
        }
        PHAManifest.trackEvent(uri, "request_manifest");
        // Both start times are taken before the download, so its duration is included.
        PHAManifest.requestStartTime = System.currentTimeMillis();
        manifest.manifestStartLoad = SystemClock.uptimeMillis();
        String text = TextUtils.isEmpty(url) ? null : android.taobao.windvane.util.d_2.o(url, null);
        // A missing URL or a failed download still parses an empty manifest and builds a model, so
        // the worker step runs either way.
        manifest.manifestText = text == null ? "" : text;
        manifest.parseManifest(uri);
        PHAContainerModel model = manifest.buildModel(uri);
        PHAManifest.loadWorkerSource(manifest, model);
    }
}
