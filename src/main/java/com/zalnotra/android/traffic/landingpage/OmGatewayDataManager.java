/*
 * Holds the most recent gateway response for the landing-page flow and hands it to listeners once
 * it is marked ready. parseGatewayResponse stores the click info and resets the shared data with
 * ready cleared. notifyListeners then delivers the data to every queued listener and sets ready,
 * and listeners added afterwards get the data at once instead of being queued. The listeners list
 * is the lock guarding the data, the flag and the list itself.
 */
package com.zalnotra.android.traffic.landingpage;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.cpx.util.CpxPreferences;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.Iterator;

public final class OmGatewayDataManager {
  /**
   * Created eagerly at class load, so getInstance never returns null.
   */
  private static OmGatewayDataManager instance = new OmGatewayDataManager();
  private final ArrayList<OmGatewayDataListener> listeners = new ArrayList<>();
  private final OmGatewayData data = new OmGatewayData();
  private boolean ready = false;

  public static class OmGatewayData {
    @Nullable
    public String linkInfoJson;

    @Nullable
    public String landingPageUrl;

    @Nullable
    public String originUrl;
  }

  public interface OmGatewayDataListener {
    void onDataReady(OmGatewayData data);
  }

  public final void parseGatewayResponse(JSONObject object, String originUrl) {
    if (object != null) {
      try {
        String string = object.getString("clickInfo");
        // Preserve the cps click info
        if (!TextUtils.isEmpty(string)) {
          UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("cpsClickInfo", string);
          new CpxPreferences(LazGlobal.application).saveClickInfo(string);
        }
      } catch (Throwable e) {
        MrvLogger.reportException("trafficx", "OmGatewayDataManager.parseGatewayResponse", e);
      }
    }
    try {
      synchronized (this.listeners) {
        data.landingPageUrl = null;
        data.linkInfoJson = null;
        ready = false;
        // The origin URL is set even for a null response, leaving both other fields null.
        data.originUrl = originUrl;
        if (object != null) {
          data.landingPageUrl = object.getString("landingPageUrl");
          data.linkInfoJson = object.getString("clickInfo");
        }
      }
    } catch (Throwable e) {
      MrvLogger.reportException("trafficx", "OmGatewayDataManager.parseGatewayResponse", e);
    }
  }

  private OmGatewayDataManager() {
  }


  public static OmGatewayDataManager getInstance() {
    return instance;
  }

  final void notifyListeners() {
    synchronized (this.listeners) {
      // Runs once per ready cycle; a second call before the next parse returns without notifying.
      // The list is never emptied, so after a new parse every earlier listener is notified again,
      // and listeners run while the lock is held.
      if (!ready) {
        System.currentTimeMillis();
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
          OmGatewayDataListener omGatewayDataListener = (OmGatewayDataListener) it.next();
          if (omGatewayDataListener != null) {
            omGatewayDataListener.onDataReady(data);
          }
        }
        System.currentTimeMillis();
        ready = true;
        return;
      }
    }
  }

  public final void addListener(OmGatewayDataListener omGatewayDataListener) {
    if (omGatewayDataListener != null) {
      synchronized (listeners) {
        if (ready) {
          System.currentTimeMillis();
          omGatewayDataListener.onDataReady(data);
          System.currentTimeMillis();
        } else {
          listeners.add(omGatewayDataListener);
        }
      }
    }
  }
}
