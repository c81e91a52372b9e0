/*
 * Flag paired with a handler at registration; a true flag makes filterHandlers leave that handler
 * out of non-async executions.
 */
package com.taobao.message.msgboxtree.engine;

public final class HandlerFlag {
  private boolean flag;

  public HandlerFlag() {

  }

  /**
   * 注册标识，使用此构造时标识总为true
   */
  public HandlerFlag(final int flag) {
    this.flag = true;
  }

  public final boolean getFlag() {
    return this.flag;
  }
}
