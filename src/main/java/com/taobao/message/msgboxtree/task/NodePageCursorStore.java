/*
 * Stores a page cursor and a next-session-list value in a key-value store, one pair per tag and
 * target code, and keeps one process-wide flag that callers acquire before work and release after.
 * Keys are built by formatting the tag and target.toString() into two fixed prefixes. Reads go
 * through LoginUtils.getKvStoreValue and writes go through ConfigManager's kv store provider.
 * acquire and release share the static acquired flag and coordinate on lock.
 */
package com.taobao.message.msgboxtree.task;

import com.alvavia.android.login.LoginUtils;
import com.taobao.message.common.code.Code;
import com.taobao.message.kit.ConfigManager;

public final class NodePageCursorStore {
    private static Object lock = new Object();
    private static boolean acquired;

    /**
     * Returns -1 when nothing is stored, the value is empty or it does not parse as a long; for
     * example, a stored "1700" yields 1700 and "abc" yields -1.
     */
    public static long getPageCursor(String tag,Code target) {
        String cursor = LoginUtils.getKvStoreValue(String.format("init_node_page_cursor_%s_%s", tag,target.toString()));
        if(cursor==null||cursor.isEmpty()){
            return -1;
        }
        try {
            return Long.parseLong(cursor);
        }catch (NumberFormatException es){
            return -1;
        }

    }

    public static String getNextFromSessionList(String tag,Code target) {
        return LoginUtils.getKvStoreValue(String.format("init_node_page_nextFromSessionList_%s_%s", tag,target.toString()));
    }

    public static void setPageCursor(String tag,Code target, long cursor) {
        ConfigManager.getInstance().getKvStoreProvider().put(String.format("init_node_page_cursor_%s_%s", tag,target.toString()), String.valueOf(cursor));
    }

    public static void setNextFromSessionList(String tag,Code target, String list) {
        ConfigManager.getInstance().getKvStoreProvider().put(String.format("init_node_page_nextFromSessionList_%s_%s", tag,target.toString()), list);
    }

    /**
     * Clears the flag and wakes every thread waiting on lock in acquire. Calling it without a
     * prior acquire just leaves the flag false.
     */
    public static void release() {
        synchronized (lock) {
            acquired = false;
            lock.notifyAll();
        }
    }

    // waits once, up to a minute, for the current holder to release
    public static synchronized final boolean acquire() {
        // The flag is checked again after the wait because the wait can end by timeout or
        // interrupt with the flag still set; in that case false is returned and the caller does
        // not own the flag. The class monitor is held throughout, so a second acquire caller
        // blocks on the method itself, while release needs only lock and can still run.
        synchronized (lock) {
            if (acquired) {
                try {
                    lock.wait(1000*60);
                } catch (InterruptedException e) {
                }
            }
            if (acquired) {
                return false;
            }
            acquired = true;
            return true;
        }
    }

}
