/*
 * Records a trigger click, dispatches behaviorExtra, then applies the configured state changes;
 * the result comes from applying them, so tracking happens even when they fail.
 */
package com.zalnotra.android.xrender.action;

import androidx.annotation.NonNull;

import com.zalnotra.android.xrender.component.IComponent;
import com.zalnotra.android.xrender.template.dsl.ActionDsl;

public final class TriggerActionHandler extends BaseActionHandler {
  public TriggerActionHandler(@NonNull IComponent root, @NonNull ActionDsl actionDsl) {
    super(root, actionDsl);
  }
  
  @Override
  public final boolean handle(@NonNull IComponent rootComponent) {
    trackBehavior("trigger", null, null);
    dispatchCustomEvent(null, rootComponent.getParsedString(actionDsl.behaviorExtra));
    return rootComponent.applyStateChanges(actionDsl.triggerParam);
  }
}
