// Stand-in for an async-view preload setting (com.youku.asyncview.AsyncViewSetting): the layout to make
// ahead of time, how many, its priority and group.
package com.youku.asyncview;

public class AsyncViewSetting {

    public enum AsyncViewPriority {
        LOW,
        NORMAL,
        HIGH,
    }

    private final int layoutId;
    private final int initCount;
    private final int maxCount;
    private final AsyncViewPriority priority;
    private final String groupName;

    public AsyncViewSetting(int layoutId, int initCount, int maxCount, AsyncViewPriority priority, String groupName) {
        this.layoutId = layoutId;
        this.initCount = initCount;
        this.maxCount = maxCount;
        this.priority = priority;
        this.groupName = groupName;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public String getGroupName() {
        return groupName;
    }
}
