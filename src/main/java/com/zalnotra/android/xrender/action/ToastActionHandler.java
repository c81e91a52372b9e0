/*
 * Shows the content, parsed against the root component's data, as a short toast, then records a
 * toast click and dispatches behaviorExtra; the result tells whether any text was shown.
 */
package com.zalnotra.android.xrender.action;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.zalnotra.android.widgets.ui.LazToast;
import com.zalnotra.android.xrender.component.IComponent;
import com.zalnotra.android.xrender.template.dsl.ActionDsl;

public final class ToastActionHandler extends BaseActionHandler {
  public ToastActionHandler(@NonNull IComponent root, @NonNull ActionDsl actionDsl) {
    super(root, actionDsl);
  }

  @Override
  public final boolean handle(@NonNull IComponent rootComponent) {
    boolean result = true;
    final String text = rootComponent.getParsedString(actionDsl.content);
    if (!TextUtils.isEmpty(text)) {
      LazToast.makeText(instanceContext.context, text, Toast.LENGTH_SHORT)
          .show();
      result = true;
    } else {
      result = false;
    }

    // Tracking and behaviorExtra run whether or not a toast appeared.
    trackBehavior("toast", null, null);
    dispatchCustomEvent(null, rootComponent.getParsedString(actionDsl.behaviorExtra));
    return result;
  }
}
