/*
 * Holds the state of one tracked pool object: whether it is free, and the name of its group.
 */
package com.youku.asyncview.core;

/**
 * AsyncView 状态类
 */
public final class ObjectStatus {

    /**
     * tag：是否空闲状态
     * 空闲 -> true
     * 占用 -> false
     */
    boolean mFree = true;

    /**
     * group：所属组名
     */
    String mGroupName = "";

    @Override
    public String toString() {
        return "ObjectStatus{" +
                "mFree=" + mFree +
                ", mGroupName='" + mGroupName + '\'' +
                '}';
    }

}
