/*
 * Binds the desc string of ComponentTag.INVALID_GROUP to a new InvalidGroupIntercept inside
 * initListeners, so each call to initListeners registers a fresh interceptor instance.
 */
package com.alvavia.android.trade.shipping.mapping;

import com.alvavia.android.trade.core.mode.ComponentTag;
import com.alvavia.android.trade.shopping.mapping.intercept.InvalidGroupIntercept;
import com.zalnotra.android.trade.kit.core.component.ActionListenerRegistry;

/**
 * Registers the interceptor for {@link com.alvavia.android.trade.core.mode.ComponentTag#INVALID_GROUP} components.
 */
public final class InvalidGroupComponentMapping extends ActionListenerRegistry {

  @Override
  public final void initListeners() {
    registerListener(
        ComponentTag.INVALID_GROUP.desc,
        new InvalidGroupIntercept()
    );
  }

}
