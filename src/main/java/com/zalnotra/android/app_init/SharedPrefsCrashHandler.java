/*
 * Reacts to an uncaught exception on the SharedPreferences load thread by finding the preferences
 * file that never finished loading and deleting it. It reads ContextImpl's static preferences
 * cache by reflection, trying two field names in turn, and walks the first inner map looking for
 * an unloaded entry. Exceptions on any other thread are returned from without action, and every
 * failure inside is swallowed.
 */
package com.zalnotra.android.app_init;

import android.util.ArrayMap;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Objects;

public final class SharedPrefsCrashHandler implements Thread.UncaughtExceptionHandler {
  private static final String TAG = SharedPrefsCrashHandler.class.getSimpleName();

  @Override
  public final void uncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {
    try {
      if (!"SharedPreferencesImpl-load".equals(thread.getName())) {
        return;
      }

      Object notReady = null;
      try {
        Field sSharedPrefsField = Class.forName("android.app.ContextImpl")
                .getDeclaredField("sSharedPrefs");
        sSharedPrefsField.setAccessible(true);
        notReady = sSharedPrefsField.get(null);
      } catch (Exception e) {
      }
      if (notReady == null) {
        try {
          Field sSharedPrefsField = Class.forName("android.app.ContextImpl")
                  .getDeclaredField("sSharedPrefsCache");
          sSharedPrefsField.setAccessible(true);
          notReady = sSharedPrefsField.get(null);
        } catch (Exception e) {
        }
      }
      if (notReady != null) {
        // Only the first entry of the outer map is searched; notReady is reused from here as the
        // candidate file.
        ArrayMap arrayMap = (ArrayMap) ((ArrayMap) notReady).valueAt(0);
        notReady = null;
        for (int i = 0; i < arrayMap.size(); i++) {
          Object loadedSp = arrayMap.valueAt(i);
          File loadedFile;
          try {
            Object isLoad = null;
            try {
              Field loadField = loadedSp.getClass().getDeclaredField("mLoaded");
              loadField.setAccessible(true);
              isLoad = loadField.get(loadedSp);
            } catch (Exception e) {
            }
            // If mLoaded could not be read, unboxing null throws and the outer catch skips this
            // entry.
            if ((Boolean) isLoad) {
              continue;
            }
            // more than one file not loaded: cannot tell which one failed
            if (notReady != null) {
              notReady = null;
              break;
            }
            Object fileValue = null;
            try {
              Field fileField = loadedSp.getClass().getDeclaredField("mFile");
              fileField.setAccessible(true);
              fileValue = fileField.get(loadedSp);
            } catch (Exception e) {
            }
            loadedFile = (File) fileValue;
          } catch (Throwable e) {
            continue;
          }
          try {
            if (loadedFile != null) {
              loadedFile.getPath();
            }
            Objects.toString(loadedSp);
          } catch (Throwable ignore) {
          }
          // E.g. entries loaded, unloaded a.xml, loaded leave a.xml as the candidate; a second
          // unloaded entry after it would clear the candidate and stop the search.
          notReady = loadedFile;
        }
        if (notReady != null) {
          ((File) notReady).delete();
          Log.println(Log.ERROR, TAG, "SharedPreferences load failed, delete file " + ((File) notReady).getPath());
        }
      }
    } catch (Exception e) {
    }
  }
}
