/*
 * Holds a thread pool configuration type and DEFAULT_SIZE, which is assigned in a static block, so
 * reading it forces this class to initialize.
 */
package com.zalnotra.android.threadpool;

import java.util.concurrent.ThreadPoolExecutor;

final class ExecutorServiceWrapper extends ThreadPoolExecutor {
    protected ExecutorServiceWrapper(){
        super(0,0,0L,null, null);
    }

    public static class ThreadPoolConfig {
        public String THREAD_POOL_NAME;
        public int BLOCK_TIME;
        public int BLOCK_UPLOAD_INTERVAL;
    }

    public static final int DEFAULT_SIZE;

    static {
        DEFAULT_SIZE = 0;
    }
}
