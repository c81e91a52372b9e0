package com.zalnotra.android.launcher.task;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.avmp.IAVMPGenericComponent;
import com.alibaba.wireless.security.open.middletier.IMiddleTierGenericComponent;
import com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent;
import com.alibaba.wireless.security.open.middletier.fc.IFCComponent;
import com.zalnotra.android.launcher.BaseLauncherTask;

public class SecurityMiddleTierTask extends BaseLauncherTask {

  public SecurityMiddleTierTask() {
    super("task_security_midtire");
  }
  
  /**
   * Each call only fetches a component from the security guard so it is set up early; the returned
   * objects are dropped. A SecException on any call skips the remaining ones and is swallowed.
   */
  final void run$___twin___() {
    try {
      SecurityGuardManager.getInstance(application).getInterface(IMiddleTierGenericComponent.class);
      SecurityGuardManager.getInstance(application).getInterface(IUnifiedSecurityComponent.class);
      SecurityGuardManager.getInstance(application).getInterface(IFCComponent.class);
      SecurityGuardManager.getInstance(application).getInterface(IAVMPGenericComponent.class);
    } catch (SecException e) {
    }
  }

  @Override
  public void run() {
    // Delegates to the lancet wrapper, which runs run$___twin___ and then records the task's
    // timing.
    SecurityMiddleTierTask$_lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
  }
}
