/*
 * Holds a currentLocation JSON object, initially null; loading the class creates one instance.
 */
package com.taobao.android.behavix.sensor;

import com.alibaba.fastjson.JSONObject;

public class BehaviXSensorManager
{
  public JSONObject currentLocation = null;

  static {
    new BehaviXSensorManager();
  }

  private BehaviXSensorManager() {}
}
