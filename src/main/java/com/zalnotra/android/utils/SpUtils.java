/*
 * Commits a SharedPreferences editor synchronously, on the IO executor when b_2.s() returns true
 * and on the caller's thread otherwise; a null editor is ignored.
 */
package com.zalnotra.android.utils;

import android.content.SharedPreferences;

import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.core.Config;

public final class SpUtils {
    public static void commitSafely(final SharedPreferences.Editor editor) {
        if(editor == null)
            return;

        if(com.ali.ha.fulltrace.b_2.s())
            TaskExecutor.postIO(new Runnable() {
                @Override
                public void run() {
                    commitAndLog(editor);
                }
            });
        else commitAndLog(editor);
    }

    private static void commitAndLog(SharedPreferences.Editor editor){
        long start = System.currentTimeMillis();
        editor.commit();
        long end = System.currentTimeMillis();

        // Only when Config.TEST_ENTRY is set: a commit taking over 3000 ms, say 3200, is passed to
        // a_2.f with a fresh Throwable that carries the current stack.
        if(Config.TEST_ENTRY && end-start > 3000){
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("SPUtils","commit time too long:", new Throwable());
        }
    }
}
