/*
 * Holds the state a page shares: the Chameleon instance, the host, raw and user JSON, and the
 * component list. setComponentList turns that list into layoutData, a JSONArray with one object
 * per component in list order. Each object carries tag, optional templateInfo, an optional native
 * presenter, the business data and an optional sticky or fixed feature. The other members simply
 * store and return values.
 */
package com.zalnotra.android.chameleon.page.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.page.component.IComponent;
import com.zalnotra.android.chameleon.page.layout.CMLPageLayoutFeature;
import com.zalnotra.android.chameleon.page.render.ITemplateProvider;
import com.zalnotra.android.chameleon.util.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

public class CMLPageContext implements IPageContext {
  protected Chameleon chameleon;
  /**
   * This list is refilled in place and never replaced, so a list obtained from getComponentList
   * stays current after later setComponentList calls.
   */
  protected ArrayList<IComponent> componentList = new ArrayList<>();
  protected JSONArray layoutData;
  protected IPageHost pageHost;
  protected JSONObject rawData;
  protected JSONObject userData;
  
  @Override
  public Chameleon getChameleon() {
    return chameleon;
  }
  
  @Override
  public List<IComponent> getComponentList() {
    return componentList;
  }
  
  @Override
  public JSONArray getLayoutData() {
    return layoutData;
  }
  
  @Override
  public IPageHost getPageHost() {
    return pageHost;
  }
  
  @Override
  public JSONObject getRawData() {
    return rawData;
  }
  
  @Override
  public JSONObject getUserData() {
    return userData;
  }
  
  @Override
  public void setChameleon(Chameleon chameleon) {
    this.chameleon = chameleon;
  }
  
  /**
   * Always clears the list and layoutData first, so null or empty input leaves an empty list and a
   * null layoutData rather than stale entries. Example: one component tagged "banner" with
   * StickyTop and no template or presenter gives [{"tag":"banner","data":…,"feature":"top"}].
   */
  @Override
  public void setComponentList(List<IComponent> components) {
    componentList.clear();
    layoutData = null;
    
    if (CollectionUtils2.isEmpty(components)) {
      return;
    }
    
    componentList.addAll(components);
    
    if (CollectionUtils2.isEmpty(componentList)) {
      return;
    }
    
    JSONArray data = new JSONArray();
    for (IComponent component : componentList) {
      JSONObject comp = new JSONObject();
      comp.put("tag", component.getTag());
      
      ITemplateProvider templateProvider = component.getTemplateProvider();
      if (templateProvider != null) {
        JSONObject templateInfo = new JSONObject();
        
        Chameleon cml = getChameleon();
        // templateInfo gets a domain only if setChameleon ran before this call.
        if (cml != null) {
          templateInfo.put("domain", cml.getDomainName());
        }
        
        templateInfo.put("element", component.getTag());
        templateInfo.put("name", templateProvider.getName());
        templateInfo.put("version", templateProvider.getVersion());
        templateInfo.put("url", templateProvider.getUrl());
        
        comp.put("templateInfo", templateInfo);
      }
      
      String presenterClassName = component.getNativePresenterClassName();
      if (!TextUtils.isEmpty(presenterClassName)) {
        JSONObject nativeComp = new JSONObject();
        nativeComp.put("presenter", presenterClassName);
        comp.put("native", nativeComp);
      }
      
      comp.put("data", component.getBizData());
      
      CMLPageLayoutFeature layoutFeature = component.getLayoutFeature();
      // Only these three layout features are written; a value outside them adds no "feature" key.
      if (layoutFeature != null) {
        String feature = null;
        switch (layoutFeature) {
          case StickyTop:
              feature = "top";
              break;
          case StickyBottom:
              feature = "bottom";
              break;
          case Fix:
              feature = "fix";
              break;
        }
        if (feature != null) {
          comp.put("feature", feature);
        }
      }
      
      data.add(comp);
    }
    
    layoutData = data;
  }
  
  @Override
  public void setPageHost(IPageHost host) {
    pageHost = host;
  }
  
  @Override
  public void setRawData(JSONObject paramJSONObject) {
    rawData = paramJSONObject;
  }
  
  @Override
  public void setUserData(JSONObject param) {
    userData = param;
  }
}
