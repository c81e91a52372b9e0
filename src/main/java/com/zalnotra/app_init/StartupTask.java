/*
 * Runnable whose work depends on taskId. Id 0 sets the Facebook application ID from the current
 * shop once a country has been stored, and every other id runs
 * LazadaApplicationWrapper.runSafeModeStat.
 */
package com.zalnotra.app_init;

import com.alvavia.android.compat.utils.MrvLogger;
import com.facebook.FacebookSdk;
import com.zalnotra.core.service.shop.ShopFactory;
import com.zalnotra.core.service.shop.ShopManager;
import com.zalnotra.core.utils.SharedPrefHelper;

import pt.rocket.app.LazadaApplicationWrapper;

public final class StartupTask implements Runnable{
  public final int taskId;
  @Override
  public final void run() {
    switch (taskId){
      case 0:{
        try {
          int defaultIndex = ShopFactory.defaultIndex;
          // -1 is the default for a missing key, so the ID is set only after a country value was
          // saved.
          if (SharedPrefHelper.getInt("country", -1) != -1) {
            FacebookSdk.setApplicationId( ShopManager.getInstance().getCurrentShop().getFbAppId());
          }
        } catch (Throwable e) {
          MrvLogger.reportException("launcher", "AppInitImpl.start", e);
        }
      }
      break;
      default: {
        LazadaApplicationWrapper.runSafeModeStat();
      }
      break;
    }
  }

  public StartupTask(int taskId){
    this.taskId = taskId;
  }
}
