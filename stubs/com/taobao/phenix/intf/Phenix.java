// Stand-in for Phenix, the image loader: Phenix.instance().load(url) gives a creator; its fetch()
// or into(view) decodes the image with BitmapFactory from what this machine can reach, applies
// the creator's processors, keeps the result in a memory cache keyed by URL (plus processor ids)
// and calls the success or failure listener.
// Sources read: file paths and file:// URIs, content:// URIs, assets (asset:// and
// file:///android_asset/), res://<id> drawables, data: URIs, and http(s) URLs whose host is the
// loopback (localhost, 127.x, ::1). Any other host is not reachable here: such a load fails
// through the failure listener (result code 503) without touching the network.
// Memory-cache hits and local sources are delivered on the calling thread, during fetch();
// loopback http is read on a worker thread and delivered on the main looper.
package com.taobao.phenix.intf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.LruCache;
import android.widget.ImageView;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.bitmap.c_2;
import com.taobao.phenix.cache.memory.f_2;
import com.taobao.phenix.compat.stat.TBImageFlowMonitor;
import com.taobao.phenix.entity.ResponseData;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.lifecycle.LifecycleRegistry;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.phenix.strategy.ModuleStrategySupplier;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Phenix is imitated here by one singleton that decodes, caches and delivers each load itself.
 * build() has an empty body, and the disk cache and bytes pool builders it hands out are kept but
 * never read by the load path, so no disk cache or bytes pool ever exists. In this stub, load()
 * works the same whether or not build() was called, while the library's build() sets up its
 * loading chain from those builders.
 */
public class Phenix {
    /** Result code of a load whose source is missing or not an image. */
    public static final int RESULT_NOT_FOUND = 404;
    /** Result code of a load from a host this machine can't reach. */
    public static final int RESULT_UNREACHABLE = 503;

    public static boolean NO_USE_WEBP_FORMAT;

    private static final Phenix INSTANCE = new Phenix();
    private static final AtomicLong REQUEST_IDS = new AtomicLong();

    private Context context;
    private ModuleStrategySupplier moduleStrategySupplier;
    private TBImageFlowMonitor imageFlowMonitor;
    private final LruCache<String, Bitmap> memoryCache;
    private ExecutorService worker;
    private Integer[] cacheSizes;
    private Handler mainHandler;
    private final com.taobao.phenix.builder.DiskCacheBuilder diskCacheBuilder =
            new com.taobao.phenix.builder.DiskCacheBuilder();
    private final com.taobao.phenix.builder.BytesPoolBuilder bytesPoolBuilder =
            new com.taobao.phenix.builder.BytesPoolBuilder();

