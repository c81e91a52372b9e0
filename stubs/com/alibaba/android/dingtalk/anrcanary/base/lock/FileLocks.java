// Stand-in for the ANR canary SDK's FileLocks: one FileLock2 per file path in this process.
package com.alibaba.android.dingtalk.anrcanary.base.lock;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class FileLocks {
    private static final ConcurrentHashMap<String, FileLock2> LOCKS = new ConcurrentHashMap<>();

    public static FileLock2 forFile(File file) {
        String key = file.getAbsolutePath();
        FileLock2 lock = LOCKS.get(key);
        if (lock == null) {
            LOCKS.putIfAbsent(key, new FileLock2());
            lock = LOCKS.get(key);
        }
        return lock;
    }

    public static FileLock2 getLock(File file) {
        return forFile(file);
    }
}
