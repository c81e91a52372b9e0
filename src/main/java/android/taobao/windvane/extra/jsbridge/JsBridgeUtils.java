/*
 * Bundles static helpers with an object that serves as the time, task-submission and service-name
 * provider for the three interfaces it implements. The helpers cover web bridge plugin
 * registration, WebView cookies, GLES shader program building, asset, stream and file byte reads
 * and writes, choosing a writable storage path, logging, memory event fan-out, toasts, and
 * reflective replacement of the platform's queued-work finisher list. Shared state lives in static
 * fields: the cached application context, the cached store path, one reused Toast, two lazily
 * created instances and the orientation sizes read by getOrientationSize. None of these fields is
 * synchronized, so callers on several threads can race on the lazy setups.
 */
package android.taobao.windvane.extra.jsbridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.opengl.GLES20;
import android.os.Environment;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.api.WVCamera;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.homepage.second.ya.controller.AgooPushReportUtil;
import com.alvavia.android.payment.utils.PaymentTrackingHelper;
import com.facebook.R;
import com.zalnotra.android.anr.FinisherQueueHigh;
import com.zalnotra.android.anr.FinisherQueueLow;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.nexp.memory.observer.NExpActivityMemObserver;
import com.zalnotra.android.nexp.memory.observer.NExpGcObserver;
import com.zalnotra.android.nexp.memory.observer.NExpJVMMemObserver;
import com.zalnotra.android.nexp.memory.watcher.NExpMemHelper;
import com.zalnotra.android.nexp.utils.DebugOnlyRunner;
import com.zalnotra.msg.ui.util.LazadaTimeStampManager;
import com.taobao.alimama.lazada.ad.services.AdServiceProvider;
import com.taobao.message.kit.core.BaseTask2;
import com.taobao.message.kit.core.MessageKitService;
import com.taobao.message.kit.provider.TimeProvider;
import com.taobao.tao.log.TLog;

import app.config.RomFeatures;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

/**
 * The instance methods use no fields, so every instance behaves the same; getInstance and
 * getSecondaryInstance each lazily create and keep their own separate object.
 */
