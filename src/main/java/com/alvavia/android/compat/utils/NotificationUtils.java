/*
 * Decides when to ask the user for notification permission, shows the prompts and records what
 * happens. shouldShowPermission checks the API level, a shared 3-second throttle, the current
 * permission, and per-scene interval and count limits read from JSON config. If those allow it,
 * showTransparentDialog shows an overlay and posts RequestTask2 one second later, which calls
 * requestSystemNotificationPermission. That method's listener dismisses the overlay, may fall back
 * to the in-app settings dialog, and tracks the result. When permission is already granted,
 * checkAndUploadPromotion reports promotion consent to the server once. Timestamps and counters
 * live in lazily opened storage as strings, and the dialogs and pending task live in static
 * fields.
 */
package com.alvavia.android.compat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.service.ut.MrvUtHelper;
import com.zalnotra.android.EnvInstance;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.permission.listener.PushPermissionListener;
import com.zalnotra.android.permission.notification.NotificationPermissionHelper;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.msg.utils.NoticationUtils;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.implement.storage.SharedPreferencesStorage;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageMarker;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageOption;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageService;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 通知权限判断工具类
 */
public final class NotificationUtils {


  private static final String TAG = "NotificationUtils";
  /**
   * Filled with a scope (a scene or "all") and a suffix, e.g. ("all", "time") gives
   * "notification_permission_check_all_time"; that global key is shared by
   * requestNotificationPermission, shouldShowPermission and markPermissionDialogHandled.
   */
  private static final String KEY_NOTIFICATION_PERMISSION_CHECK_TIME = "notification_permission_check_%s_%s";
  /**
   * shouldShowPermission fills this with (scene, "times"), so the stored count gets a key separate
   * from the per-scene (scene, "time") timestamp.
   */
  private static final String KEY_NOTIFICATION_PERMISSION_CHECK_TIMES = "notification_permission_check_%s_%s";
  /**
   * Minimum gap in milliseconds (10 s) between two promotion checks in checkAndUploadPromotion.
   */
  private static final long CHECK_PROMOTION_TIME = 10000L;
  


  /**
   * 弹窗曝光埋点
   */
  private static void trackDialogShow(String bizType, String arg1) {
    // Exposure hit with event id 2201; bizType serves as page, source and event page, and arg1
    // names the dialog.
    HashMap<String, String> map = new HashMap<>();
    map.put("source_from", bizType);
    map.put("pageName", bizType);
    map.put("type", "0");
    UTHitBuilders.UTHitBuilder hitBuilder = new UTOriginalCustomHitBuilder(bizType, 2201, arg1, null, null, map);
    UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
  }
  
  /**
   * 上报推广通知授权结果
   */
  public static void uploadPromotion(final String scene, final String keyCheckPromotion) {
    JSONObject jsonObject = new JSONObject();

    jsonObject.put("deviceId", EnvInstance.getLazadaDeviceId());
    jsonObject.put("userId", LazAccountProvider.getInstance().getUserId());
    Country countryFromENV = I18NMgt.getInstance(LazGlobal.application).getENVCountry();
    // A null environment country leaves the tenant as just "ARISE_".
    jsonObject.put("tenant", "ARISE_" + (countryFromENV != null ? countryFromENV.name() : ""));
    jsonObject.put("site", "arise");
    jsonObject.put("mac", "");
    jsonObject.put("terminal", "Android_APP");
    jsonObject.put("page", "arise");
    jsonObject.put("time", System.currentTimeMillis());

    // One parent APP_NOTIFY_TYPE scene holding a single PROMOTIONS sub-scene marked as agreed.
    JSONArray scenes = new JSONArray();

    JSONObject parentObj = new JSONObject();
    parentObj.put("scene", "APP_NOTIFY_TYPE");
    JSONArray subArray = new JSONArray();
    JSONObject sub = new JSONObject();
    sub.put("scene", "APP_NOTIFY_TYPE.PROMOTIONS");
    sub.put("isAgree", Boolean.TRUE);
    subArray.add(sub);
    parentObj.put("subScenes", subArray);
    scenes.add(parentObj);

    // Logged-in users report under the personal-data field and anonymous users under the device
    // field; either way the value is the array serialized to a JSON string, not a nested array.
    String key = "deviceNotifyAuthorizedItemList";
    if (LazAccountProvider.getInstance().isLoggedIn()) {
      key = "personalDataAuthorizedItemList";
    }
    jsonObject.put(key, scenes.toJSONString());

    LazMtopRequest mtopRequest = new LazMtopRequest("mtop.global.legal.authorized.result.update", "1.0");
    mtopRequest.setRequestParams(jsonObject);
    mtopRequest.httpMethod = MethodEnum.POST;
    trackPromotionEvent("/.notificationPermission.uploadPromotion.start", scene);
    // On success the "true" flag under keyCheckPromotion stops later uploads; on error nothing is
    // stored, so the next check that passes the throttle uploads again.
    LazMtopClient client = new LazMtopClient(mtopRequest, new LazAbsRemoteListener() {
      @Override
      public void onResultSuccess(JSONObject data) {
        // 上报成功
        ((SharedPreferencesStorage) getStorage()).putString(keyCheckPromotion, "true");
        trackPromotionEvent("/.notificationPermission.uploadPromotion.success", scene);
      }

      @Override
      public void onResultError(MtopResponse mtopResponse, String errorMsg) {
        // 上报失败
        trackPromotionEvent("/.notificationPermission.uploadPromotion.fail", scene);
      }
    });
    client.start();
  }

