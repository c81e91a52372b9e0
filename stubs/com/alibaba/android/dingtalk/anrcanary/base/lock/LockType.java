// Stands in for com.alibaba.android.dingtalk.anrcanary.base.lock.LockType of the ANR canary / diagnosis SDK.
package com.alibaba.android.dingtalk.anrcanary.base.lock;

public class LockType {
    public LockType() {
    }

    public static final String EXCLUSIVE_LOCK = "EXCLUSIVE_LOCK";
    public static final String SHARED_LOCK = "SHARED_LOCK";
}
