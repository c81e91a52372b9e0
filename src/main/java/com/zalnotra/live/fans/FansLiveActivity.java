/*
 * Shows live rooms as full-screen pages in a vertical ViewPager2 and loads them from the launch
 * URI. parseUri reads the room uuid and tracking values, then requestLiveDetail loads that room.
 * On success the shared list is reset to that one entry, the adapter is rebuilt, and
 * requestRecommend appends pages of recommended rooms, with more fetched as the viewer nears the
 * end. A runnable posted on the pager refreshes room and stream status every mCacheTimes seconds.
 * dispatchTouchEvent decides per gesture whether the pager may swipe, using views tagged
 * "live-empty" and the comment rects supplied through handleTouchEvent.
 */
package com.zalnotra.live.fans;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.embed.WVEVManager;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.k_2;
import android.taobao.windvane.util.WindVaneUtils;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.appmonitor.delegate.AppMonitorDelegate;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.homepage.second.ya.controller.AgooPushReportUtil;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.zalnotra.android.appbundle.AppBundle;
import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.lifecycle.ForegroundStateListener;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.utils.IntentUtils;
import com.zalnotra.android.widgets.ui.LazToast;
import com.zalnotra.live.anchor.utils.AnchorPrefs;
import com.zalnotra.live.anchor.utils.AnchorUtils;
import com.zalnotra.live.bitrate.BitRateProcessManager;
import com.zalnotra.live.common.BaseMtopDataRequest;
import com.zalnotra.live.common.bundle.BundleDownloadChecker;
import com.zalnotra.live.common.model.LiveDetail;
import com.zalnotra.live.common.model.StreamInfo;
import com.zalnotra.live.common.spm.SpmTracker;
import com.zalnotra.live.fans.adapter.FansLivePagerAdapter;
import com.zalnotra.live.fans.fragment.FansLiveFragment2;
import com.zalnotra.live.fans.model.RecommendLiveDetail;
import com.zalnotra.live.fans.model.RecommendLiveModel;
import com.zalnotra.live.fans.mtop.GetNextLiveDetailRequest;
import com.zalnotra.live.fans.mtop.GetRecommandLiveRequest;
import com.zalnotra.live.fans.mtop.LiveDataStatisticRequest;
import com.zalnotra.live.fans.mtop.LiveStatusRequest;
import com.zalnotra.live.fans.view.LiveEmptyView;
import com.zalnotra.live.h5.LiveWebViewCacheManager;
import com.zalnotra.live.powermsg.PowerMessageConnector;
import com.zalnotra.live.powermsg.PowerMessageService;
import com.zalnotra.live.sdk.TBLiveRuntime;
import com.zalnotra.live.sdk.interfaces.IAppBackgroundStrategy;
import com.zalnotra.live.sdk.interfaces.ISmallWindowStrategy;
import com.zalnotra.live.weex.LazadaLiveEnv;
import com.zalnotra.live.weex.module.LazadaLivePlugin;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;
import com.taobao.orange.OrangeConfig;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.d_2;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTTeamWork;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Registers itself with the live runtime as the background strategy and with the lifecycle manager
 * as a switch listener, so foreground and background switches reach whatever listener the room
 * fragment registers.
 */
public class FansLiveActivity extends LazActivity implements IAppBackgroundStrategy, ForegroundStateListener {

