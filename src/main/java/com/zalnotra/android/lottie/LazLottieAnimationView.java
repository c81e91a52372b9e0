/*
 * Extends the Lottie view to load an animation from a URL through three layers: a memory cache of
 * parsed entities, a byte-level disk cache and a network loader. setLottieUrl decides from the URL
 * ending whether the data is a zip of JSON plus images or plain JSON. It tries memory on the
 * calling thread, then queues a background disk task that falls back to the network. Network
 * responses are parsed here, written to both caches and applied on the UI thread, where
 * setAndPlayAnimation notifies the listener and starts playback. Call initDefaults first unless a
 * loader and caches were set individually, because a null loader makes fetching log and stop.
 */
package com.zalnotra.android.lottie;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.alibaba.android.dingtalk.anrcanary.base.barrier.BarrierLogger;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.zalnotra.android.lottie.diskcache.LazLottieDiskCacheImpl;
import com.zalnotra.android.lottie.memcache.LazLottieMemoryCache;
import com.zalnotra.android.lottie.network.LazLottieNetworkLoaderImpl;
import com.zalnotra.android.lottie.network.LazResponseData;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.taobao.monitor.olympic.plugins.wakelock.StreamUtils;

import android.taobao.windvane.embed.WebStringUtils;
import android.taobao.windvane.extra.uc.StringBuilderHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**  程序定义的  loadListener 的逻辑 当在请求网络数据的时候 内存和磁盘 是没有缓存数据的
 在解析结束 磁盘和内存就有缓存数据 包括错误时的放回占位图
 */
public class LazLottieAnimationView extends LottieAnimationView {
    /**
     * Declared as an empty interface, but every read and write casts it to LazLottieMemoryCache,
     * so whatever is stored here must be that class.
     */
    private LazLottieMemCache memCache;
    private ILazNetworkLoader networkLoader;
    /**
     * Read directly by the disk tasks and the static parse methods. When null, disk lookup and
     * storage are skipped and loads go straight to the network.
     */
    ILazLottieDiskCache diskCache;
    private LoadListener loadListener;
    /**
     * Set by setLottieUrl. It is the cache key for both layers and is read later by background
     * tasks and the network callback.
     */
    String lottieUrl;

    // default
    int errorImageResId = Integer.MIN_VALUE;
    /**
     * Set by setLottieUrl and read by NetworkLoadCallback to choose between zip and JSON parsing
     * of the response.
     */
    boolean isZipped = false;
    /**
     * Starts true. It is set true after a network result is applied and false on a network error.
     * setLottieUrl skips a repeated URL only while this is true, so a failed URL can be requested
     * again.
     */
    boolean loaded = true;

    /**
     * Set when the view detaches mid-animation. onAttachedToWindow resumes only when both this and
     * autoPlay are true.
     */
    protected boolean wasPlaying = false;
    protected boolean autoPlay = false;

    /**
     * When false, the composition is set but playAnimation is not called.
     */
    protected boolean playImmediately = true;

    public interface LoadListener {
        public void onSuccess();

        public void onFailure();
    }

