/*
 * Tracks which search entry a user came from, held as shared static state. A lifecycle callback
 * installed when the class loads records the class name of the latest activity. A search page
 * calls registerSearchPage when it appears, which clears the source chain if that recorded
 * activity is not a search screen. updateFromStatus shifts the chain back one step for each new
 * source. appendSourceParams writes the current from and pre_from into a request's "params" JSON.
 */
package com.cyrarex.feimagesearch.searchsource;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SearchSourceManager {

  /**
   * Fully qualified class names of the search screens. Arriving from one of these keeps the
   * existing source chain.
   */
  public static List<String> searchActivityNames = Arrays.asList(
      "com.zalnotra.android.search.sap.SearchActivePageActivity",
      "com.zalnotra.android.search.srp.SearchResultActivity",
      "com.zalnotra.android.search.inshop.SearchInShopActivePageActivity",
      "com.zalnotra.android.search.inshop.SearchInShopResultPageActivity",
      "com.cyrarex.feimagesearch.FEISCaptureActivity",
      "com.zalnotra.android.search.similar.SimilarActivity"
  );

  /**
   * Keyed by Activity.toString(), with weak references so the map does not keep the pages alive.
   * Entries leave only through unregisterSearchPage.
   */
  public static HashMap<String, WeakReference<Activity>> activityInstances = new HashMap<>();

  /**
   * Set by the created, started and resumed callbacks and left alone by the rest. It holds the
   * last activity to reach any of those three states.
   */
  private static String currentActivityName = null;
  static {
    // Runs once, on first use of this class, so LazGlobal.application must already be set by then.
    LazGlobal.application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        currentActivityName = activity.getClass().getName();
      }

      @Override
      public void onActivityStarted(@NonNull Activity activity) {
        currentActivityName = activity.getClass().getName();
      }

      @Override
      public void onActivityResumed(@NonNull Activity activity) {
        currentActivityName = activity.getClass().getName();
      }

      @Override
      public void onActivityPaused(@NonNull Activity activity) {

      }

      @Override
      public void onActivityStopped(@NonNull Activity activity) {

      }

      @Override
      public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

      }

      @Override
      public void onActivityDestroyed(@NonNull Activity activity) {

      }
    });
  }

  public static List<String> sapSpmKeys = Arrays.asList("sap_popular", "sap_history", "sap_suggestion", "sap_input", "hint");

  public static List<String> srpSpmKeys = Arrays.asList("srp_sbox", "nr_srp_searchbutton", "nr_srp_popular");

  public static List<String> imageSapSpmKeys = Arrays.asList("image_sap_shot", "image_sap_album");

  public static List<String> imageSrpSpmKeys = Arrays.asList("image_srp_camerabutton", "image_srp_nr_camerabutton");

  public static SourceStatus sourceStatus = new SourceStatus();

  /**
   * The check reads currentActivityName at call time. A null or empty name, meaning nothing has
   * been recorded yet, skips the reset. A non-search name clears all four source fields.
   */
  public static void registerSearchPage(Activity activity) {
    // 从非搜索页面进入时重置来源状态
    if  (!TextUtils.isEmpty(currentActivityName) && !searchActivityNames.contains(currentActivityName)) {
      sourceStatus.from = null;
      sourceStatus.preFrom = null;
      sourceStatus.prePreFrom= null;
      sourceStatus.filterFrom = null;
      AppLogger.info("SearchSourceManager", "registerSearchPageInstance resetStatus");
    }
    // The same instance must be passed to unregisterSearchPage to remove this entry.
    String key = activity.toString();

    WeakReference<Activity> ref = new WeakReference<>(activity);
    activityInstances.put(key, ref);
    AppLogger.info("SearchSourceManager", "registerSearchPageInstance " + key);
  }

  /**
   * Example: with from A and preFrom B, calling with C gives from C, preFrom A and prePreFrom B.
   * filterFrom is never touched here.
   */
  public static void updateFromStatus(String from) {
    sourceStatus.prePreFrom = sourceStatus.preFrom;
    sourceStatus.preFrom = sourceStatus.from;
    sourceStatus.from = from;

    // Only logs, once per registered page with the same values each time. Nothing is changed.
    for (String key: activityInstances.keySet()) {
      AppLogger.info("SearchSourceManager", "updateFromStatus pre_from: " + sourceStatus.preFrom + " from: " + sourceStatus.from + " key: " + key);
    }
  }

  /**
   * Removing a key that is not present does nothing.
   */
  public static void unregisterSearchPage(Activity activity) {
    String key = activity.toString();
    activityInstances.remove(key);
    AppLogger.info("SearchSourceManager", "unregisterSearchPageInstance " + key);
  }

  /**
   * Keeps existing fields in the "params" JSON and overwrites from and pre_from. Example:
   * {"q":"x"} with from A and pre_from B becomes {"q":"x","from":"A","pre_from":"B"}. A missing or
   * empty "params" starts from an empty object.
   */
  public static void appendSourceParams(Map<String, String> params) {
    if (params == null) {
      return;
    }

    // Any failure, such as text that does not parse to a JSON object, is only logged. The map
    // stays unchanged because the put is the last step.
    try {

      JSONObject obj = new JSONObject();

      String paramsString = params.get("params");

      if (!TextUtils.isEmpty(paramsString)) {
        obj = JSON.parseObject(paramsString);
      }

      obj.put("from", sourceStatus.from);
      obj.put("pre_from", sourceStatus.preFrom);

      params.put("params", obj.toJSONString());
    } catch (Throwable e) {
      AppLogger.error("SearchSourceManager", null, e);
    }
  }

}