  private static final String TAG = FansLiveActivity.class.getSimpleName();
  private ViewPager2 mViewPager2;
  /**
   * Index of the page last reported as selected; onPageSelected compares the new index against it
   * to tell swipe direction before overwriting it.
   */
  private int mCurPage = 0;
  /**
   * Taken from the startFrom query parameter; reset to 0 on every URL parse and left at 0 when the
   * value is missing or not a number.
   */
  private int mStartFrom = 0;
  /**
   * Backing list handed by reference to the adapter in initAdapter2. Entry 0 is the room from the
   * URL and later entries are appended recommendations, so the adapter must be notified after
   * every change.
   */
  private List<RecommendLiveDetail> mLiveDetailList = new ArrayList<>();
  /**
   * Receives every onActivityResult this activity gets.
   */
  Fragment mFragment;
  /**
   * Empty until filled from the tracker's page spm-url in onResume or before a request; once set
   * it is not read again.
   */
  private String mSpm = "";
  /**
   * userId of the first loaded room, sent with every recommendation request.
   */
  private long mSellerId;
  // recommend uuid.
  private String mRecommendLiveUuid;
  private FansLivePagerAdapter mFansLiveAdapter2;
  /**
   * -1 marks that no recommendation page has been received; requestLiveDetail resets it and each
   * non-empty recommend response replaces it.
   */
  private long mTimeStamp = -1;
  /**
   * Count of non-empty recommendation pages received; the next request asks for mPageIndex + 1, so
   * the first asks for page 1.
   */
  private int mPageIndex = 0;
  private int mPageSize = 5;
  /**
   * Seconds between status refreshes, replaced by each recommend response; a value of 0 or less
   * stops the refresh timer from being posted.
   */
  private long mCacheTimes = 60;
  /**
   * Set by an empty recommend page or a recommend error and never cleared in this class, so no
   * more recommendation requests are sent for the life of the activity.
   */
  private boolean mNoMoreData;
  private boolean isFromAnchor = false;
  private String mTestWeexUrl;
  private String mPrePullStreamUrl;
  private OnBackPressedListener onBackPressedListener;
  /**
   * Shared by the detail and recommend requests so that only one of them is in flight; each
   * request returns early while it is true.
   */
  private boolean mIsLoading = false;
  private String frmPDPItemId;
  private boolean mCanSwipe = true;
  private boolean mShowGuide = true;
  private ImageView mIvClose;
  /**
   * liveuuid from the decoded original URL; the room requested by requestLiveDetail.
   */
  private String mStartLiveUuid;
  private GetRecommandLiveRequest mRecommandLiveRequest;
  private GetNextLiveDetailRequest mLiveDetailRequest;
  /**
   * Cleared when handleTouchEvent receives domain "all" with enableScroll false;
   * shouldHandleTouchEvent then returns false, so dispatchTouchEvent stops toggling the pager.
   */
  private boolean mEnableScroll = true;
  /**
   * Comment areas from the latest handleTouchEvent call, tested against the touch x/y as delivered
   * to the activity on each ACTION_DOWN.
   */
  private List<Rect> commentRect = new ArrayList<>();
  /**
   * True while the current gesture started outside every comment area; on the first or last page a
   * long enough vertical pull clears it.
   */
  boolean mCanToast;
  /**
   * Minimum vertical pull for the first and last page checks: 100 scaled by screen width.
   */
  private int mScrollThreshold;
  private int mActionDownY, mActionDownX;
  private boolean isSetLiveBackgroundFromH5 = false;

  /**
   * A single instance so that removeCallbacks in requestRecommend, refreshLiveStatus and onDestroy
   * cancel exactly what was posted on the pager.
   */
  private Runnable refreshStatusRunnable = new Runnable() {
    @Override
    public void run() {
      refreshLiveStatus();
    }
  };

  private IAppBackgroundStrategy.IAppBackgroundListener mIAppBackgroundListener;

