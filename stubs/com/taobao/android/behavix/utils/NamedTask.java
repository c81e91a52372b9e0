// Stands in for com.taobao.android.behavix.utils.NamedTask of the BehaviX user-behaviour SDK.
package com.taobao.android.behavix.utils;

public class NamedTask {
    public NamedTask() {
    }

    public NamedTask(String p0) {
    }

    public void run() {
    }
}
