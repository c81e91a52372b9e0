/*
 * Decides whether to show an app review dialog for a business scene and shows it through a
 * Chameleon template. Eligibility comes from per-scene and shared counters that ReviewState keeps
 * in SharedPreferences, plus limits read from OrangeConfig. checkShouldShow only answers the
 * question, while tryShowDialog, called directly or through shouldShowByOrange, also posts a
 * ShowDialogTask that runs showReviewDialog on the UI thread. The dialog's cancel and dismiss
 * listeners call back into handleCancel and handleDismiss, which count a cancel and drop the
 * Chameleon instance.
 */
package com.zalnotra.android.component.review;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.media.d_2;
import android.taobao.windvane.util.k_2;
import android.text.TextUtils;

import androidx.fragment.app.v_2;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.dialog.DialogTemplateParams;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.component.dinamic.event.AppReviewEventHandler;
import com.zalnotra.android.googleplay.ReviewHelper;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.utils.SpUtils;
import com.zalnotra.nav.Dragon;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;

public final class RatingDialogHelper {
  /**
   * Created lazily by tryShowDialog for the first non-empty scene and reused afterwards, even when
   * a later call passes a different scene. handleCancel and handleDismiss count cancels on it only
   * when it exists.
   */
  private ReviewState store;
  /**
   * Replaced on each showReviewDialog and set to null by handleCancel or handleDismiss; while it
   * is null, those handlers skip the engine step.
   */
  private Chameleon chameleon;
  private Activity activity;

  /**
   * Counters for one scene, backed by a single preferences file. Each per-scene key has the scene
   * appended, while the unsuffixed keys hold values shared by every scene. The fields reflect
   * stored values only after load(); each record method increments the in-memory field and writes
   * it back.
   */
  public static final class ReviewState {
    private boolean loaded = false;
    private int requestTimes;
    private int showRateTimes;
    private int cancelRateTimes;
    /**
     * These two come from the unsuffixed keys and are only read here, never incremented.
     */
    private int savedShowRateTimes;
    private int savedCancelRateTimes;
    private String scene = "";
    private final SharedPreferences prefs;


    /**
     * Writes the scene's new count under both the scene key and the shared key, so the shared key
     * holds the latest count of whichever scene recorded last, not a sum. For example, if scene A
     * reaches 2 and then scene B goes from 0 to 1, the shared key ends at 1. Without a prior
     * load() the count starts from 0.
     */
    public final void recordCancel() {
      String key = com.ali.ha.fulltrace.a_2.a("sp_key_cancel_rate_times").append(scene).toString();
      saveInt(++cancelRateTimes, key);
      saveInt(cancelRateTimes, "sp_key_cancel_rate_times");
    }

    public final void recordShow() {
      String key = com.ali.ha.fulltrace.a_2.a("sp_key_show_rate_times").append(scene).toString();
      saveInt(++showRateTimes, key);
      saveInt(showRateTimes, "sp_key_show_rate_times");
    }

    /**
     * Only a per-scene count is kept. canShowDialog calls this after computing its own +1, so the
     * field and the stored value match the number it tested.
     */
    public final void recordRequest() {
      String key = com.ali.ha.fulltrace.a_2.a("sp_key_show_requst_times").append(scene).toString();
      saveInt(++requestTimes, key);
    }

    /**
     * Returns the day number stored by saveIntervalDate, or 0 if none was saved; with 0, the
     * difference from today is large enough to pass any realistic gap.
     */
    public final int getIntervalDate() {
      return prefs.getInt(com.ali.ha.fulltrace.a_2.a("sp_key_interval_date").append(scene).toString(), 0);
    }

