package com.youku.asyncview.core;

import java.util.HashMap;

abstract class ObjectPoolBase<T> {

    final HashMap<T, ObjectStatus> statusMap = new HashMap<>();

    // 是否启用
    boolean enabled;

    // 容量
    int capacity;

    ObjectPoolBase(int capacity) {
        this.capacity = capacity;
    }

    /**
     * 将对象标记为空闲，容量已满时返回 false
     */
    final boolean releaseSlot(T t) {
        // A null object is refused; an object not yet tracked is refused once the map has
        // reached capacity.
        if (t == null) return false;
        ObjectStatus status = statusMap.get(t);
        // 没有则创建
        if (status == null) {
            if (statusMap.size() >= capacity) return false;
            status = new ObjectStatus();
            statusMap.put(t, status);
        }
        // Releasing marks the object free and clears its group, so it no longer matches a group
        // recycle.
        status.mFree = true;
        status.mGroupName = "";
        return true;
    }

}
