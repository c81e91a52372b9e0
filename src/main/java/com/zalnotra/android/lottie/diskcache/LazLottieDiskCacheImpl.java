/*
 * Stores downloaded Lottie data on disk under MD5-derived keys using DiskLruCache, with one value
 * file per entry. open() must run first: until it succeeds, lruCache is null and put, load and
 * remove only log a warning and return. put writes through an Editor and commits or aborts it,
 * load reads the single value of a Snapshot, and clear closes the cache, which a later open()
 * reopens because it checks isClosed().
 */
package com.zalnotra.android.lottie.diskcache;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.jakewharton.disklrucache.DiskLruCache;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.lottie.ILazLottieDiskCache;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class LazLottieDiskCacheImpl implements ILazLottieDiskCache {

  private static final String TAG = "LazLottieInfo";

  /**
   * Null until open() succeeds; created with one value per entry, so every read and write uses
   * index 0.
   */
  private DiskLruCache lruCache;

  /**
   * Uses the external cache directory when external storage is mounted or is not removable, and
   * the internal cache directory otherwise; dirName becomes a subdirectory of it.
   */
  private static File getCacheFile(Application app, String dirName) {
    String cachePath;
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
      cachePath = app.getExternalCacheDir().getPath();
    } else {
      cachePath = app.getCacheDir().getPath();
    }
    return new File(cachePath + File.separator + dirName);
  }

  /**
   * Turns a URL into a fixed-length key with only hex characters, so it can be used as a
   * DiskLruCache key and file name; the 16 digest bytes give 32 characters.
   */
  private static String md5Hex(String text) {
    String fileName;
    try {
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      md5.update(text.getBytes());
      byte[] bytes = md5.digest();
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < bytes.length; i++) {
        String value = Integer.toHexString(bytes[i] & 0xFF);
        // toHexString drops leading zeros, so a byte 0x0A gives "a" and is padded to "0a", keeping
        // two characters per byte.
        if (value.length() == 1) {
          sb.append('0');
        }
        sb.append(value);
      }
      fileName = sb.toString();
    } catch (NoSuchAlgorithmException e) {
      // Fall back to the hash code when MD5 is unavailable
      fileName = String.valueOf(text.hashCode());
    }
    return fileName;
  }

  @Override
  public void put(String url, byte[] rawData) {
    if (lruCache == null) {
      AppLogger.warn(TAG, "current disk cache is invalid when save data");
      return;
    }

    try {
      String hashKey = md5Hex(url);
      // DiskLruCache returns null here when the entry is already being edited, and then this write
      // is skipped.
      DiskLruCache.Editor edit = lruCache.edit(hashKey);
      if (edit != null) {
        OutputStream outputStream = edit.newOutputStream(0);
        boolean success = false;
        OutputStream bufferedOutputStream = null;
        if (rawData != null && outputStream != null) {
          try {
            bufferedOutputStream = new BufferedOutputStream(outputStream, 8192);
            bufferedOutputStream.write(rawData);
            success = true;
          } catch (Exception e) {
            AppLogger.e(TAG, "stream write error");
          } finally {
            if (bufferedOutputStream != null) {
              try {
                bufferedOutputStream.close();
              } catch (IOException e) {
                AppLogger.e(TAG, "stream close error");
              }
            }
          }
        }

        // Only a fully written value is committed; abort discards the partial file, so a failed or
        // null write leaves no broken entry.
        if (success) {
          edit.commit();
        } else {
          edit.abort();
        }
      }
      // Writes the journal to disk after each put, including when edit was null.
      lruCache.flush();
    } catch (Exception e) {
      AppLogger.e(TAG, "save data to cache error");
    }
  }

  /**
   * Returns this on success or when a cache is already open, in which case size and dir are
   * ignored, and returns null if opening throws.
   */
  public LazLottieDiskCacheImpl open(long size, String dir) {
    if (TextUtils.isEmpty(dir)) {
      dir = "CacheDir";
    }
    AppLogger.debug(TAG, "init disk cache: " + lruCache + ", " + dir + ", " + size);
    if (lruCache == null || lruCache.isClosed()) {
      try {
        java.io.File cacheFile = getCacheFile(LazGlobal.application, dir);
        if (!cacheFile.exists()) {
          cacheFile.mkdirs();
        }
        // A size of 0 means the 10 MiB default, 10 * 1024 * 1024 = 10485760 bytes.
        if (size == 0) {
          size = 10 * 1024 * 1024;
        }
        // The app version is passed as the cache version, and DiskLruCache discards existing
        // entries when it differs from the stored one, so each app update starts with an empty
        // cache; 1 is used if the package lookup fails.
        int versionCode = 1;
        try {
          versionCode = LazGlobal.application.getPackageManager()
              .getPackageInfo(LazGlobal.application.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
          AppLogger.e(TAG, "get app version error");
        }

        lruCache = DiskLruCache.open(cacheFile, versionCode, 1, size);
        return this;
      } catch (Exception e) {
        AppLogger.e(TAG, "init disk cache error");
        return null;
      }
    } else {
      return this;
    }
  }

  @Override
  public byte[] load(String url) {
    if (lruCache == null) {
      AppLogger.warn(TAG, "current disk cache is invalid when get data");
      return null;
    }

    try {
      String hashKey = md5Hex(url);
      DiskLruCache.Snapshot snapshot = lruCache.get(hashKey);
      if (snapshot != null) {
        try {
          InputStream inputStream = snapshot.getInputStream(0);
          // The whole value is read into one buffer sized by available(); the snapshot is closed
          // in finally whether the read succeeds or throws.
          byte[] buffer = new byte[inputStream.available()];
          inputStream.read(buffer);
          return buffer;
        } finally {
          snapshot.close();
        }
      }
    } catch (Exception e) {
      AppLogger.e(TAG, "get data from cache error");
    }

    return null;
  }

  @Override
  public void clear() {
    if (lruCache == null) {
      AppLogger.warn(TAG, "current disk cache is invalid when close");
      return;
    }

    try {
      lruCache.close();
    } catch (IOException e) {
      AppLogger.e(TAG, "close cache error");
    }
  }

  @Override
  public void remove(String url) {
    if (lruCache == null) {
      AppLogger.warn(TAG, "current disk cache is invalid when remove");
      return;
    }
    try {
      String hashKey = md5Hex(url);
      lruCache.remove(hashKey);
    } catch (IOException e) {
      AppLogger.e(TAG, "remove cache error");
    }
  }
}
