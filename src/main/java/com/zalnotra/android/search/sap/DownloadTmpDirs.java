/*
 * Resolves a scratch directory under the app's external cache, or the internal cache when external
 * is unavailable, creates it if missing, and returns its absolute path.
 */
package com.zalnotra.android.search.sap;

import android.content.Context;

import com.zalnotra.android.appbundle.download.BundleEnvironment;

import java.io.File;

public final class DownloadTmpDirs {

  public static String getDownloadTmpPath() {
    Context context = BundleEnvironment.context;
    File cache = context.getExternalCacheDir();
    if (cache == null) {
      cache = context.getCacheDir();
    }
    File target = new File(cache, File.separator + "downloadsdk" + File.separator + "download-sdk/tmp");
    if (!target.exists()) {
      target.mkdirs();
    }

    return target.getAbsolutePath();
  }

}
