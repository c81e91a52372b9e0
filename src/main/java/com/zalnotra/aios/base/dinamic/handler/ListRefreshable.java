/*
 * Implemented by a hosting Context so the refreshListContainer event can refresh its list.
 */
package com.zalnotra.aios.base.dinamic.handler;

public interface ListRefreshable {
  void refreshList();
}
