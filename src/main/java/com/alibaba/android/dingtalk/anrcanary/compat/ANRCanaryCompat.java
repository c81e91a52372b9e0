/*
 * Runs a native fix for aborts raised by getStackTrace, at most once per process, and shares the
 * result. initOnce caches the first result of fixStacktrace. fixStacktrace checks the API level,
 * then checks for a crash mark file. It then loads the native library and creates the mark before
 * calling fixGetStacktraceNative. It deletes the mark afterwards and maps the native code to a
 * result type. If the native call kills the process, the mark stays on disk, so later launches
 * within 8 days return FALLBACK instead of retrying. Abort callbacks wait in a shared queue that
 * onAbortOccur reads.
 */
package com.alibaba.android.dingtalk.anrcanary.compat;

import android.content.Context;
import android.os.Build;

import androidx.appcompat.widget.d0;

import com.alibaba.android.dingtalk.anrcanary.compat.log.LogDelegate;
import com.alibaba.android.dingtalk.anrcanary.compat.reflection.FreeReflectionResult;
import com.alibaba.android.dingtalk.anrcanary.compat.reflection.FreeReflector;

import java.io.File;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ANRCanaryCompat {

  /**
   * Passed with the process suffix to getFallbackFile, so each process checks and writes its own
   * mark file.
   */
  public static final String FALLBACK_FILE_NAME = "anr_canary_fallback_";

  /**
   * A mark older than this many days is deleted by isFallbackValid, and the fix is then tried
   * again.
   */
  static final int FALLBACK_EXPIRED_DAY_TIME = 8;

  /**
   * Return codes of fixGetStacktraceNative that the switch below maps; any other value becomes
   * UNKNOWN.
   */
  private static final int NATIVE_RESULT_SUCCESS = 0;

  private static final int NATIVE_RESULT_OPEN_LIB_FAIL = 1;

  private static final int NATIVE_RESULT_FIND_SYM_FAIL = 2;

  private static final String COMPAT_SO_LIB_NAME = "anrcanarycompat";

  /**
   * Read and written by addAbortCallback and onAbortOccur, both of which lock on this queue, so a
   * snapshot never interleaves with an add.
   */
  private static final ConcurrentLinkedQueue<AbortCallback> sAbortOccurCallbackQueue =
      new ConcurrentLinkedQueue<AbortCallback>();

  /**
   * 修复so内部 getStackTrace 导致的 Abort
   *
   * @param context 业务方上下文
   * @return 修复结果
   */
  static FixGetStacktraceAbortResult fixStacktrace(
      Context context,
      PreloadCallback preloadCallback) {

    final int currSdkVersion = Build.VERSION.SDK_INT;

    // 版本不在修复范围内，无需修复
    if (currSdkVersion < Build.VERSION_CODES.O || !VersionSupport.isVersionSupported()) {
      return new FixGetStacktraceAbortResult(
          FixGetStacktraceAbortResult.Type.NEED_NOT_FIX, d0.a("VERSION=", currSdkVersion), null);
    }

    final File fallbackFile =  FallbackFiles.getFallbackFile(context, FALLBACK_FILE_NAME);
    // When the force flag is true, an existing mark is ignored and the fix runs anyway; otherwise
    // a valid mark returns FALLBACK without loading the library or touching the mark.
    if (androidx.savedstate.AppUtils.isForceStackTraceGetterEnabled() || !FallbackFiles.isFallbackValid(fallbackFile
        , FALLBACK_EXPIRED_DAY_TIME)) {
      //如果没有发现findsym标记,则继续执行findsym过程

    } else {
      //如果发现findsym标记,则本次需要放弃findsyn操作,并且不再需要进行最后清除标记
      return new FixGetStacktraceAbortResult(FixGetStacktraceAbortResult.Type.FALLBACK);
    }

    try {
      // A non-null preloadCallback replaces System.loadLibrary entirely, so it must load the
      // library itself, or the native call below fails.
      if (preloadCallback != null) {
        preloadCallback.onPreload();
      } else {
        System.loadLibrary(COMPAT_SO_LIB_NAME);
      }
    } catch (Throwable throwable) {
      return new FixGetStacktraceAbortResult(
          FixGetStacktraceAbortResult.Type.LOAD_FAIL
          , throwable.getLocalizedMessage(), throwable);
    }

    //findsym开始前,若生成标记失败,直接放弃本次findsym,我们不允许出现无标记findsym的情况
    if (!FallbackFiles.createFallbackMark(context, fallbackFile)) {
      return new FixGetStacktraceAbortResult(FixGetStacktraceAbortResult.Type.MARK_FALLBACK_FAIL);
    }

    final boolean android12Above;
    // S is API 31.
    if (currSdkVersion >= Build.VERSION_CODES.S) {
      android12Above = true;
    } else {
      android12Above = false;
    }

    int exeResult;
    try {
      exeResult = fixGetStacktraceNative(android12Above);
    } catch (Throwable t) {
      LogDelegate.logError(t.getLocalizedMessage(), t);

      //findsym过程出现异常时,也要清除标记
      boolean deleteResult = FallbackFiles.deleteFile(fallbackFile);
      LogDelegate.logMessage("exception, clearFallback, success=" + deleteResult);
      //findsym执行中出现的异常
      if (!deleteResult) {
        return new FixGetStacktraceAbortResult(FixGetStacktraceAbortResult.Type.CLEAR_FALLBACK_MARK_FAIL);
      }
      return new FixGetStacktraceAbortResult(
          FixGetStacktraceAbortResult.Type.EXE_FAIL
          , t.getLocalizedMessage(), t);
    }

    //findsym结束后清除标记
    boolean deleteResult = FallbackFiles.deleteFile(fallbackFile);
    // A failed delete returns CLEAR_FALLBACK_MARK_FAIL even when the native call succeeded, so the
    // native code is dropped.
    if (!deleteResult) {
      return new FixGetStacktraceAbortResult(FixGetStacktraceAbortResult.Type.CLEAR_FALLBACK_MARK_FAIL);
    }

    final FixGetStacktraceAbortResult result;
    // For example, a native return of 2 yields FIND_SYM_FAIL and 7 yields UNKNOWN.
    switch (exeResult) {
      case NATIVE_RESULT_SUCCESS:
        result = new FixGetStacktraceAbortResult(FixGetStacktraceAbortResult.Type.SUCCESS);
        break;

      case NATIVE_RESULT_OPEN_LIB_FAIL:
        result = new FixGetStacktraceAbortResult(FixGetStacktraceAbortResult.Type.OPEN_LIB_FAIL);
        break;

      case NATIVE_RESULT_FIND_SYM_FAIL:
        result = new FixGetStacktraceAbortResult(FixGetStacktraceAbortResult.Type.FIND_SYM_FAIL);
        break;

      default:
        result = new FixGetStacktraceAbortResult(FixGetStacktraceAbortResult.Type.UNKNOWN);
        break;
    }

    return result;
  }

  static native int fixGetStacktraceNative(boolean android12Above);

  /**
   * 注册Abort回调.
   */
  public static void addAbortCallback(AbortCallback callback) {
    // Null is ignored; duplicates are kept, so a callback registered twice is called twice per
    // abort.
    if (callback != null) {
      synchronized (sAbortOccurCallbackQueue) {
        sAbortOccurCallbackQueue.add(callback);
      }
    }
  }

  /**
   * Synchronized on the class, so only the first call runs fixStacktrace; later calls return the
   * cached result, failures included, even with a different context or preloadCallback, but they
   * still register their callback.
   */
  public static synchronized FixGetStacktraceAbortResult initOnce(Context context
      , AbortCallback callback, PreloadCallback preloadCallback) {
    // 提前添加回调函数
    addAbortCallback(callback);

    final FixGetStacktraceAbortResult result;
    if (sExistResult != null) {
      result = sExistResult;
    } else {
      result = ANRCanaryCompat.fixStacktrace(context, preloadCallback);
      sExistResult = result;
    }

    return result;
  }

  /**
   * Stays null until the first initOnce finishes; afterwards it is returned as is.
   */
  private static FixGetStacktraceAbortResult sExistResult;

  private static FreeReflectionResult sExistFreeReflectionResult;

  /**
   * 获取反射限制绕过结果，仅在首次调用时执行.
   *
   * @param context 上下文
   */
  public static FreeReflectionResult getFreeReflectionResult(Context context) {
    Collections.emptyMap();

    final FreeReflectionResult result;
    // Uses the same class lock as initOnce, so reflection setup and the stack-trace fix never run
    // at the same time.
    synchronized (ANRCanaryCompat.class) {
      // A null result from initFreeReflection is not cached, so the next call tries again.
      if (sExistFreeReflectionResult == null) {
        sExistFreeReflectionResult = FreeReflector.initFreeReflection(context);

        Objects.toString(sExistFreeReflectionResult);
      }
      result = sExistFreeReflectionResult;
    }

    return result;
  }

  /**
   * 通知所有已注册的回调发生了Abort.
   */
  public static void onAbortOccur(String exceptionStack, boolean needSnapShotLibSo) {
    // 加锁复制一份回调队列，在锁外执行回调
    final ConcurrentLinkedQueue<AbortCallback> copy;
    // The copy lets callbacks run outside the lock; callbacks added during delivery miss this
    // abort.
    synchronized (sAbortOccurCallbackQueue) {
      if (sAbortOccurCallbackQueue.size() > 0) {
        copy = new ConcurrentLinkedQueue<AbortCallback>(sAbortOccurCallbackQueue);
      } else {
        copy = null;
      }
    }

    if (copy != null) {
      for (AbortCallback cb : copy) {
        if (cb != null) {
          try {
            cb.onAbort(exceptionStack, needSnapShotLibSo);
          } catch (Throwable throwable) {
            LogDelegate.logError(throwable.getLocalizedMessage(), throwable);
          }
        }
      }
    }
  }
}
