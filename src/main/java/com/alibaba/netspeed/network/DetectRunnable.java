/*
 * Runs one detect plan by walking its targets in order. For each target it picks a host, adds
 * report extras when needed and hands the task to Policy.executeOneTask, then waits before the
 * next target. After the loop it clears plan.running.
 */
package com.alibaba.netspeed.network;

import java.util.Random;

import org.json.JSONObject;

final class DetectRunnable implements Runnable
{
  final Policy.DetectPlan plan;

  DetectRunnable(Policy.DetectPlan plan)
  {
    this.plan = plan;
  }

  public final void run()
  {
    // spread the plan's period over its targets, 0.5s to 10s between two targets
    int interval = plan.interval * 1000 / plan.targets.size();
    // Example: a 60 s period over 3 targets gives 20000 ms, which is clamped to 10000 ms.
    if (interval < 500)
    {
      interval = 500;
    }
    if (interval > 10000)
    {
      interval = 10000;
    }
    for (int index = 0; index < plan.targets.size(); index++)
    {
      Policy.Target target = plan.targets.get(index);
      try
      {
        String host = target.items.get(0);
        if (target.items.size() > 1)
        {
          // The random index covers all hosts, so index 0 can still be chosen.
          int pick = new Random().nextInt(target.items.size());
          host = target.items.get(pick);
        }
        JSONObject extra = null;
        String ipaAid = target.ipaAid;
        // Extras are sent only when ipaAid is non-empty and reportType is "system", ignoring case;
        // otherwise extra stays null.
        if (ipaAid != null && !ipaAid.equalsIgnoreCase(""))
        {
          String reportType = target.reportType;
          if (reportType != null && reportType.equalsIgnoreCase("system"))
          {
            extra = new JSONObject();
            extra.put("ipaAid", target.ipaAid);
            extra.put("reportType", target.reportType);
          }
        }
        Policy.executeOneTask(target.protocol, host, plan.traceId, target.prefer, target.multiPort, target.packetNum,
            target.packetInterval, extra);
        // The sleep sits inside the try, so a target that throws skips its wait and the next
        // target starts at once.
        Thread.sleep(interval);
      }
      catch (Throwable e)
      {
        // a failing target does not stop the remaining ones
      }
    }
    plan.running = false;
  }
}
