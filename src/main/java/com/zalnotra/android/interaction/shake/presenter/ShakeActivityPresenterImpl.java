/*
 * Loads shake campaign configuration from a cache or a remote request and picks the campaign
 * matching the current page. Unless forced, requestConfigData uses a cached result younger than
 * three hours; otherwise it marks a fetch in flight and starts a request. onResponse, onError and
 * onSystemError each clear the in-flight flag. When the response status is "true", the stored
 * result is one built locally with trigger pages from ShakeOrangeConfig, and the callback, cast to
 * ShakeCampaignManager, is told the fetch finished. getValidShakeConfigBean then returns the first
 * campaign whose time window and trigger pages fit the page.
 */
package com.zalnotra.android.interaction.shake.presenter;

import android.app.Activity;
import android.net.Uri;
import android.taobao.windvane.jsbridge.api.d_2;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alvavia.android.login.user.activity.LoginLogger;
import com.zalnotra.android.compat.time.LazTimeUtil;
import com.zalnotra.android.interaction.common.mtop.ConfigMtopRequest;
import com.zalnotra.android.interaction.common.mtop.IRemoteObjectListener;
import com.zalnotra.android.interaction.common.vo.ActivityBean;
import com.zalnotra.android.interaction.common.vo.ActivityResult;
import com.zalnotra.android.interaction.common.vo.ShakeConfigContent;
import com.zalnotra.android.interaction.shake.bean.Action;
import com.zalnotra.android.interaction.shake.config.ShakeOrangeConfig;
import com.zalnotra.android.interaction.shake.manager.ShakeCampaignManager;
import com.zalnotra.android.interaction.utils.ActivityConfigCache;
import com.zalnotra.android.interaction.utils.StringUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import mtopsdk.mtop.domain.MtopResponse;

public class ShakeActivityPresenterImpl extends IRemoteObjectListener<ActivityResult> implements ShakeActivityPresenter {
  private static final String ACTIVITY_TYPE_SHAKE = "shaking";
  
  private static final String CACHE_KEY = "cache_shaking";
  
  /**
   * 1,800,000 ms is 30 minutes, times 6 gives 10,800,000 ms, a three-hour cache lifetime.
   */
  private static final long SHAKE_REQUEST_PERIOD = 1800000L * 6L;
  
  private static final String TAG = "IR_SHAKE_CONFIG_PRESENTER";
  
  private ConfigCallback callback;
  
  /**
   * Set true on a cache hit with a callback or on a "true" status response; reset when a request
   * starts or on clear.
   */
  private boolean isFetchSuccess;
  
  /**
   * Guards against overlapping requests: set in requestConfig and cleared by the response, both
   * error callbacks and clear.
   */
  private boolean isFetching;
  
  /**
   * Last token passed to the String overload of requestConfigData, used to decide whether a fetch
   * is forced.
   */
  private String mSyncToken;
  
  private ActivityResult shakeActivityResult;
  
  /**
   * A bean matches only if now is inside its time window and it has an action. An action with no
   * trigger pages matches every page; otherwise the page's simple class name, or for an Activity
   * its intent URL, must match one trigger page. A null action yields false.
   */
  private boolean isMatchCampaignPage(@NonNull ActivityBean bean, Object page) throws UnsupportedEncodingException {
    if (!isAvailableTime(bean)) {
      StringBuilder stringBuilder = com.ali.ha.fulltrace.a_2.a("isMatchCampaignPage false, time not checkMissionAvailable, startTime: ");
      stringBuilder.append(bean.startTime);
      stringBuilder.append(" endTime: ");
      stringBuilder.append(bean.endTime);
      a_2.x("IR_SHAKE_CONFIG_PRESENTER", stringBuilder.toString());
      return false;
    } 
    if (bean.action != null) {
      String[] triggerPages = bean.action.triggerPages;
      // without trigger pages every page matches
      if (triggerPages == null || triggerPages.length == 0)
        return true; 
      String pageName = page.getClass().getSimpleName();
      String pageUrl = null;
      if (page instanceof Activity) {
        Activity activity = (Activity)page;
        if (activity.getIntent() != null) {
          Uri uri = activity.getIntent().getData();
          if (uri != null) {
            // The __original_url__ query parameter is preferred over the full intent URI, and
            // either is URL-decoded as UTF-8.
            String originalUrl = uri.getQueryParameter("__original_url__");
            pageUrl = originalUrl;
            if (originalUrl == null)
              pageUrl = uri.toString(); 
            pageUrl = URLDecoder.decode(pageUrl, "utf-8");
          } 
        } 
      } 
      android.taobao.windvane.extra.uc.a_2.b("pageName:", pageName, "IR_SHAKE_CONFIG_PRESENTER");
      // Checks run in order for each trigger page: pattern match on class name, pattern match on
      // URL, then substring containment in either direction. The first hit returns, so trigger
      // page "/shop" matches a page URL whose path contains "/shop".
      for (String triggerPage : bean.action.triggerPages) {
        if (StringUtils2.isMatch(triggerPage, pageName))
          return true; 
        if (pageUrl != null) {
          if (StringUtils2.isMatch(triggerPage, pageUrl))
            return true; 
          if (triggerPage.contains(pageUrl))
            return true; 
          if (pageUrl.contains(triggerPage))
            return true; 
        } 
      } 
      a_2.x("IR_SHAKE_CONFIG_PRESENTER", "isMatchCampaignPage false, page no checkMissionAvailable");
    } 
    return false;
  }
  
