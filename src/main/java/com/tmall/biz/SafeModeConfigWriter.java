/*
 * A Runnable that stores raw config bytes in the file SafeModeConfig.loadFromDisk reads, chosen by
 * version with a _pre suffix outside product builds. Any old file is removed first, and IO errors
 * are swallowed, so a failed write is not reported.
 */
package com.tmall.biz;

import android.content.Context;

import com.tmall.SafeWatcher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class SafeModeConfigWriter implements Runnable {
  final byte[] data;

  @Override
  public final void run() {
    byte[] data = this.data;
    FileOutputStream fileOutputStream = null;

    try {
      File file = null;
      if (SafeWatcher.getInstance().mSafeModeContext.isProduct) {
        file = new File(SafeWatcher.getInstance().mSafeModeContext.context.getDir("sm", Context.MODE_PRIVATE), SafeWatcher.getInstance().mSafeModeContext.version);
      } else {
        file = new File(SafeWatcher.getInstance().mSafeModeContext.context.getDir("sm", Context.MODE_PRIVATE), SafeWatcher.getInstance().mSafeModeContext.version + "_pre");
      }
      if (file.exists()) {
        file.delete();
      }
      file.createNewFile();

      fileOutputStream = new FileOutputStream(file);
      fileOutputStream.write(data);
      fileOutputStream.flush();

    } catch (FileNotFoundException fileNotFoundException) {
    } catch (IOException e) {
    } finally {
      if (fileOutputStream != null) {
        try {
          fileOutputStream.close();
        } catch (IOException e) {
        }
      }
    }
  }

  /**
   * The array is kept as given and only written when run executes.
   */
  SafeModeConfigWriter(byte[] bArr) {
    this.data = bArr;
  }
}
