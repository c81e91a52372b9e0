/*
 * Holds the run mode constant 0, which HighconfigManager.DebugUtil reads, and a thread factory
 * that gives each new thread a numbered name from a small repeating cycle.
 */
package com.taobao.highConfig;

import android.taobao.windvane.extra.uc.StringBuilderUtils;

import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class HighConfigExecutor {
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
        new ThreadPoolExecutor(5, 10, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(32), new HighConfigThreadFactory());
    }

    private static final class HighConfigThreadFactory implements ThreadFactory {
        private int threadIndex = 1;

        public HighConfigThreadFactory() {
        }

        @Override
        public final Thread newThread(Runnable r) {
            Thread rc = new Thread(r, StringBuilderUtils.concat("HighConfig", "-Thread_").append(this.threadIndex).toString());
            ++this.threadIndex;
            // The counter runs from 1 to 9: after naming HighConfig-Thread_9 it reaches 10 and
            // resets to 1, so the tenth thread created is named HighConfig-Thread_1 again.
            if (this.threadIndex >= 10) {
                this.threadIndex = 1;
            }

            String.format("Created thread %d with name %s on %s \n", rc.getId(), rc.getName(), new Date());
            return rc;
        }

    }
}