public class JsBridgeUtils implements AdServiceProvider, TimeProvider, MessageKitService {
   /**
    * Not assigned in this class; getOrientationSize returns one of the two sizes depending on the
    * current orientation.
    */
   public static int portraitSize;
   public static int landscapeSize;
   private static JsBridgeUtils instance;
   private static JsBridgeUtils secondaryInstance;
   public static int spareValue;
   /**
    * If an array like this is passed to obtainStyledAttributes, each entry's position becomes its
    * index in the returned TypedArray, so reordering or inserting entries shifts every later
    * index.
    */
   public static final int[] appBarLayoutAttrs = new int[]{
      android.R.attr.background, android.R.attr.touchscreenBlocksFocus,
      android.R.attr.keyboardNavigationCluster, R.attr.elevation, com.zaldelio.android.R.attr.expanded,
      com.zaldelio.android.R.attr.liftOnScroll
   };
   public static final int[] appBarLayoutLayoutAttrs = new int[]{
      com.zaldelio.android.R.attr.layout_scrollFlags, com.zaldelio.android.R.attr.layout_scrollInterpolator
   };
   public static final int[] bottomSheetBehaviorAttrs = new int[]{
      com.zaldelio.android.R.attr.behavior_fitToContents, com.zaldelio.android.R.attr.behavior_hideable,
      com.zaldelio.android.R.attr.behavior_peekHeight, com.zaldelio.android.R.attr.behavior_skipCollapsed
   };
   public static final int[] collapsingToolbarLayoutAttrs = new int[]{
      com.zaldelio.android.R.attr.collapsedTitleGravity,
      com.zaldelio.android.R.attr.collapsedTitleTextAppearance,
      com.zaldelio.android.R.attr.contentScrim,
      com.zaldelio.android.R.attr.expandedTitleGravity,
      com.zaldelio.android.R.attr.expandedTitleMargin,
      com.zaldelio.android.R.attr.expandedTitleMarginBottom,
      com.zaldelio.android.R.attr.expandedTitleMarginEnd,
      com.zaldelio.android.R.attr.expandedTitleMarginStart,
      com.zaldelio.android.R.attr.expandedTitleMarginTop,
      com.zaldelio.android.R.attr.expandedTitleTextAppearance,
      com.zaldelio.android.R.attr.scrimAnimationDuration,
      com.zaldelio.android.R.attr.scrimVisibleHeightTrigger,
      com.zaldelio.android.R.attr.statusBarScrim,
      R.attr.title,
      com.zaldelio.android.R.attr.titleEnabled,
      com.zaldelio.android.R.attr.toolbarId
   };
   public static final int[] collapsingToolbarLayoutLayoutAttrs = new int[]{
      com.zaldelio.android.R.attr.layout_collapseMode, com.zaldelio.android.R.attr.layout_collapseParallaxMultiplier
   };
   public static String defaultTag;
   public static final int[] fabBehaviorAttrs = new int[]{com.zaldelio.android.R.attr.behavior_autoHide};
   public static final int[] flowLayoutAttrs = new int[]{
      android.R.attr.gravity, com.zaldelio.android.R.attr.itemSpacing, com.zaldelio.android.R.attr.lineSpacing
   };
   /**
    * Holds the chosen store path once found; while it is null or empty, getFileStorePath searches
    * the candidate directories again on each call.
    */
   private static String fileStorePath;
   public static final int[] frameLayoutAttrs = new int[]{
      android.R.attr.foreground, android.R.attr.foregroundGravity,
      com.zaldelio.android.R.attr.foreground, com.zaldelio.android.R.attr.foregroundGravity,
      com.zaldelio.android.R.attr.foregroundInPadding, com.zaldelio.android.R.attr.foregroundInsidePadding
   };
   private static Context appContext;
   public static final int[] materialButtonAttrs = new int[]{
      android.R.attr.insetLeft,
      android.R.attr.insetRight,
      android.R.attr.insetTop,
      android.R.attr.insetBottom,
      R.attr.backgroundTint,
      R.attr.backgroundTintMode,
      com.zaldelio.android.R.attr.cornerRadius,
      R.attr.icon,
      com.zaldelio.android.R.attr.iconGravity,
      com.zaldelio.android.R.attr.iconPadding,
      com.zaldelio.android.R.attr.iconSize,
      R.attr.iconTint,
      R.attr.iconTintMode,
      com.zaldelio.android.R.attr.rippleColor,
      com.zaldelio.android.R.attr.strokeColor,
      com.zaldelio.android.R.attr.strokeWidth
   };
   public static final int[] strokeAttrs = new int[]{
      com.zaldelio.android.R.attr.strokeColor, com.zaldelio.android.R.attr.strokeWidth
   };
   public static final int[] overlapTopBehaviorAttrs = new int[]{com.zaldelio.android.R.attr.behavior_overlapTop};
   public static final int[] actionMenuViewAttrs = new int[]{
      android.R.attr.maxWidth, R.attr.elevation, com.zaldelio.android.R.attr.maxActionInlineWidth
   };
   public static final int[] tabLayoutAttrs = new int[]{
      com.zaldelio.android.R.attr.tabBackground,
      com.zaldelio.android.R.attr.tabContentStart,
      com.zaldelio.android.R.attr.tabGravity,
      com.zaldelio.android.R.attr.tabIconTint,
      com.zaldelio.android.R.attr.tabIconTintMode,
      com.zaldelio.android.R.attr.tabIndicator,
      com.zaldelio.android.R.attr.tabIndicatorAnimationDuration,
      com.zaldelio.android.R.attr.tabIndicatorColor,
      com.zaldelio.android.R.attr.tabIndicatorFullWidth,
      com.zaldelio.android.R.attr.tabIndicatorGravity,
      com.zaldelio.android.R.attr.tabIndicatorHeight,
      com.zaldelio.android.R.attr.tabInlineLabel,
      com.zaldelio.android.R.attr.tabMaxWidth,
      com.zaldelio.android.R.attr.tabMinWidth,
      com.zaldelio.android.R.attr.tabMode,
      com.zaldelio.android.R.attr.tabPadding,
      com.zaldelio.android.R.attr.tabPaddingBottom,
      com.zaldelio.android.R.attr.tabPaddingEnd,
      com.zaldelio.android.R.attr.tabPaddingStart,
      com.zaldelio.android.R.attr.tabPaddingTop,
      com.zaldelio.android.R.attr.tabRippleColor,
      com.zaldelio.android.R.attr.tabSelectedTextColor,
      com.zaldelio.android.R.attr.tabTextAppearance,
      com.zaldelio.android.R.attr.tabTextColor,
      com.zaldelio.android.R.attr.tabUnboundedRipple
   };
   public static final int[] textAppearanceAttrs = new int[]{
      android.R.attr.textAppearance, com.zaldelio.android.R.attr.enforceMaterialTheme,
      com.zaldelio.android.R.attr.enforceTextAppearance
   };
   /**
    * Shared by every showToast call and created on first use; it stays referenced for the life of
    * the process.
    */
   private static Toast toast;