    /**
     * Reads a zip stream into the entity. The first directory entry becomes the root folder. The
     * entry named from the root and data.json is parsed as the composition. Entries whose names
     * contain the root plus images and a separator are decoded as bitmaps keyed by the name after
     * the last separator, so "anim/images/img_0.png" is stored as "img_0.png". A root name
     * containing "../" stops parsing, leaving whatever was read so far.
     */
    static void parseZipEntries(LazLottieDataEntity lazLottieDataEntity, ZipInputStream zipInputStream) throws IOException {
        ZipEntry entry;
        String filename;
        String zip_folder = null;
        String filePath = null;
        while ((entry = zipInputStream.getNextEntry()) != null) {
            if (entry.isDirectory()) {
                // Only the first directory fixes the root. Later directories, including nested
                // ones such as the images folder, are skipped.
                if (TextUtils.isEmpty(zip_folder)) {
                    filename = entry.getName();
                    // stop on a root folder that points outside the archive
                    if (!TextUtils.isEmpty(filename) && filename.contains("../")) {
                        return;
                    }
                    zip_folder = filename;
                } else {
                    continue;
                }
            } else {
                // Files are read only after a root directory has been seen, so an archive without
                // directory entries yields no composition.
                if (!TextUtils.isEmpty(zip_folder)) {
                    if (zip_folder.contains("../")) {
                        return;
                    }

                    if (TextUtils.equals(WebStringUtils.concat(zip_folder, "data.json"), entry.getName())) {
                        // The reader wraps the zip stream, which ends at the current entry. Lines
                        // are joined without their line breaks before parsing.
                        StringBuffer stringBuffer = new StringBuffer();
                        InputStreamReader inputStreamReader = new InputStreamReader(zipInputStream, "utf-8");
                        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                        String line = "";
                        while ((line = bufferedReader.readLine()) != null) {
                            stringBuffer.append(line);
                        }
                        // Rough KB estimate from the character count, always rounded up by one.
                        // For example, 3000 characters gives 3000/1024 + 1 = 3.
                        lazLottieDataEntity.setJsonSizeKB(stringBuffer.toString().length() / 1024 + 1);
                        lazLottieDataEntity.setComposition(com.airbnb.lottie.LottieCompositionFactory.fromJsonStringSync(stringBuffer.toString(), null).getValue());
                    } else if (entry.getName().contains(StringBuilderHelper.builderOf(zip_folder, "images") + File.separator)) {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // If decoding fails, the resulting null is still stored under the file
                        // name, and EntryImageDelegate later logs it as missing.
                        Bitmap bitmap = BitmapFactory.decodeStream(zipInputStream, null, opts);

                        int lastPos = entry.getName().lastIndexOf(File.separator);
                        filePath = entry.getName().substring(lastPos + 1);

                        lazLottieDataEntity.putImage(bitmap, filePath);
                    }
                }
            }
        }
    }

    /**
     * Used for zip results on the UI thread. It installs an image delegate backed by the entity's
     * bitmaps before setting the composition, so image assets resolve from them. A null entity
     * only logs, and the listener hears nothing.
     */
    static void applyEntity(LazLottieAnimationView lottieAnimationView, LazLottieDataEntity entity){
        if (entity == null) {
            AppLogger.logError("LazLottieInfo",  "lottie data entity is invalid");
            return;
        }

        lottieAnimationView.setImageAssetDelegate(new EntryImageDelegate(entity));
        lottieAnimationView.setAndPlayAnimation(entity.getComposition());
    }

