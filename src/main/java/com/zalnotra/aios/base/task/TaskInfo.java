/*
 * Describes one task: its unique key, which TaskCenter uses as the map key, its triggers, and a
 * condition string that Task hands to ConditionParser.
 */
package com.zalnotra.aios.base.task;

import com.zalnotra.aios.base.core.IDataObject;
import com.zalnotra.aios.base.task.trigger.Trigger;

import java.util.List;

public class TaskInfo implements IDataObject {
  public String taskUniqueKey;
  public List<Trigger> triggers;
  public String condition;

  public String toString() {
    return "TaskInfo{taskId='" + this.taskUniqueKey + '\'' + ", triggers=" + this.triggers + "}" + "@" + Integer.toHexString(hashCode());
  }
}
