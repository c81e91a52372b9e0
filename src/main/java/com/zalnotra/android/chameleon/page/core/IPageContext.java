/*
 * Shared state for one page: Chameleon instance, host, raw and user JSON and the component list,
 * each with getter and setter; layout data only has a getter.
 */
package com.zalnotra.android.chameleon.page.core;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.page.component.IComponent;

import java.util.List;

public interface IPageContext {
  Chameleon getChameleon();
  List<IComponent> getComponentList();
  JSONArray getLayoutData();
  IPageHost getPageHost();
  JSONObject getRawData();
  JSONObject getUserData();
  void setChameleon(Chameleon chameleon);
  void setComponentList(List<IComponent> list);
  void setPageHost(IPageHost pageHost);
  void setRawData(JSONObject rawData);
  void setUserData(JSONObject userData);
}
