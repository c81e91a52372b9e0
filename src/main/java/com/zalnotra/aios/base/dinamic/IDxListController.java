/*
 * Callbacks the list container uses to request the next page or a full reload.
 */
package com.zalnotra.aios.base.dinamic;

public interface IDxListController{

  void loadMore();

  void reload();

}
