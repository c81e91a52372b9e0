/*
 * Reacts to a remote configuration update for the shake feature. It logs the update and stops if
 * the shake switch is off. Otherwise it posts listener registration onto the manager's handler
 * when the manager is not yet initialized, then restarts a 3-second delayed task on that handler.
 * It reaches the manager only through static accessor methods and keeps no state besides the
 * manager reference.
 */
package com.zalnotra.android.interaction.shake.manager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alvavia.android.compat.utils.ExceptionLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.interaction.shake.config.ShakeOrangeConfig;
import com.taobao.orange.g_2;

final class ConfigUpdateListener implements g_2 {
  final ShakeCampaignManager campaignManager;
  
  ConfigUpdateListener(ShakeCampaignManager paramShakeCampaignManager) {
    this.campaignManager = paramShakeCampaignManager;
  }
  
  @Override
  public final void onConfigUpdate(String paramString, boolean paramBoolean) {
    a_2.x("IR-SHAKE", "onConfigUpdate: " + paramString + " updated: " + paramBoolean);
    if (!ShakeOrangeConfig.isShakeEnabled()) {
      a_2.x("IR-SHAKE", "onConfigUpdate.init return, switch is off");
      return;
    } 
    try {
      if (!ShakeCampaignManager.accessInitialized(this.campaignManager))
        (ShakeCampaignManager.accessHandler(this.campaignManager)).post(new Runnable() {
              @Override
              public final void run() {
                ShakeCampaignManager.accessRegisterListeners(ConfigUpdateListener.this.campaignManager, LazGlobal.application);
              }
            }); 
      // Removing the pending task before posting it again keeps at most one copy queued, so a
      // burst of updates runs the task once, 3 seconds after the last update.
      if (ShakeCampaignManager.accessHandler(this.campaignManager) != null) {
        (ShakeCampaignManager.accessHandler(this.campaignManager)).removeCallbacks(ShakeCampaignManager.accessDelayRunnable(this.campaignManager));
        (ShakeCampaignManager.accessHandler(this.campaignManager)).postDelayed(ShakeCampaignManager.accessDelayRunnable(this.campaignManager), 3000L);
      } 
    } catch (Exception exception) {
      // Failures are reported here rather than thrown back into the configuration library's
      // callback.
      ExceptionLogger.reportException("IR-SHAKE", "ShakeCampaignManager.listenerOrangeConfig", exception);
    } 
  }
}
