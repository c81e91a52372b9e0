// Stands in for com.taobao.android.behavix.utils.NamedTask of the BehaviX user-behaviour SDK, which the first commit uses but does not hold.
package com.taobao.android.behavix.utils;

public class NamedTask {
    public NamedTask() {
    }

    public NamedTask(String p0) {
    }

    public void run() {
    }
}
