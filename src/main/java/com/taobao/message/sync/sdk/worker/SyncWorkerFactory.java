/*
 * Keeps one SyncWorker per namespace, account type and user id, keyed by the string d_2.c builds
 * from these three values. Workers are created on first request and never removed here.
 */
package com.taobao.message.sync.sdk.worker;

import com.taobao.android.dinamic.d_2;

import java.util.HashMap;

public final class SyncWorkerFactory {
    private static HashMap workers = new HashMap();

    public static SyncWorker getWorker(int namespace, int accountType, String userId) {
        String key = d_2.c(namespace, accountType, userId);
        SyncWorker syncWorker = (SyncWorker) workers.get(key);
        if (syncWorker == null) {
            // The second lookup under the class lock stops two threads that both missed from
            // creating two workers for one key.
            synchronized (SyncWorkerFactory.class) {
                syncWorker = (SyncWorker) workers.get(key);
                if (syncWorker == null) {
                    syncWorker = new SyncWorker(namespace, accountType, userId);
                    workers.put(key, syncWorker);
                }
            }
        }
        return syncWorker;
    }
}
