/*
 * Finds sticker folders under beautyCamera/appdata/resource/video_face on external storage and
 * returns them sorted. A folder is kept only when findPosterImage finds exactly one poster and
 * findContentDir finds exactly one matching entry inside its .zip subfolder. Each helper returns
 * null in any other case. For example, a folder holding poster 1.img and an entry .zip/1 passes
 * both checks.
 */
package com.zalnotra.android.videoproduction.abilities.beauty;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;

public class StickerCacheLayout {
  /**
   * 获取贴纸文件夹列表，按贴纸ID排序
   * @param context The context of caller.
   * @return 贴纸文件夹列表
   */
  public static File[] getStickerList(Context context) {
    File externalPath = Environment.getExternalStorageDirectory();
    File resourceDir = new File(externalPath, "beautyCamera/appdata/resource/video_face");

    File[] list = resourceDir.listFiles(new FileFilter() {
      @Override
      public boolean accept(File pathname) {
        if (findPosterImage(pathname) == null) {
          return false;
        }
        File file = findContentDir(pathname);
        if (file == null) {
          return false;
        }

        return true;
      }
    });

    // listFiles returns null when the resource folder is missing or unreadable, and that null is
    // passed back to the caller unsorted.
    if (list != null) {
      Arrays.sort(list, new Comparator<File>() {
        @Override
        public int compare(File lhs, File rhs) {
          String ea = lhs.getName();
          String eb = rhs.getName();
          // When both names are numeric they compare as numbers, so "2" sorts before "10". If
          // either name fails to parse, plain string order applies.
          try {
            int a = Integer.parseInt(ea);
            int b = Integer.parseInt(eb);
            return a - b;
          } catch (Throwable e) {
            // ignore
          }
          return ea.compareTo(eb);
        }
      });
    }

    return list;
  }

  /**
   * 找出所有必要的文件中对应贴纸文件夹是合法的贴纸文件夹。
   * @param stickerDir  指定的贴纸文件夹
   * @return 返回找到的内容文件夹，找不到返回空
   */
  public static File findContentDir(final File stickerDir) {
    final File cacheDir = new File(stickerDir, ".zip");
    if (!cacheDir.isDirectory()) {
      return null;
    }
    File[] keyFiles = cacheDir.listFiles(new FilenameFilter() {
      @Override
      public boolean accept(File dir, String filename) {
        // An entry in .zip counts only when the sticker folder holds a file with the same name
        // plus .img. The entry itself may be a file or a folder.
        File file = new File(stickerDir, filename + ".img");
        if (!file.isFile()) {
          return false;
        }
        return true;
      }
    });
    if (keyFiles == null || 1 != keyFiles.length) {
      return null;
    }
    return keyFiles[0];
  }

  /**
   * 获取贴纸文件夹里的海报图片
   * @param dir  指定的贴纸文件夹
   * @return 返回找到的图片文件，找不到返回空
   */
  public static File findPosterImage(final File dir) {
    File[] keyFiles = dir.listFiles(new FilenameFilter() {
      @Override
      public boolean accept(File dir, String filename) {
        // Names containing art are excluded even when they end in .img, so such images do not
        // count toward the one-poster rule.
        if (!filename.endsWith(".img") || filename.contains("art")) {
          return false;
        }
        return true;
      }
    });
    if (keyFiles == null || 1 != keyFiles.length) {
      return null;
    }
    return keyFiles[0];
  }
}
