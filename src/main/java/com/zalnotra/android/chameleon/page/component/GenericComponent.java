/*
 * Mutable holder that implements IComponent by storing each value in a field and returning it
 * unchanged; no setter checks or copies its argument, so the same object passed in is the one
 * returned later.
 */
package com.zalnotra.android.chameleon.page.component;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.page.layout.CMLPageLayoutFeature;
import com.zalnotra.android.chameleon.page.render.ITemplateProvider;

public class GenericComponent implements IComponent {
  /**
   * Keeps the JSON object reference, so edits made to that object elsewhere show up here too.
   */
  private JSONObject bizData;
  private String id;
  /**
   * Starts as None rather than null, so getLayoutFeature returns None until setLayoutFeature
   * stores something else; every other field starts null.
   */
  private CMLPageLayoutFeature layoutFeature = CMLPageLayoutFeature.None;
  private String nativePresenterClassName;
  private String tag;
  private ITemplateProvider templateProvider;
  
  @Override
  public JSONObject getBizData() {
    return bizData;
  }
  
  @Override
  public String getId() {
    return id;
  }
  
  @Override
  public CMLPageLayoutFeature getLayoutFeature() {
    return layoutFeature;
  }
  
  @Override
  public String getNativePresenterClassName() {
    return nativePresenterClassName;
  }
  
  @Override
  public String getTag() {
    return tag;
  }
  
  @Override
  public ITemplateProvider getTemplateProvider() {
    return templateProvider;
  }

  @Override
  public void setBizData(JSONObject bizData) {
    this.bizData = bizData;
  }
  
  @Override
  public void setId(String id) {
    this.id = id;
  }
  
  @Override
  public void setLayoutFeature(CMLPageLayoutFeature layoutFeature) {
    this.layoutFeature = layoutFeature;
  }
  
  @Override
  public void setNativePresenterClassName(String presenterClassName) {
    this.nativePresenterClassName = presenterClassName;
  }
  
  @Override
  public void setTag(String tag) {
    this.tag = tag;
  }
  
  @Override
  public void setTemplateProvider(ITemplateProvider provider) {
    this.templateProvider = provider;
  }
}