   /**
    * Returns a compiled shader handle, or 0 when creation or compilation fails, so callers must
    * treat 0 as failure.
    */
   private static int compileShader(int type, String shaderCode) {
      int shader = GLES20.glCreateShader(type);
      if (shader != 0) {
         GLES20.glShaderSource(shader, shaderCode);
         GLES20.glCompileShader(shader);
         int[] compiled = new int[1];
         GLES20.glGetShaderiv(shader, 35713, compiled, 0);
         // A zero status means compilation failed; the info log is written out before the shader
         // is deleted so the error text survives.
         if (compiled[0] == 0) {
            AgooPushReportUtil.log("Could not compile shader(TYPE=" + type + "):");
            AgooPushReportUtil.log(GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            shader = 0;
         }
      }

      return shader;
   }

   /**
    * Joins the non-null arguments, each prefixed with "->", turning Maps into JSON text; for
    * example ("a", null, a map of k to 1) gives "->a->{"k":1}", and no arguments give "".
    */
   private static String joinForLog(Object... objects) {
      if (objects.length == 0) {
         return "";
      } else {
         StringBuilder builder = new StringBuilder();
         Object[] items = objects;
         int count = objects.length;

         for (int index = 0; index < count; index++) {
            Object element = items[index];
            if (!(element == null)) {
               String message;
               if (element instanceof Map) {
                  message = new JSONObject((Map<?, ?>) element).toString();
               } else {
                  message = element.toString();
               }

               builder.append("->").append(message);
            }
         }

         return builder.toString();
      }
   }

   /**
    * An orientation value of 1 selects portraitSize, and any other value selects landscapeSize.
    */
   public static int getOrientationSize(Activity activity) {
      return activity.getResources().getConfiguration().orientation == 1 ? portraitSize : landscapeSize;
   }

   /**
    * Registers the upload service and six plugins, each under the given name string, and then
    * calls the dev tool registration.
    */
   public static void registerPlugins() {
      WVCamera.registerUploadService(WVUploadService.class);
      WVPluginManager.registerPlugin("WVServer", WVServer.class);
      WVPluginManager.registerPlugin("WVACCS", WVACCS.class);
      WVPluginManager.registerPlugin("WVApplication", WVApplication.class);
      WVPluginManager.registerPlugin("WVPackageAppInfo", WVPackageAppInfo.class);
      WVPluginManager.registerPlugin("WVWebPerformance", WVWebPerformance.class);
      WVPluginManager.registerPlugin("WVReporter", WVReporterExtra.class);
      RomFeatures.registerDevTool();
   }

   public static Context getAppContext() {
      return appContext;
   }

   /**
    * Only the first non-null context counts, and only its application context is kept; later calls
    * are ignored, so a passed Activity is never held.
    */
   public static void setAppContext(Context context) {
      if (context != null && appContext == null) {
         appContext = context.getApplicationContext();
      }
   }

   /**
    * Compiles both shaders, links them and returns the program handle; instead of returning 0, any
    * link failure or creation failure ends in a RuntimeException.
    */
   public static int createProgram(String vertexSource, String fragmentSource) {
      int vertexShader = compileShader(35633, vertexSource);
      int fragmentShader = compileShader(35632, fragmentSource);
      int program = GLES20.glCreateProgram();
      if (program != 0) {
         GLES20.glAttachShader(program, vertexShader);
         // GLES only flags an attached shader for deletion and frees it once it is detached, so
         // deleting it right after attaching releases it together with the program.
         GLES20.glDeleteShader(vertexShader);
         GLES20.glAttachShader(program, fragmentShader);
         GLES20.glDeleteShader(fragmentShader);
         GLES20.glLinkProgram(program);
         int[] linkStatus = new int[1];
         GLES20.glGetProgramiv(program, 35714, linkStatus, 0);
         // A zero link status means the link failed; the program is deleted and set to 0 so the
         // check below throws.
         if (linkStatus[0] == 0) {
            AgooPushReportUtil.log("Error compiling program:");
            AgooPushReportUtil.log(GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            program = 0;
         }
      }

      if (program == 0) {
         throw new RuntimeException("Error creating program.");
      } else {
         return program;
      }
   }

   @Override
   public long getServerTime() {
      return LazadaTimeStampManager.getInstance().getCurrentTimeStamp();
   }

   @Override
   public String getServiceName() {
      return "SERVICE_USER_TRACK";
   }

   /**
    * A random UUID has 36 characters including four hyphens; removing them leaves 32 hex
    * characters.
    */
   public static String randomUuid() {
      String uuid = UUID.randomUUID().toString();
      return uuid.replaceAll("-", "");
   }

   /**
    * Reads the whole asset through an 8 KB buffer using the globally held application; any
    * failure, including an unset application or a missing asset, is logged and gives null.
    */
   public static byte[] readAssetBytes(String assetFile) {
      InputStream stream = null;
      ByteArrayOutputStream os = null;

      try {
         stream = LazGlobal.application.getResources().getAssets().open(assetFile);
         os = new ByteArrayOutputStream();
         byte[] buffer = new byte[8192];

         int numRead;
         while ((numRead = stream.read(buffer)) != -1) {
            os.write(buffer, 0, numRead);
         }

         // An empty asset falls through to the final return null, so a caller cannot tell an empty
         // asset from a read failure.
         if (os.size() > 0) {
            return os.toByteArray();
         }
      } catch (Throwable e) {
         AppLogger.logError("FileTools", "Read bytes from asset file exception", e);
         return null;
      } finally {
         if (stream != null) {
            try {
               stream.close();
            } catch (Throwable ignored) {
            }
         }

         if (os != null) {
            try {
               os.close();
            } catch (Throwable ignored) {
            }
         }
      }

      return null;
   }

   /**
    * An empty or null url gives null without querying the CookieManager.
    */
   public static String getCookie2(String url) {
      return TextUtils.isEmpty(url) ? null : CookieManager.getInstance().getCookie(url);
   }

   /**
    * Lazily creates the shared instance on the first call and returns the same object after that.
    */
   public static JsBridgeUtils getInstance() {
      if (instance == null) {
         instance = new JsBridgeUtils();
      }

      return instance;
   }

   public static JsBridgeUtils getSecondaryInstance() {
      if (secondaryInstance == null) {
         secondaryInstance = new JsBridgeUtils();
      }

      return secondaryInstance;
   }

   /**
    * Returns the cached path if one exists; otherwise it tries the internal files dir, the cache
    * dir, then the external files dir and external cache dir, rejecting any that is null or not
    * writable, and appends "fast_store" to the first that passes.
    */
   public static String getFileStorePath(Application application) {
      String perStorePath = fileStorePath;
      if (!TextUtils.isEmpty(perStorePath)) {
         return perStorePath;
      } else {
         File directory = application.getFilesDir();
         // A directory that exists but is not writable is dropped here so the next candidate gets
         // tried.
         if (directory != null && !directory.canWrite()) {
            directory = null;
         }

         if (directory == null) {
            directory = application.getCacheDir();
            if (directory != null && !directory.canWrite()) {
               directory = null;
            }
         }

         // The external candidates are tried only while external storage reports "mounted" and
         // both internal ones have failed.
         if (directory == null && "mounted".equals(Environment.getExternalStorageState())) {
            // If getExternalFilesDir throws, the error is logged and the block is left early,
            // skipping the writability check, so the external cache dir is tried next.
            checkExternalFilesDir: {
               try {
                  directory = application.getExternalFilesDir((String)null);
               } catch (Exception e) {
                  String msg = e.getMessage();
                  StringBuilder builder = new StringBuilder();
                  builder.append("AndroidFileSystemInitDirError");
                  if (msg == null) {
                     msg = "";
                  }

                  String errorMessage = builder.append(msg).toString();
                  AppLogger.logError("FileStore", errorMessage);
                  directory = null;
                  break checkExternalFilesDir;
               }

               if (directory != null && !directory.canWrite()) {
                  directory = null;
               }
            }

            if (directory == null) {
               directory = application.getExternalCacheDir();
               if (directory != null && !directory.canWrite()) {
                  directory = null;
               }
            }
         }

         // For example, a writable files dir /data/x/files gives /data/x/files/fast_store, which
         // is cached for later calls.
         if (directory != null) {
            File file = new File(directory, "fast_store");
            fileStorePath = file.getAbsolutePath();
            perStorePath = fileStorePath;
         }

         // When no candidate passes, "" is returned and nothing is cached, so the next call
         // searches again.
         if (TextUtils.isEmpty(perStorePath)) {
            perStorePath = "";
         }

         return perStorePath;
      }
   }

   /**
    * All failures, including in JSON conversion, are swallowed so logging never throws into the
    * caller; the first log argument is always "tbrest".
    */
   public static void logError(String pTag, Object... objects) {
      try {
         String messages = joinForLog(objects);
         TLog.loge("tbrest", pTag, messages);
      } catch (Throwable ignored) {
      }
   }

   /**
    * Passes the event first to the memory helper and then to the JVM, activity and GC observers,
    * in that order; an exception in any step ends the method, so the observers after it miss the
    * event.
    */
   public static void reportMemory(String eventName, Object... objects) {
      try {
         NExpMemHelper.update(eventName);
      } catch (Exception e) {
         e.toString();
         DebugOnlyRunner runner = DebugOnlyRunner.instance;
         return;
      }

      try {
         NExpJVMMemObserver.INSTANCE.onEvent(eventName, objects);
      } catch (Exception e) {
         e.toString();
         DebugOnlyRunner runner = DebugOnlyRunner.instance;
         return;
      }

      try {
         NExpActivityMemObserver.INSTANCE.onEvent(eventName, objects);
      } catch (Exception e) {
         e.toString();
         DebugOnlyRunner runner = DebugOnlyRunner.instance;
         return;
      }

      try {
         NExpGcObserver.INSTANCE.onEvent(eventName, objects);
      } catch (Exception e) {
         e.toString();
         DebugOnlyRunner runner = DebugOnlyRunner.instance;
      }
   }

   /**
    * Reads the stream to its end through a 1 KB buffer and closes the stream in every case; a null
    * stream gives null, and read errors propagate after the streams are closed.
    */
   public static byte[] readStream(InputStream stream) throws IOException {
      if (stream == null) {
         if (stream != null) {
            try {
               stream.close();
            } catch (IOException ignored) {
            }
         }

         return null;
      } else {
         ByteArrayOutputStream os = null;

         byte[] bytes;
         try {
            os = new ByteArrayOutputStream(2048);
            byte[] buffer = new byte[1024];

            int count;
            while ((count = stream.read(buffer)) != -1) {
               os.write(buffer, 0, count);
            }

            bytes = os.toByteArray();
         } finally {
            if (os != null) {
               try {
                  os.close();
               } catch (IOException ignored) {
               }
            }

            try {
               stream.close();
            } catch (IOException ignored) {
            }
         }

         return bytes;
      }
   }

   /**
    * Sizes the buffer from file.length() and then grows it if the file holds more bytes, so files
    * that report a wrong length are still read in full.
    */
   private static byte[] readFileBytes(File file) throws IOException {
      long length = file.length();
      // Sizes above this cap cannot become an array here, so the method fails before opening the
      // file.
      if (length > 2147483639L) {
         throw new OutOfMemoryError("Required array size too large");
      }

      FileInputStream input = new FileInputStream(file);
      int capacity = (int) length;
      byte[] result = new byte[capacity];
      int position = 0;

      while (true) {
         // Fills the buffer from the current position; a return of 0 means the remaining space is
         // zero, and -1 means end of file.
         int read = input.read(result, position, capacity - position);
         if (read > 0) {
            position += read;
            continue;
         }

         if (read < 0) {
            break;
         }

         // Buffer is full: probe for one more byte before enlarging it
         int b = input.read();
         if (b < 0) {
            break;
         }

         // Doubles the capacity, to at least 8192; for example, a file that reports length 0 but
         // holds 100 bytes probes one byte, grows to 8192, stores that byte, reads 99 more, then
         // hits end of file.
         if (capacity <= 2147483639 - capacity) {
            capacity = Math.max(capacity << 1, 8192);
         } else {
            // Once the capacity is already at the cap it cannot grow again, so another byte means
            // the file is too large.
            if (capacity == 2147483639) {
               throw new OutOfMemoryError("Required array size too large");
            }

            capacity = 2147483639;
         }

         result = Arrays.copyOf(result, capacity);
         result[position] = (byte)b;
         ++position;
      }

      input.close();
      // Trims the array to the bytes actually read, so the 100-byte example returns 100 bytes, not
      // 8192.
      return capacity != position ? Arrays.copyOf(result, position) : result;
   }

   /**
    * Only IOException is caught, logged and turned into null; an OutOfMemoryError from an
    * oversized file still propagates.
    */
   public static byte[] readFileOrNull(File file) {
      try {
         return readFileBytes(file);
      } catch (IOException e) {
         AppLogger.logError("FileTools", "Read all bytes exception", e);
         return null;
      }
   }

   /**
    * An empty url or a null value is ignored; the CookieManager is first told to accept cookies so
    * the set is not dropped.
    */
   public static void setCookie2(String url, String value) {
      if (!TextUtils.isEmpty(url) && value != null) {
         if (!CookieManager.getInstance().acceptCookie()) {
            CookieManager.getInstance().setAcceptCookie(true);
         }

         CookieManager.getInstance().setCookie(url, value);
      }
   }

   /**
    * Tries to replace QueuedWork's finisher list with a wrapper through reflection, using the
    * LinkedList field sFinishers first and the ConcurrentLinkedQueue field sPendingWorkFinishers
    * only when that fails; every failure is swallowed.
    */
   public static void hookQueuedWorkFinishers() {
      boolean hooked = false;

      Class clz;
      try {
         clz = Class.forName("android.app.QueuedWork");
      } catch (Throwable e) {
         clz = null;
      }

      Field field;
      try {
         // If the class lookup failed, clz is null and this throws; the catch absorbs it, and the
         // later null check skips the second attempt.
         field = clz.getDeclaredField("sFinishers");
         if (!field.isAccessible()) {
            field.setAccessible(true);
         }

         LinkedList<?> oldFinish = (LinkedList)field.get(null);
         // The field is replaced only when it already holds a list, and the wrapper is built from
         // that list so the finishers already queued are kept.
         if (oldFinish != null) {
            field.set(null, new FinisherQueueHigh(oldFinish));
            Log.println(6, "setPendingWorkFinishers", "high version");
            hooked = true;
         }
      } catch (Throwable ignored) {
      }

      // hooked is true only when the first field was replaced, so the other field name is not
      // tried after a success.
      if (hooked) {
         return;
      } else {
         if (clz != null) {
            try {
               field = clz.getDeclaredField("sPendingWorkFinishers");
               if (!field.isAccessible()) {
                  field.setAccessible(true);
               }

               ConcurrentLinkedQueue<?> oldFinish = (ConcurrentLinkedQueue)field.get(null);
               if (oldFinish != null) {
                  field.set(null, new FinisherQueueLow(oldFinish));
                  Log.println(6, "setPendingWorkFinishers", "low version");
               }
            } catch (Throwable ignored) {
            }
         }
      }
   }

   public static void showToast(Context context, String msg) {
      if (!TextUtils.isEmpty(msg) && context != null) {
         // One Toast is reused, so a new message replaces the text of the one on screen instead of
         // queueing behind it.
         if (toast == null) {
            // The application context is used because the Toast is kept in a static field and
            // would otherwise hold onto the caller's context.
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
         } else {
            toast.setText(msg);
         }

         toast.show();
      }
   }

   /**
    * Null bytes make this a no-op; missing parent directories are created first, and write or
    * close errors are logged, not thrown, so the caller gets no sign of failure.
    */
   public static void writeFile(File file, byte[] bytes) {
      if (bytes == null) {
         return;
      } else {
         File parent = file.getParentFile();
         if (parent != null && !parent.exists()) {
            parent.mkdirs();
         }

         OutputStream fileOutputStream = null;

         try {
            // FileOutputStream opened this way truncates an existing file, so the new bytes
            // replace its contents.
            fileOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            fileOutputStream.write(bytes);
         } catch (Throwable e) {
            AppLogger.logError("FileTools", "Write file exception", e);
         } finally {
            if (fileOutputStream != null) {
               try {
                  fileOutputStream.close();
               } catch (Throwable e) {
                  AppLogger.logError("FileTools", "Close file output stream exception", e);
               }
            }
         }
      }
   }

   @Override
   public void submit(BaseTask2 task) {
      PaymentTrackingHelper.submitTask(task);
   }
}
