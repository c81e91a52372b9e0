/*
 * Builds a Component from its JSON data by reading the "tag" string, mapping it through
 * ComponentTag.fromDesc and choosing the matching subclass. Tags with no subclass of their own,
 * including "uspV2" and unknown strings, get a plain Component. Null data or a missing tag returns
 * null.
 */
package com.zalnotra.android.account.ultron.mode;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.component.IComponentFactory;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.account.component.header.HeaderComponent;
import com.zalnotra.android.account.component.myorders.MyOrdersComponent;
import com.zalnotra.android.account.component.promotion.PromotionComponent;
import com.zalnotra.android.account.component.support.SupportComponent;

public final class ComponentFactory implements IComponentFactory {

  @Override
  public final Component createComponent(JSONObject componentData) {
    Component component = null;
    if (null != componentData) {
      String tag = componentData.getString("tag");
      if (tag != null) {

        // fromDesc returns UNKNOWN rather than null for an unmatched string, so the switch always
        // has a constant to test; for example "banner" becomes UNKNOWN and lands in default.
        ComponentTag componentTag = ComponentTag.fromDesc(tag);
        switch (componentTag) {
          case HEADER:
            component = new HeaderComponent(componentData);
            break;
          case ORDER:
            component = new MyOrdersComponent(componentData);
            break;
          case SUPPORT:
            component = new SupportComponent(componentData);
            break;
          case PROMOTION:
            component = new PromotionComponent(componentData);
            break;

          default:
            component = new Component(componentData);
            break;
        }
      }
    }
    return component;
  }
}