    private final c_2 pool = (width, height, config) ->
            Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), config != null ? config : Bitmap.Config.ARGB_8888);

    protected Phenix() {
        int maxKb = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(Math.max(1024, maxKb)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return Math.max(1, value.getByteCount() / 1024);
            }
        };
    }

    public static Phenix instance() {
        return INSTANCE;
    }

    public synchronized Phenix with(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            this.context = app != null ? app : context;
        }
        return this;
    }

    public Context applicationContext() {
        return context;
    }

    public synchronized void build() {
    }

    /**
     * Cache sizes in bytes chosen by the app before build(); a null keeps the default. The first is
     * the memory cache (applied here); the other four are kept for the caches this stand-in lacks.
     */
    public synchronized void setCacheSizes(Integer memoryCacheBytes, Integer size2, Integer size3,
                                           Integer size4, Integer size5) {
        if (memoryCacheBytes != null && memoryCacheBytes > 0) {
            memoryCache.resize(Math.max(1, memoryCacheBytes / 1024));
        }
        cacheSizes = new Integer[] {memoryCacheBytes, size2, size3, size4, size5};
    }

    /** The sizes last given to setCacheSizes (nulls for defaults), or null. */
    public synchronized Integer[] getCacheSizes() {
        return cacheSizes == null ? null : cacheSizes.clone();
    }

    public void setModuleStrategySupplier(ModuleStrategySupplier supplier) {
        this.moduleStrategySupplier = supplier;
    }

    public void setImageFlowMonitor(TBImageFlowMonitor monitor) {
        this.imageFlowMonitor = monitor;
    }

    public com.taobao.phenix.builder.DiskCacheBuilder diskCacheBuilder() {
        return diskCacheBuilder;
    }

    public com.taobao.phenix.builder.BytesPoolBuilder bytesPoolBuilder() {
        return bytesPoolBuilder;
    }

    public e_2 load(String url) {
        return new e_2(this, url);
    }

    /** No disk cache here: for a local source, its bytes; otherwise null. */
    public ResponseData fetchDiskCache(String module, String url, int type, boolean all) {
        SchemeInfo info = SchemeInfo.a(url);
        if (!info.isLocal() && info.type != SchemeInfo.DATA_URI) {
            return null;
        }
        try {
            byte[] bytes = readLocal(info);
            return bytes == null ? null : new ResponseData(new ByteArrayInputStream(bytes), bytes.length);
        } catch (IOException e) {
            return null;
        }
    }

    /** The memory cache's bitmap for a URL, or null. */
    public Bitmap getCachedBitmap(String url) {
        return url == null ? null : memoryCache.get(url);
    }

    public void clearMemory() {
        memoryCache.evictAll();
    }

    // ---- the load ----

    PhenixTicket start(final PhenixCreator c, final ImageView view) {
        final PhenixTicket ticket = new PhenixTicket(c.url);
        final String requestId = String.valueOf(REQUEST_IDS.incrementAndGet());
        ticket.requestId = requestId;
        LifecycleRegistry.getInstance().onRequest(requestId, c.url, new HashMap());
        ticket.setOnCancel(() -> {
            LifecycleRegistry.getInstance().onCancel(requestId, c.url, new HashMap());
            if (c.cancelListener != null) {
                c.cancelListener.onHappen(new PhenixEvent(ticket));
            }
        });
        if (view != null) {
            Bitmap ph = c.placeholderUrl != null ? memoryCache.get(c.placeholderUrl) : null;
            if (ph != null) {
                view.setImageDrawable(new BitmapDrawable(view.getResources(), ph));
            } else if (c.placeholderDrawable != null) {
                view.setImageDrawable(c.placeholderDrawable);
            } else if (c.placeholderResId != 0) {
                view.setImageResource(c.placeholderResId);
            }
        }
        final String key = c.cacheKey();
        if (c.url == null || c.url.trim().isEmpty()) {
            fail(c, ticket, view, RESULT_NOT_FOUND, "empty url");
            return ticket;
        }
        if (!c.skipCache) {
            Bitmap cached = memoryCache.get(key);
            if (cached != null) {
                succeed(c, ticket, view, cached, true);
                return ticket;
            }
        }
        final SchemeInfo info = SchemeInfo.a(c.url);
        final int maxW = c.maxWidth > 0 ? c.maxWidth : (c.sizeView != null ? c.sizeView.getWidth() : 0);
        final int maxH = c.maxHeight > 0 ? c.maxHeight : (c.sizeView != null ? c.sizeView.getHeight() : 0);
        if (info.type == SchemeInfo.NETWORK) {
            String host = Uri.parse(info.baseName).getHost();
            if (!isLoopback(host)) {
                fail(c, ticket, view, RESULT_UNREACHABLE, "host not reachable here: " + host);
                return ticket;
            }
            worker().execute(() -> {
                final Object[] result = readHttp(info.baseName);
                main().post(() -> {
                    if (result[0] instanceof byte[]) {
                        finish(c, ticket, view, key, (byte[]) result[0], maxW, maxH);
                    } else {
                        fail(c, ticket, view, (Integer) result[1], (String) result[2]);
                    }
                });
            });
            return ticket;
        }
        if (info.type == SchemeInfo.LOCAL_RES) {
            Bitmap b = decodeResource(info.baseName);
            if (b == null) {
                fail(c, ticket, view, RESULT_NOT_FOUND, "no drawable: " + c.url);
            } else {
                deliver(c, ticket, view, key, b);
            }
            return ticket;
        }
        byte[] bytes;
        try {
            bytes = readLocal(info);
        } catch (IOException | RuntimeException e) {
            fail(c, ticket, view, RESULT_NOT_FOUND, String.valueOf(e));
            return ticket;
        }
        if (bytes == null) {
            fail(c, ticket, view, RESULT_NOT_FOUND, "unsupported url: " + c.url);
            return ticket;
        }
        finish(c, ticket, view, key, bytes, maxW, maxH);
        return ticket;
    }

    private void finish(PhenixCreator c, PhenixTicket ticket, ImageView view, String key, byte[] bytes, int maxW, int maxH) {
        Bitmap b = decode(bytes, maxW, maxH);
        if (b == null) {
            fail(c, ticket, view, RESULT_NOT_FOUND, "not an image: " + c.url);
        } else {
            deliver(c, ticket, view, key, b);
        }
    }

    private void deliver(PhenixCreator c, PhenixTicket ticket, ImageView view, String key, Bitmap b) {
        for (BitmapProcessor p : c.processors) {
            Bitmap out = p.a(c.url, pool, b);
            if (out != null) {
                b = out;
            }
        }
        memoryCache.put(key, b);
        succeed(c, ticket, view, b, false);
    }

    private void succeed(PhenixCreator c, PhenixTicket ticket, ImageView view, Bitmap b, boolean immediate) {
        if (ticket.isCancelled()) {
            return;
        }
        ticket.markDone();
        HashMap details = new HashMap();
        details.put("fromMemory", String.valueOf(immediate));
        LifecycleRegistry.getInstance().onFinished(ticket.requestId, c.url, details);
        f_2 d = new f_2(context != null ? context.getResources()
                : view != null ? view.getResources() : null, b, c.cacheKey());
        if (view != null) {
            view.setImageDrawable(d);
        }
        if (c.succListener != null) {
            c.succListener.onHappen(new SuccPhenixEvent(ticket, d, immediate, false));
        }
    }

    private void fail(PhenixCreator c, PhenixTicket ticket, ImageView view, int code, String message) {
        if (ticket.isCancelled()) {
            return;
        }
        ticket.markDone();
        HashMap details = new HashMap();
        details.put("resultCode", code);
        details.put("message", message);
        LifecycleRegistry.getInstance().onError(ticket.requestId, c.url, details);
        if (view != null && c.errorResId != 0) {
            view.setImageResource(c.errorResId);
        }
        if (c.failListener != null) {
            c.failListener.onHappen(new FailPhenixEvent(ticket, code, message));
        }
    }

    static boolean isLoopback(String host) {
        if (host == null) {
            return false;
        }
        String h = host.toLowerCase(java.util.Locale.ROOT);
        if (h.startsWith("[") && h.endsWith("]")) {
            h = h.substring(1, h.length() - 1);
        }
        return h.equals("localhost") || h.startsWith("127.") || h.equals("::1") || h.equals("0:0:0:0:0:0:0:1");
    }

    private static Bitmap decode(byte[] bytes, int maxW, int maxH) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        if (maxW > 0 && maxH > 0) {
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
            int sample = 1;
            while (o.outWidth / (sample * 2) >= maxW && o.outHeight / (sample * 2) >= maxH) {
                sample *= 2;
            }
            o = new BitmapFactory.Options();
            o.inSampleSize = sample;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
    }

    private Bitmap decodeResource(String id) {
        if (context == null) {
            return null;
        }
        int resId;
        try {
            resId = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return null;
        }
        try {
            Bitmap b = BitmapFactory.decodeResource(context.getResources(), resId);
            if (b != null) {
                return b;
            }
            Drawable d = context.getDrawable(resId);
            if (d == null) {
                return null;
            }
            int w = Math.max(1, d.getIntrinsicWidth());
            int h = Math.max(1, d.getIntrinsicHeight());
            Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            d.setBounds(0, 0, w, h);
            d.draw(new Canvas(out));
            return out;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private byte[] readLocal(SchemeInfo info) throws IOException {
        switch (info.type) {
            case SchemeInfo.LOCAL_FILE:
                try (InputStream in = new FileInputStream(new File(Uri.decode(info.baseName)))) {
                    return readAll(in);
                }
            case SchemeInfo.LOCAL_CONTENT:
                if (context == null) {
                    return null;
                }
                try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(info.baseName))) {
                    return in == null ? null : readAll(in);
                }
            case SchemeInfo.LOCAL_ASSET:
                if (context == null) {
                    return null;
                }
                try (InputStream in = context.getAssets().open(info.baseName)) {
                    return readAll(in);
                }
            case SchemeInfo.DATA_URI: {
                int comma = info.baseName.indexOf(',');
                if (comma < 0) {
                    return null;
                }
                String meta = info.baseName.substring(0, comma);
                String data = info.baseName.substring(comma + 1);
                if (meta.endsWith(";base64")) {
                    return Base64.decode(data, Base64.DEFAULT);
                }
                return URLDecoder.decode(data, "ISO-8859-1").getBytes("ISO-8859-1");
            }
            default:
                return null;
        }
    }

    /** Reads a loopback URL: {bytes} on success, {null, code, message} on failure. */
    private static Object[] readHttp(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            int code = conn.getResponseCode();
            if (code != 200) {
                return new Object[]{null, code, conn.getResponseMessage()};
            }
            try (InputStream in = conn.getInputStream()) {
                return new Object[]{readAll(in)};
            }
        } catch (IOException | RuntimeException e) {
            return new Object[]{null, RESULT_UNREACHABLE, String.valueOf(e)};
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private synchronized ExecutorService worker() {
        if (worker == null) {
            worker = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "phenix-stand-in");
                t.setDaemon(true);
                return t;
            });
        }
        return worker;
    }

    private synchronized Handler main() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