  /**
   * Local, in-process broadcast tagging the notification dialog as the source of a
   * DIALOG_DISMISS_ACTION.
   */
  public static void sendDismissBroadcast() {
    Intent dismissIntent = new Intent("DIALOG_DISMISS_ACTION");
    dismissIntent.putExtra("DIALOG_DISMISS_SOURCE_KEY", "NOTIFICATION_DIALOG");
    LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(dismissIntent);
  }

  /**
   * Same intent as sendDismissBroadcast, reachable only from this package.
   */
  static void sendDismissBroadcastLocal() {
    Intent dismissIntent = new Intent("DIALOG_DISMISS_ACTION");
    dismissIntent.putExtra("DIALOG_DISMISS_SOURCE_KEY", "NOTIFICATION_DIALOG");
    LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(dismissIntent);
  }


  /**
   * Event id 19999; result is 0 for granted, -1 for denied and -2 for denied with "don't ask
   * again", as passed by requestSystemNotificationPermission.
   */
  static void trackPermissionResult(int result, String bizType, String arg1) {
    HashMap<String, String> map = new HashMap<>();
    map.put("source_from", bizType);
    map.put("pageName", bizType);
    map.put("result", result + "");
    map.put("type", "0");
    UTHitBuilders.UTHitBuilder hitBuilder = new UTOriginalCustomHitBuilder(bizType, 19999, arg1, null, null, map);
    UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
  }

  static void trackNotificationShowResult(String result) {
    String area = "notification_show";
    final HashMap<String, String> map = new HashMap<>();
    map.put("source_from", area);
    map.put("pageName", area);
    map.put("result", result);
    // Fixed "notification_show" area, so every call lands on the same page and only the result
    // differs.
    final UTHitBuilders.UTHitBuilder utTrackBuilder = new UTOriginalCustomHitBuilder(area, 19999, "/compagin.app_native_notification_open_result", null, null, map);
    UTAnalytics.getInstance().getDefaultTracker().send(utTrackBuilder.build());
  }

