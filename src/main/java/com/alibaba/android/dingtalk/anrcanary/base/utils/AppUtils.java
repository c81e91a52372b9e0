/*
 * Gathers unrelated static helpers used across the app: file and stream handling, string, colour,
 * float and JSON conversion, time and trace-id sources, thread checks, remote-config lookups,
 * local broadcasts for checkout and messaging, and image disk-cache setup. The shared mutable
 * state is all static: the last accepted time of isRapidRepeat, the cached version name and the
 * trace sequence counter. The class also implements OnStatisticListener and forwards task start
 * and end to ApmTimer, so an instance can be handed to code that reports task timing. Several
 * parsing and reading helpers return a fallback value instead of throwing.
 */
package com.alibaba.android.dingtalk.anrcanary.base.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.taobao.windvane.cache.CacheStringUtils;
import android.taobao.windvane.jsbridge.api.IntentUtils;
import android.taobao.windvane.jsbridge.api.JsBridgeEventNames;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.motu.tbrest.utils.TbrestHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alvavia.android.payment.utils.PaymentFieldUtils;
import com.zalnotra.android.apm.ApmTimer;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.task.OnStatisticListener;
import com.taobao.alivfsadapter.AlivfsAdapter;
import com.taobao.android.searchbaseframe.util.SearchLog;
import com.taobao.message.kit.ConfigManager;
import com.taobao.orange.OrangeConfig;
import com.taobao.phenix.builder.DiskCacheBuilder;
import com.taobao.phenix.compat.alivfs.AlivfsDiskCacheSupplier;
import com.taobao.phenix.intf.Phenix;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.regex.Pattern;

import intents.BroadcastIntentFactory;

public final class AppUtils implements OnStatisticListener {
   /**
    * Time of the last call that isRapidRepeat accepted as not a repeat; starting at 0 lets the
    * first call pass.
    */
   private static long lastCheckTime = 0;
   //缓存versionName
   private static String cachedVersionName;

   /**
    * Creates the directory part of a path: "a/b/c.txt" creates "a/b", while a bare name with no
    * separator, an empty path or a null path does nothing.
    */
   public static void ensureParentDirExists(String filePath) {
      //保证文件的目录存在
      String dirPath = filePath;
      if (!TextUtils.isEmpty(filePath)) {
         int pos = filePath.lastIndexOf(File.separator);
         if (pos == -1) {
            dirPath = "";
         } else {
            dirPath = dirPath.substring(0, pos);
         }
      }
      if (TextUtils.isEmpty(dirPath)) {
         return;
      }

      File dir = new File(dirPath);
      if (!dir.exists() || !dir.isDirectory()) {
         dir.mkdirs();
      }
   }

   /**
    * Reads the "buyNowDowngrade" key of the "pdp" remote-config namespace; the result is true only
    * when the value is exactly "1", so a missing key or a config error means not downgraded.
    */
   public static boolean isBuyNowDowngraded() {
      String buyNowDowngradeVal = "";
      try {
         buyNowDowngradeVal = OrangeConfig.getInstance().getConfig("pdp", "buyNowDowngrade", "");
      } catch (Throwable t) {
         AppLogger.logDebug("OrangeUtils", "buyNowDowngrade  Exception= " + t);
      }
      AppLogger.logDebug("OrangeUtils", "buyNowDowngrade: " + buyNowDowngradeVal);
      return "1".equals(buyNowDowngradeVal)?true:false;
   }

   /**
    * Sends jsonData in a process-local broadcast, so only receivers registered with
    * LocalBroadcastManager for this action in this process see it.
    */
   public static void sendPaymentSubmitShippingBroadcast(String jsonData) {
      Intent intent = BroadcastIntentFactory
              .createIntent("laz_action_payment_submit_shipping_page", "laz_key_payment_submit_shipping_page", jsonData);
      LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
      AppLogger.logWarn("CheckoutProvider", "paymentMethodsSubmitShippingPage send broadcast :"+jsonData);
   }

   /**
    * Same as the submit-shipping broadcast, but uses the payment-methods-update action and key.
    */
   public static void sendPaymentMethodsUpdateBroadcast(String jsonData) {
      Intent intent = BroadcastIntentFactory
              .createIntent("laz_action_payment_methods_update_shippingpage", "laz_key_payment_methods_update_shipping_page", jsonData);
      LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
      AppLogger.logWarn("CheckoutProvider", "paymentMethodsUpdate send broadcast :"+jsonData);
   }

   public static void sendMessageLoadEndBroadcast() {
      // Skips the broadcast entirely while the application is not yet available.
      if (TbrestHelper.getApplication2() != null) {
         Intent intent = IntentUtils.createIntent("message_fragment_msg_load_end");
         LocalBroadcastManager.getInstance(TbrestHelper.getApplication2()).sendBroadcast(intent);
      }
   }

