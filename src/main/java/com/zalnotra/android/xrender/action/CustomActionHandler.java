/*
 * Custom action: tracks the click with the raw target as content, then dispatches the target,
 * parsed against the root component's data, to the custom event listener and returns whether it
 * handled it.
 */
package com.zalnotra.android.xrender.action;

import androidx.annotation.NonNull;

import com.zalnotra.android.xrender.component.IComponent;
import com.zalnotra.android.xrender.template.dsl.ActionDsl;

public final class CustomActionHandler extends BaseActionHandler {
  public CustomActionHandler(@NonNull IComponent root, @NonNull ActionDsl actionDsl) {
    super(root, actionDsl);
  }

  @Override
  public final boolean handle(@NonNull IComponent rootComponent) {
    trackBehavior("custom", null, actionDsl.target);
    String parsedValue = rootComponent.getParsedString(actionDsl.target);
    return dispatchCustomEvent(actionDsl.content, parsedValue);
  }
}
