package com.zalnotra.android.launcher.procedure;

import com.alibaba.android.dingtalk.anrcanary.base.launch.LaunchLogger;
import com.alibaba.android.dingtalk.diagnosis.utils.TradeUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.traffic.landingpage.LandingPageManager;

/**
 * Manager for determine which procedure to used.
 */
public final class ProcedureManager {

  // current procedures
  private static Procedure currentProcedure;


  /**
   * Determine which procedure to run
   */
  public static void initProcedure() {
    if (LazGlobal.isMainProcess()) {
      // A main-process start that is neither a normal launch nor an unknown launch, but is a push
      // launch, uses MainProcessProcedure. Every other main-process start goes through
      // createMainProcedure.
      if (!LazGlobal.isMainLaunch()
          && !LazGlobal.isMainUnknownLaunch()
          && LazGlobal.isPushLaunch()) {
        currentProcedure = new MainProcessProcedure();
      } else {
        currentProcedure = createMainProcedure();
      }
      LaunchLogger.log("APMLogger", "main launch");
    } else {
      // Outside the main process, the channel process gets its own procedure, and every other
      // process falls back to StackTraceProcedure.
      if (TradeUtils.isChannelProcess()) {
        currentProcedure = new ChannelProcessProcedure();
      } else {
        currentProcedure = new StackTraceProcedure();
        LazGlobal.getCurrProcessName();
      }
    }
  }

  /**
   * Return the current running procedure
   */
  public static Procedure getProcedure() {
    // Returns null until initProcedure has run.
    return currentProcedure;
  }

  /**
   * Picks the main procedure depending on the landing page state
   */
  private static StartupProcedure createMainProcedure() {
    // The landing page loading state decides which procedure runs: the third-party procedure while
    // the page is loading, and the fourth procedure otherwise.
    if(LandingPageManager.getInstance().isLoading()){
      return new MainProcessThirdpartyProcedure();
    } else{
      return new MainProcessFourthProcedure();
    }
  }
}
