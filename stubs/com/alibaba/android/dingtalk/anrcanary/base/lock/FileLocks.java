// Stands in for com.alibaba.android.dingtalk.anrcanary.base.lock.FileLocks of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.base.lock;

public class FileLocks {
    public FileLocks() {
    }

    public static com.alibaba.android.dingtalk.anrcanary.base.lock.FileLock2 forFile(java.io.File p0) {
        return null;
    }

    public static com.alibaba.android.dingtalk.anrcanary.base.lock.FileLock2 getLock(java.io.File p0) {
        return null;
    }
}
