/*
 * Creates JS engines, reports whether it is ready, and posts data messages under a topic.
 */
package com.zalnotra.android.rocket.pha.core.jsengine;

public interface IJSEngineHandler {
  JSEngine createEngine(boolean isBridgeEnable, JSEngine.EngineCallback callback);

  boolean isReady();

  void postMessage(String data, String topic);
}
