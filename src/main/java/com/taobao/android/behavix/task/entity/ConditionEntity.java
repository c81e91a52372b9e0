/*
 * Plain holder for one condition: an action type, a scene and a times value, all kept as strings.
 */
package com.taobao.android.behavix.task.entity;

public class ConditionEntity {
    public String actionType;
    public String scene;
    public String times;
}
