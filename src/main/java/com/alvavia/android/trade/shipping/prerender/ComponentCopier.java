/*
 * Deep-copies a component by serializing its component data to JSON text, parsing it back and
 * building a new component through ComponentFactory; returns null when there is no data.
 */
package com.alvavia.android.trade.shipping.prerender;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSON;
import com.alvavia.android.trade.core.mode.ComponentFactory;

import java.util.LinkedHashMap;

public final class ComponentCopier {
  static {
    new LinkedHashMap<>();
  }

  public static Component copyComponent(final Component component) {
    if (component.getComponentData() == null) {
      return null;
    }
    return ComponentFactory.createComponent2(JSON.parseObject(component.getComponentData().toJSONString()));
  }
}
