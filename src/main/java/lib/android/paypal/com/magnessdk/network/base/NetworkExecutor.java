/*
 * Holds one lazily created pool, guarded by a private lock, that runs every NetworkTask: ten
 * threads and a 256-slot queue with a discard policy, so a task submitted while all threads are
 * busy and the queue is full is dropped without error.
 */
package lib.android.paypal.com.magnessdk.network.base;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class NetworkExecutor {
    private static NetworkExecutor instance;
    private static final Object lock = new Object();
    private ThreadPoolExecutor executor;

    private NetworkExecutor() {
        try {
            this.executor = new ThreadPoolExecutor(10, 10, 60000, TimeUnit.MILLISECONDS, new ArrayBlockingQueue(256), new ThreadPoolExecutor.DiscardPolicy());
        } catch (Exception e) {
        }
    }

    static NetworkExecutor getInstance() {
        NetworkExecutor networkExecutor;
        synchronized (lock) {
            if (instance == null) {
                instance = new NetworkExecutor();
            }
            networkExecutor = instance;
        }
        return networkExecutor;
    }

    final void execute(NetworkTask task) {
        this.executor.execute(task);
    }
}
