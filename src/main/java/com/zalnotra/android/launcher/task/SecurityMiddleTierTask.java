/*
 * Fetches four security component interfaces (middle-tier generic, unified security, FC and AVMP
 * generic) from the SecurityGuardManager bound to the launcher application, and keeps none of the
 * returned references. All four lookups share one try block, so a SecException from one skips the
 * lookups after it. run() sends each execution through the nested _lancet helper, which records a
 * start time, runs the body and then reports the timing to TaskTracker.
 */
package com.zalnotra.android.launcher.task;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.avmp.IAVMPGenericComponent;
import com.alibaba.wireless.security.open.middletier.IMiddleTierGenericComponent;
import com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent;
import com.alibaba.wireless.security.open.middletier.fc.IFCComponent;
import com.zalnotra.android.launcher.BaseLauncherTask;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class SecurityMiddleTierTask extends BaseLauncherTask {

  public SecurityMiddleTierTask() {
    super("task_security_midtire");
  }
  
  final void run$___twin___() {
    try {
      // getInstance is called again for each lookup rather than being held in a local variable.
      SecurityGuardManager.getInstance(application).getInterface(IMiddleTierGenericComponent.class);
      SecurityGuardManager.getInstance(application).getInterface(IUnifiedSecurityComponent.class);
      SecurityGuardManager.getInstance(application).getInterface(IFCComponent.class);
      SecurityGuardManager.getInstance(application).getInterface(IAVMPGenericComponent.class);
    } catch (SecException e) {
    }
  }

  @Override
  public void run() {
    _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
  }

  /**
   * Holds the timing wrapper that run() calls; the private constructor below keeps it from being
   * instantiated.
   */
  static class _lancet {
      @Insert("run")
      @TargetClass(value = "com.zalnotra.android.task.Task", scope = Scope.ALL)
      static void com_zalnotra_launcher_usertrack_TaskLancet_run(SecurityMiddleTierTask launcherTask) {
          long startTime = System.currentTimeMillis();
          launcherTask.run$___twin___();
          try {
              TaskTracker.trackTask(startTime, launcherTask, 0);
          } catch (Throwable e) {
              MrvLogger.reportException("launcher", "TaskLancet.run", e);
          }
      }

      private _lancet() {
      }
  }
}
