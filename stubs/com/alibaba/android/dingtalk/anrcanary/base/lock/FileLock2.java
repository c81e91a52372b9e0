// Stand-in for the ANR canary SDK's FileLock2: a read/write lock on one file, shared by the threads of this process.
package com.alibaba.android.dingtalk.anrcanary.base.lock;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class FileLock2 {
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    /** type is LockType.SHARED_LOCK (readers) or LockType.EXCLUSIVE_LOCK (one writer). */
    public void lock(String type) {
        if (LockType.SHARED_LOCK.equals(type)) {
            lock.readLock().lock();
        } else {
            lock.writeLock().lock();
        }
    }

    public void unlock(String type) {
        if (LockType.SHARED_LOCK.equals(type)) {
            lock.readLock().unlock();
        } else {
            lock.writeLock().unlock();
        }
    }
}