  @Override
  public ActivityBean getValidShakeConfigBean(Object page) {
    ActivityResult activityResult = this.shakeActivityResult;
    if (activityResult != null && !StringUtils2.isEmptyList(activityResult.activities)) {
      try {
        // Beans are tried in list order and the first match wins; an exception during matching
        // ends the scan and the method returns null.
        for (ActivityBean activityBean : this.shakeActivityResult.activities) {
          if (isMatchCampaignPage(activityBean, page)) {
            a_2.n("IR_SHAKE_CONFIG_PRESENTER", "shakeActivityResult:" + activityBean.toString());
            return activityBean;
          } 
        } 
      } catch (Exception exception) {
        // a failed page match counts as no match
      } 
    } else {
      a_2.n("IR_SHAKE_CONFIG_PRESENTER", com.ali.ha.fulltrace.a_2.a("shakeActivityResult2:").append(this.shakeActivityResult).toString());
    } 
    a_2.n("IR_SHAKE_CONFIG_PRESENTER", "shakeActivityResult3");
    return null;
  }
  
  @Override
  protected void onResponse(MtopResponse mtopResponse, ActivityResult result) {
    a_2.c("IR_SHAKE_CONFIG_PRESENTER", "request config response: " + mtopResponse + "\n result: " + result);
    this.isFetching = false;
    if (result != null) {
      ShakeConfigContent shakeConfigContent = result.content;
      if (shakeConfigContent != null && shakeConfigContent.SHAKE != null) {
        d_2.b(com.ali.ha.fulltrace.a_2.a("stauts:"), result.content.SHAKE.stauts, "IR_SHAKE_CONFIG_PRESENTER");
        if (TextUtils.equals("true", result.content.SHAKE.stauts)) {
          // The receive time is stamped so the age check in requestConfigData can measure the
          // cached copy.
          result.localTime = System.currentTimeMillis();
          this.shakeActivityResult = result;
          this.isFetchSuccess = true;
          // The server result just stored is replaced by the locally built one, which is what page
          // matching will use.
          this.shakeActivityResult = mockData();
          StringBuilder stringBuilder = com.ali.ha.fulltrace.a_2.a("mockData:");
          stringBuilder.append(this.shakeActivityResult.toString());
          a_2.n("IR_SHAKE_CONFIG_PRESENTER", stringBuilder.toString());
        } 
      } else {
        a_2.n("IR_SHAKE_CONFIG_PRESENTER", "stauts is null");
      } 
    } else {
      a_2.n("IR_SHAKE_CONFIG_PRESENTER", "stauts is null");
    } 
    // The response object itself, not the locally built result, is passed to the cache, whatever
    // its status and even when it is null.
    ActivityConfigCache.save(result);
    if (this.callback != null)
      ((ShakeCampaignManager)this.callback).handleFetchFinish(); 
  }
  
  @Override
  public void requestConfigData(boolean force, ConfigCallback callback) {
    // A second call while a request is in flight is ignored, and its callback is never invoked.
    if (this.isFetching)
      return; 
    LoginLogger.log("start request config bean： ", force, "IR_SHAKE_CONFIG_PRESENTER");
    try {
      if (!force) {
        // The cached value replaces the current result even when it turns out stale. For example,
        // a copy stamped 2 hours ago (7,200,000 ms < 10,800,000) is used; one stamped 4 hours ago
        // triggers a request.
        ActivityResult activityResult = ActivityConfigCache.load();
        this.shakeActivityResult = activityResult;
        if (activityResult != null && !StringUtils2.isEmptyList(activityResult.activities) && System.currentTimeMillis() - this.shakeActivityResult.localTime < SHAKE_REQUEST_PERIOD) {
          a_2.c("IR_SHAKE_CONFIG_PRESENTER", "read config bean from cache success: " + this.shakeActivityResult);
          // Success flags and the finish notice are set only when a callback is given.
          if (callback != null) {
            this.isFetching = false;
            this.isFetchSuccess = true;
            ((ShakeCampaignManager)callback).handleFetchFinish();
          } 
          return;
        } 
      } 
      requestConfig(callback);
      return;
    } catch (Exception exception) {
      requestConfig(callback);
      return;
    } 
  }
  