   /**
    * Passes the same task name to ApmTimer, so start and end need matching names for a task to be
    * timed.
    */
   @Override
   public void onTaskEnd(String taskName) {
      ApmTimer.endTask(taskName);
   }

   @Override
   public void onTaskStart(String taskName) {
      ApmTimer.startTask(taskName);
   }

   /**
    * Installs an alivfs-backed supplier for Phenix's disk cache and overrides the size of each
    * cache key only when its argument is non-null; a null argument leaves that size as it was.
    */
   public static void setupDiskCache(Integer scaleType1Diff, Integer scaleType2Diff, Integer scaleType3Diff,
                                     Integer scaleType4Diff, Integer scaleType5Diff) {
      AlivfsDiskCacheSupplier strategy = new AlivfsDiskCacheSupplier();

      // Initialises alivfs with Phenix's application context when needed; a failure here is logged
      // and setup still goes on.
      try {
         if (!AlivfsAdapter.getInstance().isInitialized()) {
            Application app = (Application)Phenix.instance().applicationContext();
            AlivfsAdapter.getInstance().init(app);
         }
      } catch (Throwable t) {
         PaymentFieldUtils.logError("DiskCache", "alivfs inited error=%s", new Object[]{t});
      }

      // A RuntimeException from the builder is logged instead of thrown, and any sizes after the
      // failing call are not applied.
      try {
         DiskCacheBuilder builder = Phenix.instance().diskCacheBuilder();
         builder.setSupplier(strategy);
         if (scaleType1Diff != null) {
            builder.setCacheSize(17, scaleType1Diff);
         }

         if (scaleType2Diff != null) {
            builder.setCacheSize(34, scaleType2Diff);
         }

         if (scaleType3Diff != null) {
            builder.setCacheSize(51, scaleType3Diff);
         }

         if (scaleType4Diff != null) {
            builder.setCacheSize(68, scaleType4Diff);
         }

         if (scaleType5Diff != null) {
            builder.setCacheSize(85, scaleType5Diff);
         }

         PaymentFieldUtils.logInfo("Alivfs4Phenix", "disk cache setup, top1=%s top2=%s top3=%s top4=%s top5=%s", new Object[]{scaleType1Diff, scaleType2Diff, scaleType3Diff, scaleType4Diff, scaleType5Diff});
      } catch (RuntimeException e) {
         PaymentFieldUtils.logError("Alivfs4Phenix", "disk cache setup error=%s", new Object[]{e});
      }

   }


   /**
    * True only for a non-null list with at least one element.
    */
   public static <T> boolean isNotEmpty(List<T> data) {
      return data != null && data.size() != 0;
   }

   /**
    * Accepts null and discards IOException, but other exceptions from close still propagate.
    */
   public static void closeQuietly(Closeable closeable) {
      if (closeable != null) {
         try {
            closeable.close();
         } catch (IOException ignored) {
         }

      }
   }

   /**
    * Joins up to four parts with "_" and skips empty later parts: ("a", null, "c", "") gives
    * "a_c", and an empty first part returns "" whatever follows.
    */
   public static String joinWithUnderscore(String arg1, String arg2, String arg3, String arg4) {
      if (CacheStringUtils.isEmpty(arg1)) {
         return "";
      } else {
         StringBuilder sb = new StringBuilder(arg1);
         if (!CacheStringUtils.isEmpty(arg2)) {
            sb.append("_");
            sb.append(arg2);
         }

         if (!CacheStringUtils.isEmpty(arg3)) {
            sb.append("_");
            sb.append(arg3);
         }

         if (!CacheStringUtils.isEmpty(arg4)) {
            sb.append("_");
            sb.append(arg4);
         }

         return sb.toString();
      }
   }

   /**
    * Caches only a non-empty version name; an empty name or a failed lookup returns "0" without
    * caching it, so the next call asks the package manager again.
    */
   public static String getAppVersionName(Context context) {
      if (TextUtils.isEmpty(cachedVersionName)) {
         try {
            cachedVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (TextUtils.isEmpty(cachedVersionName)) {
               return "0";
            }
         } catch (Throwable e) {
            return "0";
         }
      }

      return cachedVersionName;
   }

   /**
    * Reads time from ConfigManager's time provider through getServerTime, not the device clock
    * that now(), currentTime() and getTimestamp() read.
    */
   public static long getCurrentTime() {
      return ConfigManager.getInstance().getTimeProvider().getServerTime();
   }

   /**
    * Converts a fastjson array to plain Java objects by serialising it and parsing it back; a null
    * array gives an empty array.
    */
   public static Object[] toObjectArray(JSONArray array) {
      Object[] result = new Object[0];

      if (array != null) {

         try {
            // The array is sized before parsing, so a parse failure returns array.size() nulls
            // rather than an empty array.
            result = new Object[array.size()];
            List<Object> list = JSON.parseArray(array.toString(), Object.class);
            if (JsBridgeEventNames.isNotEmpty(list)) {
               list.toArray(result);
            }
         } catch (Exception e) {
         }

      }
      return result;
   }

