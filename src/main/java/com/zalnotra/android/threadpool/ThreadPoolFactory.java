/*
 * Creates the global and network thread pools on demand and keeps one instance of each behind
 * synchronized getters; IO requests share the global pool. Pool sizes come from the processor
 * count when the class loads. Core threads may time out, the work queue is unbounded, and workers
 * get per-pool names and are made non-daemon with normal priority.
 */
package com.zalnotra.android.threadpool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Creat thread pool in factory model
 */
public class ThreadPoolFactory {

    private static final int corePoolSize;
    private static final int maxPoolSize ;

    static {
        int cpuCount = Runtime.getRuntime().availableProcessors();
        // Example: 8 processors give core max(4, min(8, 6)) = 6 and maximum max(5, 17) = 17; 2
        // processors give core 4 and maximum 5.
        corePoolSize = Math.max(4, Math.min(8, cpuCount * 3 / 4));
        maxPoolSize = Math.max(5, cpuCount * 2 + 1);
    }

    private static PriorityThreadPoolExecutor createPool(String poolName) {
        // The LinkedBlockingQueue has no capacity limit, so queued tasks never fill it and the
        // pool adds no threads beyond its core size.
        PriorityThreadPoolExecutor executor = new PriorityThreadPoolExecutor(corePoolSize, maxPoolSize, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(poolName), new ThreadPoolExecutor.DiscardOldestPolicy());
        // Core threads also stop after 120 idle seconds, so an idle pool can shrink to zero
        // threads.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    // 强制加载一遍 ExecutorServiceWrapper 类
    public static void ensureWrapperLoaded() {
        // DEFAULT_SIZE is assigned in a static block and so is not a compile-time constant;
        // reading it therefore initializes ExecutorServiceWrapper.
        int size = ExecutorServiceWrapper.DEFAULT_SIZE;
    }

    /**
     * 全局共享线程池实例，最常用
     */
    private static PriorityThreadPoolExecutor globalPool;
    private static PriorityThreadPoolExecutor networkPool;
    public static synchronized PriorityThreadPoolExecutor getGlobalThreadPool() {
        // The pool is created on the first request under the class lock, so concurrent callers get
        // the same instance.
        if (globalPool == null) {
            globalPool = createPool("global");
        }
        return globalPool;
    }

    public static PriorityThreadPoolExecutor getIOThreadPool() {
        return getGlobalThreadPool();
    }

    public static synchronized PriorityThreadPoolExecutor getNetworkThreadPool() {
        if (networkPool == null) {
            networkPool = createPool("network");
        }
        return networkPool;
    }

    /**
     * 改变全局共享线程池的线程优先级
     */
    public static void setGlobalThreadPoolPriority(int priority) {
        getGlobalThreadPool().setPriority(priority);
    }

    static final class NamedThreadFactory implements ThreadFactory {
        private static final AtomicInteger poolCounter = new AtomicInteger(1);
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;
        private final ThreadGroup group;

        private static final AtomicInteger threadCounter = new AtomicInteger(1);


        public NamedThreadFactory(String name) {
            SecurityManager securityManager = System.getSecurityManager();
            group = (securityManager != null) ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
            // poolCounter is shared by all factories, so pools are numbered in creation order; for
            // example, the first factory, if created for "global", gives the prefix
            // pool-1-global-.
            namePrefix = "pool-" + poolCounter.getAndIncrement() + "-" + name + "-";
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // Each name combines the per-pool thread number with a counter shared across all
            // pools, e.g. pool-1-global-3-threadTotol-7. A stack size of 0 leaves the default in
            // place.
            Thread thread = new Thread(group, runnable, namePrefix + threadNumber.getAndIncrement() + "-threadTotol-" + threadCounter.getAndIncrement(), 0);
            // New threads inherit daemon status and priority from the creating thread, so both are
            // reset here. PriorityThreadPoolExecutor then applies its configured priority before
            // each task.
            if(thread.isDaemon()) {
                thread.setDaemon(false);
            }

            if(thread.getPriority() != Thread.NORM_PRIORITY) {
                thread.setPriority(Thread.NORM_PRIORITY);
            }

            return thread;
        }
    }

}
