/*
 * Handles an action whose resolved target picks a state change or a URL jump. For state, the
 * target state and optional args go to the action adapter; for url, the resolved jump URL is
 * opened. Any other type does neither but is still tracked and dispatches behaviorExtra.
 */
package com.zalnotra.android.xrender.action;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.xrender.component.IComponent;
import com.zalnotra.android.xrender.template.dsl.ActionDsl;

import java.util.HashMap;

public final class StateOrUrlActionHandler extends BaseActionHandler {
  public StateOrUrlActionHandler(@NonNull IComponent root, @NonNull ActionDsl action) {
    super(root, action);
  }

  @Override
  public final boolean handle(@NonNull IComponent rootComponent) {
    String type = rootComponent.getDataString(actionDsl.target);
    String url = "";
    boolean success = false;
    if ("state".equals(type)) {
      // 状态变更
      ActionCenter.ActionAdapter actionAdapter = instanceContext.actionCenter.getActionAdapter();
      // Success needs an adapter; without one the state change is dropped and false is returned.
      if (actionAdapter != null) {
        url = rootComponent.getDataString(actionDsl.getTargetState());
        HashMap<String, JSON> args = null;
        if (actionDsl.hasArgs()) {
          args = new HashMap<>();
          args.put("", actionDsl.args);
        }

        actionAdapter.handleEvent(url, args);
        success = true;
      }

    } else if ("url".equals(type)) {
      // 跳转url
      url = rootComponent.getDataString(actionDsl.getJumpUrl());
      success = openUrl(url);
    }

    // The resolved type is the tracked behavior, and the state name or URL is the content, empty
    // for other types.
    trackBehavior(type, null, url);
    dispatchCustomEvent(null, rootComponent.getParsedString(actionDsl.behaviorExtra));
    return success;
  }
}
