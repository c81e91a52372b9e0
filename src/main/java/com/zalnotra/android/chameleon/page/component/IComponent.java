/*
 * Contract for one page component as six get/set pairs: business JSON, id, tag, layout feature,
 * template provider and a native presenter class name held as a string.
 */
package com.zalnotra.android.chameleon.page.component;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.page.layout.CMLPageLayoutFeature;
import com.zalnotra.android.chameleon.page.render.ITemplateProvider;

public interface IComponent {
  JSONObject getBizData();
  String getId();
  CMLPageLayoutFeature getLayoutFeature();
  String getNativePresenterClassName();
  String getTag();
  ITemplateProvider getTemplateProvider();
  void setBizData(JSONObject bizData);
  void setId(String id);
  void setLayoutFeature(CMLPageLayoutFeature layoutFeature);
  void setNativePresenterClassName(String presenterClassName);
  void setTag(String tag);
  void setTemplateProvider(ITemplateProvider provider);
}
