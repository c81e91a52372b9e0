/*
 * Home tab fragment that hands view creation, header scrolling and teardown to a HomeMainView, and
 * adds page tracking and link handling around the lifecycle. The view is created once, cached in
 * contentView and initialized only on the first onViewCreated, so a recreated fragment view reuses
 * it. onResume stamps the resume time, posts a lifecycle event and runs one-time PopLayer and
 * launch-URL work. It also reports page appear and consumes a one-shot navigation URI from the
 * "extra" arguments to open the second floor. onPause uses the stamped time to flag very short
 * visits in the disappear event, and onNewIntent and isCurrentInHomeApp inspect the activity's
 * intent and fragment stack.
 */
package com.zalnotra.android.homepage.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.cache.g_2;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alvavia.android.compat.ab.AbTestHelper;
import com.alvavia.android.homepage.second.AriseSecondFloorFragment;
import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.zalnotra.android.compat.usertrack.UserTrackHelper;
import com.zalnotra.android.cpx.CpxLaunchUrlManager;
import com.zalnotra.android.homepage.event.EventCenter;
import com.zalnotra.android.homepage.event.HPMainLifecycleEvent;
import com.zalnotra.android.homepage.main.view2.HomeMainView;
import com.zalnotra.android.homepage.main.view2.HomeViewContract;
import com.zalnotra.android.homepage.utils.LazDataPools;
import com.zalnotra.android.linklaunch.LandingPageReporter;
import com.zalnotra.android.maintab.ILazMainTabProxy;
import com.zalnotra.android.maintab.LazMainTabFragment;
import com.zalnotra.android.provider.poplayer.PopLayerController;
import com.zalnotra.android.provider.poplayer.PopLayerLog;
import com.zalnotra.android.provider.poplayer.PopLayerSwitchConfig;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.EnvModeEnum;

public class LazHomePageMainFragment extends LazMainTabFragment {
  
  protected static final String TAG = LazHomePageMainFragment.class.getSimpleName();
  
  /**
   * Created in onCreate; every use casts it to HomeMainView, so it must hold that implementation.
   */
  private HomeViewContract homeMainView;
  
  /**
   * Set true at the end of the first onResume; while it is false, that resume runs the one-time
   * CPX and PopLayer block.
   */
  private boolean mIsFirstResume = false;
  
  /**
   * Built once by onCreateView and returned again on later calls, so the same view object survives
   * view recreation.
   */
  private View contentView = null;
  