  /**
   * 如果 cookie 里有值，则不再上传
   */
  public static void checkAndUploadPromotion(Activity activity, String scene) {

    String keyCheckPromotionTime = String.format(KEY_NOTIFICATION_PERMISSION_CHECK_TIME, "all", "promotionCheck");
    // A missing or unparseable stored value reads as 0, so the first check gives disTime equal to
    // the current epoch time and passes.
    long lastPromotionCheck = getLongFromStorage(keyCheckPromotionTime);
    long disTime = System.currentTimeMillis() - lastPromotionCheck;

    TaoLogUtil.logAppended(new StringBuilder("uploadPromotion" + "---" + "scene:" + scene + "---"
            + "lastPromotionCheck:" + lastPromotionCheck + "---"
            + "checkDisTime:" + disTime + "---"
            + "CHECK_PROMOTION_TIME:"), CHECK_PROMOTION_TIME, TAG);
    // E.g. a check 4000 ms after the previous one is skipped, because 4000 < 10000.
    if (disTime < CHECK_PROMOTION_TIME) {
      // 时间太短了 不检测
      trackPromotionEvent("/.notificationPermission.uploadPromotion.check.shortTime", scene);
      return;
    }
    // The time is saved before the permission is read, so a check that finds notifications off
    // still blocks the next 10 seconds.
    saveTime(System.currentTimeMillis(), keyCheckPromotionTime);

    boolean notificationEnabled = isNotificationEnabled(activity);
    String keyCheckPromotion = String.format(KEY_NOTIFICATION_PERMISSION_CHECK_TIME, "all", "uploadPromotionsCookie");
    if (notificationEnabled) {
      // 注册通知栏获取埋点，只执行一次
      trackPromotionEvent("/.notificationPermission.uploadPromotion.check.hasNotification", scene);

      // Only the exact string "true" written by uploadPromotion's success callback counts; an
      // absent flag or a failed upload lets the upload run again.
      boolean hasUpload = TextUtils.equals("true",
          ((SharedPreferencesStorage) getStorage()).getString(keyCheckPromotion, ""));
      if (!hasUpload) {
        uploadPromotion(scene, keyCheckPromotion);
      } else {
        trackPromotionEvent("/.notificationPermission.uploadPromotion.check.hadUploaded", scene);
      }
    } else {
      trackPromotionEvent("/.notificationPermission.uploadPromotion.check.noNotification", scene);
    }
  }

  private static boolean isContextInvalid(Context context) {
    // Only a live Activity counts as valid; an Application or Service context, or null, is
    // rejected.
    boolean context_inValid = !(context instanceof Activity)
                              || ((Activity) context).isFinishing()
                              || ((Activity) context).isDestroyed();
    return context_inValid;
  }

