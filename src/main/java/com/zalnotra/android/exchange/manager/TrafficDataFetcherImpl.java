/*
 * Fetches traffic info for a third-party app id and publishes the result on the event bus.
 * parseTrafficData stores the params and starts the request with this object as its listener.
 * Success and both error callbacks all end in onResponse, which posts a TrafficInfo carrying the
 * stored params. Subscribers therefore get an event even when the request fails.
 */
package com.zalnotra.android.exchange.manager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.exchange.mtop.IRemoteObjectListener;
import com.zalnotra.android.exchange.mtop.ThirdAppInfoRequest;
import com.zalnotra.android.exchange.mtop.vo.TrafficInfo;
import com.zalnotra.android.exchange.vo.ThirdParams;
import com.zalnotra.core.eventbus.EventBusProvider;

import mtopsdk.mtop.domain.MtopResponse;

public class TrafficDataFetcherImpl extends IRemoteObjectListener<TrafficInfo>
{
  private static final String KEY_ENABLE = "teEnable";
  private static final String KEY_APP_ID = "teAppId";
  private static final String TAG = "TRAFFIC_DATA_TRACKER";
  /**
   * The last posted result; clear() empties it and the next response replaces it.
   */
  private TrafficInfo trafficInfo;
  private ThirdParams thirdParams;
  
  public void clear()
  {
    trafficInfo = null;
  }
  
  public TrafficInfo getTrafficData()
  {
    return trafficInfo;
  }
  
  @Override
  public void onError(int i, MtopResponse mtopResponse, Object o)
  {
    AppLogger.warn(TAG, "onError: " + i + " response: " + mtopResponse + " data: " + o);
    ChameleonDimens.reportError("FETCH_TRAFFIC_DATA", "onError");
    // Passing null makes onResponse post an empty TrafficInfo instead of nothing.
    onResponse(null, null);
  }
  
  @Override
  protected void onResponse(MtopResponse mtopResponse, TrafficInfo trafficInfo)
  {
    this.trafficInfo = trafficInfo;
    // A failed or unparsable response becomes an empty object, so the params can still be
    // attached.
    if (trafficInfo == null)
      this.trafficInfo = new TrafficInfo();
    this.trafficInfo.thirdParams = thirdParams;
    EventBusProvider.getEventBus().post(this.trafficInfo);
  }
  
  @Override
  public void onSystemError(int i, MtopResponse mtopResponse, Object o)
  {
    AppLogger.warn(TAG, "onSystemError: " + i + " response: " + mtopResponse + " data: " + o);
    ChameleonDimens.reportError("FETCH_TRAFFIC_DATA", "onSystemError");
    onResponse(null, null);
  }
  
  public void parseTrafficData(ThirdParams thirdParams)
  {
    // Null params start no request and leave the previous params in place.
    if (thirdParams == null)
      return;
    this.thirdParams = thirdParams;
    new ThirdAppInfoRequest(thirdParams.appId).startGetRequest(this);
  }
}
