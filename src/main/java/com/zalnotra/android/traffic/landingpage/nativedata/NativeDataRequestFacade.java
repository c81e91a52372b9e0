/*
 * Static entry points that start loading native landing page data. Each method first checks that
 * the URL is non-empty and the page type is non-null, and otherwise returns without touching the
 * listener. Each call creates its own NativeDataRequestManagerType1, so calls share no request
 * state through this class. Some methods call the manager directly. Others post a task object to
 * the main thread, together with the current time and the listener. Which task class a method
 * posts is fixed per method and does not always follow the method's name.
 */
package com.zalnotra.android.traffic.landingpage.nativedata;

import android.text.TextUtils;

import com.zalnotra.android.traffic.landingpage.LandingPageManager;
import com.zalnotra.android.traffic.landingpage.MainThreadUtils;

public final class NativeDataRequestFacade {
  public static void fetchPageDataDirect(
      String url,
      NativePageType pageType,
      NativeDataListener dataListener,
      LandingPageManager.LandingPageInfo landingPageInfo) {
    // Guard shared by every entry point: an empty or null URL, or a null page type, makes the call
    // a no-op and no request is made.
    if (TextUtils.isEmpty(url) || pageType == null) {
      return;
    }
    // The manager is used only for this call and is not kept anywhere by the facade.
    NativeDataRequestManagerType1 dataRequestManagerType1 = new NativeDataRequestManagerType1();
    dataRequestManagerType1.requestJustForYou(url, pageType, dataListener, landingPageInfo);
  }

  public static void requestPageData(
      String url,
      NativePageType pageType,
      NativeDataListener dataListener,
      LandingPageManager.LandingPageInfo landingPageInfo) {
    if (TextUtils.isEmpty(url) || pageType == null) {
      return;
    }
    NativeDataRequestManagerType1 dataRequestManagerType1 = new NativeDataRequestManagerType1();

    NativeDataConfig nativeDataConfig = pageType.config;
    // The mini PDP task is scheduled only when the config has an app id longer than two
    // characters; for example "12" is skipped and "123" schedules the task.
    if (nativeDataConfig != null
        && nativeDataConfig.mMiniPDPAppId != null
        && nativeDataConfig.mMiniPDPAppId.length() > 2) {
      // The current time is read here, on the calling thread, and passed to the task so it carries
      // the moment the request was issued rather than the moment it runs.
      long currentTimeMillis = System.currentTimeMillis();
      MainThreadUtils.postToMainThread(
          new MiniPdpDataRequestTask(
              dataRequestManagerType1, url, pageType, currentTimeMillis, dataListener));
    }

    // These two requests are issued from the calling thread right after the post, without waiting
    // for the posted task to run.
    dataRequestManagerType1.requestJustForYou(url, pageType, dataListener, landingPageInfo);
    dataRequestManagerType1.requestVoucher(url, pageType, dataListener);
  }

  public static void requestPageDataSimple(
      String url, NativePageType pageType, NativeDataListener dataListener) {
    if (TextUtils.isEmpty(url) || pageType == null) {
      return;
    }
    NativeDataRequestManagerType1 dataRequestManagerType1 = new NativeDataRequestManagerType1();
    // Only the voucher request is made; nothing is posted to the main thread.
    dataRequestManagerType1.requestVoucher(url, pageType, dataListener);
  }

  public static void requestPageDataAsync(
      String url,
      NativePageType pageType,
      NativeDataListener dataListener,
      LandingPageManager.LandingPageInfo landingPageInfo) {
    if (TextUtils.isEmpty(url) || pageType == null) {
      return;
    }
    NativeDataRequestManagerType1 dataRequestManagerType1 = new NativeDataRequestManagerType1();

    NativeDataConfig nativeDataConfig = pageType.config;
    // Unlike requestPageData, this needs only a non-null config, with no app id check; a null
    // config means nothing is requested at all.
    if (nativeDataConfig != null) {
      long currentTimeMillis = System.currentTimeMillis();
      MainThreadUtils.postToMainThread(
          new GcpGlobalParamsRequestTask(
              dataRequestManagerType1,
              url,
              pageType,
              landingPageInfo,
              currentTimeMillis,
              dataListener));
    }
  }

  public static void prefetchPageData(
      String url, NativePageType pageType, NativeDataListener dataListener) {
    if (TextUtils.isEmpty(url) || pageType == null) {
      return;
    }
    new NativeDataRequestManagerType1();
    long currentTimeMillis = System.currentTimeMillis();
    // The task gets only the timestamp and the listener; the URL and page type serve only the
    // guard above.
    MainThreadUtils.postToMainThread(new BonusDataRequestTask(currentTimeMillis, dataListener));
  }

  public static void requestSimilarItems(
      String url,
      NativePageType pageType,
      NativeDataListener dataListener,
      LandingPageManager.LandingPageInfo landingPageInfo) {
    if (TextUtils.isEmpty(url) || pageType == null) {
      return;
    }
    NativeDataRequestManagerType1 dataRequestManagerType1 = new NativeDataRequestManagerType1();
    long currentTimeMillis = System.currentTimeMillis();
    // The page type is checked but not passed on; the task receives the URL and landing page info
    // instead.
    MainThreadUtils.postToMainThread(
        new SearchBarDataRequestTask(
            dataRequestManagerType1, url, landingPageInfo, currentTimeMillis, dataListener));
  }

  public static void requestSimilarDataAsync(
      String url,
      NativePageType pageType,
      NativeDataListener dataListener,
      LandingPageManager.LandingPageInfo landingPageInfo) {
    if (TextUtils.isEmpty(url) || pageType == null) {
      return;
    }
    NativeDataRequestManagerType1 dataRequestManagerType1 = new NativeDataRequestManagerType1();
    long currentTimeMillis = System.currentTimeMillis();
    // This posts the task with the full set of inputs, including the page type.
    MainThreadUtils.postToMainThread(
        new LeaveKeeperDataRequestTask(
            dataRequestManagerType1,
            url,
            pageType,
            landingPageInfo,
            currentTimeMillis,
            dataListener));
  }

  public static void requestVoucherData(
      String url,
      NativePageType pageType,
      NativeDataListener dataListener,
      LandingPageManager.LandingPageInfo landingPageInfo) {
    if (TextUtils.isEmpty(url) || pageType == null) {
      return;
    }
    NativeDataRequestManagerType1 manager = new NativeDataRequestManagerType1();
    NativeDataConfig nativeDataConfig = pageType.config;
    // The config is passed to the task directly, so a null config skips the request entirely.
    if (nativeDataConfig != null) {
      long currentTimeMillis = System.currentTimeMillis();
      MainThreadUtils.postToMainThread(
          new SimilarItemsDataRequestTask(
              manager, url, nativeDataConfig, landingPageInfo, currentTimeMillis, dataListener));
    }
  }

  /**
   * Private constructor; every operation is static, so callers never need an instance.
   */
  private NativeDataRequestFacade() {}

  /**
   * Returns the single instance created when the class is initialised; it holds no fields, so it
   * adds nothing over the static methods.
   */
  public static NativeDataRequestFacade getInstance() {
    return instance;
  }

  private static final NativeDataRequestFacade instance = new NativeDataRequestFacade();
}
