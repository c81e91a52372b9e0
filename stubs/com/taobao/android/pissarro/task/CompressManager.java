// Stands in for com.taobao.android.pissarro.task.CompressManager of the Pissarro photo picker SDK, which the first commit uses but does not hold.
package com.taobao.android.pissarro.task;

public class CompressManager {
    public CompressManager() {
    }

    public static class CompressCallback {
    }
    public CompressManager(android.content.Intent p0) {
    }

    public Object compress(java.util.List p0, Object p1) {
        return null;
    }
}
