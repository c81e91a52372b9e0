/*
 * Supplies the executor that EventCenter gives its async and background posters; every config
 * defaults to one static cached thread pool, so all instances share its threads.
 */
package com.zalnotra.android.trade.kit.event;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorConfig {

    private static final ExecutorService DEFAULT_EXECUTOR = Executors.newCachedThreadPool();

    ExecutorService executor = DEFAULT_EXECUTOR;

    ExecutorConfig() {
    }
}
