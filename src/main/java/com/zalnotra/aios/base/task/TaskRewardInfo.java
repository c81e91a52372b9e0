/*
 * Reward reply parsed from JSON: whether the reward succeeded, the actions to run, and an optional
 * follow-up task to register.
 */
package com.zalnotra.aios.base.task;

import com.zalnotra.aios.base.core.IDataObject;
import com.zalnotra.aios.base.task.action.ActionInfo;

import java.util.List;

public class TaskRewardInfo implements IDataObject {
  public String taskUniqueKey; // taskId
  public boolean rewardSuccess;
  public List<ActionInfo> actions;

  public TaskInfo nextTask;
}
