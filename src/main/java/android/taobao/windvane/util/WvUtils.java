/*
 * Static helpers for Android code: reading typed values out of loosely typed maps, turning dp and
 * design sizes into pixels, checking network and intent state, and tagged logging. Logging goes to
 * AdapterForTLog and, for the report methods, also to the multi-process service from ABContext;
 * all of it shares the logEnabled flag and the isDebugEnabled check. Other helpers build
 * log-upload requests and headers, read CPU times from /proc stat files through parseThreadStat,
 * and create behaviour conditions by type. As a SegmentFilter, the class also sorts order-detail
 * components into a page structure. The first screen width read is cached in a static field.
 */
package android.taobao.windvane.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import android.taobao.windvane.embed.WebStringUtils;
import android.taobao.windvane.jsbridge.api.JsBridgeEventNames;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.utils.AppUtils;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ThreadTimeInfo;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.ut.abtest.internal.ABContext;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.aios.base.task.action.ActionInfo;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.order_manager.core.component.ComponentTag;
import com.zalnotra.android.order_manager.core.component.basic.RootComponent;
import com.zalnotra.android.order_manager.core.component.biz.LazRecalculateToastComponent;
import com.zalnotra.android.order_manager.core.component.biz.LazToastComponent;
import com.zalnotra.android.order_manager.orderdetail.structure.LazOMDetailPageStructure;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.zalnotra.android.trade.kit.core.filter.SegmentFilter;
import com.taobao.android.behavix.behavixswitch.ConfigModel;
import com.taobao.android.behavix.task.condition.AppInCondition;
import com.taobao.android.behavix.task.condition.AppInOrEnterCondition;
import com.taobao.android.behavix.task.condition.Condition;
import com.taobao.android.behavix.task.condition.EnterCondition;
import com.taobao.android.behavix.task.condition.ExposeCondition;
import com.taobao.android.behavix.task.condition.SqlCompareCondition;
import com.taobao.android.behavix.task.condition.SqlQueryCondition;
import com.taobao.android.tlog.protocol.ProtocolConstants;
import com.taobao.android.tlog.protocol.builder.UploadDataBuilder;
import com.taobao.android.tlog.protocol.model.RequestResult;
import com.taobao.android.tlog.protocol.model.request.base.FileInfo;
import com.taobao.android.tlog.protocol.model.request.base.LogRequestBase;
import com.taobao.monitor.terminator.common.AppContext2;
import com.taobao.tlog.adapter.AdapterForTLog;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class WvUtils implements SegmentFilter {
   /**
    * Cached width in pixels, where -1 means not read yet. Once set it is never refreshed, so a
    * later rotation or resize is not seen by getScreenWidth or scaleByDesignWidth.
    */
   private static int screenWidth = -1;
   /**
    * When false, logInternal skips the AdapterForTLog write on the non-debug path; only
    * setLogEnabled changes it.
    */
   private static boolean logEnabled = true;

   /**
    * Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10dp at density
    * 2.75 gives 27.5 + 0.5 = 28.
    */
   public static int dpToPx(float dp) {
      return (int)(dp * AppContext2.getInstance().getApplication().getResources().getDisplayMetrics().density + 0.5F);
   }

   /**
    * Accepts a String or a Boolean. A String goes through Boolean.valueOf, so anything but a
    * case-insensitive "true" gives false. A null map, a missing key or any other type returns
    * defaultValue.
    */
   public static boolean getBooleanValue(Map map, String key, boolean defaultValue) {
      if (map == null) {
         return defaultValue;
      } else {
         Object value = map.get(key);
         Boolean result;
         if (value instanceof String) {
            result = Boolean.valueOf((String) value);
         } else {
            if (!(value instanceof Boolean)) {
               return defaultValue;
            }

            result = (Boolean) value;
         }

         return result;
      }
   }

   /**
    * A null context falls back to LazGlobal.application. Any exception from the lookup, such as an
    * unknown resource id, yields -1.
    */
   public static int getDimensionPixelSizeSafe(Context context, int resId) {
      if (context == null) {
         context = LazGlobal.application;
      }

      int size;
      try {
         size = context.getResources().getDimensionPixelSize(resId);
      } catch (Exception e) {
         size = -1;
      }

      return size;
   }

   /**
    * The incoming value is returned unchanged for a null map, a missing key or an unsupported
    * type. A non-numeric String throws NumberFormatException from Integer.valueOf. A Long is
    * narrowed by casting, so 4294967297L becomes 1.
    */
   public static int getIntValue(int value, Map map, String key) {
      if (map == null) {
         return value;
      } else {
         Object raw = map.get(key);
         if (raw instanceof String) {
            value = Integer.valueOf((String) raw);
         } else if (raw instanceof Integer) {
            value = (Integer) raw;
         } else if (raw instanceof Long) {
            value = (int) ((Long) raw).longValue();
         } else if (raw instanceof Short) {
            value = ((Short) raw).shortValue();
         }

         return value;
      }
   }

   /**
    * Passes 0 as the default, but a String that is empty or fails to parse still comes back as -1,
    * not 0.
    */
   public static long getLongByKey(String key, Map map) {
      return getLongValue(map, key, 0L);
   }

   /**
    * Unlike getIntValue, String parsing never throws. "42" returns 42, while "", "abc" or "1.5"
    * all return -1 rather than the caller's default. Integer and Short values widen to long. Any
    * other type, or a missing key, returns the given value.
    */
   public static long getLongValue(Map map, Object key, long value) {
      if (map == null) {
         return value;
      } else {
         Object raw = map.get(key);
         if (raw instanceof String) {
            String text = (String) raw;
            if (text != null && !text.isEmpty()) {
               // The labelled block lets a parse failure jump past the return and fall through to
               // the -1 assignment.
               tryParse: {
                  try {
                     value = Long.parseLong(text);
                  } catch (NumberFormatException e) {
                     break tryParse;
                  }

                  return value;
               }
            }

            // empty or unparsable strings yield -1
            value = -1L;
            return value;
         } else {
            if (raw instanceof Integer) {
               value = (Integer) raw;
            } else {
               if (raw instanceof Long) {
                  return (Long) raw;
               }

               if (!(raw instanceof Short)) {
                  return value;
               }

               value = ((Short) raw).shortValue();
            }

            return value;
         }
      }
   }

   /**
    * Non-String values are turned into text with toString, so a stored Integer 5 comes back as
    * "5". A null map or a missing key gives null.
    */
   public static String getStringValue(Map map, String key) {
      if (map == null) {
         return null;
      } else {
         Object value = map.get(key);
         return value instanceof String ? (String) value : (value != null ? value.toString() : null);
      }
   }

   /**
    * Always true in debug mode. Otherwise it is false only when the "EVO" level equals "L" or "V",
    * and true for any other value, including null.
    */
   public static boolean isEvoLogEnabled() {
      if (isDebugEnabled()) {
         return true;
      }

      String logLevel = AdapterForTLog.getLogLevel("EVO");
      return !TextUtils.equals("L", logLevel) && !TextUtils.equals("V", logLevel);
   }

   /**
    * Any throwable is swallowed and reported as false; this includes a null context or a missing
    * service. No active network, or one that is not connected, also gives false.
    */
   public static boolean isNetworkAvailable(Context context) {
      boolean available;
      try {
         NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
         if (networkInfo != null && networkInfo.isConnected()) {
            available = true;
            return available;
         }
      } catch (Throwable e) {
      }

      available = false;
      return available;
   }

   /**
    * True only when the data URI has a screenMode query parameter exactly equal to "popup". The
    * intent itself must not be null.
    */
   public static boolean isPopupScreenMode(Intent intent) {
      Uri data = intent.getData();
      if (data == null) {
         return false;
      } else {
         return Objects.equals(data.getQueryParameter("screenMode"), "popup");
      }
   }

   /**
    * A null context returns 0 and leaves the cache alone. Otherwise the first call fills
    * screenWidth, and every later call returns that same value, whatever context it is given.
    */
   public static int getScreenWidth(Context context) {
      if (context == null) {
         return 0;
      } else {
         if (screenWidth < 0) {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
         }

         return screenWidth;
      }
   }

   /**
    * A null context returns 0 instead of being passed to ScreenUtils2.
    */
   public static int toPixels(Context context, int value) {
      if (context == null) {
         return 0;
      } else {
         return ScreenUtils2.getAdaptDimensionPixelSize(context, value);
      }
   }

   /**
    * Handles only the levels "V", "D", "I", "W" and "E"; any other level returns at once. Outside
    * debug mode, each level writes through the matching AdapterForTLog method with an
    * "EVO."-prefixed tag, but only when the adapter is valid and logEnabled is set. Only W and E
    * pass the throwable along.
    */
   private static void logInternal(String level, String tag, String message, Throwable throwable) {
      if (TextUtils.equals(level, "V")) {
         if (!isDebugEnabled()) {
            if (AdapterForTLog.isValid() && logEnabled) {
               AdapterForTLog.logv(addEvoPrefix(tag), message);
            }

            return;
         }
      } else if (TextUtils.equals(level, "D")) {
         if (!isDebugEnabled()) {
            if (AdapterForTLog.isValid() && logEnabled) {
               AdapterForTLog.logd(addEvoPrefix(tag), message);
            }

            return;
         }
      } else if (TextUtils.equals(level, "I")) {
         if (!isDebugEnabled()) {
            if (AdapterForTLog.isValid() && logEnabled) {
               AdapterForTLog.logi(addEvoPrefix(tag), message);
            }

            return;
         }
      } else if (TextUtils.equals(level, "W")) {
         if (!isDebugEnabled()) {
            if (AdapterForTLog.isValid() && logEnabled) {
               AdapterForTLog.logw(addEvoPrefix(tag), message, throwable);
            }

            return;
         }
      } else {
         if (!TextUtils.equals(level, "E")) {
            return;
         }

         if (!isDebugEnabled()) {
            if (AdapterForTLog.isValid() && logEnabled) {
               AdapterForTLog.loge(addEvoPrefix(tag), message, throwable);
            }

            return;
         }
      }

      // in debug mode nothing is written to TLog
      addEvoPrefix(tag);
   }

   /**
    * When a throwable is given, its stack trace is appended after a newline, so one message string
    * carries both.
    */
   private static void reportToMultiProcess(String level, String type, String tag, String message, Throwable throwable) {
      if (throwable != null) {
         ABContext.getInstance().getMultiProcessService().printLog(level, type, tag, message + "\n" + Log.getStackTraceString(throwable));
      } else {
         ABContext.getInstance().getMultiProcessService().printLog(level, type, tag, message);
      }
   }

   private static String addEvoPrefix(String tag) {
      return WebStringUtils.concat("EVO.", tag);
   }

   /**
    * Wraps headers and data in a body that also holds type and ProtocolConstants.VERSION. The
    * body's JSON text becomes the content through UploadDataBuilder, and the three ids are stored
    * on the result unchanged.
    */
   public static RequestResult buildUploadRequest(JSONObject data, JSONObject headers, String type, String requestId, String sessionId, String uploadId) {
      JSONObject body = JsonHelper.singleEntry("type", type);
      body.put("version", ProtocolConstants.VERSION);
      body.put("headers", headers);
      body.put("data", data);
      String content = UploadDataBuilder.buildLogUploadContent(body.toString());
      RequestResult result = new RequestResult();
      result.content = content;
      result.requestId = requestId;
      result.sessionId = sessionId;
      result.uploadId = uploadId;
      return result;
   }

   public static JSONObject buildRequestHeaders(LogRequestBase request, String requestId, String sessionId) {
      JSONObject headers = new JSONObject();
      headers.put("X-Rdwp-App-Key", request.appKey);
      headers.put("X-Rdwp-App-Id", request.appId);
      headers.put("X-Rdwp-Device-Id", request.utdid);
      headers.put("X-Rdwp-Session-Id", sessionId);
      headers.put("X-Rdwp-Request-Id", requestId);
      headers.put("X-Rdwp-Op-Code", request.opCode);
      return headers;
   }

   /**
    * Parses a /proc stat line of the form "tid (name) state ...". Returns null for a missing or
    * empty file, a line with no space or no parentheses, fewer than 15 fields after the name, or
    * any parse error; the error is logged through ACLog.
    */
   public static ThreadTimeInfo parseThreadStat(File statFile) {
      if (!statFile.exists()) {
         ACLog.logError("proc stat File not found! statFile=" + statFile);
         return null;
      } else {
         try {
            String content = AppUtils.readFileToString(statFile);
            if (TextUtils.isEmpty(content)) {
               return null;
            }

            ThreadTimeInfo info = new ThreadTimeInfo();
            int spaceIndex = content.indexOf(' ');
            if (spaceIndex < 0) {
               return null;
            }

            info.tid = Integer.parseInt(content.substring(0, spaceIndex));
            int nameStart = content.indexOf('(');
            int nameEnd = content.indexOf(')');
            if (nameStart < 0 || nameEnd < 0) {
               return null;
            }

            // The thread whose id equals the process id is the process's first thread, so it is
            // labelled "main" instead of with its stat name.
            if (info.tid == android.os.Process.myPid()) {
               info.tName = "main";
            } else {
               info.tName = content.substring(nameStart + 1, nameEnd);
            }

            // fields after the thread name: state first, cpu times at positions 11 to 14
            String[] fields = content.substring(nameEnd + 1).trim().split(" ");
            // Index 14 must exist; the four CPU values are counted in clock ticks.
            if (fields.length < 15) {
               return null;
            }

            info.stat = fields[0];
            info.utime = Long.parseLong(fields[11]);
            info.stime = Long.parseLong(fields[12]);
            info.cutime = Long.parseLong(fields[13]);
            info.cstime = Long.parseLong(fields[14]);
            return info;
         } catch (Throwable e) {
            ACLog.logThrowable(e.getLocalizedMessage(), e);
            return null;
         }
      }
   }

   /**
    * Maps each thread id under /proc/<pid>/task to its parsed stat, skipping threads whose stat
    * file is missing or unparsable. The warnings do not stop the method: if the task directory is
    * missing, listFiles returns null and an empty array comes back.
    */
   public static SparseArray getProcessThreadInfos() {
      SparseArray threadInfos = new SparseArray<ThreadTimeInfo>();
      int pid = android.os.Process.myPid();
      if (pid < 0) {
         ACLog.logWarn("pid must greater than 0, pid = " + pid);
      }

      File taskDir = new File("/proc/" + pid + "/task");
      if (!taskDir.exists()) {
         ACLog.logWarn("pid is illegal, no process with pid " + pid);
      }

      File[] threadDirs = taskDir.listFiles();
      if (threadDirs != null) {
         int count = threadDirs.length;

         for (int i = 0; i < count; ++i) {
            ThreadTimeInfo info = parseThreadStat(new File(threadDirs[i], "stat"));
            if (info != null) {
               threadInfos.put(info.tid, info);
            }
         }
      }

      return threadInfos;
   }

   /**
    * The whole-process stat goes through the same parser, so tid holds the pid and tName comes out
    * as "main".
    */
   public static ThreadTimeInfo getProcessStat() {
      int pid = android.os.Process.myPid();
      File statFile = new File("/proc/" + pid + "/stat");
      if (!statFile.exists()) {
         ACLog.logWarn("no stat file with pid " + pid);
         return null;
      } else {
         return parseThreadStat(statFile);
      }
   }

   /**
    * Each FileInfo becomes one JSON object that holds only its non-null fields; an entry with only
    * fileName set yields an object with just "fileName". The array and its elements must not be
    * null.
    */
   public static JSONArray fileInfosToJson(FileInfo[] infos) {
      JSONArray array = new JSONArray();
      FileInfo[] items = infos;
      int count = infos.length;

      for (int i = 0; i < count; ++i) {
         FileInfo info = items[i];
         JSONObject object = new JSONObject();
         String text = info.fileName;
         if (text != null) {
            object.put("fileName", text);
         }

         text = info.absolutePath;
         if (text != null) {
            object.put("absolutePath", text);
         }

         Long number = info.lastModified;
         if (number != null) {
            object.put("lastModified", number);
         }

         number = info.contentLength;
         if (number != null) {
            object.put("contentLength", number);
         }

         text = info.contentType;
         if (text != null) {
            object.put("contentType", text);
         }

         text = info.contentMD5;
         if (text != null) {
            object.put("contentMD5", text);
         }

         text = info.contentEncoding;
         if (text != null) {
            object.put("contentEncoding", text);
         }

         array.add(object);
      }

      return array;
   }

   /**
    * When this is true, logInternal writes nothing to AdapterForTLog.
    */
   private static boolean isDebugEnabled() {
      return ABContext.getInstance().isDebugMode() || ABContext.getInstance().isPrintLogEnabled();
   }

   public static void logDebug(String tag, String message) {
      logInternal("D", tag, message, null);
   }

   public static void logError(String tag, String message) {
      logInternal("E", tag, message, null);
   }

   public static void logErrorWithThrowable(String tag, String message, Throwable throwable) {
      logInternal("E", tag, message, throwable);
   }

   public static void logWarn(String tag, String message) {
      logInternal("W", tag, message, null);
   }

   public static void logWarnWithThrowable(String tag, String message, Throwable throwable) {
      logInternal("W", tag, message, throwable);
   }

   /**
    * Each report method logs locally through logInternal, then sends the same message to the
    * multi-process service. The level is given in lowercase words, and the type is "base" except
    * in reportDebugResult.
    */
   public static void reportDebug(String tag, String message) {
      logInternal("D", tag, message, null);
      reportToMultiProcess("debug", "base", tag, message, null);
   }

   /**
    * Logged locally at level "E" even though it is reported as "debug" with type "result".
    */
   public static void reportDebugResult(String tag, String message) {
      logInternal("E", tag, message, null);
      reportToMultiProcess("debug", "result", tag, message, null);
   }

   /**
    * Uses the fixed tag "DefaultVariation" for both the local log and the report.
    */
   public static void reportDefaultVariationWarning(String message, Exception e) {
      logInternal("W", "DefaultVariation", message, e);
      reportToMultiProcess("warn", "base", "DefaultVariation", message, e);
   }

   public static void reportError(String tag, String message) {
      logInternal("E", tag, message, null);
      reportToMultiProcess("error", "base", tag, message, null);
   }

   public static void reportErrorWithThrowable(String tag, String message, Throwable throwable) {
      logInternal("E", tag, message, throwable);
      reportToMultiProcess("error", "base", tag, message, throwable);
   }

   public static void reportWarn(String tag, String message) {
      logInternal("W", tag, message, null);
      reportToMultiProcess("warn", "base", tag, message, null);
   }

   // scales a size given for a 375-wide design to the current screen width
   public static int scaleByDesignWidth(Context context, float size) {
      // On a 1080-pixel-wide screen, size 20 gives round(1080 × 20 / 375) = round(57.6) = 58. A
      // null context gives 0.
      return Math.round((float) getScreenWidth(context) * (size / 375.0F));
   }

   /**
    * Affects only the non-debug AdapterForTLog path in logInternal; reportToMultiProcess ignores
    * it.
    */
   public static void setLogEnabled(boolean enabled) {
      logEnabled = enabled;
   }

   public void handleAction(ActionInfo info) {
      throw new NullPointerException();
   }

   public void clearState() {
      throw new NullPointerException();
   }

   /**
    * A null config returns null before the switch, but a null type throws NullPointerException
    * from the String switch. An unrecognised type such as "click" falls back to the base
    * Condition.
    */
   public static Condition createCondition(String type, Serializable config, ConfigModel model) {
      if (config == null) {
         return null;
      } else {
         switch (type) {
            case "custom":
               return new EnterCondition(config, model);
            case "expose":
               return new ExposeCondition(config, model);
            case "sql2.0":
               return new SqlQueryCondition(config, model);
            case "pv":
               return new AppInOrEnterCondition(config, model);
            case "sql":
               return new SqlCompareCondition(config, model);
            case "appIn":
               return new AppInCondition(config, model);
            default:
               return new Condition(config, model);
         }
      }
   }

   /**
    * Non-null components are sorted into a new structure by tag. Root, toast and recalculate-toast
    * components fill their own slots and are not listed. Order-operation components go to the page
    * bottom. Everything else, popups included, is appended to the page body, and detail-info and
    * delivery-instruction components are also stored in their own slots. When
    * JsBridgeEventNames.isNotEmpty rejects the list, an empty structure is returned.
    */
   @Override
   public FilterResult filterSegments(List components) {
      LazOMDetailPageStructure structure = new LazOMDetailPageStructure();
      if (JsBridgeEventNames.isNotEmpty(components)) {
         for (Component component : (List<Component>) components) {
            if (component == null) {
               continue;
            }

            // Tags are compared with ==, so a description that maps to no known tag passes every
            // check and lands in the page body.
            ComponentTag tag = ComponentTag.fromDesc(component.getTag());
            if (ComponentTag.ROOT == tag) {
               // The casts here and below rely on the tag matching the component's class; a
               // mismatch throws ClassCastException.
               structure.setRoot((RootComponent) component);
               continue;
            }

            if (ComponentTag.Laz_TOAST == tag) {
               structure.setToast((LazToastComponent) component);
               continue;
            }

            List<Component> target;
            if (ComponentTag.LAZ_COMMON_POPUP != tag) {
               if (ComponentTag.RECALCULATETOAST == tag) {
                  structure.setRecalculateToast((LazRecalculateToastComponent) component);
                  continue;
               }

               if (ComponentTag.ORDEROPERATION == tag) {
                  target = structure.getPageBottom();
               } else {
                  if (ComponentTag.DETAILINFO == tag) {
                     structure.setDetailInfo(component);
                  } else if (ComponentTag.DELIVERYINSTRUCTION == tag) {
                     structure.setDeliveryInstruction(component);
                  }

                  target = structure.getPageBody();
               }
            } else {
               target = structure.getPageBody();
            }

            target.add(component);
         }
      }

      return structure;
   }
}
