/*
 * Routes DinamicX diagnostic text through logWithTag to one shared logger, dropping it while none
 * is set; render errors get a JSON suffix.
 */
package com.taobao.android.dinamicx.log;

import android.taobao.windvane.cache.f_2;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXLogger;

public final class DXLogHelper {
  public static DXLogger logger = null;

  public static void logMessage(String message) {
    logWithTag("DinamicX", "DinamicX", message);
  }

  public static void logRenderError(String templateInfo, String errorReason) {
    StringBuilder stringBuilder = f_2.a("[", templateInfo, "]:", "renderTemplate", "|");
    JSONObject jSONObject = new JSONObject();
    // A null reason leaves the JSON empty, so the message ends in {}.
    if (errorReason != null) {
      jSONObject.put("error", (Object)errorReason);
    }
    stringBuilder.append(jSONObject.toJSONString());
    logWithTag("DinamicX", "DinamicX", stringBuilder.toString());
  }

  public static void logWithTag(String logTag, String logSubTag, String logMsg) {
    DXLogger dXLogger = logger;
    if (dXLogger != null) {
      // Failures thrown by the logger are swallowed so logging cannot break the caller.
      try {
        dXLogger.log(logTag, logSubTag, logMsg);
      } catch (Throwable throwable) {
      }
    }
  }
}
