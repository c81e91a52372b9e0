/*
 * Acts as the single entry point for missions. It caches missions in a store, matches a mission to
 * an indicator type plus launch data, and asks a per-indicator proxy to launch, start or stop. It
 * also keeps weakly referenced change listeners for each mission. requestMissions fetches missions
 * when the user is logged in and the cache is not valid or a refresh is forced; a success updates
 * the store and passes the BrowsePage missions to the browse tracker. A failure calls
 * scheduleRetry, which posts a RetryTask; that task clears the in-flight flag and calls
 * requestMissions again, so retrying and retryCount are shared across these steps.
 */
package com.zalnotra.android.interaction.api;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.interaction.api.mission.LAIndicatorType;
import com.zalnotra.android.interaction.api.mission.MissionListener;
import com.zalnotra.android.interaction.common.mtop.AsyncRemoteObjectListener;
import com.zalnotra.android.interaction.missions.manager.BrowseMissionTracker;
import com.zalnotra.android.interaction.missions.manager.MissionCacheManager;
import com.zalnotra.android.interaction.missions.match.MissionMatchManager;
import com.zalnotra.android.interaction.missions.process.MissionProcessProxyFactory;
import com.zalnotra.android.interaction.missions.service.MissionGetMtopRequest;
import com.zalnotra.android.interaction.missions.service.bean.MissionGetBean;
import com.zalnotra.android.interaction.missions.service.bean.MissionsBean;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.core.Config;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import mtopsdk.mtop.domain.MtopResponse;

public final class MissionManager {
  /**
   * Declared volatile so that the double-checked locking in getInstance hands other threads a
   * fully constructed instance.
   */
  private static volatile MissionManager instance;
  private final MissionProcessProxyFactory processor;
  private final MissionCacheManager missionStore;
  private final MissionMatchManager missionMatcher;
  private final BrowseMissionTracker browseStore;
  /**
   * Listeners are held through WeakReference, so registering does not keep a listener alive.
   * References whose listener has been collected stay in the list and are skipped when notifying.
   * Lookups go through MissionsBean's equals and hashCode.
   */
  private final HashMap<MissionsBean, List<WeakReference<MissionChangeListener>>> listenersByMission;
  /**
   * Created on the first failed request and bound to the main looper; it stays null until then.
   */
  private Handler retryHandler;
  /**
   * Counts failed attempts since the last success or reset; scheduleRetry gives up once this
   * passes 3.
   */
  private int retryCount;
  /**
   * While this is true, requestMissions returns at once, so only one fetch or retry chain runs at
   * a time.
   */
  private boolean retrying;

  private MissionManager() {
    processor = new MissionProcessProxyFactory();
    missionStore = new MissionCacheManager();
    // The matcher is built over the same store, so it matches against the cached missions.
    missionMatcher = new MissionMatchManager(missionStore);
    browseStore = new BrowseMissionTracker();
    listenersByMission = new HashMap<>();
  }

  public static MissionManager getInstance() {
    // The first check avoids locking once the instance exists; the second, inside the lock, stops
    // two threads from both constructing one.
    if (instance == null) {
      synchronized (MissionManager.class) {
        if (instance == null) {
          instance = new MissionManager();
        }
      }
    }
    return instance;
  }

  public void storeMissions(List<MissionsBean> missions) {
    missionStore.cacheMissions(missions);
  }

  public void hideIndicator(LAIndicatorType indicatorType) {
    processor.getProxy(indicatorType).stop();
  }

  /**
   * Resets the mission under the given session id, with no countdown, finish status 0 and no last
   * animation frame, and stores it with the false flag. Nothing happens if either argument is
   * null.
   */
  public void restoreMission(@Nullable MissionsBean mission, @Nullable String missionID) {
    if (mission != null && missionID != null) {
      mission.setSession(missionID);
      mission.setLeftCountDown(0L);
      mission.setFinishStatus(0);
      mission.setLastAnimationFrame(null);
      missionStore.putMission(mission, false);
    }
  }

