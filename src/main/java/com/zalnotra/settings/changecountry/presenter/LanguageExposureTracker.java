/*
 * A Runnable that sends one exposure event for the language list to UT analytics. run copies the
 * caller's params into a new map, adds the language manager's params and logs them. It then sends
 * a custom hit with page "page_language", event id 2201 and event name "language_select_exposure".
 */
package com.zalnotra.settings.changecountry.presenter;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs the exposure metrics of items in "Language List".
 */
final class LanguageExposureTracker implements Runnable {

  final Map params;
  final BaseChangeCountryPresenterImpl presenter;

  LanguageExposureTracker(BaseChangeCountryPresenterImpl presenter, HashMap params) {
    this.presenter = presenter;
    this.params = params;
  }

  @Override
  public final void run() {
    AppLogger.e("UTTracker", "languageLocaleItems:" + params);
    Map eventParams = params;
    HashMap trackParams = new HashMap();
    // When params is null or empty, this copy is skipped and the hit carries only the language
    // params.
    if (eventParams != null && eventParams.size() > 0) {
      trackParams.putAll(eventParams);
    }

    com.zalnotra.android.language.LanguageManager.getInstance();
    // These entries are added after the caller's, so a key present in both takes the language
    // manager's value.
    trackParams.putAll(com.zalnotra.android.language.LanguageManager.getLanguageParams());
    String eventId = "2201";
    String pageName = "page_language";
    String eventName = "language_select_exposure";
    AppLogger.e("UTTracker", "sendUt:" + eventParams + "---" + "eventId：" + eventId + "---" + "arg1：" + eventName);
    // The id string is parsed to the int 2201 that the builder takes. trackParams is the merged
    // map, not the raw params logged just above.
    UTHitBuilders.UTHitBuilder hitBuilder = new UTOriginalCustomHitBuilder(pageName, Integer.parseInt(eventId), eventName, "", "", trackParams);
    UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
  }
}
