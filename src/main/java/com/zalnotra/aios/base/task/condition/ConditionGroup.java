/*
 * Abstract base for the and/or nodes of a parsed condition tree; each keeps its children, string
 * leaves or nested groups, in insertion order.
 */
package com.zalnotra.aios.base.task.condition;

import android.taobao.windvane.util.n_2;

import java.util.ArrayList;

/**
 * 条件表达式组合
 */
public abstract class ConditionGroup extends n_2 {

  protected ArrayList operands;

  public ConditionGroup() {
    operands = new ArrayList();
  }

  public final void addOperand(n_2 operand) {
    operands.add(operand);
  }
}
