/*
 * Runs items from an ItemSource through filters and repeated sync attempts on one background
 * thread. start submits a loop that passes each non-null item to processItem. processItem skips
 * any item a filter accepts. Otherwise it calls the subclass's attemptSync with a fresh
 * SyncAttempt, up to three times, and reports the final success to the result listener.
 */
package com.taobao.message.sync.common;

import com.alibaba.motu.tbrest.utils.e_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class SyncWorker<E> {
    private ArrayList filters;
    private ItemSource<E> source;
    private ItemResultListener<E> listener;
    private ThreadPoolExecutor executor;

    public final void addFilter(ItemFilter<E> filter) {
        this.filters.add(filter);
    }

    public abstract void attemptSync(E item, SyncAttempt attempt);

    public final void setResultListener(ItemResultListener<E> listener) {
        this.listener = listener;
    }

    public SyncWorker(ItemSource<E> source) {
        this.source = source;
        this.filters = new ArrayList();
        // This is one thread with an unbounded queue. The loop submitted by start never returns,
        // so the thread stays busy, and a task from a second start call waits behind it.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue());
        executor.allowCoreThreadTimeOut(true);
        this.executor = executor;
    }

    static void processItem(SyncWorker worker, Object item) {
        ArrayList filters = worker.filters;

        Iterator filteringIt;
        boolean filtered;
        if (filters != null && !filters.isEmpty()) {
            filteringIt = worker.filters.iterator();

            // The loop stops at the first filter that accepts the item, which marks it as
            // filtered; running out of filters leaves it unfiltered.
            filtered = true;
            do {
                if (!filteringIt.hasNext()) {
                    filtered = false;
                    break;
                }
            } while(!((ItemFilter)filteringIt.next()).accept(item));
        } else {
            filtered = false;
        }

        boolean accepted = false;
        if (!filtered) {
            int retry = 0;
            boolean retryOnProviderFlagOnly;
            // up to three attempts; further attempts only when a retry is requested or the flag is set
            do {
                if (retry >= 3) {
                    break;
                }
                ++retry;
                SyncAttempt attempt = new SyncAttempt();
                worker.attemptSync(item, attempt);
                // The outcome is read once, after this wait; a mark made after the check does not
                // change this attempt's result.
                attempt.waitBriefly();
                if (attempt.isSucceeded()) {
                    accepted = true;
                    break;
                }
                // Example: if the first attempt marks neither state and e_2.v() returns false, the
                // loop ends after one try and the listener gets false. If every attempt calls
                // markRetry, the third try reaches the cap and also reports false.
                retryOnProviderFlagOnly = attempt.isRetryRequested() || e_2.v();
            } while(retryOnProviderFlagOnly);
            // Filtered items never reach the listener.
            ItemResultListener listener = worker.listener;
            if (listener != null) {
                listener.onItemResult(item, accepted);
            }
        }
    }


    public final void start() {
        this.executor.execute(new Runnable() {
            public void run() {
                while(true) {
                    Object item;
                    do {
                        // A null from next makes the loop ask again at once, with no wait between
                        // calls.
                        item = SyncWorker.this.source.next();
                    } while(item == null);

                    SyncWorker.processItem(SyncWorker.this, item);
                }
            }
        });
    }

}
