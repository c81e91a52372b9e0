package com.alvavia.android.trade.shipping.mapping;

import com.alibaba.android.ultron.component.Component;

/**
 * Receives components one by one between {@code prepare} and {@code finish}.
 */
public interface ComponentInterceptor {
  /**
   * Runs once before any intercept call, so per-pass state can be reset here.
   */
  void prepare();

  /**
   * @param component A component.
   */
  void intercept(Component component);

  /**
   * Runs after the last component of the pass has been intercepted.
   */
  void finish();

  /**
   * Opens the interceptor's own view (such as its popup) again on the user's request.
   */
  void open();
}
