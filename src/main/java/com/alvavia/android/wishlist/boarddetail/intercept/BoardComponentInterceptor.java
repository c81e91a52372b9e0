/*
 * An action-listener registry whose initListeners registers no listeners.
 */
package com.alvavia.android.wishlist.boarddetail.intercept;

import com.zalnotra.android.trade.kit.core.component.ActionListenerRegistry;

public final class BoardComponentInterceptor extends ActionListenerRegistry {

  @Override
  public final void initListeners() {

  }

}
