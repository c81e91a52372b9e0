/*
 * Contract for a script engine: set global values, load and run scripts, call a named function for
 * a tag, receive messages through a callback, and release resources.
 */
package com.zalnotra.android.rocket.pha.core.jsengine;

import java.util.ArrayList;
import java.util.HashMap;

public interface JSEngine {

  void setGlobalParams(HashMap<String, Object> params);

  void loadScripts(ArrayList scripts);

  void callFunction(String functionName, JSEngineTag instanceTag);

  void execute(String script);

  void setMessageCallback(MessageCallback callback);

  void release();

  interface MessageCallback {
    void onMessage(String data);
  }

  interface EngineCallback {
    void onLoaded(JSEngine jsEngine);

    void onError(String errorCode);
  }
}