  /**
   * Sets up an immersive, keep-screen-on window and registers runtime hooks, then parses the
   * intent's data URI. Only that parse starts the first network load, so an intent without data
   * leaves the adapter unbuilt until onNewIntent brings a URI.
   */
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fans_live);
    AgooPushReportUtil.startReport();
    AgooPushReportUtil.putTimestamp("create");
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    WindowManager.LayoutParams params = getWindow().getAttributes();
    params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE
        | View.SYSTEM_UI_FLAG_FULLSCREEN
        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    getWindow().setAttributes(params);
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE);

    UTTeamWork.getInstance().startExpoTrack(this);

    setSkipActivity(true);
    PowerMessageService.getInstance().init(LazGlobal.application);

    // The small-window click starts this activity with an intent that carries no data URI, so
    // parseUri does not run for it.
    TBLiveRuntime.getInstance().setSmallWindowStrategy(new ISmallWindowStrategy() {

      @Override
      public void onSmallWindowClick() {
        Intent intent = new Intent(FansLiveActivity.this, FansLiveActivity.class);
        startActivity(intent);
      }
    });

    // Register the JS bridge plugin
    WVPluginManager.f("lazlive", LazadaLivePlugin.class);

    // Used as the vertical distance a pull must exceed on the first or last page in
    // dispatchTouchEvent.
    mScrollThreshold = WindVaneUtils.scaleByScreenWidth(this, 100.0F);
    SharedPreferences sharedPreferences = AnchorPrefs.getPrefs(this);
    // Defaults to true until setShowGuide stores a value.
    mShowGuide =
        sharedPreferences.getBoolean("KEY_SHOW_LIVE_SWIPE_GUIDE", true);
    // The config value under lazlive_fans / swipeUpDownSwitch, default "false", sets the initial
    // swipe state; later calls to requestRecommend and dispatchTouchEvent also check mCanSwipe.
    mCanSwipe = d_2.b(OrangeConfig.getInstance()
        .getConfig("lazlive_fans", "swipeUpDownSwitch", "false"));
    mViewPager2 = findViewById(R.id.live_viewpager2);
    mViewPager2.setUserInputEnabled(mCanSwipe);
    mIvClose = findViewById(R.id.iv_close);
    mIvClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    // Any failure while parsing the URI is swallowed, leaving the close button as the visible way
    // out and no pages loaded.
    try {
      Intent intent = getIntent();
      Uri uri = intent.getData();
      if (uri != null) {
        parseUri(uri);
      }
    } catch (Throwable throwable) {
    }

    // Paired with removeSwitchListener in onDestroy.
    LifecycleManager.getInstance().addSwitchListener(this, false, false);
    // Cleared again in onDestroy by setting the strategy to null.
    TBLiveRuntime.getInstance().setAppBackgroundStrategy(this);

    VideoViewManager videoViewManager = VideoViewManager.getInstance();
    videoViewManager.setPowerMessageConnector(new PowerMessageConnector());
    // Start monitoring play bit rate.
    BitRateProcessManager.getInstance().startMonitoring(this);

    // Check bundles availability
    new BundleDownloadChecker();
    BundleDownloadChecker.checkBundles();

    WVEVManager.b("live-empty", LiveEmptyView.class);

    // Paired with the release call in onDestroy.
    LiveWebViewCacheManager.init();
  }

  /**
   * Collects every descendant depth-first, each child followed by its own descendants; the view
   * itself is not included. A view that is not a ViewGroup, including null, gives an empty list.
   */
  private List<View> getAllChildViews(View view) {
    List<View> allchildren = new ArrayList<View>();
    if (view instanceof ViewGroup) {
      ViewGroup vp = (ViewGroup) view;
      for (int i = 0; i < vp.getChildCount(); i++) {
        View viewchild = vp.getChildAt(i);
        allchildren.add(viewchild);
        allchildren.addAll(getAllChildViews(viewchild));
      }
    }
    return allchildren;
  }

  /**
   * Records the full URI, then works from the URL-decoded __original_url__ parameter.
   * requestLiveDetail runs whether or not that parameter exists; without it mStartLiveUuid keeps
   * its previous value.
   */
  private void parseUri(Uri uri) throws UnsupportedEncodingException {
    LazadaLiveEnv.getInstance().setFromUrl(uri.toString());
    String originUrlString = uri.getQueryParameter("__original_url__");
    if (!TextUtils.isEmpty(originUrlString)) {
      Uri originUri =
          Uri.parse(IntentUtils.urlDecode(originUrlString));

      String spmTmp = originUri.getQueryParameter("spm");
      String spmUrl = originUri.getQueryParameter("spm-url");

      // With spm present and spm-url missing, spm doubles as spm-url. When both are present,
      // setSpm runs twice and the spm-url value at 238 is the one that remains.
      if (!TextUtils.isEmpty(spmTmp)) {
        HashMap<String, String> pageProperties = k_2.b("spm", spmTmp);
        if (TextUtils.isEmpty(spmUrl)) {
          pageProperties.put("spm-url", spmTmp);
        }
        LazadaLiveEnv.getInstance().setSpm(spmTmp);
        UTAnalytics
            .getInstance()
            .getDefaultTracker()
            .updatePageProperties(this, pageProperties);
      }

      if (!TextUtils.isEmpty(spmUrl)) {
        HashMap<String, String> pageProperties = k_2.b("spm-url", spmUrl);
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(this, pageProperties);
        LazadaLiveEnv.getInstance().setSpm(spmUrl);
      }
      mStartLiveUuid = originUri.getQueryParameter("liveuuid");
      getLiveQueryParamsFormUrl(originUri);
    }
    requestLiveDetail();
  }

  @Override
  public String getPageSpmB() {
    return "lazlive_fans_room";
  }

  @Override
  public String getPageName() {
    return "lazlive_fans_room";
  }

  /**
   * Resets the per-room values first so a URL lacking a parameter does not inherit the previous
   * room's value. Runs for the launch URL and again for each selected page's jumpUrl.
   */
  private void getLiveQueryParamsFormUrl(Uri originUri) {
    mStartFrom = 0;
    isFromAnchor = false;
    mPrePullStreamUrl = null;
    mTestWeexUrl = null;
    if (originUri == null) {
      return;
    }
    String startFrom = originUri.getQueryParameter("startFrom");
    if (startFrom != null) {
      try {
        mStartFrom = Integer.parseInt(startFrom);
      } catch (NumberFormatException e) {
      }
    }
    String from = originUri.getQueryParameter("isAnchor");
    if (from != null) {
      isFromAnchor = Boolean.parseBoolean(from);
    } else {
      isFromAnchor = false;
    }
    // Only disables input; a false value does not turn swiping back on here.
    if (isFromAnchor) {
      setSlideable(false);
    }
    mPrePullStreamUrl = originUri.getQueryParameter("pullStreamUrl");
    mTestWeexUrl = originUri.getQueryParameter("weexUrl");
    String itemId = originUri.getQueryParameter("itemId");
    // Overwritten on every call, so the item id is null when the URL has no itemId.
    frmPDPItemId = itemId;
  }

  /**
   * Builds a fresh adapter over the shared list after each successful detail load. The offscreen
   * limit of 1 keeps one neighbour page on each side alive.
   */
  private void initAdapter2() {
    mFansLiveAdapter2 = new FansLivePagerAdapter(this, mLiveDetailList);
    mViewPager2.setOffscreenPageLimit(1);
    mViewPager2.setAdapter(mFansLiveAdapter2);
    mViewPager2.setVisibility(View.VISIBLE);
    mCurPage = 0;
    mViewPager2.setCurrentItem(0);
    mViewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {
        // Position i is the page currently at the top of the viewport. Equal to mCurPage means
        // dragging toward the next page; one less means dragging back. Example: with mCurPage 3, i
        // 3 notifies fragment 4 and i 2 notifies fragment 2.
        if (i == mCurPage) {
          FansLiveFragment2 fansLiveFragment2 = mFansLiveAdapter2.getFragment(mCurPage + 1);
          if (null == fansLiveFragment2)
            return;
          fansLiveFragment2.onDragging();
        } else if (i == mCurPage - 1) {
          FansLiveFragment2 fansLiveFragment2 = mFansLiveAdapter2.getFragment(i);
          if (null == fansLiveFragment2)
            return;
          fansLiveFragment2.onDragging();
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {
        // Once scrolling settles, every fragment except the current one is told to idle.
        if(state == ViewPager2.SCROLL_STATE_IDLE) {
          mFansLiveAdapter2.idleOtherFragments(mCurPage);
        }
      }

      @Override
      public void onPageSelected(int i) {
        // A higher index is reported as "Up" and a lower one as "Down"; reselecting the same index
        // sends nothing. This runs before mCurPage is updated, so the statistics request carries
        // the previous index.
        if (i > mCurPage) {
          updateSPMForChangeRoom("Up");
        } else if (i != mCurPage) {
          updateSPMForChangeRoom("Down");
        }

        mCurPage = i;
        String targetUrlString = mLiveDetailList.get(i).liveDetail.jumpUrl;
        if (TextUtils.isEmpty(targetUrlString))
          return;

        LazadaLiveEnv.getInstance().setFromUrl(targetUrlString);
        // Resets anchor, stream and test URLs to the selected room's own values.
        getLiveQueryParamsFormUrl(Uri.parse(targetUrlString));

        if (mCurPage != 0) {
          // Preloads while two or fewer pages remain. Example: with 6 entries, selecting index 4
          // requests the next page; page 0 never triggers a request.
          if (mCurPage >= mLiveDetailList.size() - 2)
            requestRecommend();
        }
      }
    });
  }

  /**
   * Clears the next-page properties with an empty map, sends the swipe click with its direction,
   * and reports the room change with the current spm and page index.
   */
  private void updateSPMForChangeRoom(String direction) {
    HashMap<String, String> hashMap = new HashMap<>();
    UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(hashMap);
    HashMap<String, String> map = new HashMap<>();
    map.put("direction", direction);
    SpmTracker.sendControlHit("a2a4p/liveroom.consumerside.swipe_up_down.click", map);

    LiveDataStatisticRequest liveDataStatisticRequest = new LiveDataStatisticRequest(mSpm, mCurPage, null);
    liveDataStatisticRequest.sendRequest();
  }

  /**
   * True only for a view whose tag is the string "live-empty", the same name used in onCreate.
   */
  private boolean isLiveEmpty(View view) {
    Object object = view.getTag();
    if (object instanceof String) {
      return "live-empty".equals(object);
    }
    return false;
  }

  /**
   * Replaces every comment area with the entries of the "frames" array. Each frame becomes a Rect
   * spanning x to x+width and y to y+height; for example x 10, y 20, width 100, height 50 gives
   * (10, 20, 110, 70). A missing field reads as 0.
   */
  private void parseRect(JSONObject jsonObject, List<Rect> freshCommentRects) {
    JSONArray jsonArray = jsonObject.getJSONArray("frames");
    freshCommentRects.clear();
    for (int i = 0; i < jsonArray.size(); i++) {
      JSONObject frame = jsonArray.getJSONObject(i);
      Rect rect = new Rect();
      int x = frame.getIntValue("x");
      int y = frame.getIntValue("y");
      int width = frame.getIntValue("width");
      int height = frame.getIntValue("height");
      rect.set(x, y, x+width, y+height);
      rect.toString();
      freshCommentRects.add(rect);
    }
  }

  /**
   * Compares the event's raw screen coordinates with the view's on-screen bounds, edges included.
   * A view that is INVISIBLE or GONE never counts, even when the touch falls inside its bounds.
   */
  private boolean inRangeOfView(View view, MotionEvent ev){
    int[] location = new int[2];
    view.getLocationOnScreen(location);
    int x = location[0];
    int y = location[1];
    if(ev.getRawX() < x || ev.getRawX() > (x + view.getWidth()) || ev.getRawY() < y || ev.getRawY() > (y + view.getHeight())){
      return false;
    }
    return view.getVisibility() == View.VISIBLE;
  }

  /**
   * Uses getX and getY rather than the raw coordinates, so the rects must be in the coordinate
   * space of the activity's touch events. Rect.contains excludes the right and bottom edges.
   */
  private boolean inRangeOfWebView(MotionEvent ev, List<Rect> list) {
    for (int i=0; i<list.size(); i++) {
      Rect rect = list.get(i);
      ev.getX();
      ev.getY();
      rect.toString();
      if (rect.contains((int) ev.getX(), (int) ev.getY())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Never consumes events; it only changes whether the pager accepts input, then always passes the
   * event on.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (shouldHandleTouchEvent()) {
      // On ACTION_DOWN, when the current fragment exists, swipe input is turned off if the touch
      // hits a "live-empty" view or a comment rect, and allowed again otherwise. Such a touch also
      // marks the gesture as not eligible for the toast check.
      if (ev.getAction() == MotionEvent.ACTION_DOWN) {
        boolean bCan = true;
        // Detect the user is touching the comment view , then do not scroll
        if (mViewPager2.getVisibility() == View.VISIBLE) {
          FansLiveFragment2 fragment2 = mFansLiveAdapter2.getFragment(mCurPage);
          if (fragment2 != null) {
            List<View> allChildren = getAllChildViews(fragment2.getView());
            for (int i = 0; i < allChildren.size(); i++) {
              View child = allChildren.get(i);
              if (isLiveEmpty(child)) {
                if (inRangeOfView(child, ev)) {
                  bCan = false;
                  break;
                }
              }
            }
            if (bCan) {
              if (inRangeOfWebView(ev, this.commentRect)) {
                bCan = false;
              }
            }
            // Paging is allowed only when the touch missed every comment area, the swipe switch is
            // on and the viewer is not the anchor.
            mViewPager2.setUserInputEnabled(bCan && mCanSwipe && !isFromAnchor);
          }
        }
        // Stays true when no current fragment exists, because bCan is only lowered inside that
        // branch.
        mCanToast = bCan;

        if (mCanToast) {
          mActionDownY = (int) ev.getY();
          mActionDownX = (int) ev.getX();
        }
      } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
        // Offsets from the last stored ACTION_DOWN point, which is only updated when the down was
        // eligible.
        int x = (int) ev.getX() - mActionDownX;
        int y = (int) ev.getY() - mActionDownY;
        // A mostly horizontal move disables paging until the next ACTION_DOWN re-evaluates it, or
        // until setSlideable or handleTouchEvent changes it.
        if (Math.abs(x) > Math.abs(y)) {
          mViewPager2.setUserInputEnabled(false); // Disable view2 pager swipe event.
        } else {
          if (mCanToast && (mCurPage == 0 || mCurPage == mLiveDetailList.size() - 1)) {
            // Positive when the finger moved down the screen. Example: with a threshold of 100, a
            // distance of 150 sets up and -150 sets down.
            int distance = (int) (ev.getY() - mActionDownY);
            boolean up = false, down = false;
            if (distance > mScrollThreshold) {
              up = true;
            } else if (distance < (0 - mScrollThreshold)) {
              down = true;
            }
            if (mCurPage == 0) { // First page: a pull past the threshold ends the toast check.
              // Java groups this as up || (down && size == 1 && !mIsLoading), so a downward pull
              // counts on the first page only when it is the sole page and nothing is loading.
              if (up || down && mLiveDetailList.size() == 1 && !mIsLoading) {
                mCanToast = false;
              }
            } else if (mCurPage == mLiveDetailList.size() - 1) { // Last page: a swipe past the threshold ends the toast check.
              if (down && !mIsLoading) {
                mCanToast = false;
              }
            }
          }
        }
      }
    }
    return super.dispatchTouchEvent(ev);
  }

  /**
   * Only Portrait will recognize touch event.
   * @return True: recognize, False: disrecognize
   */
  private boolean shouldHandleTouchEvent() {
    // Holds true in landscape, so the method returns true only when the orientation is not
    // landscape, the pager is visible and mEnableScroll is still true.
    boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    // Handle portrait mode , false is portrait
    return mViewPager2 != null && mViewPager2.getVisibility() == View.VISIBLE && !isPortrait && mEnableScroll;
  }

  /**
   * Replaces the stored intent, refreshes the adapter, then reloads from the new URI. If a request
   * is already in flight, requestLiveDetail returns early and only the tracking and environment
   * values from the URI are applied.
   */
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    Uri uri = intent.getData();
    if (uri != null) {
      try {
        if (mFansLiveAdapter2 != null) {
          mFansLiveAdapter2.notifyDataSetChanged();
        }
        parseUri(uri);
      } catch (UnsupportedEncodingException e) {
      }
    }
  }

  /**
   * A registered listener gets first refusal. If it does not handle the press, the activity
   * finishes and the current room's backUrl, if any, is opened. The size check covers an empty
   * list before the first load.
   */
  @Override
  public void onBackPressed() {
    if (onBackPressedListener == null || !onBackPressedListener.handleBackPressed()) {
      super.onBackPressed();
      if (mLiveDetailList.size() > mCurPage) {
        if (!TextUtils.isEmpty(mLiveDetailList.get(mCurPage).liveDetail.backUrl)) {
          Dragon.fromUrl(this, mLiveDetailList.get(mCurPage).liveDetail.backUrl)
              .start();
        }
      }
    }
  }

  /**
   * Reads the spm once; later resumes keep the first non-empty value.
   */
  @Override
  protected void onResume() {
    super.onResume();
    if (TextUtils.isEmpty(mSpm)) {
      mSpm = SpmTracker.trimSpm(UTAnalytics.getInstance().getDefaultTracker().getPageSpmUrl(this));
    }
    AnchorUtils.onActivityResume(this);
  }

  /**
   * Only when split installs are enabled; it is called from attachBaseContext and again after
   * configuration changes.
   */
  private void splitCompatInstallActivity() {
    if (AppBundle.isSplitInstallEnabled()) {
      SplitCompat.installActivity(this);
    }
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    splitCompatInstallActivity();
  }

  /**
   * For non-anchor viewers, swiping is switched off after any orientation change. In portrait the
   * next ACTION_DOWN in dispatchTouchEvent recomputes it.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      if (!isFromAnchor) {
        mViewPager2.setUserInputEnabled(false);
      }
    } else {
      if (!isFromAnchor) {
        mViewPager2.setUserInputEnabled(false);
      }
    }

    splitCompatInstallActivity();
    ChameleonDimens.applyDimens(this);
  }

  /**
   * Does nothing while a request is in flight, after pagination ended, or when swiping is switched
   * off. It sends the seller, the anchor uuid, the last timestamp and the next page number with a
   * page size of 5.
   */
  private void requestRecommend() {
    if (!mIsLoading) {
      if (mNoMoreData || !mCanSwipe)
        return;
      if (TextUtils.isEmpty(mSpm)) {
        mSpm = SpmTracker.trimSpm(UTAnalytics.getInstance().getDefaultTracker().getPageSpmUrl(this));
      }
      mIsLoading = true;
      mRecommandLiveRequest = new GetRecommandLiveRequest(
          mRecommendLiveUuid == null ? mStartLiveUuid : mRecommendLiveUuid,
          mSellerId,
          new BaseMtopDataRequest.ResponseListener<RecommendLiveModel>() {
        @Override
        public void onSuccess(BaseMtopDataRequest baseMtopDataRequest, Object data) {
          RecommendLiveModel model = (RecommendLiveModel) data;
          mIsLoading = false;
          // An empty page ends pagination for good through mNoMoreData.
          if (model.recommendLives.size() == 0) {
            mNoMoreData = true;
          } else {
            mPageIndex++;
            mTimeStamp = model.timeStamp;
            mCacheTimes = model.cacheTimes;
            mLiveDetailList.addAll(model.recommendLives);
            if (mViewPager2.getVisibility() == View.VISIBLE) {
              mFansLiveAdapter2.notifyDataSetChanged();
            }
            // Only the first non-empty page starts the refresh timer; after that the refresh loop
            // reposts itself. Example: mCacheTimes 60 posts the runnable after 60000 ms.
            if (mPageIndex == 1) {
              if (mCacheTimes > 0 && mViewPager2.getVisibility() == View.VISIBLE) {
                mViewPager2.removeCallbacks(refreshStatusRunnable);
                mViewPager2.postDelayed(refreshStatusRunnable, mCacheTimes * 1000);
              }
            }
          }
        }

        @Override
        public void onError(MtopResponse mtopResponse, String errorMsg) {
          // An error also ends pagination permanently, so no retry happens on later page changes.
          mIsLoading = false;
          mNoMoreData = true;
        }
      });
      mRecommandLiveRequest.setSpm(mSpm);
      mRecommandLiveRequest.setTimeStamp(mTimeStamp);
      mRecommandLiveRequest.setPageIndex(mPageIndex + 1);
      mRecommandLiveRequest.setPageSize(mPageSize);
      mRecommandLiveRequest.sendRequest();
    }
  }

  /**
   * Loads the room named by mStartLiveUuid and resets paging to its first page. Skipped entirely
   * while another request is loading.
   */
  private void requestLiveDetail() {
    if (mIsLoading)
      return;
    mIsLoading = true;
    mPageIndex = 0;
    mTimeStamp = -1L;
    mLiveDetailRequest = new GetNextLiveDetailRequest(mStartLiveUuid, 0, new BaseMtopDataRequest.ResponseListener<LiveDetail>() {
      @Override
      public void onSuccess(BaseMtopDataRequest baseMtopDataRequest, Object data) {
        LiveDetail liveDetail = (LiveDetail) data;
        AgooPushReportUtil.putTimestamp("request_success");
        // The close button is hidden only once a room loads, so on failure it remains the way out.
        mIvClose.setVisibility(View.GONE);
        mIsLoading = false;
        RecommendLiveDetail recommendLiveDetail = new RecommendLiveDetail();
        recommendLiveDetail.liveDetail = liveDetail;
        // Keeps the raw JSON next to the model so refreshLiveStatus can patch both.
        recommendLiveDetail.jsonObject = mLiveDetailRequest.getJSONObject();
        recommendLiveDetail.isRecommend = false;
        mSellerId = liveDetail.userId;
        mRecommendLiveUuid = liveDetail.uuid;

        // Drops any earlier rooms, so a new URI restarts the list at its own room.
        mLiveDetailList.clear();
        mLiveDetailList.add(recommendLiveDetail);
        initAdapter2();
        if (!isFromAnchor) {
          requestRecommend();
        }
      }

      @Override
      public void onError(MtopResponse mtopResponse, String errorMsg) {
        AgooPushReportUtil.putTimestamp("request_failed");
        mIsLoading = false;
        String toastString = null;
        // Prefers the server's message and falls back to the listener's errorMsg for the toast.
        if (!TextUtils.isEmpty(mtopResponse.getRetMsg())) {
          toastString = mtopResponse.getRetMsg();
        } else {
          toastString = errorMsg;
        }
        LazToast.makeText(FansLiveActivity.this, toastString, Toast.LENGTH_SHORT).show();
        AppMonitorDelegate.a_2
            .a("Lazada_Live_Room", "detailRequestFailed",
                mStartLiveUuid, errorMsg, new String(mtopResponse.getBytedata()));
      }
    });
    // Null when the URL carried no itemId.
    mLiveDetailRequest.setItemId(frmPDPItemId);
    if (TextUtils.isEmpty(mSpm))
      mSpm = SpmTracker.trimSpm(UTAnalytics.getInstance().getDefaultTracker().getPageSpmUrl(this));
    mLiveDetailRequest.setSpm(mSpm);
    mLiveDetailRequest.sendRequest();
    AgooPushReportUtil.putTimestamp("request");
  }

  /**
   * Refreshes the room and stream status of the listed lives, then schedules the next refresh.
   */
  public void refreshLiveStatus() {
    // With fewer than two rooms nothing is sent and nothing is reposted, which stops the refresh
    // loop.
    if (mLiveDetailList.size() < 2) {
      return;
    }
    if (mViewPager2.getVisibility() == View.VISIBLE) {
      // Cancels any pending post so a direct call does not leave a second refresh scheduled.
      mViewPager2.removeCallbacks(refreshStatusRunnable);
    }
    ArrayList<String> uuidList = new ArrayList<>();
    for (RecommendLiveDetail recommendLiveDetail : mLiveDetailList) {
      // Rooms already in "History" are left out of the status query.
      if (!recommendLiveDetail.liveDetail.roomStatus.equals("History")) {
        uuidList.add(recommendLiveDetail.liveDetail.uuid);
      }
    }
    LiveStatusRequest liveStatusRequest = new LiveStatusRequest(uuidList, new BaseMtopDataRequest.ResponseListener<Map<String, JSONObject>>() {
      @Override
      public void onSuccess(BaseMtopDataRequest baseMtopDataRequest, Object data) {
        Map<String, JSONObject> statusMap = (Map<String, JSONObject>) data;
        for (RecommendLiveDetail recommendLiveDetail : mLiveDetailList) {
          if (statusMap.containsKey(recommendLiveDetail.liveDetail.uuid)) {
            JSONObject status = statusMap.get(recommendLiveDetail.liveDetail.uuid);
            String roomStatus = status.getString("roomStatus");
            String streamStatus = status.getString("status");
            // A room whose status is "End" keeps it; any other room takes a non-empty status from
            // the server. Model and raw JSON are updated together so they stay in step.
            if (!TextUtils.isEmpty(roomStatus) && !"End".equals(recommendLiveDetail.liveDetail.roomStatus)) {
              recommendLiveDetail.liveDetail.roomStatus = roomStatus;
              recommendLiveDetail.jsonObject.put("roomStatus", roomStatus);
            }
            if (!TextUtils.isEmpty(streamStatus)) {
              StreamInfo streamInfo = recommendLiveDetail.liveDetail.streamInfo;
              if (streamInfo != null) {
                streamInfo.status = streamStatus;
                recommendLiveDetail.jsonObject.getJSONObject("streamInfo").put("status", streamStatus);
              }
            }
          }
        }
        // Rescheduled on both success and error, so one failed query does not end the loop.
        if (mCacheTimes > 0 && mViewPager2.getVisibility() == View.VISIBLE) {
          mViewPager2.postDelayed(refreshStatusRunnable, mCacheTimes * 1000);
        }
      }

      @Override
      public void onError(MtopResponse mtopResponse, String errorMsg) {
        if (mCacheTimes > 0 && mViewPager2.getVisibility() == View.VISIBLE) {
          mViewPager2.postDelayed(refreshStatusRunnable, mCacheTimes * 1000);
        }
      }
    });
    liveStatusRequest.sendRequest();
  }

  @Override
  public void onSwitchToForeground() {
    if (mIAppBackgroundListener != null) {
      mIAppBackgroundListener.onAppInForeground();
    }
  }

  @Override
  public void onSwitchToBackground() {
    if (mIAppBackgroundListener != null) {
      mIAppBackgroundListener.onAppInBackgroud();
    }
  }

  /**
   * Called by code outside this class; onSwitchToForeground and onSwitchToBackground forward to
   * this listener and skip it while it is null.
   */
  public void setAppBackgroundListener(IAppBackgroundStrategy.IAppBackgroundListener listener) {
      mIAppBackgroundListener = listener;
  }

  @Override
  public void onAppExit() {

  }

  /**
   * 0 while the pager is hidden, such as before the first room loads.
   */
  public int getCurrentItem() {
    return mViewPager2.getVisibility() == View.VISIBLE ? mViewPager2.getCurrentItem() : 0;
  }

  /**
   * Has no effect while the pager is hidden.
   */
  public void nextPage() {
    if (mViewPager2.getVisibility() == View.VISIBLE) {
      mViewPager2.setCurrentItem(getCurrentItem() + 1);
    }
  }

  /**
   * A later ACTION_DOWN in dispatchTouchEvent can override this value.
   */
  public void setSlideable(boolean slideable) {
    if (mViewPager2 != null) {
      mViewPager2.setUserInputEnabled(slideable);
    }
  }

  public void setFragment(Fragment fragment) {
    mFragment = fragment;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (mFragment != null) {
      mFragment.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Cancels the status timer first so no refresh runs during or after teardown.
   */
  @Override
  protected void onDestroy() {
    mViewPager2.removeCallbacks(refreshStatusRunnable);
    VideoViewManager.getInstance().destroy();
    LazadaLiveEnv.getInstance().clearState();
    LifecycleManager.getInstance().removeSwitchListener(this);
    TBLiveRuntime.getInstance().setAppBackgroundStrategy(null);
    BitRateProcessManager.getInstance().stopMonitoring(this);
    LiveWebViewCacheManager.getInstance().release();
    super.onDestroy();
  }

  public String getTestWeexUrl() {
    return mTestWeexUrl;
  }

  public boolean isFromAnchor() {
    return isFromAnchor;
  }

  /**
   * Shown only when swiping is on, the guide was not dismissed and the spm is known but does not
   * contain "pdp" or "store". Example: an spm containing "pdp" hides the guide.
   */
  public boolean getShowGuide() {
    return mCanSwipe && mShowGuide && !TextUtils.isEmpty((mSpm)) && !mSpm.contains("pdp") && !mSpm.contains("store");
  }

  /**
   * Stored in preferences so the choice survives across launches; mShowGuide is set to match.
   */
  public void setShowGuide(boolean showGuide) {
    SharedPreferences sharedPreferences = AnchorPrefs.getPrefs(this);
    sharedPreferences.edit().putBoolean("KEY_SHOW_LIVE_SWIPE_GUIDE", showGuide).apply();
    mShowGuide = showGuide;
  }

  public int getStartFrom() {
    return mStartFrom;
  }

  /**
   * Applies the immersive flags again each time the window regains focus.
   */
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus) {
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
          | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          | View.SYSTEM_UI_FLAG_FULLSCREEN
          | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
          | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
  }

  /**
   * Restores the fullscreen window flag and the same system UI flags that onCreate applies.
   */
  public void resetScreen() {
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE);
  }

  /**
   * Lets a fragment claim the back press; returning true stops the default back handling.
   */
  public interface OnBackPressedListener {
    public boolean handleBackPressed();
  }

  public void setOnBackPressedListener(OnBackPressedListener listener) {
    onBackPressedListener = listener;
  }

  /**
   * Clears the listener only when it is the same instance, so a stale caller cannot remove a newer
   * listener.
   */
  public void removeOnBackPressedListener(OnBackPressedListener listener) {
    if (onBackPressedListener == listener) {
      onBackPressedListener = null;
    }
  }

  public String getPrePullStreamUrl() {
    return mPrePullStreamUrl;
  }

  /**
   * Applies a touch config: domain "all" toggles swiping, any other domain sets the comment touch areas.
   * @param data touch config to apply
   */
  public void handleTouchEvent(final JSONObject data) {
    data.toJSONString();
    String viewId = data.getString("domain");
    // "all" only switches swiping and leaves the comment rects unchanged; the swipe state and
    // mEnableScroll change only when the pager exists.
    if (viewId.equals("all")) {
      boolean enableScroll = data.getBooleanValue("enableScroll");
      if (mViewPager2 != null) {
        mEnableScroll = enableScroll;
        mViewPager2.setUserInputEnabled(enableScroll);
      }
      return;
    }
    // Any other domain replaces every comment area with this call's frames.
    parseRect(data, commentRect);
  }

  /**
   * Set and read only through these two accessors; nothing else in this class reads it.
   */
  public boolean isSetLiveBackgroundFromH5() {
    return isSetLiveBackgroundFromH5;
  }

  public void setSetLiveBackgroundFromH5(boolean setLiveBackgroundFromH5) {
    isSetLiveBackgroundFromH5 = setLiveBackgroundFromH5;
  }
}
