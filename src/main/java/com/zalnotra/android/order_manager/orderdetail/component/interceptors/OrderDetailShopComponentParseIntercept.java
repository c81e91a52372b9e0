/*
 * Post-processes a parsed component list. When a shop component's order info holds a non-empty
 * guarantee tip, a shop-tips component carrying that tip is built and appended, followed by a line
 * divider. The list passed in is changed in place and then returned.
 */
package com.zalnotra.android.order_manager.orderdetail.component.interceptors;

import android.taobao.windvane.jsbridge.api.c_2;
import android.text.TextUtils;

import androidx.preference.f_2;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.open.a_2;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.order_manager.core.component.ComponentTag;
import com.zalnotra.android.order_manager.core.component.basic.DividerComponent;
import com.zalnotra.android.order_manager.core.component.biz.LazOrderShopTipsComponent;
import com.zalnotra.android.order_manager.utils.DividerSpecProvider;

import java.util.List;

public class OrderDetailShopComponentParseIntercept implements a_2 {
  @Override
  public List<Component> execute(List<Component> components) {
    // Everything below, including the divider, runs only when this check on the list passes;
    // otherwise the list comes back untouched.
    if (c_2.c(components)) {
      LazOrderShopTipsComponent shopTipsComponent = null;
      for (Component component : components) {
        if (component != null) {
          if (ComponentTag.ORDERSHOP.desc.equals(component.getTag())) {
            if (component.getFields() != null) {
              JSONObject orderInfo = f_2.k(component.getFields(), "orderInfo");//找子组件里的信息
              // The key must be present and the value, read with an empty default, must be
              // non-empty; a blank or missing tip skips this shop component and the scan goes on.
              if (orderInfo != null && orderInfo.containsKey("guaranteeTip") && !TextUtils.isEmpty(f_2.m("guaranteeTip", "", orderInfo))){
                // build a shop tips component from the guarantee tip
                JSONObject shopcomponentModel = new JSONObject();
                shopcomponentModel.put("tag", ComponentTag.ORDERSHOPTIPS.desc);
                // The hash code is taken while the model holds only the tag entry, so the id
                // depends on that entry alone.
                shopcomponentModel.put("id", "customer" + shopcomponentModel.hashCode());
                shopcomponentModel.put("type", "biz");
                JSONObject shopField = new JSONObject();
                shopcomponentModel.put("fields", shopField);
                JSONArray tipsArray = new JSONArray();
                shopField.put("tips", tipsArray);
                tipsArray.add(f_2.m("guaranteeTip", "", orderInfo));
                shopTipsComponent = new LazOrderShopTipsComponent(shopcomponentModel);
                // Only the first shop component with a tip is used; later components are not
                // examined.
                break;
              }
            }
          }
        }
      }
      if (shopTipsComponent != null) {
        // The tips component goes at the end of the list, after every parsed component, not beside
        // the shop component it came from.
        components.add(shopTipsComponent);
      }
      // The divider is appended even when no tips component was built.
      DividerComponent dividerComponent = new DividerComponent();
      dividerComponent.setDividerSpec(DividerSpecProvider.getLineDividerSpec());
      components.add(dividerComponent);
      return components;
    }

    return components;
  }
}
