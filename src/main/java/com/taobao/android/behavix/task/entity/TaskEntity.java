/*
 * Serializable holder for a task's type, its timeout and its list of ConditionEntity conditions.
 */
package com.taobao.android.behavix.task.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskEntity implements Serializable {
    public ArrayList<ConditionEntity> confitions;
    public String taskType;
    public int timeout;
}