    /**
     * Reads all five counters and sets loaded only when prefs exist. Otherwise the state stays
     * unloaded and canShowDialog tries load again on the next call.
     */
    public final void load() {
      SharedPreferences ps = prefs;
      if (ps != null) {
        requestTimes = ps.getInt(com.ali.ha.fulltrace.a_2.a("sp_key_show_requst_times").append(scene).toString(), 0);
        showRateTimes = prefs.getInt(com.ali.ha.fulltrace.a_2.a("sp_key_show_rate_times").append(scene).toString(), 0);
        cancelRateTimes = prefs.getInt(com.ali.ha.fulltrace.a_2.a("sp_key_cancel_rate_times").append(scene).toString(), 0);
        savedCancelRateTimes = prefs.getInt("sp_key_cancel_rate_times", 0);
        savedShowRateTimes = prefs.getInt("sp_key_show_rate_times", 0);
        loaded = true;
      }
    }

    public final void saveIntervalDate() {
      String key = com.ali.ha.fulltrace.a_2.a("sp_key_interval_date").append(scene).toString();
      // days since the epoch
      int dateInt = (int) (System.currentTimeMillis() / 86400000L);
      saveInt(dateInt, key);
    }

    public ReviewState(Context context, String scene) {
      // Mode 0 is Context.MODE_PRIVATE. Every scene shares this one file and is told apart by key
      // suffix.
      this.prefs = context.getSharedPreferences("sp_gp_grade_bheaviour_prefs", 0);
      this.scene = scene;
    }

    /**
     * Writes a single int and hands the editor to SpUtils.commitSafely; does nothing when prefs is
     * null.
     */
    private void saveInt(int value, String key) {
      SharedPreferences sp = this.prefs;
      if (sp != null) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        SpUtils.commitSafely(editor);
      }
    }

    public final String getScene() {
      return this.scene;
    }

    public final int getCancelRateTimes() {
      return this.cancelRateTimes;
    }

    public final int getShowRateTimes() {
      return this.showRateTimes;
    }

    public final int getRequestTimes() {
      return this.requestTimes;
    }

    public final int getSavedCancelRateTimes() {
      return this.savedCancelRateTimes;
    }

    public final int getSavedShowRateTimes() {
      return this.savedShowRateTimes;
    }

