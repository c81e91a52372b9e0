/*
 * Contract for loading shake campaign configuration, reporting whether a fetch succeeded, picking
 * the campaign matching a page, and clearing state.
 */
package com.zalnotra.android.interaction.shake.presenter;

import com.zalnotra.android.interaction.common.vo.ActivityBean;

public interface ShakeActivityPresenter {
  void clear();
  
  ActivityBean getValidShakeConfigBean(Object paramObject);
  
  boolean isFetchSuccess();
  
  void requestConfigData(boolean paramBoolean, ConfigCallback paramConfigCallback);
  
  public static interface ConfigCallback {}
}
