package com.zalnotra.aios.base.task.condition;

/**
 * 条件或关系的组合
 */
public final class OrConditionGroup extends ConditionGroup {
}
