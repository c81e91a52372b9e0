/*
 * Drives an image "find similar" page: a PictureLoader fetches the source picture, local pictures
 * are compressed and base64-encoded into the LasDatasource search params, and search outcomes
 * become bind, error and thumbnail calls on the SimilarFragment. onFragmentViewCreated must run
 * first, because it creates and subscribes the data source that startSearch,
 * onThumbnailItemClicked, handleBackgroundLoaded and onDestroy use. With ConfigCenter's new flow
 * on, the load starts in onFragmentViewCreated, and any outcome that arrives before startImageLoad
 * sets initialized is held in a flag and replayed by startImageLoad. Otherwise startImageLoad
 * starts the load itself and outcomes apply at once. The onEventMainThread handlers take
 * search-completion, timing, card-insert and fetch-data events, and fields such as needsBindData,
 * thumbnailPending and loadStatus carry state between them.
 */
package com.zalnotra.android.search.similar;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alvavia.android.compat.utils.CompatLogger;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.aios.base.AppEnvironment;
import com.zalnotra.aios.base.dinamic.DxHelper;
import com.zalnotra.aios.base.search.ImageSearchConfigManager;
import com.zalnotra.aios.base.utils.AiosLog;
import com.zalnotra.aios.base.utils.AiosTracker;
import com.zalnotra.aios.base.utils.BitmapUtils;
import com.zalnotra.aios.base.utils.UiUtils;
import com.zalnotra.android.search.AuthReceiver;
import com.zalnotra.android.search.ConfigCenter;
import com.zalnotra.android.search.SearchTracker;
import com.zalnotra.android.search.base.BaseSearchResultActivity;
import com.zalnotra.android.search.base.SearchFrameworkInitializer;
import com.zalnotra.android.search.similar.detect.DetectResult;
import com.zalnotra.android.search.similar.model.PictureSource;
import com.zalnotra.android.search.similar.model.SimilarPageModel;
import com.zalnotra.android.search.similar.view.PictureLoader;
import com.zalnotra.android.search.srp.SrpChannelTipsProcessor;
import com.zalnotra.android.search.srp.datasource.DataSourceFactory;
import com.zalnotra.android.search.srp.datasource.LasDatasource;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.zalnotra.android.search.srp.event.FetchCardDataEvent;
import com.zalnotra.android.search.srp.event.InsertCardEvent;
import com.zalnotra.android.search.srp.onesearch.OneSearchHelper;
import com.zalnotra.android.search.srp.voucher.PopLayerBean;
import com.zalnotra.android.search.srp.web.LzdSearchBridge;
import com.zalnotra.android.search.track.SrpTrackUtils;
import com.zalnotra.android.search.utils.SearchLogger;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.param.SearchParam;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;
import com.taobao.android.searchbaseframe.net.ResultError;
import com.taobao.android.searchbaseframe.track.SearchTimeTrackEvent;
import com.taobao.search.rainbow.Rainbow;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SimilarPresenter {

  /**
   * Computed once when the class is initialised, from the application context, so the application
   * must already be available by then.
   */
  public static final int THUMBNAIL_SIZE = ScreenUtils2.adaptWidthPx(AppEnvironment.getApplication(), 120.0F);
  private AuthReceiver authReceiver;
  /**
   * The bitmap that is actually encoded into the request. It is the compressed copy, or the loaded
   * bitmap itself when compression is skipped, and stays null until a local picture has loaded.
   */
  private Bitmap scaleBitmap;
  public int mCropWidth;
  public int mCropHeight;
  /**
   * Crop region as fractions of the crop size, stored by setCropRegion. It is applied, and may be
   * trimmed in place, when the background bitmap loads.
   */
  private RectF detectRect;
  private String zone;
  /**
   * Only the keys are read in this class: onThumbnailItemClicked removes each key from the current
   * search params before searching a new zone. Nothing in this class adds entries.
   */
  public final Map<String, SearchParam.Param> mTopFilterKeyMap = new HashMap<>();
  /**
   * Handed to the fragment by startImageLoad. adjustDetectRect reads the fragment's result back
   * through getDetectResult rather than this field.
   */
  private final DetectResult detectResult = new DetectResult();
  private PictureLoader backgroundView;
  /**
   * Built with the no-argument constructor, so it is bound to the looper of the thread that
   * creates the presenter. onDestroy drops all of its pending callbacks and messages.
   */
  private final Handler handler = new Handler();

  private int loadStatus = 0; // 0 初始化 / 1 失败 / 2 成功

  private final BaseSearchResultActivity hostActivity;
  private final SimilarPageModel pageModel;
  private final SimilarMonitor monitor;

  /**
   * Set only by onThumbnailItemClicked. It decides whether the next bound result is shown with an
   * animation, and starts true so the first search animates.
   */
  private boolean animateResult = true;
  /**
   * Raised by every startSearch and cleared once a completion event has been handled. Later
   * completion events before the next search still send tracking, but skip binding, error display
   * and hiding the loading state.
   */
  private boolean needsBindData = true;
  /**
   * Raised when a zone thumbnail starts a new search. Other code reads and resets it through
   * isThumbnailChanged and setIsThumbnailChanged.
   */
  private boolean thumbnailChanged = false;
  /**
   * Decides whether onDestroy reports leaveType as click_close or normal_finish.
   */
  private boolean clickClosed = false;
  /**
   * Ensures the channel tips are shown at most once: on the first completion event that sees
   * non-null biz params.
   */
  private boolean tipsShown = false;
  /**
   * Set when a search fails before any source bitmap is available. handleBackgroundLoaded then
   * shows the thumbnail and clears the flag, but only when no crop region is stored.
   */
  private boolean thumbnailPending = false;
  /**
   * elapsedRealtime at the last startSearch. It is the base for the request timing measures in the
   * SearchTimeTrackEvent handler.
   */
  private long searchStartTime = 0L;
  private final SearchTracker searchTracker;
  /**
   * New flow only: set by startImageLoad. Until then, both load handlers return without acting.
   */
  private boolean initialized = false;
  /**
   * New flow only: these record which load outcome arrived, so startImageLoad can replay it. In
   * the old flow they stay false, and the handlers skip the check because isNewFlowEnabled is
   * tested first.
   */
  private boolean backgroundLoaded = false;
  private boolean backgroundFailed = false;

  /**
   * Shared by every PictureLoader this presenter creates. In the new flow, each callback records
   * its outcome before calling its handler, and the handler still waits for initialized.
   */
  private final PictureLoader.LoadCallback loadListener = new PictureLoader.LoadCallback() {
    @Override
    public final void onFailed() {
      if (ConfigCenter.isNewFlowEnabled()) {
        backgroundFailed = true;
      }
      handleBackgroundFailed();
    }

    @Override
    public final void onSuccess() {
      if (ConfigCenter.isNewFlowEnabled()) {
        backgroundLoaded = true;
      }
      handleBackgroundLoaded();
    }
  };
  /**
   * Created in onFragmentViewCreated and null before that. Anything that searches or destroys must
   * therefore run after that method.
   */
  private LasDatasource dataSource;
  private String srpName = "";

  final SimilarFragment fragment;
  private boolean hasResult = false;

  /**
   * Converts pixel edges into fractions of the crop size. The arguments arrive in the order left,
   * right, top, bottom, but RectF takes left, top, right, bottom. Example: crop 400x800 with left
   * 100, right 300, top 200, bottom 600 gives (0.25, 0.25, 0.75, 0.75). With a zero crop width, a
   * positive edge divides to Infinity, which passes the clamp, while 0/0 gives NaN and becomes 0.
   */
  private static RectF calcDetectRect(int cropWidth, int cropHeight, int left, int right, int top, int bottom) {
    float rectLeft = left * 1.0F / cropWidth;
    float rectRight = right * 1.0F / cropWidth;
    float rectTop = top * 1.0F / cropHeight;
    float rectBottom = bottom * 1.0F / cropHeight;
    // 非正数和 NaN 都归零
    return new RectF(rectLeft > 0.0F ? rectLeft : 0.0F, rectTop > 0.0F ? rectTop : 0.0F, rectRight > 0.0F ? rectRight : 0.0F, rectBottom > 0.0F ? rectBottom : 0.0F);
  }

  /**
   * Forwards a user-edited region to the fragment. It returns early when the static d_2.a is null
   * or no source bitmap has loaded yet.
   */
  private void notifyRegionEdited(RectF rectF) {
    if (com.ali.ha.fulltrace.d_2.a == null) {
      return;
    }
    // Assumes backgroundView is non-null, so this may only run after a picture load has been
    // started.
    if (this.backgroundView.getBitmap2() == null) {
      return;
    }
    fragment.updateDataByRectF(rectF);
    AiosLog.info("SimilarPresenter", "notifyRegionEdited: " + rectF);
  }

  /**
   * Only stops tracking. The full tear-down through destroy happens in onDestroy.
   */
  public final void destroySearchTracker() {
    this.searchTracker.stopTracking();
  }

  public Activity getActivity() {
    return this.hostActivity;
  }

  public HashMap<String, String> getBizParams() {
    return pageModel.getBizParams();
  }

  public LasDatasource getDataSource() {
    return dataSource;
  }

  public SimilarPresenter(SimilarFragment fragment, SimilarActivity hostActivity, SimilarPageModel pageModel, SimilarMonitor monitor) {
    this.fragment = fragment;
    this.hostActivity = hostActivity;
    this.pageModel = pageModel;
    this.monitor = monitor;
    this.searchTracker = new SearchTracker();
  }

  /**
   * Height of the search bar plus the status bar. adjustDetectRect uses it to tell whether the
   * displayed image reaches below the top chrome.
   */
  public int getMaxPhotoDisplayHeight() {
    return OneSearchHelper.getBarHeight() + UiUtils.getStatusBarHeight(this.getActivity());
  }

  public String getPageName() {
    return pageModel.getPageName();
  }

  /**
   * Returns null until a PictureLoader has been created, and after that whatever bitmap the loader
   * holds, which may also be null.
   */
  public Bitmap getSourceImageBitmap() {
    PictureLoader loader = this.backgroundView;
    if (loader == null) {
      return null;
    }
    return loader.getBitmap2();
  }


  public String getSpmB() {
    return this.pageModel.getSpmB();
  }

  public SimilarMonitor getTrackEvent() {
    return this.monitor;
  }

  public String getZone() {
    return this.zone;
  }

  /**
   * Records a failed picture load: it sets loadStatus to 1, sends a tracking event with the source
   * and a failure reason, and shows the page error only for local sources. Remote and unknown
   * sources started their search in onFragmentViewCreated without the bitmap, so a failed download
   * leaves their results in place.
   */
  private void handleBackgroundFailed() {
    // In the new flow this returns when startImageLoad has not run yet, or when it runs but the
    // failure callback never came. Example: startImageLoad calls both handlers after a success,
    // and this one returns because backgroundFailed is false.
    if (ConfigCenter.isNewFlowEnabled() && (!this.initialized || !this.backgroundFailed)) {
      return;
    }
    this.loadStatus = 1;
    HashMap map = com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger.buildSpmParams(this.pageModel.getBizParams(), this.hostActivity);
    StringBuilder builder = new StringBuilder();
    // 前两段没有取值来源，固定为 "null"
    map.put("photoFrom",
        builder.append("null").append("&")
            .append("null").append("&")
            .append(!TextUtils.isEmpty((CharSequence) this.pageModel.getBizParams().get("from")) ? this.pageModel.getBizParams().get("from") : "null")
            .toString());
    PictureSource source = pageModel.getPictureSource();
    // getPictureSource must not be null here, because name() is called on it.
    map.put("photoSource", source.name());
    map.put("similarType", com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger.getSimilarType(this.pageModel.getBizParams()));
    String result;
    // LOCAL_BITMAP and UNKNOWN sources both report an empty failedReason.
    if (source == PictureSource.LOCAL_PATH) {
      result = "local_path_decode_failed";
    } else if (source == PictureSource.REMOTE_URL || source == PictureSource.REMOTE_URL_FROM_SERVER) {
      result = "remote_download_failed";
    } else {
      result = "";
    }
    map.put("failedReason", result);
    map.put("path", this.pageModel.getSimilarPictureModel().getPicUrl());
    String pageName = com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger.getDefaultPageName(this.pageModel.getBizParams());
    AiosTracker.sendEvent(pageName,
        android.taobao.windvane.embed.a_2.a(pageName, "_background_load_failed"),
        "",
        "",
        map);
    source = this.pageModel.getPictureSource();
    if (source == PictureSource.LOCAL_PATH || source == PictureSource.LOCAL_BITMAP) {
      this.fragment.showError();
    }
  }

  /**
   * Handles a successful picture load. It stamps the load time, sets loadStatus to 2, gives the
   * bitmap to the fragment, applies any stored crop region or pending thumbnail, and for local
   * sources encodes the image and starts the search. Remote sources have already searched, so they
   * only update the display.
   */
  private void handleBackgroundLoaded() {
    if (ConfigCenter.isNewFlowEnabled() && (!this.initialized || !this.backgroundLoaded)) {
      return;
    }

    this.monitor.setMeasureValue("pictureLoadSuccessTime", SystemClock.elapsedRealtime());
    this.loadStatus = 2;
    // In the new flow this line is reached only after the success callback set backgroundLoaded,
    // so a loader exists. In the old flow only the loader's callback calls this method.
    Bitmap bitmap = this.backgroundView.getBitmap2();
    if (bitmap != null) {
      fragment.setPreparedSourceImage(bitmap);

      if (pageModel.getPictureSource() == PictureSource.REMOTE_URL_FROM_SERVER) {
        // Only pictures whose URL came from the server through loadRemotePicture get their
        // background view relaid out once the bitmap exists.
        fragment.getSimilarBackgroundView().setKeep(false);
        fragment.adjustSimilarBackgroundViewLayout();
      }

      // A stored crop region takes priority over a pending thumbnail. adjustDetectRect can trim
      // detectRect in place, so a second load works on the trimmed values.
      if (this.detectRect != null) {
        adjustDetectRect(bitmap, this.detectRect);
        fragment.showThumbnail(bitmap);
      } else {
        // A search that failed before the bitmap existed left thumbnailPending set, so the
        // thumbnail is shown now instead.
        if (thumbnailPending) {
          fragment.showThumbnail(bitmap);
          thumbnailPending = false;
        }
      }
    }

    // Only local pictures are uploaded as image data. For remote and unknown sources the search
    // was already started without it.
    if ((this.pageModel.getPictureSource() == PictureSource.LOCAL_PATH
         || this.pageModel.getPictureSource() == PictureSource.LOCAL_BITMAP)
        && bitmap != null) {
      this.monitor.setMeasureValue("pictureCompressStartTime", SystemClock.elapsedRealtime());
      // The compression bounds come from ImageSearchConfigManager. When compression is skipped,
      // scaleBitmap is the loaded bitmap itself, so the byte-count measures below describe the
      // full image.
      if (!ConfigCenter.isCompressSkipped()) {
        this.scaleBitmap = BitmapUtils.compressBitmap(ImageSearchConfigManager.getInstance().getCompressMaxSize(),
            ImageSearchConfigManager.getInstance().getCompressMinSize(),
            bitmap);
      } else {
        this.scaleBitmap = bitmap;
      }
      String bitmapStr = BitmapUtils.toBase64String(this.scaleBitmap, ImageSearchConfigManager.getInstance().getCompressionQuality(), ImageSearchConfigManager.getInstance().getCompressFormat());
      this.monitor.setMeasureValue("pictureCompressEndTime", SystemClock.elapsedRealtime());
      // The model and the size measures are updated only when encoding returns text. The search
      // below still starts when it does not.
      if (!TextUtils.isEmpty(bitmapStr)) {
        this.pageModel.setImageBase64Str(bitmapStr);
        this.monitor.setMeasureValue("imageBase64StrLength", bitmapStr.length());
        this.monitor.setMeasureValue("requestBitmapByteCount", this.scaleBitmap.getByteCount());
        this.monitor.setMeasureValue("requestBitmapByteWidth", this.scaleBitmap.getWidth());
        this.monitor.setMeasureValue("requestBitmapByteHeight", this.scaleBitmap.getHeight());
      }

      // The biz params are applied again before the image data, so base64str is added on top of
      // them.
      this.dataSource.setParams(this.pageModel.getBizParams());
      String imageData = this.pageModel.getImageBase64Str();
      // The value is read back from the model, so a string stored there earlier is sent when this
      // encoding came back empty.
      if (!TextUtils.isEmpty(imageData)) {
        this.dataSource.setParam("base64str", imageData);
      }
      this.startSearch();
    }
  }

  /**
   * Starts a new search for the tapped zone. Taps are ignored while a search task is running, so
   * overlapping requests are not started.
   */
  public final void onThumbnailItemClicked(String zone, boolean animateResult) {
    if (this.dataSource.isTaskRunning()) {
      AiosLog.debug("SimilarPresenter", "onThumbnailItemClicked: datasource is task running.");
      return;
    }

    this.animateResult = animateResult;

    this.dataSource.getCurrentParam().setParam("zone", zone);
    this.setZone(zone);

    // The sort and every top-filter key are removed from the current params, so the new zone
    // search starts without them.
    this.dataSource.getCurrentParam().clearParamSetValue("sort");

    SearchParamImpl currentParam = this.dataSource.getCurrentParam();

    if (!mTopFilterKeyMap.keySet().isEmpty()) {
      for (String topKey : mTopFilterKeyMap.keySet()) {
        currentParam.removeParam(topKey);
      }
    }

    this.dataSource.F();
    // The flag is raised before startSearch so that code reacting to the new results can already
    // see that the zone changed.
    this.thumbnailChanged = true;
    this.startSearch();
  }

  /**
   * 绑定检测框
   */
  public final void bindDetectView(Bitmap bitmap, int cropWidth, int cropHeight, int x1, int x2, int y1, int y2) {
    // Uses the same conversion as setCropRegion but does not store the rect. With a null bitmap,
    // the call only logs.
    RectF rectF = calcDetectRect(cropWidth, cropHeight, x1, x2, y1, y2);
    CompatLogger.logInfo("SimilarBackgroundView", com.ali.ha.fulltrace.a_2.a("bindDetectView rectF -> ").append(rectF.toString()).toString());
    CompatLogger.logInfo("SimilarBackgroundView", "bindDetectView cropHeight -> " + cropHeight);
    CompatLogger.logInfo("SimilarBackgroundView", "bindDetectView cropWidth -> " + cropWidth);
    if (bitmap != null) {
      this.adjustDetectRect(bitmap, rectF);
    }
  }

  public final boolean isTppImageSearch() {
    HashMap<String, String> bizParams = pageModel.getBizParams();
    // Null or empty biz params count as an empty m value, so the result is false.
    String clickMValue = (bizParams == null || bizParams.isEmpty()) ? "" : bizParams.get("m");
    AiosLog.debug("SimilarPresenter", "mValue = " + clickMValue);
    return "tpp_imageSearch".equals(clickMValue);
  }

  public final void onClickClose() {
    monitor.setMeasureValue("pageClickCloseTime", SystemClock.elapsedRealtime());
    // Makes onDestroy report leaveType as click_close instead of normal_finish.
    this.clickClosed = true;
    HashMap map = com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger.buildSpmParams(this.pageModel.getBizParams(), this.getActivity());
    map.put("spm", com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger.buildSpmPath("back_button", "0", this.pageModel.getBizParams()));
    AiosTracker.sendClick(com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger.getDefaultPageName(this.pageModel.getBizParams()),
        "Button-Close",
        map);
    this.goBack();
  }

  /**
   * Answers a page script's request for card data through its callback. Only the "voucher" type is
   * answered with data. Other types, and params that fail to parse, get no reply. When there is no
   * data source or no total result, the callback's e is called with "Result is null".
   */
  public void onEventMainThread(FetchCardDataEvent event) {
    if (event.jsCallbackContext == null) {
      return;
    } else {
      if (this.dataSource != null && this.dataSource.getTotalSearchResult() != null) {
        String type = "";
        try {
          // A parse failure is caught and logged, and leaves type empty, which matches no branch
          // below.
          type = JSON.parseObject(event.params).getString("type");
        } catch (Throwable e) {
          AiosLog.error("FetchData", com.ali.ha.fulltrace.a_2.a("params error: ").append(event.params).toString());
        }
        // The voucher's insertCard is sent as JSON. A missing PopLayer bean gets an error reply
        // instead.
        if ("voucher".equals(type)) {
          PopLayerBean popLayerBean = this.dataSource.getTotalSearchResult().getVoucherBean();
          if (popLayerBean != null) {
            event.jsCallbackContext.g("updateData", JSON.toJSONString(popLayerBean.insertCard));
            event.jsCallbackContext.i(new android.taobao.windvane.jsbridge.m_2());
          } else {
            event.jsCallbackContext.e("PopLayer bean is null");
          }
        }
      } else {
        event.jsCallbackContext.e("Result is null");
        return;
      }
    }
  }

  /**
   * Prepares the page once its view exists. It registers the auth receiver once, seeds monitoring,
   * creates and subscribes the data source, and starts whichever work the picture source allows at
   * this point. The authReceiver null check stops a second call from registering the receiver
   * twice.
   */
  public final void onFragmentViewCreated() {
    if (this.authReceiver == null) {
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.zalnotra.android.auth.AUTH_SUCCESS");
      filter.addAction("com.zalnotra.android.auth.AUTH_ERROR");
      this.authReceiver = new AuthReceiver();
      this.authReceiver.setAuthListener(new SimilarAuthListener());
      LocalBroadcastManager.getInstance(this.hostActivity).registerReceiver(this.authReceiver, filter);
    }
    // "pageDestroy" is only the starting value. A failed search overwrites it with "pageError",
    // and onDestroy reports whatever it holds last.
    this.monitor.setDimensionValue("pageStatus", "pageDestroy");
    HashMap map = new HashMap<>();
    map.put("problem", "similar crash");
    map.put("type", this.pageModel.getBizParams().get("similarType"));
    map.put("score", com.ali.ha.fulltrace.d_2.a == null ? "null" : "LasCore.CORE");
    map.put("initStatus", SearchFrameworkInitializer.getInitStatus());
    SearchLogger.reportProblem("SimilarPresenter.onCreate", map);
    // The data source is chosen by the page type from the biz params and shares the activity's
    // session id manager.
    this.dataSource = DataSourceFactory.getDataSource(this.pageModel.getBizParams() == null ? ""
        : com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger.getPageType(this.pageModel.getBizParams()), this.hostActivity.getSessionIdManager());
    AiosLog.debug("SimilarPresenter",
        com.ali.ha.fulltrace.a_2.a("onFragmentViewCreated: mDataSource=").append(this.dataSource).append(",this=").append(this).toString());
    // Both registrations are undone in onDestroy before the data source is destroyed.
    this.dataSource.subscribe(this);
    this.dataSource.c().j().l(this);
    this.dataSource.setParams(this.pageModel.getBizParams());
    // Remote and unknown sources search at once with the biz params alone. Local sources wait
    // until handleBackgroundLoaded has encoded the bitmap.
    if (this.pageModel.getPictureSource() == PictureSource.REMOTE_URL || this.pageModel.getPictureSource() == PictureSource.UNKNOWN) {
      AiosLog.debug("SimilarPresenter",
          com.ali.ha.fulltrace.a_2.a("onFragmentViewCreated: similar load start time=").append(System.currentTimeMillis()).toString());
      this.startSearch();
    }
    // In the new flow the load starts here, earlier than startImageLoad, but its outcome is
    // applied only after startImageLoad sets initialized.
    if (ConfigCenter.isNewFlowEnabled() && this.pageModel.getPictureSource() != PictureSource.UNKNOWN) {
      this.backgroundView = new PictureLoader(this.pageModel.getSimilarPictureModel(), this.loadListener);
      monitor.setMeasureValue("pictureLoadStartTime", SystemClock.elapsedRealtime());
      this.backgroundView.load2();
    }
  }

  /**
   * In the old flow this starts the picture load. In the new flow it opens the gate and calls both
   * handlers, and only the one whose outcome already arrived passes its check. If no outcome has
   * arrived yet, the loader's callback applies it later.
   */
  public final void startImageLoad() {
    if (!ConfigCenter.isNewFlowEnabled()) {
      if (this.pageModel.getPictureSource() != PictureSource.UNKNOWN) {
        this.backgroundView = new PictureLoader(this.pageModel.getSimilarPictureModel(), this.loadListener);
        monitor.setMeasureValue("pictureLoadStartTime", SystemClock.elapsedRealtime());
        backgroundView.load2();
      }
    } else {
      initialized = true;
      this.handleBackgroundLoaded();
      this.handleBackgroundFailed();
    }
    fragment.setDetectResult(detectResult);
  }

  public final void onDestroy() {
    this.searchTracker.destroy();
    AiosLog.debug("SimilarPresenter", "onDestroy: mDataSource=" + this.dataSource + ",this=" + this);
    LzdSearchBridge.onDestroyJsContext();
    if (authReceiver != null && this.hostActivity != null) {
      LocalBroadcastManager.getInstance(this.hostActivity).unregisterReceiver(authReceiver);
      authReceiver = null;
    }
    final HashMap map = com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger.buildSpmParams(this.pageModel.getBizParams(), this.hostActivity);
    if (this.dataSource.getLastSearchResult() != null && !TextUtils.isEmpty(this.dataSource.getLastSearchResult().getScm())) {
      map.put("scm", this.dataSource.getLastSearchResult().getScm());
    }
    if (this.monitor != null) {
      map.put("pageStatus", this.monitor.getDimensionValue("pageStatus"));
      // stayTime subtracts from System.currentTimeMillis, so it is meaningful only if
      // sessionStartTime was recorded with the same wall clock and not elapsedRealtime.
      map.put("stayTime", String.valueOf(
          System.currentTimeMillis() - this.monitor.getMeasureValue("sessionStartTime")));
      // The retention-dialog fields are reported only when that dialog was marked as shown.
      if (!TextUtils.isEmpty(this.monitor.getDimensionValue("retention_dialog_show"))) {
        map.put("retention_dialog_show", this.monitor.getDimensionValue("retention_dialog_show"));
        map.put("close_type", this.monitor.getDimensionValue("close_type"));
        map.put("retention_dialog_load_failed", this.monitor.getDimensionValue("retention_dialog_load_failed"));
        map.put("retention_dialog_close", this.monitor.getDimensionValue("retention_dialog_close"));
      }
    }
    String leaveType = this.clickClosed ? "click_close" : "normal_finish";
    // "1" only after a successful load. Both the initial state 0 and failure 1 report "0".
    final String type = this.loadStatus == 2 ? "1" : "0";
    map.put("isBackgroundLoadSuccess", type);
    map.put("leaveType", leaveType);
    String pageName = com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger.getDefaultPageName(this.pageModel.getBizParams());
    AiosTracker.sendEvent(pageName, android.taobao.windvane.embed.a_2.a(pageName, "_Page_leave"), "", "", map);
    this.handler.removeCallbacksAndMessages(null);
    // Unsubscribes both registrations made in onFragmentViewCreated before destroying, so the
    // destroyed source no longer delivers events to this presenter.
    if (this.dataSource != null) {
      this.dataSource.unsubscribe(this);
      this.dataSource.c().j().s(this);
      this.dataSource.destroy();
    }
    // Dialogs are dismissed only for the tpp_findSimilar page type.
    if (TextUtils.equals("tpp_findSimilar",
        com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger.getPageType(this.pageModel.getBizParams()))) {
      DxHelper.getChameleon("search").dismissDialogs();
    }

    this.fragment.destroy();
  }

  public void onEventMainThread(InsertCardEvent event) {
    // The card is inserted only when srpName is non-empty and equals the event's srp_name. A null
    // insertData compares as "", which can never match, so the dereferences below only run when
    // data is present.
    if (!TextUtils.isEmpty(this.srpName) && TextUtils.equals(this.srpName,
        event.insertData != null ? event.insertData.getString("srp_name") : "")) {
      this.fragment.notifyInsertCard(event.insertData.getJSONObject("data"), event.insertData.getIntValue("position"), null);
    } else {
      AiosLog.debug("SimilarPresenter", "onEventMainThread: event insertData is null");
    }
  }

  /**
   * Handles a finished search. It shows the channel tips once, passes experiment params to the
   * tracker, tracks the request outcome, and then, if this is the first completion since
   * startSearch, binds the result or shows the error.
   */
  public void onEventMainThread(com.taobao.android.searchbaseframe.event.f_2 event) {
    long respondTime = System.currentTimeMillis();
    AiosLog.debug("SimilarPresenter", "onEventMainThread: event = " + event + ", respond time:" + respondTime);
    LasSearchResult result;
    if (!tipsShown) {
      if (this.pageModel.getBizParams() != null) {
        tipsShown = true;
        SrpChannelTipsProcessor.showTips(this.getActivity(), this.pageModel.getBizParams().get("params"));
      }
    }

    // hasResult and the experiment params come from this presenter's own total result. The request
    // tracking below reads the data source carried by the event.
    result = this.dataSource != null && this.dataSource.getTotalSearchResult() != null ? this.dataSource.getTotalSearchResult() : null;

    if (!hasResult && result != null && result.getCellsCount() > 0) {
      hasResult = true;
    }

    if (result != null && result.getMainInfoExt().expParams != null) {
      this.searchTracker.setExpParams(this.hostActivity.getSessionIdManager().getSessionId(), result.getMainInfoExt().expParams);
    }

    AbsSearchDatasource<?, ?, ?> datasource = event.b();

    // similarType "findSimilarV2" is tracked as SearchSimilarSrpRequest, and every other type as
    // SearchPhotoSrpRequest.
    String eventName = TextUtils.equals(com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger.getSimilarType(this.pageModel.getBizParams()), "findSimilarV2")
        ? "SearchSimilarSrpRequest" : "SearchPhotoSrpRequest";
    // There are three tracking cases. A LasSearchResult is tracked as success unless isFailed.
    // Another result that carries an error reports its code and message as a failure. Anything
    // else is a failure without details.
    if (datasource.getLastSearchResult() instanceof LasSearchResult) {
      SrpTrackUtils.trackSearchRequest(eventName, null, null, null, !((LasSearchResult) datasource.getLastSearchResult()).isFailed());
    } else if (datasource.getLastSearchResult() != null && datasource.getLastSearchResult().getError() != null) {
      ResultError error = datasource.getLastSearchResult().getError();
      SrpTrackUtils.trackSearchRequest(eventName, String.valueOf(error.getErrorCode()), error.getErrorMsg(), null, false);
    } else {
      SrpTrackUtils.trackSearchRequest(eventName, null, null, null, false);
    }

    this.fragment.hideLoadingView();
    // Only the first completion after startSearch binds, so later events for the same search don't
    // rebind or repeat the error.
    if (this.needsBindData) {
      datasource = event.b();
      if (datasource.getLastSearchResult() instanceof LasSearchResult) {
        result = (LasSearchResult) datasource.getLastSearchResult();
        this.hostActivity.setFirstPvId(result.getFirstPvid());
        if (result.isFailed()) {
          this.fragment.showError();
          // When the bitmap is not there yet, the thumbnail is deferred to handleBackgroundLoaded
          // through thumbnailPending.
          if (backgroundView == null || backgroundView.getBitmap2() == null) {
            thumbnailPending = true;
          }
          this.monitor.setDimensionValue("pageStatus", "pageError");
        } else {
          long start = System.currentTimeMillis();
          this.fragment.bindData(datasource, result);
          com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("SimilarBackgroundView", "similarPresenter handleData time -> " + (System.currentTimeMillis() - start));
        }

        // The server round-trip measure is recorded only for results that report isNew.
        if (result.isNew()) {
          this.monitor.setMeasureValue("serverTotalRt", result.getServerTotalRt());
        }
      } else {
        this.fragment.showError();
        if (backgroundView == null || backgroundView.getBitmap2() == null) {
          thumbnailPending = true;
        }
        this.monitor.setDimensionValue("pageStatus", "pageError");
      }

      if (this.fragment != null) {
        this.fragment.hideLoading();
        if (animateResult) {
          this.fragment.showResultWithAnim(true);
        }
        if (com.alibaba.motu.tbrest.utils.e_2.x()) {
          Looper.getMainLooper().getQueue().addIdleHandler(new SimilarLayoutIdleHandler(this));
        }
      }
      this.monitor.setDimensionValue("pageType", this.fragment.getPageName());
      // Cleared last, so every step above runs once per search.
      this.needsBindData = false;
    }
  }

  public void onEventMainThread(SearchTimeTrackEvent event) {
    if (AiosLog.enabled) {
      AiosLog.debug("SimilarPresenter",
          com.ali.ha.fulltrace.a_2.a("onSearchTimeTrackEvent: isFirstSearch = ").append(event.isFirstSearch).append(", event = ").append(event).toString());
    }

    // Only the first search records timings, and all three share the elapsedRealtime base of
    // searchStartTime. Example: a start of 10000 with mtopTime 300 and parseTime 50 records 10000,
    // 10300 and 10350.
    if (event.isFirstSearch) {
      this.monitor.setMeasureValue("requestStartTime", this.searchStartTime);
      this.monitor.setMeasureValue("requestEndTime", this.searchStartTime + event.mtopTime);
      this.monitor.setMeasureValue("dataReadyTime", this.searchStartTime + event.mtopTime + event.parseTime);
    }
  }

  public Bitmap getScaleBitmap() {
    return this.scaleBitmap;
  }

  public final boolean isThumbnailChanged() {
    return this.thumbnailChanged;
  }

  /**
   * Loads a picture whose URL comes from the server. It does nothing unless a picture model exists
   * and the page's source is still UNKNOWN. The URL is written into the picture model and tagged
   * REMOTE_URL_FROM_SERVER before the loader is built from it, and the load starts whatever the
   * new-flow flag is.
   */
  public final void loadRemotePicture(String url) {
    if (this.pageModel.getSimilarPictureModel() == null
        || this.pageModel.getPictureSource() != PictureSource.UNKNOWN) {
      return;
    }

    this.pageModel.getSimilarPictureModel().setPicUrl(url);
    this.pageModel.getSimilarPictureModel().setPictureSource(PictureSource.REMOTE_URL_FROM_SERVER);
    this.backgroundView = new PictureLoader(this.pageModel.getSimilarPictureModel(), this.loadListener);
    monitor.setMeasureValue("pictureLoadStartTime", SystemClock.elapsedRealtime());
    this.backgroundView.load2();
  }

  public void setIsThumbnailChanged(boolean changed) {
    this.thumbnailChanged = changed;
  }

  public void setZone(String zone) {
    this.zone = zone;
  }

  /**
   * Every search goes through here. It re-arms needsBindData so the next completion event binds,
   * attaches the cached rainbow bucket ids, and stamps the start time that the timing measures
   * build on.
   */
  public final void startSearch() {
    this.needsBindData = true;
    this.dataSource.getCurrentParam().setParam("rainbow", Rainbow.getBucketIdsFromCache());
    this.searchStartTime = SystemClock.elapsedRealtime();
    this.dataSource.doNewSearch();
  }

  /**
   * Unlike onRegionChanged, this passes a null rect through to notifyRegionEdited without
   * checking.
   */
  public final void onRegionEdited(RectF rectF) {
    notifyRegionEdited(rectF);
  }

  public final void onRegionChanged(RectF rectF) {
    if (rectF == null) {
      AiosLog.debug("SimilarPresenter", "onRegionChanged: rectF is null");
      return;
    }
    notifyRegionEdited(rectF);
  }

  public final void showLoadingAndSearch() {
    this.fragment.showLoading();
    this.startSearch();
  }

  /**
   * Only stores the region. It takes effect the next time the background bitmap finishes loading.
   */
  public final void setCropRegion(int cropWidth, int cropHeight, int x1, int x2, int y1, int y2) {
    this.detectRect = calcDetectRect(cropWidth, cropHeight, x1, x2, y1, y2);
  }

  /**
   * Paired with onPageHide: showing the page resumes the search tracking that hiding stopped.
   */
  public final void onPageShow() {
    this.searchTracker.startTracking();
  }

  /** The page is out of sight (paused, or its list is dragged): the search tracking stops. */
  public final void onPageHide() {
    this.searchTracker.stopTracking();
  }

  public final void goBack() {
    // Closing goes through the activity's normal back handling rather than finishing the activity
    // directly.
    this.hostActivity.onBackPressed();
  }

  /**
   * Every key and value is cast to String, so a non-String entry throws ClassCastException. An
   * empty map still returns RESULT_OK with an intent that has no extras.
   */
  public final void finishWithResult(@NonNull HashMap map) {
    Intent data = new Intent();
    if (!map.isEmpty()) {
      for (Map.Entry entry : (Set<Map.Entry>) (map.entrySet())) {
        data.putExtra((String) entry.getKey(), (String) entry.getValue());
      }
    }
    this.hostActivity.setResult(Activity.RESULT_OK, data);
    this.hostActivity.onBackPressed();
  }

  /**
   * Trims a fractional detect rect so it isn't hidden under the status bar or the top chrome, then
   * sends it to the fragment. The update is skipped when the fragment's main detected part is
   * close enough that the current box can stay. An all-zero rect, which calcDetectRect produces
   * from edges that are all non-positive, is ignored.
   */
  private void adjustDetectRect(Bitmap bitmap, RectF rectF) {
    if (rectF.top == 0.0F && rectF.bottom == 0.0F && rectF.left == 0.0F && rectF.right == 0.0F) {
      return;
    }
    // This local value comes from the fragment and shadows the field of the same name.
    DetectResult detectResult = fragment.getDetectResult();

    final int width = bitmap.getWidth();
    final int height = bitmap.getHeight();

    Rect rect = new Rect();
    fragment.getImageDisplayRect(rect);
    int statusBarHeight = UiUtils.getStatusBarHeight(getActivity());
    int maxPhotoDisplayHeight = getMaxPhotoDisplayHeight();
    // marginFraction is a 5dp margin expressed as a fraction of the displayed image height.
    float marginFraction = getActivity().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_5dp) * 1.0F / rect.height();
    // All fractions here are relative to the displayed image's height. Example: a displayed height
    // of 2000 with a 100px status bar and a 10px margin gives a status bar fraction of 0.05 and a
    // margin of 0.005, so the top is raised to at least 0.055 when the bottom lies below that
    // line.
    if (rect.height() > maxPhotoDisplayHeight) {
      float statusBarFraction = statusBarHeight * 1.0F / rect.height();
      if (rectF.bottom > statusBarFraction + marginFraction) {
        // These assignments change the caller's RectF in place, so the stored detectRect keeps the
        // trimmed values.
        rectF.top = Math.max(rectF.top, (statusBarFraction + marginFraction));
      }
      float maxHeightFraction = 1.0F * maxPhotoDisplayHeight / rect.height();
      if (rectF.top < (maxHeightFraction - marginFraction)) {
        // The bottom is capped at the max-height fraction minus the margin, but only while the top
        // lies above that line, so the rect never turns inside out.
        rectF.bottom = Math.min(rectF.bottom, (maxHeightFraction - marginFraction));
      }
    } else {
      // spareHeight is the space left above and below the preview. Half of it falls at the top;
      // when that is at most the status bar height, the covered part is trimmed from the rect's top.
      float spareHeight = (getMaxPhotoDisplayHeight() - fragment.getPreviewImageViewHeight()) * 1.0F;
      if (spareHeight / 2 <= statusBarHeight * 1.0F) {
        // Example: a max height of 300, a preview of 260 and a 100px status bar give spare 40 and
        // half 20. On an 800px displayed image the covered fraction is (100 - 20) / 800 = 0.1, to
        // which the margin fraction is then added.
        float coveredFraction = (statusBarHeight * 1.0F - spareHeight / 2) / rect.height();
        if (rectF.bottom > coveredFraction + marginFraction) {
          rectF.top = Math.max(rectF.top, (coveredFraction + marginFraction));
        }
      }
    }
    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("SimilarBackgroundView", com.ali.ha.fulltrace.a_2.a("adjustDetectRectF(rectF) rectF -> ").append(rectF.toString()).toString());
    DetectResult.DetectPartBean mainPart;
    if (detectResult != null) {
      mainPart = detectResult.getMainPart();
    } else {
      mainPart = null;
    }
    if (mainPart != null) {
      int picW = detectResult.getPicW();
      int picH = detectResult.getPicH();
      boolean keepCurrent;
      RectF editedRawRegion = mainPart.editedRawRegion;
      // Both sizes are half the shorter side in picture pixels, so the two boxes are compared on
      // the same scale.
      float editedRadius = Math.min(rectF.width() * picW, rectF.height() * picH) / 2.0F;
      float rawRadius = Math.min(editedRawRegion.width() * picW, editedRawRegion.height() * picH) / 2.0F;
      // 尺寸变化小于 30% 且中心偏移小于 50% 时不更新检测框
      if (Math.abs(editedRadius - rawRadius) / rawRadius * 100.0F < 30.0F) {
        float offsetX = (rectF.centerX() - editedRawRegion.centerX()) * picW;
        float offsetY = (rectF.centerY() - editedRawRegion.centerY()) * picH;
        double squareX = Math.pow(offsetX, 2.0D);
        float distance = (float) Math.sqrt(Math.pow(offsetY, 2.0D) + squareX);
        float radius = Math.min(editedRawRegion.width() * picW, editedRawRegion.height() * picH) / 2.0F;
        keepCurrent = distance / radius * 100.0F < 50.0F;
      } else {
        keepCurrent = false;
      }
      if (keepCurrent) {
        return;
      }
    }
    // The bitmap's size is passed along so the fragment can map the fractional rect onto the image
    // in pixels.
    fragment.updateDetectViewByRectF(rectF, width, height);
  }
}