    public final boolean isLoaded() {
      return loaded;
    }
  }

  /**
   * Sends the exposure event, then builds a centered, cancelable template dialog whose listeners
   * call back with this same helper and scene. A new Chameleon replaces any earlier one on the
   * helper, receives the preset template configuration before its engine is fetched, and has an
   * AppReviewEventHandler registered under a fixed id with the helper's activity, scene and params
   * before the dialog is shown on that activity.
   */
  public static void showReviewDialog(RatingDialogHelper helper, String scene, JSONObject params) {
    RatingDialogHelper ratingHelper = helper;
    trackExposure(params, scene);
    DialogTemplateParams config = new DialogTemplateParams("arise_biz_trade_app_review_dialog");
    config.setBizCode("arise_biz_trade_app_review_dialog");
    JSONObject dialogConfig = k_2.a("position", "center");
    dialogConfig.put("cancelable", true);
    dialogConfig.put("useDefaultEdge", false);
    config.setConfig(dialogConfig);
    config.setExtraData(new JSONObject());
    config.setDismissListener(new DialogDismissListener(ratingHelper, scene));
    config.setCancelListener(new DialogCancelListener(ratingHelper, scene));
    ratingHelper.chameleon = new Chameleon("component_kit");
    ratingHelper.chameleon.setPresetTemplateConfiguration("{\t\"configurationVersion\":\"25022500\",\t\"templateConfiguration\":{\t\t\"all\":{\t\t\t\"arise_biz_trade_app_review_dialog\":{\t\t\t\t\"name\":\"arise_biz_trade_app_review_dialog\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.cdn.example/l_pub/arise_biz_trade_app_review_dialog/1673345530556/arise_biz_trade_app_review_dialog.zip\",\t\t\t\t\"version\":2\t\t\t},\t\t\t\"arise_pdp_biz_legal_popup\":{\t\t\t\t\"name\":\"arise_pdp_biz_legal_popup\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.cdn.example/l_pub/arise_pdp_biz_legal_popup/1735008809199/arise_pdp_biz_legal_popup.zip\",\t\t\t\t\"version\":2\t\t\t},\t\t\t\"chameleon_jfy_BrandCard_homepage\":{\t\t\t\t\"name\":\"arise_biz_jfy_brands\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://templates.usercontent.example/l_pub/arise_biz_jfy_brands/1687943980805/arise_biz_jfy_brands.zip\",\t\t\t\t\"version\":4\t\t\t},\t\t\t\"chameleon_jfy_singleCard1_homepage\":{\t\t\t\t\"name\":\"arise_biz_jfy_banner\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.cdn.example/l_pub/arise_biz_jfy_banner/1714124823733/arise_biz_jfy_banner.zip\",\t\t\t\t\"version\":7\t\t\t},\t\t\t\"chameleon_jfy_skuV2_homepage\":{\t\t\t\t\"name\":\"arise_biz_jfy_item\",\t\t\t\t\"preDownload\":true,\t\t\t\t\"url\":\"https://dx-content.cdn.example/l_pub/arise_biz_jfy_item/1740452678556/arise_biz_jfy_item.zip\",\t\t\t\t\"version\":103\t\t\t},\t\t\t\"voucher_trade_v2\":{\t\t\t\t\"name\":\"arise_voucher_card_for_checkout_temp\",\t\t\t\t\"preDownload\":false,\t\t\t\t\"url\":\"https://dx-content.cdn.example/l_pub/arise_voucher_card_for_checkout_temp/1686138309979/arise_voucher_card_for_checkout_temp.zip\",\t\t\t\t\"version\":13\t\t\t}\t\t}\t}}");
    DinamicXEngine engine = ratingHelper.chameleon.getDXEngine();
    engine.v(-5969038656590154852L, new AppReviewEventHandler(ratingHelper.activity, scene, params));
    ratingHelper.chameleon.showDialog(ratingHelper.activity, config);
  }

  /**
   * Sends a close event, adds one to the cancel count when a store exists, and releases the
   * current Chameleon by calling n() on its engine and clearing the field. Because the field is
   * cleared, whichever of the cancel or dismiss handlers runs second skips the engine step.
   */
  public static void handleCancel(RatingDialogHelper helper, String scene) {
    trackEvent(null, scene, "/AriseAppStoreScore.RatingApp.close", "close");
    ReviewState sp = helper.store;
    if (sp != null) {
      sp.recordCancel();
    }
    Chameleon chameleon = helper.chameleon;
    if (chameleon != null) {
      DinamicXEngine dxEngine = chameleon.getDXEngine();
      if (dxEngine != null) {
        dxEngine.n();
      }
      helper.chameleon = null;
    }
  }

  /**
   * Repeats handleCancel's steps, so a dismissal also sends a close event and records a cancel.
   */
  public static void handleDismiss(RatingDialogHelper helper, String scene) {
    trackEvent(null, scene, "/AriseAppStoreScore.RatingApp.close", "close");
    ReviewState sp = helper.store;
    if (sp != null) {
      sp.recordCancel();
    }
    Chameleon chameleon = helper.chameleon;
    if (chameleon != null) {
      DinamicXEngine dxEngine = chameleon.getDXEngine();
      if (dxEngine != null) {
        dxEngine.n();
      }
      helper.chameleon = null;
    }
  }

  /**
   * Loads the counters on first use and refuses when a show was ever recorded or cancels exceed
   * maxCancel. Otherwise it counts this request and returns true only on every interval-th
   * request. Blocked calls are not counted as requests, and an interval of 0 never shows.
   */
  private static boolean canShowDialog(ReviewState sp, int interval, int maxCancel) {
    if (sp == null) return false;
    if (!sp.isLoaded()) {
      sp.load();
    }
    String scene = sp.getScene();
    // counters are shared across scenes unless configured to be kept per scene
    if ("false".equals(OrangeConfig.getInstance().getConfig("googleplay_dialog", d_2.c(scene, "_", "shouldSeparateBizScenes"), "false"))) {
      // One recorded show is enough to block. With maxCancel 0, a single cancel also blocks,
      // because 1 > 0.
      if (sp.getSavedShowRateTimes() > 0) return false;
      if (sp.getSavedCancelRateTimes() > maxCancel) return false;
    } else {
      if (sp.getShowRateTimes() > 0) return false;
      if (sp.getCancelRateTimes() > maxCancel) return false;
    }
    // Example with interval 2: a stored count of 3 becomes 4, and 4 % 2 == 0, so the dialog shows;
    // a stored 4 becomes 5, so it does not. The count is saved before the test, so every unblocked
    // call advances it.
    int requestTimes = sp.getRequestTimes() + 1;
    sp.recordRequest();
    return interval != 0 && requestTimes % interval == 0;
  }

  /**
   * Starts the property map with spm, device and venture, then copies every params entry as a
   * string, so a params key with the same name replaces the base value. Sends event id 2101, where
   * trackExposure uses 2201.
   */
  private static void trackEvent(JSONObject params, String scene, String eventName, String type) {
    String spm = v_2.b("a2a4p.", scene, ".AppStoreScore.", type);
    HashMap map = android.taobao.windvane.jsbridge.k_2.c("spm", spm, "device", "Android");
    map.put("venture", I18NMgt.getInstance(LazGlobal.application).getEVNVenture());
    if (params != null) {
      for (String key : params.keySet()) {
        map.put(key, params.getString(key));
      }
    }
    UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(scene, 2101, eventName, "", "", map);
    builder.setProperties(map);
    // Applied after setProperties, so the computed spm stays even when params carried its own spm
    // key.
    builder.setProperty("spm", spm);
    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
  }

  /**
   * Builds the same kind of map with the exposure type, but passes it only through the builder
   * constructor, with no later spm override.
   */
  public static void trackExposure(JSONObject params, String scene) {
    HashMap map = android.taobao.windvane.jsbridge.k_2.c("spm", v_2.b("a2a4p.", scene, ".AppStoreScore.", "exposure"), "device", "Android");
    map.put("venture", I18NMgt.getInstance(LazGlobal.application).getEVNVenture());
    if (params != null) {
      for (String key : params.keySet()) {
        map.put(key, params.getString(key));
      }
    }
    UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(scene, 2201, "/AriseAppStoreScore.RatingApp.exposure", "", "", map);
    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
  }

  /**
   * Shows nothing itself. It optionally sends an exposure event, resolves limits from config when
   * either passed limit is negative, then applies the day gap and canShowDialog to a new
   * ReviewState for bizScenes. The saved day is updated only when the answer is true.
   */
  public static boolean checkShouldShow(Context context, String bizScenes, int intervalTimes, int maximumCancelTimes, int popUpIntervalDate, boolean shouldReport) {
    if (shouldReport) {
      trackExposure(null, bizScenes);
    }
    // A negative value in either limit replaces both with config values. popUpIntervalDate is
    // taken from config only in this branch, and only when the passed value is 0 or less.
    if (intervalTimes < 0 || maximumCancelTimes < 0) {
      String venture = I18NMgt.getInstance(LazGlobal.application).getEVNVenture().toUpperCase();
      int sdkInt = Build.VERSION.SDK_INT;
      // Each lookup uses the previous result as its default, so the most specific key present
      // wins: scene, then SDK level with venture, then SDK level, then venture, then the global
      // key, and finally "2" for intervals and "0" for cancels.
      String intervalTimes_interval = OrangeConfig.getInstance().getConfig("googleplay_dialog", "intervalTimes", "2");
      String maximumCancelTimes_maxCancel = OrangeConfig.getInstance().getConfig("googleplay_dialog", "maximumCancelTimes", "0");
      String intervalTimes_venture_interval = OrangeConfig.getInstance().getConfig("googleplay_dialog", d_2.c("intervalTimes", "_", venture), intervalTimes_interval);
      String maximumCancelTimes_venture_maxCancel = OrangeConfig.getInstance().getConfig("googleplay_dialog", d_2.c("maximumCancelTimes", "_", venture), maximumCancelTimes_maxCancel);
      String intervalTimes_sdk_interval = OrangeConfig.getInstance().getConfig("googleplay_dialog", "intervalTimes_" + sdkInt, intervalTimes_venture_interval);
      String maximumCancelTimes_sdk_maxCancel = OrangeConfig.getInstance().getConfig("googleplay_dialog", "maximumCancelTimes_" + sdkInt, maximumCancelTimes_venture_maxCancel);
      String intervalTimes_sdk_venture_interval = OrangeConfig.getInstance().getConfig("googleplay_dialog", "intervalTimes_" + sdkInt + "_" + venture, intervalTimes_sdk_interval);
      String maximumCancelTimes_sdk_venture_maxCancel = OrangeConfig.getInstance().getConfig("googleplay_dialog", "maximumCancelTimes_" + sdkInt + "_" + venture, maximumCancelTimes_sdk_maxCancel);
      String intervalTimes_bizScenes_interval = OrangeConfig.getInstance().getConfig("googleplay_dialog", d_2.c(bizScenes, "_", "intervalTimes"), intervalTimes_sdk_venture_interval);
      String maximumCancelTimes_bizScenes_maxCancel = OrangeConfig.getInstance().getConfig("googleplay_dialog", d_2.c(bizScenes, "_", "maximumCancelTimes"), maximumCancelTimes_sdk_venture_maxCancel);
      String popupIntervalDays = OrangeConfig.getInstance().getConfig("googleplay_dialog", d_2.c(bizScenes, "_", "popUpIntervalDate"), "0");
      int finalPopUpIntervalDate = popUpIntervalDate;
      if (finalPopUpIntervalDate <= 0) {
        finalPopUpIntervalDate = Integer.parseInt(popupIntervalDays);
      }
      // If parsing fails, the exception is swallowed. intervalTimes may already hold the config
      // value while maximumCancelTimes keeps the negative argument.
      try {
        intervalTimes = Integer.parseInt(intervalTimes_bizScenes_interval);
        maximumCancelTimes = Integer.parseInt(maximumCancelTimes_bizScenes_maxCancel);
      } catch (Exception ignored) {
      }
      popUpIntervalDate = finalPopUpIntervalDate;
    }
    ReviewState sp = new ReviewState(context, bizScenes);
    // With no day gap, the decision is canShowDialog alone and no day is saved.
    if (popUpIntervalDate <= 0) {
      return canShowDialog(sp, intervalTimes, maximumCancelTimes);
    }
    int today = (int) (System.currentTimeMillis() / 86400000L);
    // Example: with a last saved day of 100 and a gap of 3, days 101 to 103 are refused and day
    // 104 passes, because 104 - 100 = 4 > 3.
    if ((long) today - sp.getIntervalDate() <= popUpIntervalDate) return false;
    boolean canShow = canShowDialog(sp, intervalTimes, maximumCancelTimes);
    if (canShow) {
      sp.saveIntervalDate();
    }
    return canShow;
  }

  public RatingDialogHelper(Activity activity) {
    this.activity = activity;
  }

  /**
   * Uses a new, unloaded ReviewState, so showRateTimes starts at 0 and both the scene key and the
   * shared key are written as 1, which makes canShowDialog refuse from then on. It then tracks the
   * click and calls ReviewHelper.requestReview with the give5stars spm.
   */
  public static void onGiveFiveStars(Activity context, String scene, JSONObject userTrack) {
    new ReviewState(context, scene).recordShow();
    trackEvent(userTrack, scene, "/AriseAppStoreScore.RatingApp.give_5_stars", "give5stars");
    ReviewHelper.requestReview(context, scene, "a2a4p." + scene + ".AppStoreScore.give5stars");
  }

  /**
   * Opens the feedback page through Dragon, then records a show, which blocks later checks the
   * same way as onGiveFiveStars.
   */
  public static void onLeaveSuggestions(Activity context, JSONObject userTrack, String scene) {
    Dragon.fromUrl(context, "shop://native.m.shop.example/feedback_detail").start();
    new ReviewState(context, scene).recordShow();
    trackEvent(userTrack, scene, "/AriseAppStoreScore.RatingApp.leave_suggestions", "leavesuggestions");
  }


  /**
   * Always resolves both limits through the same most-specific-wins chain as checkShouldShow and
   * passes them to tryShowDialog, with no day-gap check. A config value that is not an integer is
   * caught and logged, and the method returns false without posting anything.
   */
  public final boolean shouldShowByOrange(String scene) {
    boolean result = false;
    try {
      String venture = I18NMgt.getInstance(LazGlobal.application).getEVNVenture().toUpperCase();
      int sdkInt = Build.VERSION.SDK_INT;
      String intervalTimes_interval = OrangeConfig.getInstance().getConfig("googleplay_dialog", "intervalTimes", "2");
      String maximumCancelTimes_maxCancel = OrangeConfig.getInstance().getConfig("googleplay_dialog", "maximumCancelTimes", "0");
      String intervalTimes_venture_interval = OrangeConfig.getInstance().getConfig("googleplay_dialog", "intervalTimes_" + venture, intervalTimes_interval);
      String maximumCancelTimes_venture_maxCancel = OrangeConfig.getInstance().getConfig("googleplay_dialog", "maximumCancelTimes_" + venture, maximumCancelTimes_maxCancel);
      String intervalTimes_sdk_interval = OrangeConfig.getInstance().getConfig("googleplay_dialog", "intervalTimes_" + sdkInt, intervalTimes_venture_interval);
      String maximumCancelTimes_sdk_maxCancel = OrangeConfig.getInstance().getConfig("googleplay_dialog", "maximumCancelTimes_" + sdkInt, maximumCancelTimes_venture_maxCancel);
      String intervalTimes_sdk_venture_interval = OrangeConfig.getInstance().getConfig("googleplay_dialog", "intervalTimes_" + sdkInt + "_" + venture, intervalTimes_sdk_interval);
      String maximumCancelTimes_sdk_venture_maxCancel = OrangeConfig.getInstance().getConfig("googleplay_dialog", "maximumCancelTimes_" + sdkInt + "_" + venture, maximumCancelTimes_sdk_maxCancel);
      String intervalTimes_bizScenes_interval = OrangeConfig.getInstance().getConfig("googleplay_dialog", scene + "_intervalTimes", intervalTimes_sdk_venture_interval);
      String maximumCancelTimes_bizScenes_maxCancel = OrangeConfig.getInstance().getConfig("googleplay_dialog", scene + "_maximumCancelTimes", maximumCancelTimes_sdk_venture_maxCancel);
      result = tryShowDialog(scene, Integer.parseInt(intervalTimes_bizScenes_interval), Integer.parseInt(maximumCancelTimes_bizScenes_maxCancel));
    } catch (Exception e) {
      com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("AppReviewDialog", "load orange gp dialog failed:", e);
    }
    return result;
  }

  /**
   * Returns false for a null or empty scene. Otherwise it reuses or creates the store and runs
   * canShowDialog, which counts the request. On true it posts a ShowDialogTask through
   * TaskExecutor.postUi, so the dialog appears only after this method returns.
   */
  public final boolean tryShowDialog(String scene, int intervalTimes, int maximumCancelTimes) {
    if (TextUtils.isEmpty(scene)) {
      return false;
    }
    if (this.store == null) {
      this.store = new ReviewState(this.activity, scene);
    }
    boolean canShowDialog = canShowDialog(this.store, intervalTimes, maximumCancelTimes);
    if (canShowDialog) {
      TaskExecutor.postUi(new ShowDialogTask(this, scene));
    }
    return canShowDialog;
  }
}
