/*
 * Assembles the downloadable content catalog from four parts: a content service, cache storage
 * rooted in the app's external cache directories, a cache over that storage, and the catalog that
 * joins service and cache. Sticker, filter and music channels are registered on the catalog before
 * it is returned.
 */
package com.zalnotra.android.videoproduction.tixel.spielplatz;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.zalnotra.android.videoproduction.tixel.dlc.DefaultCacheStorage;
import com.zalnotra.android.videoproduction.tixel.dlc.DefaultDownloadableContentCache;
import com.zalnotra.android.videoproduction.tixel.dlc.DownloadableContentCatalog;
import com.zalnotra.android.videoproduction.tixel.dlc.android.DefaultDownloadableContentService;
import com.zalnotra.android.videoproduction.tixel.io.FileSupport;

import java.io.File;

public class Bootstrap {

    private static final String DLC_CACHE_DIR = "";

    public static DownloadableContentCatalog newDownloadableContentCatalog(Context context) {
        final DefaultDownloadableContentService dcf = new DefaultDownloadableContentService(context);

        // getExternalCacheDirs gives one directory per external storage volume, and each gets
        // DLC_CACHE_DIR appended as a suffix.
        final File[] fileList = FileSupport.addSuffix(ContextCompat.getExternalCacheDirs(context), DLC_CACHE_DIR);
        final DefaultCacheStorage cacheStorage = new DefaultCacheStorage(fileList);
        final DefaultDownloadableContentCache dcc = new DefaultDownloadableContentCache(cacheStorage);

        final DownloadableContentCatalog catalog = new DownloadableContentCatalog(dcf, dcc);

        // Channel values are passed through as given: four for the sticker channel, one each for
        // filter and music.
        catalog.addStickerChannel(1, 64, 128, 131);
        catalog.addFilterChannel(1);
        catalog.addMusicChannel(1);

        return catalog;
    }
}
