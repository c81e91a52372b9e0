/*
 * Wraps the root node of a page and exposes its "bizExtMap" as a RootBizExtMap and its
 * "confirmDialog" as raw JSON. The map wrapper is built eagerly on every reload, and lazily by the
 * getter if it is still null.
 */
package com.zalnotra.android.order_manager.core.component.basic;

import androidx.preference.f_2;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.order_manager.core.component.entity.RootBizExtMap;

public class RootComponent extends Component {
  RootBizExtMap rootBizExtMap;

  public RootBizExtMap getRootBizExtMap() {
    if (rootBizExtMap == null) {
      if (this.fields != null && this.fields.containsKey("bizExtMap")) {
        JSONObject jsonObject = f_2.k(this.fields, "bizExtMap");
        if (jsonObject != null) {
          rootBizExtMap = new RootBizExtMap(jsonObject);
        }
      }
    }

    return rootBizExtMap;
  }

  @Override
  public void reload(JSONObject fields) {
    super.reload(fields);
    // Cleared first so that reloading with fields that lack "bizExtMap" does not leave the
    // previous wrapper behind.
    rootBizExtMap = null;

    if (this.fields != null && this.fields.containsKey("bizExtMap")) {
      JSONObject jsonObject = f_2.k(this.fields, "bizExtMap");
      if (jsonObject != null) {
        rootBizExtMap = new RootBizExtMap(jsonObject);
      }
    }
  }

  public RootComponent(JSONObject jsObject) {
    super();
    // Calling the no-arg super and then reload makes the overridden reload run, so the wrapper is
    // built during construction.
    reload(jsObject);
  }

  public JSONObject getConfirmDialog() {
    if (fields.containsKey("confirmDialog")) {
      return f_2.k(fields, "confirmDialog");
    }
    return null;
  }
}