  /**
   * Clears the cache as well as dropping pending retry callbacks. When a retry handler exists, the
   * retrying flag and retryCount are reset so a later call can fetch again.
   */
  public void cancelRetries() {
    missionStore.clear();
    if (retryHandler != null) {
      retryHandler.removeCallbacksAndMessages(null);
      retrying = false;
      retryCount = 0;
    }
  }

  public void saveMission(@Nullable MissionsBean mission) {
    missionStore.putMission(mission, false);
  }

  /**
   * Differs from saveMission only in passing true to putMission.
   */
  public void commitMission(@Nullable MissionsBean mission) {
    missionStore.putMission(mission, true);
  }

  public void deleteMission(MissionsBean mission) {
    missionStore.replaceMission(mission);
  }

  @Nullable
  public MissionsBean findMission(@Nullable String missionId) {
    return missionStore.getMissionBySession(missionId);
  }

  public MissionsBean findMissionById(long id) {
    return missionStore.getMissionByTemplateId(id);
  }

  public void showIndicator(LAIndicatorType indicatorType) {
    processor.getProxy(indicatorType).start();
  }

  public BrowseMissionTracker getBrowseStore() {
    return browseStore;
  }

  /**
   * A mission counts as finished only when it is found and its finish status is exactly 1, so an
   * unknown id gives false.
   */
  public boolean isMissionFinished(@Nullable String activityId) {
    MissionsBean mission = findMission(activityId);
    return mission != null && mission.getFinishStatus() == 1;
  }

  /**
   * If no mission matches, the listener gets onResult(null, 0, message), where the message starts
   * with the type name. Otherwise the type's proxy launches the mission and reports through a
   * ResultForwarder. Any Throwable is rethrown only in DEBUG or TEST_ENTRY builds and is dropped
   * otherwise, in which case the listener may get no callback.
   */
  public <T> void launchMission(LAIndicatorType indicatorType, T launchData, MissionListener listener) {
    try {
      MissionsBean mission = missionMatcher.findMatchingMission(indicatorType, launchData);

      Objects.toString(indicatorType);
      Objects.toString(launchData);
      Objects.toString(listener);
      Objects.toString(mission);
      if (mission == null) {
        listener.onResult(null, 0, indicatorType.name() + " checkMissionAvailable mission is null ");
        return;
      }
      processor.getProxy(indicatorType).launch(mission, launchData, new ResultForwarder(listener));
    } catch (Throwable e) {
      if (Config.DEBUG || Config.TEST_ENTRY) {
        throw e;
      }
    }
  }

  /**
   * Checks run in this order: in-flight guard, then login, then cache validity. When logged out,
   * the cache is cleared and nothing is fetched. Example: with forceRefresh false and a valid
   * cache, the method returns without any network call.
   */
  public void requestMissions(String source, boolean forceRefresh) {
    if (retrying) {
      return;
    }
    if (!LazAccountProvider.getInstance().isLoggedIn()) {
      missionStore.clear();
      return;
    }
    if (!forceRefresh && missionStore.isValid()) {
      return;
    }
    // Set before sending, so calls made during the request return early. It is cleared on success,
    // when scheduleRetry gives up, by cancelRetries, or by RetryTask just before it requests
    // again.
    retrying = true;
    new MissionGetMtopRequest(source).startPostRequest(
            new AsyncRemoteObjectListener<MissionGetBean>() {
              @Override
              protected void onResponse(MtopResponse response,
                                        @Nullable MissionGetBean data) {
                JSON.toJSONString(response.getDataJsonObject());
                // The store is updated first, so the BrowsePage query below reads the new
                // missions.
                missionStore.updateFromResponse(data);
                ArrayList<MissionsBean> missions = missionStore.getMissionsByIndicator(
                        LAIndicatorType.BrowsePage);
                browseStore.setConditions(missions);
                retrying = false;
                // Resetting on success means the next failure starts the backoff again at 2
                // seconds.
                retryCount = 0;
              }

              @Override
              public void onError(int code, MtopResponse response, Object queryParam) {
                super.onError(code, response, queryParam);
                response.getRetMsg();
                // Both error callbacks leave retrying true and pass control to scheduleRetry.
                scheduleRetry(MissionManager.this);
              }

              @Override
              public void onSystemError(int code, MtopResponse response, Object queryParam) {
                super.onSystemError(code, response, queryParam);
                response.getRetMsg();
                scheduleRetry(MissionManager.this);
              }
            });
  }

