// Stands in for com.alibaba.android.dingtalk.anrcanary.base.lock.FileLock2 of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.base.lock;

public class FileLock2 {
    public FileLock2() {
    }

    public void lock(String p0) {
    }

    public void unlock(String p0) {
    }
}
