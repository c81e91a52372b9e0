/*
 * Builds one component from a JSON node by reading its tag. The root, empty, toast and space tags
 * each get their own component class. Every other tag, including item and unknown ones, gets a
 * plain Component only when FullTraceUtils.shouldCreateComponent approves the data or its fields
 * name a popupWindow component type; otherwise null is returned.
 */
package com.alvavia.android.wishlist.core.mode;

import android.text.TextUtils;

import com.ali.ha.fulltrace.FullTraceUtils;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.component.IComponentFactory;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.wishlist.core.component.basic.EmptyComponent;
import com.alvavia.android.wishlist.core.component.biz.HeaderComponent;
import com.alvavia.android.wishlist.core.component.biz.SpaceComponent;
import com.alvavia.android.wishlist.core.component.biz.ToastComponent;

public final class WishlistComponentFactory implements IComponentFactory {
  @Override
  public Component createComponent(JSONObject componentData) {
    Component aeComponent = null;
    // Null data or a missing tag also yields null, so callers must handle a null component.
    if (componentData != null) {
      String tag = componentData.getString("tag");
      if (tag != null) {
        final ComponentTag componentTag = ComponentTag.fromDesc(tag);
        final ComponentTag usedComponentTag = componentTag;
        switch (usedComponentTag) {
          case ROOT:
            aeComponent = new HeaderComponent(componentData);
            break;

          case EMPTY:
            aeComponent = new EmptyComponent(componentData);
            break;

          // bottom toast
          case TOAST:
            aeComponent = new ToastComponent(componentData);
            break;

          case SPACE:
            aeComponent = new SpaceComponent(componentData);
            break;

          default:
            if (FullTraceUtils.shouldCreateComponent(componentData)) {
              aeComponent = new Component(componentData);
            } else {
              JSONObject fields = componentData.getJSONObject("fields");
              // childrenType is null when fields is absent or has no componentType key, which then
              // fails the popupWindow check below and leaves aeComponent null.
              String childrenType = fields != null && !TextUtils.isEmpty("componentType")
                  && fields.containsKey("componentType") ? fields.getString("componentType") : null;

              if ("popupWindow".equals(childrenType)) {
                aeComponent = new Component(componentData);
              }
            }
            break;
        }
      }
    }
    return aeComponent;
  }
}
