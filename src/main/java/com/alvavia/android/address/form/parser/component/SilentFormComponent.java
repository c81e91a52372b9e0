/*
 * An action listener registry whose initListeners adds nothing, so it registers no listeners.
 */
package com.alvavia.android.address.form.parser.component;

import com.zalnotra.android.trade.kit.core.component.ActionListenerRegistry;

public final class SilentFormComponent extends ActionListenerRegistry {
  @Override
  public final void initListeners() {}
}
