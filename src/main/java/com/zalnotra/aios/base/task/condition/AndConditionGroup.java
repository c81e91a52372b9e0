package com.zalnotra.aios.base.task.condition;

/**
 * 条件与关系的组合
 */
public final class AndConditionGroup extends ConditionGroup {
}
