/*
 * Sets up tracking at startup and routes screen views. initGlobalParams pushes ad ids, country and
 * language into UserTrackMgr, queues the launch report on a background thread and binds the
 * signed-in account. The singleton instance updates language and site region on the default
 * tracker, and it filters screens before passing them to UserTrackMgr.trackPageAppear.
 */
package com.zalnotra.core.tracker;

import androidx.annotation.NonNull;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.device.DeviceIDTools;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.core.tracker.constants.TrackingScreenConstant;
import com.zalnotra.core.utils.AppUtilsImpl;
import com.zalnotra.core.utils.GuavaUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

public final class TrackerSetup {

  /**
   * Helper class to support lazy loading.
   */
  private static final class InstanceHolder {

    /**
     * Created on the first getInstance call through the holder-class idiom.
     */
    public static final TrackerSetup instance = new TrackerSetup();
  }

  private UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();

  /**
   * Remembers the two latest screen types, including the PDP screens that are not forwarded.
   */
  private GuavaUtils.EvictingQueue recentScreenTypes = GuavaUtils.createEvictingQueue(2);

  TrackerSetup() {
  }

  /**
   * The country code is sent only when a language is selected and is empty otherwise;
   * setGlobalParams uppercases it as siteRegion.
   */
  public static void initGlobalParams() {
    UserTrackMgr.getInstance().setGlobalParams(
        DeviceIDTools.getGoogleAdid(),
        AppUtilsImpl.getInstance().getGoogleAdId(),
        I18NMgt.getInstance(LazGlobal.application).isSelected()
            ? com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils.getCountryCode(LazGlobal.application) : "",
        resolveLanguageCode());
    UserTrackMgr trackMgr = UserTrackMgr.getInstance();
    // Posted after the global properties are set; the reporter reads and clears the cold-start
    // flag.
    TaskExecutor.postBg(new ColdStartReporter(trackMgr));
    // The account is bound when either the email or the id is present. A null email becomes an
    // empty string, while the id is passed unchanged.
    if (!GuavaUtils.isNullOrEmpty(LazAccountProvider.getInstance().getEmail())
        || !GuavaUtils.isNullOrEmpty(LazAccountProvider.getInstance().getId())) {
      UserTrackMgr userTrackMgr = UserTrackMgr.getInstance();
      userTrackMgr.getClass();
      UTAnalytics.getInstance().updateUserAccount(GuavaUtils.nullToEmpty(LazAccountProvider.getInstance().getEmail()), LazAccountProvider.getInstance().getId());
    }
  }

  /**
   * @return selected language code, or an empty string when none is selected
   */
  private static String resolveLanguageCode() {
    return I18NMgt.getInstance(LazGlobal.application).isSelected()
      ? I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getCode() : "";
  }

  public static TrackerSetup getInstance() { return InstanceHolder.instance; }

  public final void refreshLanguage() {
    String language = resolveLanguageCode();
    tracker.setGlobalProperty("language", GuavaUtils.nullToEmpty(language));
  }

  /**
   * Tracks user appearing on the screen/page
   * @param screen platform-agnostic screen name and type
   * @param page 特定于平台的对象，例如在Android上，它可以是Activity
   */
  public final void trackScreen(TrackingScreenConstant.TrackerScreen screen, @NonNull Object page) {
    if (screen == null) return;
    recentScreenTypes.offer(screen.getScreenType().name());
    // These three product-detail screens are still recorded above but produce no page appearance.
    if (screen == TrackingScreenConstant.TrackerScreen.SCREEN_PDP_REVIEW
        || screen == TrackingScreenConstant.TrackerScreen.SCREEN_PDP_DETAIL
        || screen == TrackingScreenConstant.TrackerScreen.SCREEN_PDP_QA) return;
    UserTrackMgr.getInstance().trackPageAppear(screen, page);
  }

  /**
   * 更新全局site region参数
   */
  public final void setSiteRegion(String siteRegion) {
    // Venture is reread on every call, and a null region becomes an empty string before
    // uppercasing.
    tracker.setGlobalProperty("venture", I18NMgt.getInstance(LazGlobal.application).getEVNVenture());
    tracker.setGlobalProperty("siteRegion", GuavaUtils.nullToEmpty(siteRegion).toUpperCase());
  }
}