  /**
   * Calls onMissionsChanged on every live listener of every mission. A listener that throws is
   * skipped, so the remaining listeners are still called.
   */
  public void notifyAllListeners() {
    for (List<WeakReference<MissionChangeListener>> list : listenersByMission.values()) {
      if (list == null) {
        continue;
      }
      for (int i = 0; i < list.size(); i++) {
        try {
          MissionChangeListener listener = list.get(i).get();
          if (listener != null) {
            listener.onMissionsChanged();
          }
        } catch (Throwable t) {
          // TODO: ignore the exception.
        }
      }
    }
  }

  /**
   * Uses the same matching as launchMission but without launching and without catching exceptions.
   */
  public final <T> MissionsBean buildMission(LAIndicatorType indicatorType, T missionParam) {
    return missionMatcher.findMatchingMission(indicatorType, missionParam);
  }

  /**
   * The list is created with the first listener of a mission. Adding the same listener instance to
   * the same mission again has no effect.
   */
  public void addListener(MissionsBean mission, MissionChangeListener listener) {
    if (mission == null || listener == null) {
      return;
    } else {
      List<WeakReference<MissionChangeListener>> list = listenersByMission.get(mission);
      if (list == null) {
        list = new ArrayList<>();
        list.add(new WeakReference<>(listener));
        listenersByMission.put(mission, list);
        return;
      }
      if (findListenerRef(list, listener) != null) {
        return;
      }
      list.add(new WeakReference<>(listener));
    }
  }

  public void removeListener(MissionsBean mission, MissionChangeListener listener) {
    if (mission == null || listener == null) {
      return;
    }
    List<WeakReference<MissionChangeListener>> list = listenersByMission.get(mission);
    if (list == null) {
      return;
    }
    WeakReference<MissionChangeListener> listenerRef = findListenerRef(list, listener);
    if (listenerRef != null) {
      list.remove(listenerRef);
    }
  }

  /**
   * Reaches only the listeners registered under this mission and passes the mission to each. A
   * mission with no list is ignored.
   */
  public void notifyListeners(MissionsBean mission) {
    if (mission == null) {
      return;
    }
    List<WeakReference<MissionChangeListener>> list = listenersByMission.get(mission);
    if (list == null) {
      return;
    }
    for (int i = 0; i < list.size(); i++) {
      try {
        MissionChangeListener listener = list.get(i).get();
        if (listener != null) {
          listener.onMissionUpdated(mission);
        }
      } catch (Throwable t) {
        // TODO: ignore the error.
      }
    }
  }

  @Nullable
  private static WeakReference<MissionChangeListener> findListenerRef(List<WeakReference<MissionChangeListener>> list, MissionChangeListener listener) {
    for (int i = 0; i < list.size(); i++) {
      if (list.get(i).get() == listener) {
        return list.get(i);
      }
    }
    return null;
  }

  // Clears the in-flight flag so that a retry request may start.
  static void clearRequesting(MissionManager self) {
    self.retrying = false;
  }

  /**
   * retryCount is increased before use, so the delays are 2000 ms times the count: 2 s, 4 s, then
   * 6 s. On the fourth failure nothing is posted; the count returns to 0 and retrying is cleared,
   * so the next requestMissions call starts over.
   */
  static void scheduleRetry(MissionManager self) {
    if (++self.retryCount <= 3) {
      if (self.retryHandler == null) {
        self.retryHandler = new Handler(Looper.getMainLooper());
      }
      self.retryHandler.postDelayed(new RetryTask(self), 1000 * 2L * self.retryCount);
      return;
    }
    self.retryCount = 0;
    self.retrying = false;
  }

  /**
   * Callbacks registered through addListener and called by notifyListeners and notifyAllListeners.
   */
  public interface MissionChangeListener {
    void onMissionsChanged();

    void onMissionUpdated(@Nullable MissionsBean missionsBean);
  }
}