  /**
   * Both ends are inclusive, and the clock is LazTimeUtil's rather than the device time used for
   * localTime.
   */
  public static boolean isAvailableTime(ActivityBean bean) {
    long now = LazTimeUtil.getCurrentTime();
    return (now >= bean.startTime && now <= bean.endTime);
  }
  
  /**
   * Builds a single campaign with an empty id, starting now and lasting 1,000,000,000 ms (about
   * 11.6 days), whose trigger pages come from ShakeOrangeConfig.
   */
  private ActivityResult mockData() {
    ActivityResult activityResult = new ActivityResult();
    activityResult.localTime = System.currentTimeMillis();
    activityResult.serverTime = System.currentTimeMillis();
    ArrayList<ActivityBean> arrayList = new ArrayList<ActivityBean>();
    ActivityBean activityBean = new ActivityBean();
    activityBean.activityId = "";
    activityBean.startTime = System.currentTimeMillis();
    activityBean.endTime = System.currentTimeMillis() + 1000000000L;
    Action action = new Action();
    action.triggerPages = ShakeOrangeConfig.getTriggerPages();
    activityBean.action = action;
    arrayList.add(activityBean);
    activityResult.activities = arrayList;
    return activityResult;
  }
  
  /**
   * Flags and the callback are set before the switch check, so they change even when no request is
   * sent.
   */
  private void requestConfig(ConfigCallback callback) {
    a_2.c("IR_SHAKE_CONFIG_PRESENTER", "request config bean from server");
    this.isFetching = true;
    this.isFetchSuccess = false;
    this.callback = callback;
    // The request is sent only when the switch value is "1", which is also the default when the
    // key is absent.
    String configSwitch = com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator.getService(com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService.class).getConfig("lazandroid_interaction_config", "isGlobalShakeSwitchOn", "1");
    a_2.n("IR_SHAKE_CONFIG_PRESENTER", "requestConfig---configSwitch:" + configSwitch);
    if (TextUtils.equals("1", configSwitch))
      new ConfigMtopRequest("shaking").startGetRequest(this); 
  }
  
  @Override
  public void clear() {
    this.shakeActivityResult = null;
    this.mSyncToken = null;
    this.isFetching = false;
    this.isFetchSuccess = false;
  }
  
  /**
   * Returns the first campaign with no time or page check, or null when there is none.
   */
  public ActivityBean getShakeConfigBean() {
    ActivityResult activityResult = this.shakeActivityResult;
    return (activityResult != null && !StringUtils2.isEmptyList(activityResult.activities)) ? this.shakeActivityResult.activities.get(0) : null;
  }
  
  @Override
  public boolean isFetchSuccess() {
    return this.isFetchSuccess;
  }
  
  @Override
  public void onError(int code, MtopResponse mtopResponse, Object context) {
    super.onError(code, mtopResponse, context);
    a_2.c("IR_SHAKE_CONFIG_PRESENTER", "request config onError: " + mtopResponse + " result: " + context);
    this.isFetching = false;
  }
  
  @Override
  public void onSystemError(int code, MtopResponse mtopResponse, Object context) {
    super.onSystemError(code, mtopResponse, context);
    a_2.c("IR_SHAKE_CONFIG_PRESENTER", "request config onSystemError: " + mtopResponse + " result: " + context);
    this.isFetching = false;
  }
  
  /**
   * An empty token always forces a fetch; a non-empty token forces one only when it differs from
   * the last token. For example, "a" then "a" again may be served from the cache, while "b" next
   * forces a request. The new token is stored even if the call was ignored because a fetch was in
   * flight.
   */
  public void requestConfigData(String syncToken, ConfigCallback callback) {
    boolean forceFetch = StringUtils2.isEmptyText(syncToken);
    boolean bool2 = true;
    if (!forceFetch) {
      forceFetch = bool2;
      if (StringUtils2.isEqual(syncToken, this.mSyncToken))
        forceFetch = false; 
    } 
    a_2.c("IR_SHAKE_CONFIG_PRESENTER", "start request config with syncToken： " + syncToken);
    requestConfigData(forceFetch, callback);
    this.mSyncToken = syncToken;
  }
}
