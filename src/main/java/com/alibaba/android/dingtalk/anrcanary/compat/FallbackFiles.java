/*
 * Manages the per-process mark file that fixStacktrace creates before its native call and deletes
 * after. isFallbackValid decides whether a mark still counts, deleting marks past the expiry
 * window, and caches that answer per file name for the life of the process. createFallbackMark
 * makes the directory and file with a fresh timestamp. deleteFile retries removal.
 */
package com.alibaba.android.dingtalk.anrcanary.compat;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.compat.log.LogDelegate;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public final class FallbackFiles {

  /**
   * Keyed by file name; once a name is stored, isFallbackValid returns the stored value without
   * checking the disk again.
   */
  final static ConcurrentHashMap<String, Boolean> fileExistsCache =
      new ConcurrentHashMap<String, Boolean>();

  /**
   * The file name depends on ProcessNames.getProcessSuffix, so marks from different processes do
   * not collide.
   */
  public static File getFallbackFile(Context context, String fileName) {
    final String processName = ProcessNames.getProcessSuffix(context);
    return new File(android.taobao.windvane.cache.a_2.d(new StringBuilder()
        .append(context.getCacheDir()), File.separator, "anrCanary"),
        android.taobao.windvane.embed.a_2.a(fileName, processName));
  }

  /**
   * 检测fallback是否存在.
   *
   * @param file   检测的文件.
   * @param expire 文件过期天数.
   * @return return true if exists fallback.
   */
  public static boolean isFallbackValid(File file, int expire) {
    try {
      final String fileName = file.getName();
      if (TextUtils.isEmpty(fileName)) {
        return false;
      }

      final Boolean valid = fileExistsCache.get(fileName);
      if (valid != null) {
        return valid;
      }

      final boolean exists;
      // With expire 8, the window is 8 * 86400000 = 691,200,000 ms; Math.abs also accepts a
      // timestamp up to that far in the future.
      if (expire > 0) {
        if (file.exists()) {
          final long fallbackLastModified = file.lastModified();
          if (Math.abs(System.currentTimeMillis()
              - fallbackLastModified) < expire * 86400000L) {
            exists = true;
          } else {
            deleteFile(file);
            exists = false;
          }
        } else {
          exists = false;
        }
      } else {
        // An expire of zero or less means the file only has to exist, with no age limit.
        exists = file.exists();
      }

      fileExistsCache.put(fileName, exists);

      return exists;
    } catch (Exception e) {
      LogDelegate.logError(e.getLocalizedMessage(), e);
    }
    return false;
  }

  /**
   * create fallback file.
   *
   * @return return true if success.
   */
  public static boolean createFallbackMark(
      Context context
      , File file) {
    boolean succeed = false;
    final File dir =  new File(android.taobao.windvane.cache.a_2.d(
        new StringBuilder().append(context.getCacheDir()), File.separator, "anrCanary"));

    try {
      // The directory is built by the same call as in getFallbackFile, so it is the mark file's
      // parent.
      if ((dir.exists() && dir.isDirectory()) || dir.mkdirs()) {
        succeed = true;
      }
    } catch (Exception e) {
      LogDelegate.logError(e.getLocalizedMessage(), e);
    }

    if (succeed) {
      try {
        // If the file already exists, createNewFile does nothing, but the timestamp below is still
        // reset to now, so the expiry window restarts.
        file.createNewFile();
        file.setLastModified(System.currentTimeMillis());
        return file.exists();
      } catch (Exception e) {
        deleteFile(file);
        LogDelegate.logError(e.getLocalizedMessage(), e);
      }
    }

    return false;
  }

  public static boolean deleteFile(File file) {
    int maxTry = 10;

    // Tries up to 10 times and returns true as soon as the file is gone, including when it never
    // existed.
    while (maxTry-- > 0) {
      try {
        file.delete();
        if (!file.exists()) {
          return true;
        }
      } catch (Exception e) {
        LogDelegate.logError(e.getLocalizedMessage(), e);
      }
    }
    return false;
  }

  public static void registerCallback(TaskCallback callback) {
  }

}