   /**
    * Debounce check with a 1000 ms window measured from the last accepted call: calls at 5000,
    * 5600 and 6100 ms give false, true, false, because the rejected call at 5600 does not move the
    * window.
    */
   public static boolean isRapidRepeat() {
      boolean isFastDoubleCall = false;
      final long currentTimeMillis = System.currentTimeMillis();
      if (currentTimeMillis - lastCheckTime < 1000) {
         isFastDoubleCall = true;
      } else {
         lastCheckTime = currentTimeMillis;
      }
      return isFastDoubleCall;
   }

   /**
    * A thread without a Looper gets null from myLooper and so counts as not main.
    */
   public static boolean isMainThread() {
      final Looper mainLooper = Looper.getMainLooper();
      final Looper currentLooper = Looper.myLooper();
      return currentLooper == mainLooper;
   }

   // full screen quad
   public static float[] getFullScreenQuadVertices() {
      // Each row is one vertex: x, y in clip space, then u, v texture coordinates. The corners go
      // bottom-left, top-left, bottom-right, top-right, which forms two triangles when drawn as a
      // strip.
      return new float[] {
              -1.0F, -1.0F, 0.0F, 0.0F,
              -1.0F, 1.0F, 0.0F, 1.0F,
              1.0F, -1.0F, 1.0F, 0.0F,
              1.0F, 1.0F, 1.0F, 1.0F };
   }

   /**
    * Returns defValue for null, empty or unparsable text and logs only the unparsable case; it
    * catches every Exception, unlike parseColor below, which catches only IllegalArgumentException
    * and does not log.
    */
   public static int parseColorOr(String s, int defValue) {
      int ret;
      if (s != null && s.length() != 0) {
         try {
            ret = Color.parseColor(s);
            return ret;
         } catch (Exception e) {
            SearchLog.f("ParseUtil", "error while parsing " + s);
            ret = defValue;
            return ret;
         }
      } else {
         return defValue;
      }
   }

   /**
    * Uses -1.0 as the failure value for null, empty or unparsable text, so a caller cannot tell a
    * failure apart from the input "-1".
    */
   public static float parseFloatOr(String s) {
      float ret;
      if (s != null && s.length() != 0) {
         try {
            ret = Float.parseFloat(s);
            return ret;
         } catch (Exception e) {

             SearchLog.e("ParseUtil", "error while parsing " + s);
            ret = -1.0F;
           return ret;
         }
      } else {
         return -1.0F;
      }
   }


   /**
    * Compiles the pattern on every call and requires the whole value to match: regex "a+" matches
    * "aaa" but not "aab".
    */
   public static Boolean regexMatches(String regex, String value) {
      Pattern pattern = Pattern.compile(regex);
      return pattern.matcher(value).matches();
   }


   /**
    * Reads the file as UTF-8 and appends "\n" after every line, including the last, so a file
    * "a\nb" comes back as "a\nb\n". An IOException stops the read and returns whatever was read so
    * far, which may be "".
    */
   public static String readFileToString(File file) {
      BufferedReader reader = null;
      StringBuilder json = new StringBuilder();
      try {
         reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
         String line;
         while ((line = reader.readLine()) != null) {
            json.append(line).append("\n");
         }
      } catch (IOException e) {

      } finally {
         // closeQuietly accepts the null reader left behind when opening the file failed.
         closeQuietly(reader);
      }
      return json.toString();
   }

   /** The wall-clock time in milliseconds. */
   public static long now() {
      return System.currentTimeMillis();
   }

   public static long currentTime() {
      return System.currentTimeMillis();
   }

   public static long getTimestamp() {
      return System.currentTimeMillis();
   }

   /** A new id for tracing one request (time-based, unique within the process). */
   public static long newTraceId() {
      // Packs the milliseconds times 1000 plus the low three decimal digits of a process-wide
      // counter: at 5 ms with counter 1001, the id is 5*1000 + 1 = 5001.
      return System.currentTimeMillis() * 1000 + TRACE_SEQ.incrementAndGet() % 1000;
   }

   /**
    * Shared by all threads, with an atomic increment; it starts at 0, so the first id adds 1.
    */
   private static final java.util.concurrent.atomic.AtomicLong TRACE_SEQ = new java.util.concurrent.atomic.AtomicLong();

   public static int getProcessId() {
      return android.os.Process.myPid();
   }

   /** The colour of a colour text ("#rrggbb", "#aarrggbb", a colour name), or the fallback when it has none. */
   public static int parseColor(String color, int fallback) {
      if (color == null || color.isEmpty()) {
         return fallback;
      }
      try {
         return android.graphics.Color.parseColor(color);
      } catch (IllegalArgumentException e) {
         return fallback;
      }
   }
}
