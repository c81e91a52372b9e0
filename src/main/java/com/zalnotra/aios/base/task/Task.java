/*
 * Wraps a TaskInfo with a completion flag and a list of trigger names. create builds a Task and
 * runs the info's condition through ConditionParser. getTriggerSequenceString joins the trigger
 * names into one string for display.
 */
package com.zalnotra.aios.base.task;

import androidx.annotation.NonNull;

import com.zalnotra.aios.base.task.parser.ConditionParser;

import java.util.ArrayList;
import java.util.List;

public class Task {
  private final ArrayList triggerSequence;
  private TaskInfo taskInfo;
  private boolean complete;

  private Task() {
    this.complete = false;
    this.triggerSequence = new ArrayList();
  }

  public final String toString() {
    return "Task{taskInfo='" + this.taskInfo + '\'' + ", complete=" + this.complete + "}@"
        + Integer.toHexString(hashCode());
  }

  public static Task create(@NonNull TaskInfo taskInfo) {
    Task task = new Task();
    task.setTaskInfo(taskInfo);
    return task;
  }

  public TaskInfo getTaskInfo() {
    return this.taskInfo;
  }

  /**
   * Returns the backing list itself, so changes made by callers show up in later calls.
   */
  public List<String> getTriggerSequence() {
    return this.triggerSequence;
  }

  public String getTriggerSequenceString() {
    StringBuilder sb = new StringBuilder();
    int size = this.triggerSequence.size();
    int i = 0;
    while (i < size) {
      sb.append((String) this.triggerSequence.get(i));
      // Separators go only between entries, so ["a","b"] gives "a,b", and a list with no entries
      // appends nothing.
      if (i != size - 1) {
        sb.append(",");
      }
      i++;
    }
    return sb.toString();
  }

  public void setTaskInfo(@NonNull TaskInfo taskInfo) {
    this.taskInfo = taskInfo;
    ConditionParser.parse(taskInfo.condition);
  }
}
