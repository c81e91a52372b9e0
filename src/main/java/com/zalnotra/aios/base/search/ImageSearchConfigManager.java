/*
 * Holds the image-search upload settings in one lazily created instance: size bounds, compression
 * quality and format, and a result-page URL. Fields start at 640, 200, 80 and JPEG. loadConfigs
 * then replaces them once from the "photo_search_configs" SharedPreferences, while the setters
 * only change in-memory values. Because the first loadConfigs call overwrites every field, values
 * set before it are lost. Values set after it are kept, since later calls return early.
 */
package com.zalnotra.aios.base.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.zalnotra.aios.base.AppEnvironment;
import com.zalnotra.aios.base.utils.AiosLog;

/**
 * 以图搜图配置
 */
public class ImageSearchConfigManager {
    /**
     * 上传图片最大大小
     */
    private int compressMaxSize = 640;

    /**
     * 上传图片最小大小
     */
    private int compressMinSize = 200;

    /**
     * 压缩质量，默认为 80
     */
    private int compressionQuality = 80;

    /**
     * 压缩格式
     */
    private Bitmap.CompressFormat compressFormat;

    /**
     * PSRP URL
     */
    private String psrpUrl;

    /**
     * 是否初始化
     */
    private boolean initialized;

    /**
     * Fallback format; loadConfigs also uses its ordinal as the stored default.
     */
    private static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

    private ImageSearchConfigManager() {
        compressFormat = DEFAULT_COMPRESS_FORMAT;
    }

    public static ImageSearchConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public Bitmap.CompressFormat getCompressFormat() {
        return compressFormat;
    }

    public int getCompressMaxSize() {
        return compressMaxSize;
    }

    public int getCompressMinSize() {
        return compressMinSize;
    }

    public int getCompressionQuality() {
        return compressionQuality;
    }

    public String getPsrpUrl() {
        return psrpUrl;
    }

    /**
     * 设置压缩格式
     */
    public void setCompressFormat(String format) {
        // WEBP_LOSSY and WEBP_LOSSLESS exist only from API 30 (R), so older devices accept just
        // "png". Any other string, null included, maps to JPEG; for example, "webp_lossy" on API
        // 29 gives JPEG.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (TextUtils.equals("webp_lossy", format)) {
                compressFormat = Bitmap.CompressFormat.WEBP_LOSSY;
            } else if (TextUtils.equals("webp_lossless", format)) {
                compressFormat = Bitmap.CompressFormat.WEBP_LOSSLESS;
            } else if (TextUtils.equals("png", format)) {
                compressFormat = Bitmap.CompressFormat.PNG;
            } else {
                compressFormat = Bitmap.CompressFormat.JPEG;
            }
        } else {
            if (TextUtils.equals("png", format)) {
                compressFormat = Bitmap.CompressFormat.PNG;
            } else {
                compressFormat = Bitmap.CompressFormat.JPEG;
            }
        }
    }

    public void setCompressMaxSize(int compressMaxSize) {
        this.compressMaxSize = compressMaxSize;
    }

    public void setCompressMinSize(int compressMinSize) {
        this.compressMinSize = compressMinSize;
    }

    public void setCompressionQuality(int compressionQuality) {
        this.compressionQuality = compressionQuality;
    }

    public void setPsrpUrl(String psrpUrl) {
        this.psrpUrl = psrpUrl;
    }

    /**
     * Runs its body once. The flag is set only after every field is read, so if reading throws, a
     * later call reads again.
     */
    public final void loadConfigs() {
        if (initialized) {
            if (AiosLog.enabled) {
                AiosLog.debug("ImageSearchConfigManager", "init skipped");
            }
            return;
        }

        SharedPreferences preferences = AppEnvironment.getApplication().getSharedPreferences("photo_search_configs", Context.MODE_PRIVATE);
        compressMaxSize = preferences.getInt("photo_search_max_compress_size", 640);
        compressMinSize = preferences.getInt("photo_search_min_compress_size", 200);
        compressionQuality = preferences.getInt("photo_search_compress_quality", 80);
        // The stored value is an index into CompressFormat.values(), not a name. It must fall
        // within that array on the running API level, or this line throws
        // ArrayIndexOutOfBoundsException.
        compressFormat = Bitmap.CompressFormat.values()[preferences.getInt("photo_search_compress_format",
                DEFAULT_COMPRESS_FORMAT.ordinal())];
        // A missing URL key yields an empty string, not null.
        psrpUrl = preferences.getString("photo_search_srp_url", "");

        if (AiosLog.enabled) {
            final StringBuilder sb = new StringBuilder("loadConfigs: ");
            sb.append("mCompressMaxSize = ").append(compressMaxSize);
            sb.append(", mCompressMinSize = ").append(compressMinSize);
            sb.append(", mCompressQuality = ").append(compressionQuality);
            sb.append(", mCompressFormat = ").append(compressFormat);
            sb.append(", mPsrpUrl = ").append(psrpUrl);
            AiosLog.debug("ImageSearchConfigManager", sb.toString());
        }
        initialized = true;

        AiosLog.debug("ImageSearchConfigManager", "init end.");
    }

    private static final class InstanceHolder {
        private static final ImageSearchConfigManager INSTANCE = new ImageSearchConfigManager();
    }
}
