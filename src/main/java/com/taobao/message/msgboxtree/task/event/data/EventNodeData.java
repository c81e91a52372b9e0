/*
 * Carries an event's integer type and its content list between tasks; the handlers here only act
 * on type 2.
 */
package com.taobao.message.msgboxtree.task.event.data;

import java.util.List;

public class EventNodeData<T> {

  private int type;
  /**
   * Backs both getContentList and setContentList; the list is kept by reference, not copied.
   */
  private List<T> data;

  public List<T> getContentList() {
    return data;
  }

  public int getType() {
    return type;
  }

  public void setContentList(List<T> data) {
    this.data = data;
  }

  public void setType(int type) {
    this.type = type;
  }
}
