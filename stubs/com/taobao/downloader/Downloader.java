// Stand-in for the file downloader (com.taobao.downloader.Downloader): a small working replacement. download()
// copies each item, on a background thread, from a local source (a file path, a file: URL, or an http(s)
// URL on this machine, a loopback host) to the request's folder (the item's name, or the url's last
// path segment), checks the md5 when one is given, and reports progress, each file and the end on the main
// thread. Other sources are refused with onDownloadError (no network here).
package com.taobao.downloader;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.b_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class Downloader {
    /** Error code: the source can't be reached from here. */
    public static final int ERROR_SOURCE = -1;
    /** Error code: copying failed. */
    public static final int ERROR_IO = -2;
    /** Error code: the md5 does not match. */
    public static final int ERROR_MD5 = -3;

    private static Downloader sInstance;
    private static Context sContext;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "stub-downloader");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AtomicInteger ids = new AtomicInteger();
    private final Map<Integer, AtomicBoolean> cancels = new ConcurrentHashMap<>();

    public static synchronized void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static synchronized Downloader getInstance() {
        if (sInstance == null) {
            sInstance = new Downloader();
        }
        return sInstance;
    }

    /** Starts the request; answers its task id (for cancel). */
    public int download(DownloadRequest request, DownloadListener listener) {
        final int id = ids.incrementAndGet();
        final AtomicBoolean cancelled = new AtomicBoolean(false);
        cancels.put(id, cancelled);
        final DownloadRequest req = request == null ? new DownloadRequest() : request;
        final String dir = folderOf(req);
        final ArrayList<Item> items = new ArrayList<>(req.downloadList);
        executor.execute(() -> {
            boolean allOk = true;
            for (int i = 0; i < items.size() && !cancelled.get(); i++) {
                Item item = items.get(i);
                String url = item.url;
                post(() -> {
                    if (listener instanceof b_2) {
                        ((b_2) listener).onDownloadStateChange(url, true);
                    }
                });
                File dest = new File(getLocalFile(dir, item));
                int code = copy(item, dest, cancelled);
                final int done = (i + 1) * 100 / items.size();
                if (code == 0) {
                    post(() -> {
                        listener.onDownloadProgress(done);
                        listener.onDownloadFinish(url, dest.getAbsolutePath());
                    });
                } else {
                    allOk = false;
                    final String msg = code == ERROR_SOURCE ? "source not reachable from this machine"
                            : (code == ERROR_MD5 ? "md5 mismatch" : "copy failed");
                    post(() -> listener.onDownloadError(url, code, msg));
                }
                post(() -> {
                    if (listener instanceof b_2) {
                        ((b_2) listener).onDownloadStateChange(url, false);
                    }
                });
            }
            final boolean ok = allOk && !cancelled.get();
            cancels.remove(id);
            post(() -> listener.onFinish(ok));
        });
        return id;
    }

    public void cancel(int taskId) {
        AtomicBoolean c = cancels.get(taskId);
        if (c != null) {
            c.set(true);
        }
    }

    /** Where an item lands in a folder: its name, else the last segment of its url. */
    public String getLocalFile(String dir, Item item) {
        String name = item == null ? null : item.name;
        if (TextUtils.isEmpty(name) && item != null && item.url != null) {
            String path = Uri.parse(item.url).getLastPathSegment();
            name = TextUtils.isEmpty(path) ? Integer.toHexString(item.url.hashCode()) : path;
        }
        return new File(dir == null ? "." : dir, name == null ? "download" : name).getAbsolutePath();
    }

    private String folderOf(DownloadRequest req) {
        if (req.downloadParam != null && !TextUtils.isEmpty(req.downloadParam.fileStorePath)) {
            return req.downloadParam.fileStorePath;
        }
        Context c = sContext;
        File base = c != null ? new File(c.getCacheDir(), "downloader") : new File(System.getProperty("java.io.tmpdir"), "downloader");
        return base.getAbsolutePath();
    }

    private void post(Runnable r) {
        main.post(r);
    }

    private static int copy(Item item, File dest, AtomicBoolean cancelled) {
        if (item == null || TextUtils.isEmpty(item.url)) {
            return ERROR_SOURCE;
        }
        InputStream in = null;
        try {
            in = open(item.url);
            if (in == null) {
                return ERROR_SOURCE;
            }
            File parent = dest.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            try (OutputStream out = new FileOutputStream(dest)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (cancelled.get()) {
                        return ERROR_IO;
                    }
                    out.write(buf, 0, n);
                    md5.update(buf, 0, n);
                }
            }
            if (!TextUtils.isEmpty(item.md5)) {
                StringBuilder hex = new StringBuilder();
                for (byte b : md5.digest()) {
                    hex.append(String.format("%02x", b & 0xff));
                }
                if (!hex.toString().equalsIgnoreCase(item.md5)) {
                    dest.delete();
                    return ERROR_MD5;
                }
            }
            return 0;
        } catch (Throwable t) {
            return ERROR_IO;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable ignored) {
                    // nothing to do
                }
            }
        }
    }

    /**
     * Only a local path, a file: URI, or an http(s) URL whose host resolves to a loopback address
     * is opened; every other source gives null, which copy turns into ERROR_SOURCE, whereas the
     * library's downloader fetches remote URLs over the network.
     */
    private static InputStream open(String url) throws Exception {
        if (url.startsWith("/")) {
            return new FileInputStream(url);
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("file".equals(scheme)) {
            return new FileInputStream(uri.getPath());
        }
        if (("http".equals(scheme) || "https".equals(scheme))
                && uri.getHost() != null && java.net.InetAddress.getByName(uri.getHost()).isLoopbackAddress()) {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            return conn.getResponseCode() / 100 == 2 ? conn.getInputStream() : null;
        }
        return null;
    }
}
