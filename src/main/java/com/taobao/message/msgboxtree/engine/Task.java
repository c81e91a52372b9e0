/*
 * Unit of work routed through the engine: its type picks the handler chain, its target names a
 * node code, and it also carries a payload, an id and the tree it belongs to. create never sets
 * taskId. Equality is identity, so two tasks with identical fields are still distinct.
 */
package com.taobao.message.msgboxtree.engine;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.message.common.code.Code;
import com.taobao.message.msgboxtree.tree.Tree;

public class Task<T> {

  /**
   * 类型
   */
  private int type;

  /**
   * 数据
   */
  private T data;

  /**
   * 目标
   */
  private Code target;

  /**
   * 任务ID
   */
  private String taskId;

  /**
   * 所属的树
   */
  @JSONField(serialize = false)
  private transient Tree mTree;

  /**
   * 创建任务
   */
  public static <T> Task<T> create(final int type, final Tree tree, final Code target, final T data) {
    // taskId stays null here; adjustTask copies it across with setTaskId.
    Task task = new Task();
    task.mTree = tree;
    task.type = type;
    task.target = target;
    task.data = data;
    return task;
  }


  @Override public final String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("Task{");
    sb.append("mType=").append(type);
    sb.append(", mData=").append(data);
    sb.append(", mTarget='").append(target);
    sb.append(", mTaskId='").append(taskId);
    sb.append(", hashCode=").append(hashCode());
    sb.append('\'');
    sb.append('}');
    return sb.toString();
  }

  /**
   * Identity semantics, made final so subclasses cannot change them; the hash printed by toString
   * therefore identifies the instance.
   */
  @Override public final int hashCode() {
    return super.hashCode();
  }

  @Override public final boolean equals(Object obj) {
    return this == obj;
  }

  public T getData() {
    return data;
  }

  public Code getTarget() {
    return target;
  }

  public String getTaskId() {
    return taskId;
  }

  public Tree getTree() {
    return mTree;
  }

  public int getType() {
    return type;
  }

  public void setTaskId(String taskId) {
    this.taskId = taskId;
  }

}
