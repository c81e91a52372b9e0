/*
 * Runs a timed session that shows a hover view on each resumed activity while traffic info is
 * held. startSession records the info and start time and registers an ActivityLifecycleObserver
 * that feeds onResumed and onPaused back here. It also shows the view on the top activity at once.
 * Each resume checks elapsed time against a remotely configured limit in seconds, then either
 * shows the view or ends the session; a pause releases that activity's presenter. endSession
 * unregisters the observer, releases presenters, reports the duration, then notifies the end
 * listener.
 */
package com.zalnotra.android.exchange.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.alvavia.android.payment.utils.PaymentHelper;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.exchange.ExchangeManager;
import com.zalnotra.android.exchange.config.ActivityFilter;
import com.zalnotra.android.exchange.mtop.vo.TrafficInfo;
import com.zalnotra.android.exchange.ui.HoverViewPresenterImpl;
import com.zalnotra.android.exchange.ui.IHoverViewPresenter;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.maintab.MainTabActivity;
import com.taobao.orange.OrangeConfig;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;


public final class TrafficSessionManager implements TrafficSession, ActivityLifecycleObserver.ActivityEventHandler
{
  private TrafficInfo trafficInfo;
  private Application application;
  private ActivityLifecycleObserver lifecycleObserver;
  /**
   * Maps activity.toString() to a WeakReference of its presenter; an entry whose presenter was
   * collected gets a new presenter on the next show.
   */
  private HashMap presenters = new HashMap();
  private TrafficSession.OnSessionEndListener sessionEndCallback;
  /**
   * Set once, by the first shown activity that is not a MainTabActivity.
   */
  private String entryActivityName;
  /**
   * Wall-clock millis at startSession; both the timeout check and the reported duration divide the
   * elapsed millis by 1000.
   */
  private long sessionStartTime;

  private void resumeTopActivity()
  {
    List<Activity> activityTasks = LifecycleManager.getInstance().getActivityTasks();
    boolean isCurPageSkipped;

    // A null or empty task list shows nothing.
    if (activityTasks == null || activityTasks.isEmpty())
      isCurPageSkipped = true;
    else
      isCurPageSkipped = false;
    if (!isCurPageSkipped)
    {
      // The last task entry is taken as the top activity.
      Activity activity = activityTasks.get(activityTasks.size() - 1);
      if (ActivityFilter.shouldSkip(activity))
        return;
      showHoverView(activity);
    }
  }

  public final void closeSession()
  {
    AppLogger.info("TRAFFIC_SESSION", UtTrackHelper.startBuilder("closeSession: ").append(application).toString());
    try
    {
      // Without an observer (already closed, or started with a null application) nothing is
      // released or reported.
      if (lifecycleObserver == null)
        return;
      if (application != null)
      {
        application.unregisterActivityLifecycleCallbacks(lifecycleObserver);
        // Nulling the observer makes a second closeSession return early.
        lifecycleObserver = null;
      }
      Iterator pIterator = presenters.keySet().iterator();
      while (pIterator.hasNext())
      {
        Object presenter = presenters.get(pIterator.next());

        WeakReference<IHoverViewPresenter> wr = (WeakReference<IHoverViewPresenter>)presenter;
        if (null == wr)
        {
          continue;
        }
        if (wr.get() != null)
        {
          // Presenters that were already collected are skipped.
          wr.get().release(null);
        }

      }
      presenters.clear();
      String appid = trafficInfo.appId;
      String thirdAppName = trafficInfo.getThirdAppName();
      // Whole seconds, truncated: 90500 ms elapsed reports 90.
      ChameleonDimens.reportSessionDuration((System.currentTimeMillis() - sessionStartTime) / 1000L, appid, thirdAppName);
    }
    catch (Exception e)
    {
      // Failures are reported, not thrown, so endSession still notifies its listener.
      ChameleonDimens.reportError("CLOSE_SESSION", e.getMessage());
    }
  }