    /**
     * Buffers the whole response into one byte array so the same bytes can be unzipped and also
     * stored on disk. Returns null when there is no stream, the bytes read are null, the zip gives
     * no composition, or any Throwable is caught and logged. Caches are written only after a
     * composition was found. The finally closes the zip stream, and a failing close escapes as
     * IOException to NetworkLoadCallback.
     */
    static LazLottieDataEntity parseZipResponse(LazLottieAnimationView lottieAnimationView, LazResponseData data) throws IOException {
        ZipInputStream stream = null;
        LazLottieDataEntity lazLottieDataEntity = null;
        try {
            InputStream inputStream = data.inputStream;
            if (inputStream != null) {
                byte[] dataBytes = StreamUtils.readBytes(inputStream);
                if (dataBytes == null) {
                    AppLogger.logError("LazLottieInfo",  "should not happen server input data is null");
                    return null;
                }
                ByteArrayInputStream bais = new ByteArrayInputStream(dataBytes);

                lazLottieDataEntity = new LazLottieDataEntity();
                stream = new ZipInputStream(bais);
                parseZipEntries(lazLottieDataEntity, stream);
                if (lazLottieDataEntity.getComposition() == null) {
                    AppLogger.logError("LazLottieInfo",  "zip data gives no lottie composition");
                    return null;
                }

                if (lottieAnimationView.memCache != null) {
                    ((LazLottieMemoryCache) lottieAnimationView.memCache).putEntity(lottieAnimationView.lottieUrl, lazLottieDataEntity);
                }

                if (lottieAnimationView.diskCache != null) {
                    lottieAnimationView.diskCache.put(lottieAnimationView.lottieUrl, dataBytes);
                }
            }
        } catch (Throwable e) {
            AppLogger.errorWithThrowable("LazLottieAnimationView", "parse Zip from net error:", e);
            return null;
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
        return lazLottieDataEntity;
    }

    /**
     * Reads the stream as UTF-8 text and parses it synchronously. On a non-null composition it
     * stores the entity in memory and the text bytes on disk before returning it. A null stream or
     * a null composition returns null without touching the caches. Read errors propagate to the
     * callback, which reports a failure.
     */
    static LazLottieDataEntity parseJsonResponse(LazLottieAnimationView lottieAnimationView, LazResponseData data) throws IOException {
        String res = null;
        if (data.inputStream != null) {
            InputStreamReader inputStreamReader = new InputStreamReader(data.inputStream, "utf-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuffer stringBuffer = new StringBuffer("");
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
            }
            res = stringBuffer.toString();
        }

        if (res != null) {
            LottieComposition composition = com.airbnb.lottie.LottieCompositionFactory.fromJsonStringSync(res, null).getValue();
            if (composition != null) {
                LazLottieDataEntity lazLottieDataEntity = new LazLottieDataEntity(composition);

                // Same estimate as the zip path: character count divided by 1024, plus one.
                lazLottieDataEntity.setJsonSizeKB(res.length()/1024 + 1);
                if (lottieAnimationView.memCache != null) {
                    ((LazLottieMemoryCache) lottieAnimationView.memCache).putEntity(lottieAnimationView.lottieUrl, lazLottieDataEntity);
                }

                if (lottieAnimationView.diskCache != null) {
                    lottieAnimationView.diskCache.put(lottieAnimationView.lottieUrl, res.getBytes());
                }

                return lazLottieDataEntity;
            }
        }

        return null;
    }

    /**
     * Every memory, disk and network path ends here, either posted to the UI thread or, for memory
     * hits, on the thread that called setLottieUrl. onSuccess fires before the composition is set.
     * A null composition only logs, with neither success nor failure reported.
     */
    final void setAndPlayAnimation(LottieComposition composition) {
        if (composition == null) {
            AppLogger.logError("LazLottieInfo",  "lottie composition is invalid");
            return;
        }

        if (loadListener != null) {
            loadListener.onSuccess();
        }

        setComposition(composition);

        if (playImmediately) {
            playAnimation();
        }
    }

    /**
     * Called from the background disk tasks. build() is called once for the check and again for
     * the fetch. A missing loader or builder only logs, with no failure callback and no error
     * image. The start time lets the callback log how long the fetch took.
     */
    static void fetchFromNetwork(LazLottieAnimationView lottieAnimationView, String fullUrl) {

        ILazNetworkLoader iLazNetworkLoader = lottieAnimationView.networkLoader;
        if (iLazNetworkLoader == null || iLazNetworkLoader.build() == null) {
            AppLogger.logError("LazLottieInfo",  "current lottie network loader is null");
            return;
        }

        final long start = System.currentTimeMillis();
        final NetworkLoadCallback callback = new NetworkLoadCallback(lottieAnimationView, start);

        lottieAnimationView.networkLoader.build().fetch(fullUrl, callback);
    }

    /**
     * Callers post this to the UI thread, and nothing happens without a listener.
     */
    static void notifyLoadFailed(LazLottieAnimationView lottieAnimationView){
        if (lottieAnimationView.loadListener != null) {
            lottieAnimationView.loadListener.onFailure();
        }
    }

    /**
     * Resumes only when autoPlay is on and the view was animating at its last detach.
     */
    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        BarrierLogger.appendAndLog(UtTrackHelper.newBuilder("play animation when attach : ").append(this.autoPlay).append(", "),
                this.wasPlaying, "LazLottieInfo");

        if (autoPlay && wasPlaying) {
            playAnimation();
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Captured before super.onDetachedFromWindow, so it records whether playback was running
        // at the moment of detaching.
        if (this.isAnimating()) {
            // force flag is on
            this.wasPlaying = true;
        }

        BarrierLogger.appendAndLog(UtTrackHelper.newBuilder("cancel animation when detach: "), wasPlaying, "LazLottieInfo");
        super.onDetachedFromWindow();
    }

    /**
     * Entry point for loading. Empty URLs are ignored, and a URL equal to the current one is
     * skipped only while loaded is true. Memory hits play at once on the calling thread. Misses
     * queue a disk task on TaskExecutor, which may go on to the network.
     */
    public void setLottieUrl(String lottieUrl) {
        if (TextUtils.isEmpty(lottieUrl)) {
            return;
        }

        if (this.loaded && TextUtils.equals(this.lottieUrl, lottieUrl)) {
            AppLogger.logInfo("LazLottieInfo",  "lottie url is the same as last");
            return;
        }

        this.lottieUrl = lottieUrl;

        // check zip file
        boolean containImage = false;
        // Tests where the last "zip" occurs, so "anim.zip" matches (5 == 8 - 3) but
        // "zip/anim.json" does not. A name such as "unzip" also counts as an archive.
        if (!TextUtils.isEmpty(lottieUrl) && lottieUrl.lastIndexOf("zip") == lottieUrl.length() - 3) {
            containImage = true;
        }

        if (containImage) {
            // Set before any background work, because NetworkLoadCallback reads it to pick the
            // parser.
            isZipped = containImage;

            if (this.memCache != null) {
                LazLottieDataEntity entity = ((LazLottieMemoryCache) this.memCache).getEntity(this.lottieUrl);
                if (entity != null) {
                    AppLogger.logInfo("LazLottieInfo",  "fetch lottie with images in memory");

                    // Installed before the composition so image assets resolve from the cached
                    // bitmaps.
                    setImageAssetDelegate(new EntryImageDelegate(entity));
                    setAndPlayAnimation(entity.getComposition());
                    return;
                }
            }

            // Zip misses go to ZipDiskLoadTask, which unzips the cached bytes or falls back to the
            // network.
            TaskExecutor.execute((byte) 1, new ZipDiskLoadTask(this));
        } else {
            isZipped = containImage;

            if (this.memCache != null) {
                LazLottieDataEntity entity = ((LazLottieMemoryCache) this.memCache).getEntity(this.lottieUrl);
                if (entity != null) {
                    AppLogger.logInfo("LazLottieInfo",  "fetch single lottie in memory");

                    setAndPlayAnimation(entity.getComposition());
                    return;
                }
            }

            // Plain JSON misses go to DiskLoadTask.
            TaskExecutor.execute((byte) 1, new DiskLoadTask(this));
        }
    }

    public LazLottieAnimationView(Context context) {
        super(context);
    }

    public LazLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LazLottieAnimationView(Context context, AttributeSet attrs, int defStyle) {
        // The parent receives 0 as the style attribute whatever defStyle is.
        super(context, attrs, 0);
    }

    /**
     * Fills only slots that are still null, so a cache or loader given earlier through the setters
     * is kept. It must run before setLottieUrl when none were set, or loads end with a logged
     * error.
     */
    public final void initDefaults() {
        if (this.memCache == null) {
            LazLottieMemoryCache memoryCache = new LazLottieMemoryCache();
            this.memCache = memoryCache;

            memoryCache.build();
        }

        if (this.diskCache == null) {
            LazLottieDiskCacheImpl diskCacheImpl = new LazLottieDiskCacheImpl();
            this.diskCache = diskCacheImpl;
            diskCacheImpl.open(0L, "");
        }

        if (this.networkLoader == null) {
            this.networkLoader = new LazLottieNetworkLoaderImpl();
        }
    }

    public void setNetworkLoader(ILazNetworkLoader networkLoader) {
        this.networkLoader = networkLoader;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * The default, Integer.MIN_VALUE, means no error image is shown when a network fetch fails.
     */
    public void setErrorImageResId(int errorImageResId) {
        this.errorImageResId = errorImageResId;
    }

    public void setLottieDiskCache(ILazLottieDiskCache diskCache) {
        this.diskCache = diskCache;
    }

    /**
     * Must be a LazLottieMemoryCache, since every access casts to it.
     */
    public void setLottieMemCache(LazLottieMemCache memCache) {
        this.memCache = memCache;
    }

    /**
     * onSuccess comes from setAndPlayAnimation. onFailure comes only from network errors or failed
     * network parsing, because disk misses fall back to the network instead.
     */
    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Ignored while an animation runs, so an error or placeholder image never replaces a playing
     * animation.
     */
    public void setPlaceHoldImageResId(int placeHoldImageResId) {
        if (this.isAnimating()) {
            return;
        }
        this.setImageResource(placeHoldImageResId);
    }

    public void setPlayImmediately(boolean playImmediately) {
        this.playImmediately = playImmediately;
    }
}
