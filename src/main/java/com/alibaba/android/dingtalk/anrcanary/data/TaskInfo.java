/*
 * Interface for a recorded task: component name, start index, wall duration, type, message text
 * and sampled stacks; only the component name is settable.
 */
package com.alibaba.android.dingtalk.anrcanary.data;

import java.util.List;

public interface TaskInfo {
    String getComponentName();

    TaskInfo setComponentName(String component);

    int getStartIndex();

    long getWallDuration();

    TaskType getType();

    String getMessageStr();
    
    List<StackTraceInfo> getThreadStackList();
}