  static void openNotificationSettings(Context context) {
    // Below Android O this does nothing, because the app-notification-settings action and its
    // package extra need API 26.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
      intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
      if (!(context instanceof Activity)) {
        // Starting an activity from a non-Activity context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      try {
        context.startActivity(intent);
      } catch (Exception e) {
        // A failure here, e.g. no activity handling the action, is reported, and the user simply
        // stays where they are.
        MrvLogger.reportException("arise_compat", "NotificationUtils.onSetting", e);
      }
    }
  }

  /**
   * 主动申请权限交互
   */
  public static void requestNotificationPermission(final Activity activity, final PermissionCallback callback) {
    if (isContextInvalid(activity)) {
      return;
    }

    // Nothing to ask for when notifications are already on, and the callback is not invoked.
    if (isNotificationEnabled(activity)) {
      return;
    }

    int sdk = Build.VERSION.SDK_INT;
    MrvLogger.logInfo(TAG, "Build.VERSION.SDK_INT:  " + sdk);
    // Runtime notification permission exists only from API 33; older devices go straight to the
    // settings screen, without the throttle below.
    if (sdk < Build.VERSION_CODES.TIRAMISU) {
      // 低于33版本使用兼容方案，直接弹系统引导设置
      openNotificationSettings(activity);
      return;
    }

    String keyCheckTime = String.format(KEY_NOTIFICATION_PERMISSION_CHECK_TIME, "all", "time");
    long lastTime = getLongFromStorage(keyCheckTime);
    long disTime = System.currentTimeMillis() - lastTime;
    // Shares the global ("all", "time") key with shouldShowPermission, so a request within 3 s of
    // either one is dropped.
    if (disTime < 3000) {
      AppLogger.logDebug(TAG, "checkoutTime is to short" + "---" + "bottom");
      return;
    }
    saveTime(System.currentTimeMillis(), keyCheckTime);

    NotificationPermissionHelper helper = NotificationPermissionHelper.getInstance(activity);
    // Listener and items are reset on the shared helper instance before each show, so only this
    // call's callback receives the result.
    helper.clearItems();

    helper.setListener(new PermissionResultListener(callback, activity));
    helper.show();
  }

  private static void trackPromotionEvent(String arg, String scene) {
    AppLogger.logDebug(TAG, "utPromotion---scene:" + scene + "---arg1:" + arg);
    // 日志 监控
    MrvUtHelper helper = MrvUtHelper.createCustomHit(TAG, arg);
    helper.addArg("scene", scene);
    helper.send2();
  }

  public static void a() {
    dismissTransparentDialog();
  }

  static void showPermissionDialog(Context context, String bizScene) {
    if (isContextInvalid(context)) return;
    try {
      // Any visible instance is dismissed and a fresh dialog is built, so the dialog is bound to
      // the current context and not an earlier one.
      dismissPermissionDialog();
      permissionDialog = null;
      if (permissionDialog == null) {
        permissionDialog = new NotificationPermissionSimpleDialog(context);
      }
      permissionDialog.setCallback(null);
      // The callback is cleared and then replaced, so only the new scene's handler stays attached.
      permissionDialog.setCallback(new ShareCallbackImpl(context, bizScene));
      permissionDialog.setOnDismissListener(new NotificationDismissAltListener());
      // The context is checked again right before show because it can become invalid while the
      // dialog is built; the exposure is tracked either way.
      if (!isContextInvalid(context)) {
        permissionDialog.show();
      }
  
     trackDialogShow(bizScene, String.format("/%s.app_native_notification_permission_setting_dialog", bizScene));
    } catch (Exception e) {
      MrvLogger.reportException("arise_compat", "NotificationUtils.showNotificationPermissionDialog", e);
    }
  }


  private static void closeQuietly(Reader reader) {
    if (reader != null) {
      try {
        reader.close();
      } catch (IOException e) {
        // A close failure is only reported, so cleanup never throws into the caller.
        MrvLogger.reportException("arise_compat", "NotificationUtils.closeQuietly", e);
      }
    }
  }

  static void dismissTransparentDialog() {
    // The reference is cleared only when the dialog was showing.
    if (transparentDialog != null && transparentDialog.isShowing()) {
      transparentDialog.dismiss();
      transparentDialog = null;
    }
  }

  /** Same as dismissTransparentDialog. */
  static void hideTransparentDialog() {
    dismissTransparentDialog();
  }

  /**
   * The user answered the in-app permission dialog: the time is saved as the last check, so the
   * dialog keeps away for the usual interval.
   */
  static void markPermissionDialogHandled() {
    saveTime(System.currentTimeMillis(), String.format(KEY_NOTIFICATION_PERMISSION_CHECK_TIME, "all", "time"));
  }

  static void dismissPermissionDialog() {
    if (permissionDialog != null && permissionDialog.isShowing()) {
      // Clearing the reference lets showPermissionDialog and showTransparentDialog start from an
      // empty slot.
      permissionDialog.dismiss();
      permissionDialog = null;
    }
  }

  /**
   * Returns the bundled JSON config as one string, with lines joined without separators; on any
   * read error it returns "", which then becomes the default for the remote config lookup.
   */
  private static String readConfigFromAssets() {
    InputStreamReader inputStreamReader = null;
    BufferedReader reader = null;
    String result = "";
    try {
      inputStreamReader = new InputStreamReader(LazGlobal.application.getResources().getAssets().open("notification_permission_config.json"));
      reader = new BufferedReader(inputStreamReader);
      String line = "";
      while ((line = reader.readLine()) != null) {
        result += line;
      }
    } catch (Exception e) {
      MrvLogger.reportException("arise_compat", "NotificationUtils.getFromAssets", e);
      result = "";
    } finally {
      closeQuietly(inputStreamReader);
      closeQuietly(reader);
    }
    return result;
  }

  /**
   * Opened once by getStorage with name "arise_compat" and mode 0, then reused by every read and
   * write in this class.
   */
  private static StorageMarker storage;

  public static StorageMarker getStorage() {
    if (storage == null) {
      // The callers cast the result to SharedPreferencesStorage, so another implementation from
      // the locator would fail with a ClassCastException at the first read or write.
      storage = ServiceLocator.getService(StorageService.class).openStorage(new StorageOption("arise_compat", 0));
    }
    return storage;
  }

  private static long getLongFromStorage(String keyCheckTime) {
    long lastTime;
    // Values are stored as decimal strings by saveTime; a missing key yields "0" and a corrupt one
    // is caught below, so both read as 0, meaning never.
    String time = ((SharedPreferencesStorage) getStorage()).getString(keyCheckTime, "0");
    try {
      lastTime = Long.parseLong(time);
    } catch (Exception e) {
      MrvLogger.reportException("arise_compat", "NotificationUtils.getTime", e);
      lastTime = 0;
    }
    return lastTime;
  }

  public static boolean isNotificationEnabled(Context context) {
    boolean result = false;
    try {
      result = NotificationManagerCompat.from(context).areNotificationsEnabled();
    } catch (Exception e) {
      MrvLogger.reportException("arise_compat", "NotificationUtils.isNotificationEnabled", e);
    }
    return result;
  }

  /**
   * 谷歌权限申请交互
   */
  public static void requestSystemNotificationPermission(final Context context, final String scene) {
    if (isContextInvalid(context)) {
      return;
    }

    try {
      // The home page gets a longer window (2500 ms versus 1500 ms) for treating a permanent
      // denial as fast.
      final boolean isHPBizScene =  TextUtils.equals(scene, "page_home");
      // Taken before the system request so onDenied can measure how quickly the denial came back.
      final long requestStartTime = System.currentTimeMillis();

      AppLogger.logDebug(TAG, "notificationRequest isHPBizScene -> " + isHPBizScene + "  requestStartTime -> " + requestStartTime);

      trackDialogShow(scene, String.format("/%s.system_notification_permission_dialog", scene));
      // The cast relies on isContextInvalid above having accepted only an Activity.
      NotificationPermissionHelper helper = NotificationPermissionHelper.getInstance((Activity) context);
      helper.setListener(new PushPermissionListener() {
        @Override
        public void onGranted(String permission) {
          dismissTransparentDialog();

          AppLogger.logDebug(TAG, "notificationRequest---onGranted" );
          NoticationUtils.setNotificationUTProperty();
          trackPermissionResult(0, scene, String.format("/%s.system_notification_permission_result", scene));
          // A grant immediately runs the promotion check, which may upload consent if its throttle
          // allows.
          checkAndUploadPromotion((Activity) context, "notificationRequestGranted");
        }

        @Override
        public void onRationale(String[] strings) {
        }

        @Override
        public void onDenied(String permission, boolean isDoNotAskAgain) {
          // On a permanent denial the overlay, if still present, gets its top margin updated
          // before one of the branches below dismisses it or shows the settings dialog.
          if (isDoNotAskAgain && (transparentDialog != null)) {
            transparentDialog.updateTopMargin();
          }

          if (isDoNotAskAgain) {
            AppLogger.logInfo(TAG, "System.currentTimeMillis() - requestStartTime ->" + (System.currentTimeMillis() - requestStartTime));
            // E.g. on a non-home scene a permanent denial 1200 ms after the request is below 1500,
            // so the in-app settings dialog is shown; at 1800 ms the overlay is only dismissed.
            if ((System.currentTimeMillis() - requestStartTime) < (isHPBizScene ? 2500 : 1500)) {
              showPermissionDialog(context, scene);
            } else {
              dismissTransparentDialog();
            }

          } else {
            dismissTransparentDialog();
          }

          AppLogger.logDebug(TAG, "notificationRequest---onDenied" + "---" + "forever:" + isDoNotAskAgain);
          NoticationUtils.setNotificationUTProperty();
          // -2 marks a permanent denial and -1 a plain one.
          trackPermissionResult(isDoNotAskAgain ? -2 : -1, scene, String.format("/%s.system_notification_permission_result", scene));
        }
      });
      helper.requestPermission((Activity) context, false);
    } catch (Exception e) {
      MrvLogger.reportException("arise_compat", "NotificationUtils.notificationRequest", e);
    }
  }

  private static void saveTime(long currentTime, String keyCheckTime) {
    ((SharedPreferencesStorage) getStorage()).putString(keyCheckTime, currentTime + "");
  }

  public static boolean shouldShowPermission(Activity activity, String scene) {
    if (activity == null
      || activity.isDestroyed()
      || activity.isFinishing()) {
      return false;
    }

    try {
      int sdk = Build.VERSION.SDK_INT;
      // API 29 and lower return false here; API 30 to 32 pass, but showTransparentDialog returns
      // false below 33 even though the counters below are still updated.
      if (sdk <= Build.VERSION_CODES.Q) {
        return false;
      }

      String keyCheckTime = String.format(KEY_NOTIFICATION_PERMISSION_CHECK_TIME, "all", "time");
      long lastTime = getLongFromStorage(keyCheckTime);
      long disTime = System.currentTimeMillis() - lastTime;
      if (disTime < 3000) {
        AppLogger.logDebug(TAG, "checkoutTime is to short" + "---" + scene);
        return false;
      }
      // The global time is saved before the permission check, so any call, enabled or not,
      // throttles the next 3 seconds.
      saveTime(System.currentTimeMillis(), keyCheckTime);

      boolean notificationEnabled = isNotificationEnabled(activity);
      AppLogger.logDebug(TAG, "showPermission" + "---" +
                    "type " + scene + "---" + "isNotificationEnabled:" + notificationEnabled + "---" + "SDK_INT:" + sdk);
      if (notificationEnabled) {
        // 有通知权限 不弹窗
        // 注册通知栏获取埋点
        checkAndUploadPromotion(activity, scene);
        return false;
      }

      // Defaults used when the config is empty or lacks this scene: maxTimes 0 makes times <
      // maxTimes false, so no dialog is shown.
      long nextTime = 0;
      int clearTime = 0;
      int maxTimes = 0;
      float heightRatio = 0.5f;

      // The config entry is "notification_permission_<scene>", and the timestamp and count keys
      // are per scene too.
      String keyType = String.format("notification_permission_%s", scene);
      keyCheckTime = String.format(KEY_NOTIFICATION_PERMISSION_CHECK_TIME, scene, "time");
      String keyCheckTimes = String.format(KEY_NOTIFICATION_PERMISSION_CHECK_TIMES, scene, "times");

      String localString = readConfigFromAssets();
      // The remote value wins, and the bundled asset JSON is the default when the key is absent.
      String jsonString = OrangeConfig.getInstance().getCustomConfig("mrv_user_authorize_switch", localString);
      if (TextUtils.isEmpty(jsonString)) {
        AppLogger.logDebug(TAG, "get Orange is empty");
      } else {
        try {
          // A missing entry or field throws (null entry, or a null unboxed into a primitive);
          // fields read before the failure keep their values, and the rest keep the defaults.
          JSONObject object = JSON.parseObject(jsonString).getJSONObject(keyType);
          nextTime = object.getLong("next_time");// 间隔 x 秒再弹窗
          maxTimes = object.getInteger("max_times");// 最多弹 x 次
          clearTime = object.getInteger("clear_time"); // 间隔时间过久 清理次数
          heightRatio = object.getFloat("height_ratio");
        } catch (Exception e) {
          MrvLogger.reportException("arise_compat", "NotificationUtils.showPermission", e);
        }
      }

      long currentTime = System.currentTimeMillis();
      lastTime = getLongFromStorage(keyCheckTime);
      long times = getLongFromStorage(keyCheckTimes);
      // E.g. clearTime 86400 with the last dialog shown two days earlier: 172800000 ms > 86400000
      // ms, so both the timestamp and the count reset to 0.
      if (clearTime > 0) {
        disTime = currentTime - lastTime;
        if (disTime > clearTime * 1000L) {
          AppLogger.logDebug(TAG, "clear time" + "---" + "scene:" + scene + "---" + "clearTime:" + clearTime + "---" + "disTime:" + disTime + "---" + "times:" + times);
          lastTime = 0;
          times = 0;
        }
      }

      disTime = currentTime - lastTime;
      AppLogger.logDebug(TAG, "type:" + scene + "---" + "nextTime:" + nextTime + "---" + "maxTimes:" + maxTimes + "---"
                              + "heightRatio:" + heightRatio + "---" + "disTime:" + disTime + "---"
                              + "times:" + times + "---" + "clearTime:" + clearTime + "---"
                              + "lastTime:" + lastTime);

      boolean shouldShowDialog = false;
      // E.g. nextTime 3600, maxTimes 3, last shown 2 hours ago, times 1: 7200000 > 3600000 and 1 <
      // 3, so the dialog shows and the count becomes 2.
      if (disTime > nextTime * 1000
              && times < maxTimes) {
        // show dialog
        shouldShowDialog = showTransparentDialog(activity, scene);
        AppLogger.logDebug(TAG, "满足要求" + "---" + "disTime:" + disTime + "---" + "disTimes:" + (maxTimes - times));
        // update times
        saveTime(System.currentTimeMillis(), keyCheckTime);
        saveTime(times + 1, keyCheckTimes);
      } else {
        AppLogger.logDebug(TAG, "不满足要求" + "---" + "disTime:" + disTime + "---" + "disTimes:" + (maxTimes - times));
      }

      return shouldShowDialog;
    } catch (Exception e) {
      MrvLogger.reportException("arise_compat", "NotificationUtils.showPermission", e);
    }

    return false;
  }

  private static boolean showTransparentDialog(Context context, String scene) {
    if (isContextInvalid(context)) {
      return false;
    }

    int sdk = Build.VERSION.SDK_INT;
    if (sdk < Build.VERSION_CODES.TIRAMISU) {
      return false;
    }

    try {
      // Both dialogs are dismissed first so that only one permission UI is visible.
      dismissTransparentDialog();
      dismissPermissionDialog();
      NotificationPermissionDialog.Builder builder = new NotificationPermissionDialog.Builder();
      builder.enableCancelable();
      builder.setBizScene(scene);
      transparentDialog = builder.create(context);
      transparentDialog.setOnDismissListener(new NotificationDismissListener());
      transparentDialog.show();
      // One RequestTask2 is reused; each call overwrites its context and scene.
      if (delayedTask == null) {
        delayedTask = new RequestTask2();
      }

      delayedTask.setContext(context);
      delayedTask.setScene(scene);
      // Removing the pending run before reposting means repeated calls within a second produce one
      // system request, using the latest context and scene.
      TaskExecutor.removeUiCallbacks(delayedTask);
      // The system prompt follows the overlay by 1000 ms.
      TaskExecutor.postUiDelayed(1000, delayedTask);

      return true;
    } catch (Exception e) {
      MrvLogger.reportException("arise_compat", "NotificationUtils.showTransparentDialog", e);
    }

    return false;
  }

  /**
   * Passed to requestNotificationPermission, which hands it to PermissionResultListener; forever
   * is true when the user chose not to be asked again.
   */
  public interface PermissionCallback {
    void onGranted();

    void onDenied(String permission, boolean forever);
  }

  /**
   * Set by showTransparentDialog, dismissed and cleared by dismissTransparentDialog, and read by
   * the system permission listener on denial.
   */
  private static NotificationPermissionDialog transparentDialog;
  /**
   * Holds the in-app settings dialog built by showPermissionDialog.
   */
  private static NotificationPermissionSimpleDialog permissionDialog;
  /**
   * Created lazily by showTransparentDialog and kept for later reposts.
   */
  private static RequestTask2 delayedTask;

  /**
   * Runnable posted on the UI queue that runs requestSystemNotificationPermission with the context
   * and scene set just before posting.
   */
  private static final class RequestTask2 implements Runnable {
    private Context context;
    private String scene;

    @Override
    public final void run() {
      AppLogger.logInfo(TAG, "NotificationRequestRunnable run " + System.currentTimeMillis());
      requestSystemNotificationPermission(context, scene);
    }

    public final void setContext(Context context) {
      this.context = context;
    }

    public final void setScene(String scene) {
      this.scene = scene;
    }


  }
}
