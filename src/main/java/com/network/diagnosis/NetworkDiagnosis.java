/*
 * Lazily builds one shared INetworkDiagnosisCenter by reflectively constructing
 * com.network.diagnosis.NetworkDiagnosisCenter, calling initialize() on it and publishing it
 * through a volatile field with double-checked locking. An application Context is resolved on
 * demand from android.app.ActivityThread's current application, unless setContext already supplied
 * one. Both lazy paths lock on the NetworkDiagnosis class. Any failure while building the center
 * clears the enabled flag, so get() returns null from then on.
 */
package com.network.diagnosis;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Singleton access to the network diagnosis center, whose implementation
 * is looked up by reflection at runtime.
 */
public class NetworkDiagnosis {
  /**
   * Only ever set to false, by a failed build in get(), so a failed lookup is never retried.
   */
  private static boolean enabled = true;
  private static volatile INetworkDiagnosisCenter instance = null;
  private static volatile Context context = null;
  public static INetworkDiagnosisCenter get() {
    if (!enabled) {
      return null;
    }
    // Fast path without locking; the second check inside the lock stops two threads from both
    // building a center.
    if (instance != null) {
      return instance;
    }
    synchronized (NetworkDiagnosis.class) {
      if (instance != null) {
        return instance;
      }
      try {
        Class<?> protectedClass = Class.forName("com.network.diagnosis.NetworkDiagnosisCenter");
        Constructor<?> protectedConstructor = protectedClass.getDeclaredConstructor();
        protectedConstructor.setAccessible(true);
        // instance is assigned only after initialize() returns, so other threads never receive
        // a partly initialized center.
        INetworkDiagnosisCenter center = (INetworkDiagnosisCenter) protectedConstructor.newInstance();
        // Resolves and caches the Context before initialize() runs; the returned value is not used
        // here.
        getContext();
        center.initialize();
        instance = center;
      } catch (final Throwable throwable) {
        // eat
        enabled = false;
      }
    }
    return instance;
  }

  public static Context getContext() {
    if (context != null) {
      return context;
    }
    synchronized (NetworkDiagnosis.class) {
      if (context != null) {
        return context;
      }
      try {
        Class<?> classActivityThread = Class.forName("android.app.ActivityThread");
        Method methodCur = classActivityThread.getMethod("currentActivityThread");
        // currentActivityThread is static, so the receiver passed to invoke is ignored.
        Object currentActivityThread = methodCur.invoke(classActivityThread);
        Class<?> classActivityThreadI = currentActivityThread.getClass();
        Method methodGa = classActivityThreadI.getMethod("getApplication");
        context = (Context) methodGa.invoke(currentActivityThread);
      } catch (final Exception ex) {
        // eat
      }
      // Null when the lookup failed; context then stays null, so the next call tries the
      // reflection again.
      return context;
    }
  }

  public static void setContext(Context context) {
    // A null argument is ignored, so an already cached Context is never cleared.
    if (context == null) {
      return;
    }
    NetworkDiagnosis.context = context;
  }
}