  /**
   * Guards onViewCreated so initViews and initProperty run only for the first view.
   */
  private boolean hasInit = false;
  private boolean isNewTab = false;
  /**
   * Wall-clock ms of the last onResume, read by onPause to measure how long the page was shown; it
   * stays -1 until the first resume.
   */
  private long onResumeTimeStamp = -1;
  
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }
  
  /**
   * Creates the view contract before onCreateView needs it; onCreateView and the other lifecycle
   * methods cast it without a null check.
   */
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    homeMainView = new HomeMainView(this);
  }
  
  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    Bundle arguments = getArguments();
    if (contentView == null) {
      contentView = ((HomeMainView) homeMainView).createView(container);
    }
    return contentView;
  }
  
  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (!hasInit) {
      ((HomeMainView) homeMainView).initViews(view);
      initProperty();
    }
    hasInit = true;
  }
  
  @Override
  protected boolean needFixLocalLang() {
    return false;
  }
  
  /**
   * Requires an attached Laz activity and returns early without one. Otherwise the map built for
   * the homepageVersion v2.0 pair is passed to the tab proxy, when a proxy exists.
   */
  private void initProperty() {
    if (getLazActivity() == null) {
      com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e(TAG, "initFragment(), activity is null.");
      return;
    }
    Map<String, String> properties = k_2.b("homepageVersion", "v2.0");
    ILazMainTabProxy tabProxy = getProxyActivity();
    if (tabProxy != null){
      tabProxy.updatePageProperties(properties);
    }
  }
  
  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    ((HomeMainView) homeMainView).onDestroy();
  }
  
  /**
   * Left empty: page appear is reported from onResume through UserTrackHelper.pageAppear2 instead.
   */
  @Override
  protected void utPageAppear() {
  
  }
  
  /**
   * Before the page disappears, pushes the PopLayer bucket info into the page properties and
   * clears the link event id kept for the activity.
   */
  @Override
  protected void utPageDisappear() {
    updatePageProperties(PopLayerController.getInstance().getBucketInfo());
    LandingPageReporter.clearLinkEventId(getActivity());
  }
  
  @Override
  public void onResume() {
    // Stamped first so onPause can measure the time the page was shown from this resume.
    onResumeTimeStamp = System.currentTimeMillis();
    super.onResume();
    ((HomeMainView) homeMainView).onHide();
    LazDataPools.getInstance().setHomeInMainTab(isCurrentHomeTab());
    EventCenter.getInstance().postEvent(new HPMainLifecycleEvent("onResume"));
    // Runs once per fragment instance: notifies the CPX launch URL manager and, unless PopLayer
    // tracking is disabled, logs the bucket exposure event and the bucket info.
    if (!mIsFirstResume) {
      CpxLaunchUrlManager.getInstance().onEnterHomeActivity();
  
      PopLayerController popLayerController = PopLayerController.getInstance();
      if (!PopLayerSwitchConfig.getInstance().isTrackingDisabled()) {
        PopLayerLog.trackEvent("popLayerBucketInfoExposure");
        PopLayerLog.trackEventWithArgs("LazPopLayerBucketInfo", popLayerController.getBucketInfo());
      }
  
      mIsFirstResume = true;
    }
    getPageName();
    UserTrackHelper.pageAppear2(this, getPageName());
    Bundle bundle = getArguments();
    // The navigation URI in the "extra" bundle is one-shot: enable_navigate_uri must be true, and
    // it is reset to false before parsing so later resumes skip it. When the flag is false,
    // onResume ends here.
    if (bundle != null && bundle.containsKey("extra") && bundle.getBundle("extra") != null) {
      boolean navigate_uri = getArguments().getBundle("extra").getBoolean("enable_navigate_uri");
      if (!navigate_uri) {
        return;
      }else {
        getArguments().getBundle("extra").putBoolean("enable_navigate_uri", false);
      }
  
      String str_navigate_uri = getArguments().getBundle("extra").getString("str_navigate_uri");
      // If the stored URI contains the marker __original_url__, the value under that key in the
      // same bundle is used instead.
      if(!TextUtils.isEmpty(str_navigate_uri) && str_navigate_uri.contains("__original_url__")){
        str_navigate_uri = getArguments().getBundle("extra").getString("__original_url__");
      }
  
      String url = str_navigate_uri;
  
      // Each key=value pair of the query is checked, and a key of contentId, matched
      // case-insensitively, opens the second floor with module "link" and show false. Example: a
      // query of a=1&contentId=42 opens it with contentId 42, and every further contentId pair
      // opens it again. A URI without a query, or any other parse failure, lands in the catch.
      try {
        Uri uri = Uri.parse(url);
        String query = uri.getQuery();
        String[] split = query.split("&");
        for (String params : split) {
          String[] paramValues = params.split("=");
          if (paramValues.length == 0) {
            continue;
          }
          String key = paramValues[0];
          String value = paramValues[1];
          if ("contentId".equalsIgnoreCase(key)) {
            SecondFloorHelper.openSecondFloor(getActivity(), "link", value, false);
          }
        }
      } catch (Exception e){
        // Malformed navigation uri is ignored.
      }
    }
  }
  
  /**
   * True only when the tab proxy reports "HOME" as its current tab; with no proxy the name is
   * empty and the result is false.
   */
  private boolean isCurrentHomeTab() {
    ILazMainTabProxy tabProxy = getProxyActivity();
    String tabName = null == tabProxy ? "" : tabProxy.getCurrentTabName();
    return TextUtils.equals(tabName, "HOME");
  }
  
  @Override
  public void onStart() {
    super.onStart();
  }
  
  /**
   * Builds the page-disappear properties from UT's current page properties. A non-empty map gets
   * fixed spm-cnt and pagename values, and a null map is replaced by an empty one.
   */
  @Override
  public void onPause() {
    super.onPause();
    Map<String, String> infoMap = UTPageHitHelper.getInstance().getPageProperties(getActivity());
    if (infoMap != null && !infoMap.isEmpty()) {
      infoMap.put("spm-cnt", "a2a4p.homepage");
      infoMap.put("pagename", "page_home");
    }
    if (infoMap == null) {
      infoMap = new HashMap<>();
    }
  
    // hp_exception 1 is set when the g_2.e flag is false, and it takes precedence over code 2
    // below.
    if (!g_2.e) {
      infoMap.put("hp_exception", "1");
    }
  
    long onPauseTimeStamp = System.currentTimeMillis();
    long duration = onPauseTimeStamp - onResumeTimeStamp;
    // Code 2 marks a visit shorter than one second. Example: a resume at 10000 ms and a pause at
    // 10600 ms give 600, so 2 is set. Before any resume the timestamp is -1, the difference
    // exceeds 1000, and nothing is set.
    if (duration > 0 && duration < 1000 && !infoMap.containsKey("hp_exception")) {
      infoMap.put("hp_exception", "2");
    }
    // The disappear event may be skipped, but the onPause lifecycle event below is always posted.
    if(!skipPageTrack(infoMap)){
      UserTrackHelper.pageDisappear(getPageSpmB(), infoMap, this);
    }
    EventCenter.getInstance().postEvent(new HPMainLifecycleEvent("onPause"));
  }
  
  /**
   * Skipping applies only to maps carrying hp_exception, and then only when the home hp_track_skip
   * experiment returns flag 1. The experiment id depends on whether the mtop environment is
   * PREPARE. Without hp_exception the event is always tracked.
   */
  private boolean skipPageTrack(Map<String, String> infoMap) {
    if(infoMap.containsKey("hp_exception")){
      String flag = AbTestHelper.getAbValue("home", "hp_track_skip", LazUserMtopUtils.getEnvMode() == EnvModeEnum.PREPARE ? "17364950987749" : "17364941883549", "flag", "0");
      return "1".equals(flag);
    }
    return false;
  }
  
  /**
   * Reads fix_appear_event from zaldelio_home_config, passing 1 as the default, and returns true
   * only when the value is 1.
   */
  @Override
  @Keep
  public boolean fixHomePageTrack() {
    return TextUtils.equals("1", ServiceLocator.getService(ConfigService.class).resolveConfig("zaldelio_home_config", "fix_appear_event", "1"));
  }
  
  @Override
  public void setNavigationBarVisibility(int visibility) {}
  
  @Override
  public void onStop() {
    super.onStop();
  }
  
  /**
   * Asks HomeMainView for its view rather than returning the cached contentView field.
   */
  public View getContentView(){
    return ((HomeMainView)homeMainView).getView();
  }
  
  @Override
  public String getPageName() {
    return "page_home";
  }
  
  @Override
  public String getPageSpmB() {
    return "homepage";
  }
  
  /**
   * Schedules ForceRefreshTask 300 ms later only when the new intent's data host contains "shop"
   * and the fixed force-refresh URL is stored as __original_url__. That URL is read from
   * getActivity().getIntent(), not from the intent passed in.
   */
  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    
    String host = null;
    Uri uri = intent.getData();
    if (uri != null) {
      host = uri.getHost();
    }
    String originalUrl = null;
    Bundle extras = getActivity().getIntent().getExtras();
    if (extras != null) {
      originalUrl = extras.getString("__original_url__");
    }
    
    if (!TextUtils.isEmpty(host) && host.contains("shop")) {
      if (TextUtils.equals("https://www.shop.example/?forceRefresh=1", originalUrl)) {
        TaskExecutor.postUiDelayed(300, new ForceRefreshTask());
      }
    }
  }
  
  /**
   * Returns false only when the last fragment in the activity's support fragment manager is an
   * AriseSecondFloorFragment; with no activity or an empty fragment list it returns true.
   */
  @Override
  public boolean isCurrentInHomeApp() {
    if (getActivity() != null) {
      List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
      boolean currentInSecondFloor = false;
      if (fragments.size() > 0) {
        currentInSecondFloor = fragments.get(fragments.size()-1) instanceof AriseSecondFloorFragment;
      }
    
      return !currentInSecondFloor;
    }
    
    return true;
  }
  
  /**
   * Forwards the header scroll offset to HomeMainView unchanged.
   */
  public void onHeaderScroll(int scrollY) {
    ((HomeMainView)homeMainView).onHeaderScroll(scrollY);
  }
}