  public final void onResumed(Activity activity)
  {
    AppLogger.info("TRAFFIC_SESSION", "onActivityResumed: " + activity);
    // Resumes that arrive with null traffic info are ignored.
    if (trafficInfo == null)
    {
      AppLogger.info("TRAFFIC_SESSION", "Skip the Activity life cycle, the traffic info is null.");
      return;
    }
    long duration;
    try
    {
      // Limit in seconds from remote config, default 1800 (30 minutes); an empty or non-numeric
      // value also falls back to 1800.
      String durationConfig = OrangeConfig.getInstance().getConfig("lazandroid_traffic_config", "SessionDuration", "1800");
      duration = !PaymentHelper.isEmptyOrNull(durationConfig) ? Long.parseLong(durationConfig) : 1800;
    }
    catch (Exception e) 
    {
      duration = 1800;
    }
    // Strictly greater: with the default limit, 1800 s elapsed still shows the view and 1801 s
    // ends the session. The check runs only on resume, so an idle session ends at the next resume.
    if ((System.currentTimeMillis() - sessionStartTime) / 1000L > duration)
    {
      AppLogger.warn("TRAFFIC_SESSION", android.taobao.windvane.extra.uc.a_2.a("Session timeout, the session duration config is: ", duration, " current session duration is: ").append((System.currentTimeMillis() - sessionStartTime) / 1000L).toString());
      endSession();
    }
    else
      showHoverView(activity);
  }

  private void showHoverView(Activity activity)
  {
    IHoverViewPresenter presenter = findPresenter(activity);
    if (presenter == null)
    {
      presenter = new HoverViewPresenterImpl(this);
      // Keyed the same way findPresenter looks up; the map holds only a weak reference to the
      // presenter.
      presenters.put(activity.toString(), new WeakReference(presenter));
    }
    if (entryActivityName == null)
    {
      boolean isMainTabActivity = activity instanceof MainTabActivity;
      if (true != isMainTabActivity)
      {
        entryActivityName = activity.getLocalClassName();
      }
    }
    // Runs on every resume, including when an existing presenter is reused.
    presenter.createHoverView(activity, trafficInfo);
  }

  private IHoverViewPresenter findPresenter(Context context)
  {
    if (context != null)
    {
      HashMap presentersMap = presenters;
      if (presentersMap != null)
      {
        // Null when the key is absent or the presenter has been collected, which makes
        // showHoverView create a new one.
        Reference presenter = (Reference)presentersMap.get(context.toString());
        if (presenter != null)
        {
          return (IHoverViewPresenter)presenter.get();
        }
      }
    }
    return null;
  }
  
  public final void endSession()
  {
    closeSession();
    // The listener runs after closeSession, so the observer is already unregistered; it must be an
    // ExchangeManager because of the cast.
    TrafficSession.OnSessionEndListener listener = sessionEndCallback;
    if (listener != null)
      ((ExchangeManager)listener).onSessionEnded();
  }

  public final void onPaused(Activity activity)
  {
    AppLogger.info("TRAFFIC_SESSION", "onActivityPaused: " + activity);
    // Only the view is released; the map entry stays, so the next resume reuses the presenter if
    // it is still reachable.
    IHoverViewPresenter presenter = findPresenter(activity);
    if (presenter != null)
    {
      presenter.release(null);
    }
  }

  public final void startSession(Application application, TrafficInfo trafficInfo, TrafficSession.OnSessionEndListener callback)
  {
    AppLogger.info("TRAFFIC_SESSION", "start: " + application);
    this.trafficInfo = trafficInfo;
    this.application = application;
    sessionEndCallback = callback;
    sessionStartTime = System.currentTimeMillis();
    String errMessage = null;
    boolean success = false;
    try
    {
      // With a null application no observer is registered, so only the current top activity gets a
      // view.
      if (application != null)
      {
        lifecycleObserver = new ActivityLifecycleObserver(this);
        application.registerActivityLifecycleCallbacks(lifecycleObserver);
      }
      // The observer only hears later resumes, so the activity already on top is handled here.
      resumeTopActivity();
      success = true;
    }
    catch (Exception e)
    {
      errMessage = e.getMessage();
    }
    finally
    {
      // trafficInfo must be non-null, because its fields are read here even when registration
      // failed.
      ChameleonDimens.reportSessionStart(trafficInfo.appId, trafficInfo.getThirdAppName(), errMessage, success);
    }
  }
}
