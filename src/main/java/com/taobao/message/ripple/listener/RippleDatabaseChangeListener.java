/*
 * Callbacks for the database lifecycle events of open, create, upgrade and downgrade.
 */
package com.taobao.message.ripple.listener;

/**
 * desc : 安装/更新的回调
 */

public interface RippleDatabaseChangeListener {

  void onOpen();

  void onUpgrade();

  void onDowngrade();

  void onCreate();

}
